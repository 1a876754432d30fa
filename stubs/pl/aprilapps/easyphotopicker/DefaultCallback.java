// Stand-in for the EasyImage picker library (not served by any registry here), under the names the app calls.
package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

/**
 * All abstract here; the library's version gives onImagePickerError and onCanceled empty bodies.
 */
public abstract class DefaultCallback {
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);

    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);

    public abstract void onCanceled(EasyImage.ImageSource source, int type);
}
