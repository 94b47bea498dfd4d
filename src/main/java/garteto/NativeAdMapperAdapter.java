/*
 * Holds the UnifiedNativeAdMapper for one mediated native ad in a final field set at construction.
 */
package garteto;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

/**
 * Hands a mediated native ad on to the listener that asked for it.
 */
public final class NativeAdMapperAdapter {
    public final UnifiedNativeAdMapper mapper;

    public NativeAdMapperAdapter(UnifiedNativeAdMapper mapper) {
        this.mapper = mapper;
    }
}
