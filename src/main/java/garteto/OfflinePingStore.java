package garteto;

import android.content.Context;

/**
 * Holds only a mutable Context reference and no storage logic of its own.
 */
public final class OfflinePingStore {
    public Context context;
}
