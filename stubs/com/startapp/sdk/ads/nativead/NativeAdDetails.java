// Stand-in for StartApp's NativeAdDetails: one native ad, never delivered here (not the real SDK).
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    Bitmap getSecondaryImageBitmap();

    String getTitle();

    String getDescription();

    boolean isApp();

    void registerViewForInteraction(View view);
}
