/*
 * Stand-in for the MoPub ad SDK's banner view (an ad service, not rebuilt): an empty view that
 * takes the ad unit and loads nothing, with no network.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
