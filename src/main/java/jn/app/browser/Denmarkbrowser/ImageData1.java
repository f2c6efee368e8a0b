package jn.app.browser.Denmarkbrowser;

/**
 * A saved image shown by the saved-image screens.
 */
public class ImageData1 {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
