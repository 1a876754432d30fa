/*
 * Lets the user pick a photo for each of two people, crop it to a square and store it on the
 * shared application object, then moves to the result screen behind a full-screen ad. Tapping
 * either photo view records the slot being filled in photoIndex and opens the gallery or document
 * picker once write-storage permission is held. onActivityResult passes the picker result to
 * EasyImage, whose success callback starts a UCrop session; the crop result is decoded and stored
 * in the slot chosen earlier. The test button shows a progress dialog, sets nextIntent and loads
 * the interstitial, whose callbacks start that intent.
 */
package tb.lovetest.lovequote.truelove.lovecalculator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ads.AdHelper;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import tb.lovetest.lovequote.truelove.lovecalculator.splashexit.LauncherActivity;

public class Photo_picker_activity extends AppCompatActivity {
    /**
     * Holds the bitmap from the most recent crop; handleCropResult copies it into the Global slot
     * picked by photoIndex.
     */
    Bitmap bitmap;
    /**
     * 0 selects the user's photo and 1 the partner's. It is set on tap and read only when the crop
     * result returns, after the picker and crop screens have run, so it must keep its value across
     * them.
     */
    int photoIndex;
    TextView testNow;
    ImageView shareButton, yourPhoto, partnerPhoto;
    private Global appState;
    private AlertDialog alertDialog;
    private TextView yourName, partnerName;

