// Stand-in for the Facebook Audience Network SDK (an ad service): no ad server here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that stays empty: with no listener set, its failed load has no one to tell. */
public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId) {
        super(context);
    }

    /**
     * Empty here; the SDK's loadAd requests a banner from the network.
     */
    public void loadAd() {
    }
}
