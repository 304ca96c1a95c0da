// Stand-in for the ad service's banner view (play-services-ads is not served here, and an ad
// service is not rebuilt): a plain grey slot that the layouts inflate; loadAd requests nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    /**
     * Requests nothing here; the library fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