    /**
     * Sets JPEG as the compression format, so the cropped file written to the cache directory is
     * saved as JPEG.
     */
    private UCrop applyCompressOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        return uCrop.withOptions(options);
    }

    /**
     * Only the first picked file is used. The output goes to one fixed name in the cache
     * directory, so each crop overwrites the last. UCrop.start launches the crop screen with
     * UCrop.REQUEST_CROP, which onActivityResult matches to reach handleCropResult.
     */
    private void startCrop(List<File> imageFiles) {
        File photoFile = imageFiles.get(0);
        Uri photoUri = Uri.fromFile(photoFile);

        UCrop uCrop = UCrop.of(photoUri, Uri.fromFile(new File(getCacheDir(), Global.croppedImageName)));
        uCrop = setCropOptions(uCrop);
        uCrop = applyCompressOptions(uCrop);
        uCrop.start(Photo_picker_activity.this);
    }

    /**
     * A 1:1 ratio with a 1440 cap: a 3000x2000 picture is cropped to a square of at most 1440x1440
     * pixels.
     */
    private UCrop setCropOptions(UCrop uCrop) {
        uCrop = uCrop.withAspectRatio(1f, 1f);
        uCrop = uCrop.withMaxResultSize(1440, 1440);
        return uCrop;
    }

    private void logError(Intent data) {
        Log.i("Photos to Collage", UCrop.getError(data).getMessage());
    }

    private void handleCropResult(Intent result) {

        // Reads the cropped file through the URI that UCrop puts in the result intent.
        // Try-with-resources closes the stream even when decoding throws.
        try (InputStream in = getApplicationContext().getContentResolver().openInputStream(UCrop.getOutput(result))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only 0 and 1 are handled; the image view shows the bitmap read back from appState, the
        // same object other screens see.
        if (photoIndex == 0)

        {
            appState.setYourPhoto(bitmap);
            yourPhoto.setImageBitmap(appState.getYourPhoto());
        }
        if (photoIndex == 1)

        {
            appState.setPartnerPhoto(bitmap);
            partnerPhoto.setImageBitmap(appState.getPartnerPhoto());
        }
    }

    /**
     * A new ad is built on every tap and the last one destroyed. Every outcome closes the progress
     * dialog. A load error goes straight to nextIntent, while a loaded ad is shown at once and
     * nextIntent starts only after it is dismissed.
     */
    private void loadInterstitialAd() {
        // A tap while an earlier ad exists releases that ad before a new one is created with the
        // configured placement ID.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());

// Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("hello", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // The result screen is started on top of this one; this activity is not finished,
                // so Back returns here.
                startActivity(nextIntent);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("hello", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Without a loaded ad, the user still reaches the result screen, just without the
                // ad.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                startActivity(nextIntent);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("hello", "Interstitial ad is loaded and ready to be displayed!");
                // The progress dialog is closed before show so it does not sit over the ad; the
                // result screen starts later, in onInterstitialDismissed.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("hello", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("hello", "Interstitial ad impression logged!");
            }

        });

        // Load the ad
        interstitialAd.loadAd();
    }

    private InterstitialAd interstitialAd;
    /**
     * Set by the test button just before loadInterstitialAd; the error and dismissed callbacks
     * start it.
     */
    private Intent nextIntent;
    private ProgressDialog progressDialog;

    /**
     * If the system says a rationale should be shown, a dialog explains it and its OK button makes
     * the request. Cancel has no listener, so it only closes the dialog. Otherwise the request is
     * made at once with the given code.
     */
    public void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(Photo_picker_activity.this, new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The dialog is kept in alertDialog so onStop can close it; a second call replaces the
     * reference with the new dialog.
     */
    public void showDialog(String title, String message, DialogInterface.OnClickListener onPositiveButtonClickListener,
                           String positiveText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                           String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Successful results are handled here; a failed crop is logged at the end. A crop result is
        // checked first; codes other than 1010 and 1023 are passed to the picker, whose success
        // callback starts the crop.
        if (resultCode == RESULT_OK) {
            // The crop result is tested before the other request codes so that it never reaches
            // EasyImage.
            if (requestCode == UCrop.REQUEST_CROP) {

                handleCropResult(data);

            } else if (requestCode == 1010) {
                // A successful result for code 1010 closes this screen.
                finish();
            } else {
                // Code 1023 is ignored here; every other successful code is treated as a picker
                // result.
                if (requestCode != 1023) {
                    // EasyImage reads the picked files from the result and calls back: success
                    // starts the crop, and errors are only printed.
                    EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                        @Override
                        public void onImagePickerError(final Exception e, EasyImage.ImageSource source, int type) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onImagesPicked(final List<File> imageFiles, EasyImage.ImageSource source, int type) {
                            startCrop(imageFiles);
                        }

                        @Override
                        public void onCanceled(EasyImage.ImageSource source, int type) {
                            // A photo taken with the camera is removed when picking was canceled
                            if (source == EasyImage.ImageSource.CAMERA) {
                                // The library hands back the camera file left behind by a canceled
                                // pick, and it is deleted so it does not remain on storage.
                                File photoFile = EasyImage.lastlyTakenButCanceledPhoto(Photo_picker_activity.this);
                                if (photoFile != null) photoFile.delete();
                            }
                        }
                    });

                }
            }
        }

        // Checked outside the RESULT_OK branch because a failed crop returns UCrop.RESULT_ERROR,
        // not RESULT_OK.
        if (resultCode == UCrop.RESULT_ERROR) {
            logError(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker_activity);


        // The cast assumes the app's Application class is Global; names entered on earlier screens
        // and both photos are stored there.
        appState = (Global) getApplication();
        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Ads Loading Please Wait....");
        // Loads a banner into the adMobView container through the app's ad helper.
        AdHelper.loadBanner(Photo_picker_activity.this,
                findViewById(R.id.adMobView));
        shareButton = findViewById(R.id.photo_share1);
        testNow = findViewById(R.id.photo_testnow1);
        yourPhoto = findViewById(R.id.your_photo1);
        partnerPhoto = findViewById(R.id.partner_photo1);
        yourName = findViewById(R.id.photo_yourname1);
        partnerName = findViewById(R.id.photo_partnername1);

        yourName.setText(appState.getYourName());
        partnerName.setText(appState.getPartnerName());


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button only closes this screen, returning to the previous one.
                finish();
            }
        });
        testNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up while the ad loads; the error, dismissed and loaded
                // callbacks each close it.
                progressDialog.show();
                nextIntent = new Intent(Photo_picker_activity.this, Test_result_activity.class);

                loadInterstitialAd();

            }
        });

        yourPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoIndex = 0;
                try {
                    // The permission check runs on every tap; without the grant nothing is opened,
                    // and the user must tap again after granting.
                    Global.photoPickFlag = 1;
                    if (ContextCompat.checkSelfPermission(Photo_picker_activity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                getString(R.string.permission_write_storage_rationale),
                                102);
                    } else {
                        if (EasyImage.canDeviceHandleGallery(Photo_picker_activity.this)) {
                            // Falls back to the document picker when no gallery app can handle the
                            // request. The type argument 0 is the same for both slots; the slot is
                            // told apart by photoIndex.
                            EasyImage.openGallery(Photo_picker_activity.this, 0);
                        } else {
                            EasyImage.openDocuments(Photo_picker_activity.this, 0);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure while launching the picker is logged and the tap is otherwise
                    // ignored.
                    Log.i("Photos to Collage", ex.getMessage());
                }
            }
        });
        partnerPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the user's photo, but the crop result goes to the partner slot.
                photoIndex = 1;
                try {
                    Global.photoPickFlag = 1;
                    if (ContextCompat.checkSelfPermission(Photo_picker_activity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                getString(R.string.permission_write_storage_rationale),
                                102);
                    } else {
                        if (EasyImage.canDeviceHandleGallery(Photo_picker_activity.this)) {
                            EasyImage.openGallery(Photo_picker_activity.this, 0);
                        } else {
                            EasyImage.openDocuments(Photo_picker_activity.this, 0);
                        }
                    }
                } catch (Exception ex) {
                    Log.i("Photos to Collage", ex.getMessage());
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a permission rationale dialog that is still open when the screen stops being
        // visible.
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial before the activity is torn down.
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }

}
