/*
 * Holds the banner and interstitial placement ids passed in at construction; both fields are
 * final, so the getters always return those values.
 */
package ads;

/**
 * The ad placement ids, set by the launcher from strings.xml.
 */
public class AdConfig {
    private final String fbBanner, fbInter;

    public AdConfig(String fbBanner, String fbInter) {
        this.fbBanner = fbBanner;
        this.fbInter = fbInter;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbInter() {
        return fbInter;
    }
}
