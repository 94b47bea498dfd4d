// Stand-in for Google's AdvertisingIdClient: no advertising id is available here (not the real SDK).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    // The real client also throws the checked Play-services errors, hence Exception.
    public static Info getAdvertisingIdInfo(Context context) throws IOException, Exception {
        // Null here; the SDK returns an Info or throws.
        return null;
    }

    public static final class Info {
    }
}
