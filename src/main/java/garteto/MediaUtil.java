package garteto;

import android.os.Build;

public final class MediaUtil {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
