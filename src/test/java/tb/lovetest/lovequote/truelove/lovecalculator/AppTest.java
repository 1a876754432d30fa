/*
 * Robolectric tests that walk the app from its launch intent: startApp types two names, taps start
 * and builds the picker from the intent the launcher recorded, keeping its controller for later
 * lifecycle steps. The tests then check the names and banner, the storage-permission request and
 * its rationale dialog, the gallery-then-uCrop flow into Global, the hand-off to the result
 * screen, the two ways the picker closes, and the logging of a crop error.
 */
package tb.lovetest.lovequote.truelove.lovecalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tb.lovetest.lovequote.truelove.lovecalculator.splashexit.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The one permission every grant and rationale setup below refers to.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Set by each startApp call to the picker it built, so after a second call only the newest
     * picker can be paused or stopped through it.
     */
    private ActivityController<Photo_picker_activity> controller;

    /** Starts the app as the launcher does, types two names and follows the intent to the picker. */
    private Photo_picker_activity startApp() {
        // Resolves the manifest's launcher entry, so the assertion below fails if another activity
        // is declared as the app's start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives create through resume, so onCreate has set LauncherActivity.adConfig
        // before the picker's banner reads it.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        ((EditText) launcher.findViewById(R.id.your_name)).setText("Romeo");
        ((EditText) launcher.findViewById(R.id.partner_name)).setText("Juliet");
        // The click listener runs synchronously; Robolectric records the started intent instead of
        // launching it, and getNextStartedActivity removes it from that record.
        launcher.findViewById(R.id.start).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Photo_picker_activity.class.getName(), next.getComponent().getClassName());
        // Built from the launcher's own intent; both activities share one Global, so the typed
        // names are already stored there.
        controller = Robolectric.buildActivity(Photo_picker_activity.class, next).setup();
        return controller.get();
    }

    @Test
    public void startShowsBothNamesAndTheBanner() {
        Photo_picker_activity activity = startApp();
        assertEquals("Romeo", text(activity, R.id.photo_yourname1));
        assertEquals("Juliet", text(activity, R.id.photo_partnername1));
        // The banner view must be present even though the ad library here never loads an ad into
        // it.
        assertTrue(((FrameLayout) activity.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap shown(Activity activity, int id) {
        // A view with no drawable gives null here and then a NullPointerException on getBitmap; a
        // drawable not built from a Bitmap fails the cast.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static File writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 blank ARGB bitmap compressed as JPEG at quality 90 gives a small, valid image
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void pickWithoutGrantRequestsStorageThroughTheRationaleWhenAsked() {
        Photo_picker_activity activity = startApp();
        // Permission is not granted and the rationale flag is off by default, so the tap must ask
        // for it directly, with request code 102.
        activity.findViewById(R.id.your_photo1).performClick();
        ShadowActivity.PermissionsRequest direct = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, direct.requestCode);
        assertEquals(STORAGE, direct.requestedPermissions[0]);

        // With the rationale flag on, the second tap must show a dialog instead; assertSame proves
        // no new request was recorded.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.findViewById(R.id.partner_photo1).performClick();
        assertSame(direct, shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog passes button clicks to its listener through a Handler message, so the main
        // looper must run before the new request exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(direct, shadowOf(activity).getLastRequestedPermission());
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /** Taps the slot, picks a real image in the gallery and crops it; returns what the slot shows. */
    private Bitmap pick(Photo_picker_activity activity, int slot) throws Exception {
        activity.findViewById(slot).performClick();
        // Removes the gallery intent from Robolectric's record; the caller has already granted
        // permission and registered a gallery app, so ACTION_PICK is expected rather than the
        // documents intent.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = writeJpeg(new File(activity.getCacheDir(), "picked.jpg"));
        // receiveResult calls the picker's onActivityResult with the gallery request's code; the
        // file Uri lets the content resolver open the JPEG.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop output is always the same cache file name, so a second crop overwrites the
        // first one's file.
        assertEquals(Uri.fromFile(new File(activity.getCacheDir(), Global.croppedImageName)), output);
        // Only the ratio is checked, so X and Y of 1 and 1 or 5 and 5 both pass; any non-square
        // setting fails.
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(1440, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(1440, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        assertEquals("JPEG", crop.intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));

        // Robolectric does not run the crop screen, so the test writes the output file itself
        // before reporting success.
        writeJpeg(new File(output.getPath()));
        // Answers as uCrop does on success: RESULT_OK with the output Uri in EXTRA_OUTPUT_URI.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        return shown(activity, slot);
    }

    @Test
    public void pickedPhotoIsCroppedIntoTheTappedSlot() throws Exception {
        Photo_picker_activity activity = startApp();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.your_photo1).performClick();
        // No activity yet accepts ACTION_PICK, so the tap must fall back to opening documents;
        // popping that request here leaves pick to find the gallery one.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ComponentName galleryApp = new ComponentName("gallery", "gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK, "image/*");
        // Intent.resolveActivity only matches filters that carry CATEGORY_DEFAULT, so without it
        // the gallery would stay invisible.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(galleryApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(galleryApp, filter);
        Global appState = (Global) activity.getApplication();
        // The slot must show the very Bitmap object that Global holds, not a copy.
        assertSame(pick(activity, R.id.your_photo1), appState.getYourPhoto());
        assertNull(appState.getPartnerPhoto());
        assertSame(pick(activity, R.id.partner_photo1), appState.getPartnerPhoto());
        // Two picks must leave two distinct Bitmaps, even though both crops went through the same
        // file.
        assertNotSame(appState.getYourPhoto(), appState.getPartnerPhoto());
    }

    @Test
    public void testNowOpensTheResultWithWhatGlobalHolds() {
        Photo_picker_activity activity = startApp();
        // A 1x1 bitmap put straight into Global, skipping the pick flow.
        Bitmap photo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ((Global) activity.getApplication()).setPartnerPhoto(photo);
        activity.findViewById(R.id.photo_testnow1).performClick();
        // The latest dialog must be a ProgressDialog that is no longer showing by the time the
        // click returns.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Test_result_activity.class.getName(), next.getComponent().getClassName());
        Test_result_activity result = Robolectric.buildActivity(Test_result_activity.class, next).setup().get();
        // The names still come from startApp, since Global keeps them for the whole test.
        assertEquals("Romeo", text(result, R.id.result_your_name));
        assertEquals("Juliet", text(result, R.id.result_partner_name));
        assertSame(photo, shown(result, R.id.result_partner_photo));
    }

    @Test
    public void shareButtonAndResult1010CloseTheScreen() {
        Photo_picker_activity activity = startApp();
        activity.findViewById(R.id.photo_share1).performClick();
        assertTrue(activity.isFinishing());
        // A fresh picker, because the first one is already finishing.
        activity = startApp();
        // Calls onActivityResult directly with request code 1010 and a null data Intent.
        activity.onActivityResult(1010, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCropIsLoggedAndAShowingDialogIsDismissedOnStop() {
        Photo_picker_activity activity = startApp();
        // Reports failure as uCrop does, with the Throwable in EXTRA_ERROR; its message must be
        // the first log under the tag.
        activity.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("crop failed")));
        assertEquals("crop failed", ShadowLog.getLogsForTag("Photos to Collage").get(0).msg);

        // No grant in this test, so with the rationale flag on the tap opens the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.findViewById(R.id.your_photo1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // controller holds the picker from startApp; pausing and stopping it must close the open
        // dialog.
        controller.pause().stop();
        assertFalse(dialog.isShowing());
    }
}
