package tb.lovetest.lovequote.truelove.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tb.lovetest.lovequote.truelove.lovecalculator.splashexit.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private ActivityController<Photo_picker_activity> controller;

    /** Starts the app as the launcher does, types two names and follows the intent to the picker. */
    private Photo_picker_activity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        ((EditText) launcher.findViewById(R.id.your_name)).setText("Romeo");
        ((EditText) launcher.findViewById(R.id.partner_name)).setText("Juliet");
        launcher.findViewById(R.id.start).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Photo_picker_activity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(Photo_picker_activity.class, next).setup();
        return controller.get();
    }

    @Test
    public void startShowsBothNamesAndTheBanner() {
        Photo_picker_activity activity = startApp();
        assertEquals("Romeo", ((TextView) activity.findViewById(R.id.photo_yourname1)).getText().toString());
        assertEquals("Juliet", ((TextView) activity.findViewById(R.id.photo_partnername1)).getText().toString());
        FrameLayout banner = activity.findViewById(R.id.adMobView);
        assertEquals(AdView.class, banner.getChildAt(0).getClass());
    }
}
