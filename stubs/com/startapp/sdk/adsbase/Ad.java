// Stand-in for StartApp's Ad (not the real SDK).
package com.startapp.sdk.adsbase;

public class Ad {
}
