// Stand-in for the Facebook Audience Network SDK (an ad service): no ad server here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports no fill to the listener. */
    public void loadAd() {
        // Reports NO_FILL synchronously, inside loadAd; the SDK answers later, asynchronously.
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    /** No ad was loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
