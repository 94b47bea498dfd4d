/*
 * Mutable bundle of codec info, media format and output surface, used for codec configuration.
 */
package garteto;

import android.media.MediaFormat;
import android.view.Surface;

public final class CodecConfiguration {
    public CodecInfo codecInfo;
    public MediaFormat mediaFormat;
    public Surface surface;
}
