// Stand-in for the EasyImage picker library (not served by any registry here), under the names the app calls.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class EasyImage {
    // Request codes: a source bit, with the caller's type in the low bits.
    private static final int GALLERY = 1 << 12, DOCUMENTS = 1 << 13, TYPE_MASK = GALLERY - 1;
    private static final String CAMERA_PHOTO = "camera_photo.jpg";

    public enum ImageSource { GALLERY, DOCUMENTS, CAMERA }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    public static boolean canDeviceHandleGallery(Context context) {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    public static void openGallery(Activity activity, int type) {
        activity.startActivityForResult(galleryIntent(), GALLERY | type);
    }

    public static void openDocuments(Activity activity, int type) {
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), DOCUMENTS | type);
    }

    /** The last camera photo still on disk, or null; this stand-in takes none itself. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        // Checks a fixed cache file name here; the library looks up the path it saved when it last
        // opened the camera.
        File photo = new File(context.getCacheDir(), CAMERA_PHOTO);
        return photo.exists() ? photo : null;
    }

    /** Copies a picked image into a new cache file and hands it on; other request codes are ignored. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        int type = requestCode & TYPE_MASK;
        ImageSource source = requestCode - type == GALLERY ? ImageSource.GALLERY
                : requestCode - type == DOCUMENTS ? ImageSource.DOCUMENTS : null;
        // Camera request codes are dropped here, while the library's handleActivityResult also
        // handles camera results.
        if (source == null) return;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file = File.createTempFile("picked", null, activity.getCacheDir());
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            callbacks.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }
}
