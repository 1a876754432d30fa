/*
 * Creates a banner AdView for the placement held in LauncherActivity.adConfig, adds it to the
 * caller's frame and starts loading it.
 */
package ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;

import tb.lovetest.lovequote.truelove.lovecalculator.splashexit.LauncherActivity;

public class AdHelper {

    /**
     * Puts a banner for the configured placement into the frame and loads it.
     */
    public static void loadBanner(Activity activity, FrameLayout frame) {
        // adConfig is null until LauncherActivity.onCreate has run in this process.
        AdView adView = new AdView(activity, LauncherActivity.adConfig.getFbBanner());
        frame.addView(adView);
        adView.loadAd();
    }
}
