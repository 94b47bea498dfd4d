// Stand-in for Facebook Audience Network's AdError: never reported here (not the real SDK).
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError with getErrorCode and getErrorMessage.
 */
public class AdError {
}
