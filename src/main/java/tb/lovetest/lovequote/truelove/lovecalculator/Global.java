/*
 * Keeps both names and both photos on the Application object, the one instance every activity
 * reaches through getApplication(), so values set on one screen can be read on the next;
 * LauncherActivity stores the names and Test_result_activity shows all four.
 */
package tb.lovetest.lovequote.truelove.lovecalculator;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The app's Application: keeps the two partners' names and photos between screens.
 */
public class Global extends Application {
    // Name of the cache file every crop is written to.
    public static String croppedImageName = "cropped_image.jpg";
    public static int photoPickFlag;
    private String yourName, partnerName;
    /**
     * Both photos start null; the app test expects the partner photo to stay null until its own
     * slot has been filled.
     */
    private Bitmap yourPhoto, partnerPhoto;

    public String getYourName() {
        return yourName;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public Bitmap getYourPhoto() {
        return yourPhoto;
    }

    public void setYourPhoto(Bitmap yourPhoto) {
        this.yourPhoto = yourPhoto;
    }

    public Bitmap getPartnerPhoto() {
        return partnerPhoto;
    }

    public void setPartnerPhoto(Bitmap partnerPhoto) {
        this.partnerPhoto = partnerPhoto;
    }
}
