// Stand-in for Facebook Audience Network's Ad (not the real SDK).
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which has destroy and getPlacementId.
 */
public interface Ad {
}
