package garteto;

import com.google.android.gms.ads.internal.zzl;

/**
 * Marker interface that extends the library interface zzl and adds no methods.
 */
public interface PausableAd extends zzl {
}
