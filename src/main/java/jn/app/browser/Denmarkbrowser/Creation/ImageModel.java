package jn.app.browser.Denmarkbrowser.Creation;

// SKELETON: temporary, replaced by the real class
public class ImageModel {
    public String getImagePath() {
        return null;
    }

    public void setEdited(boolean edited) {
    }
}
