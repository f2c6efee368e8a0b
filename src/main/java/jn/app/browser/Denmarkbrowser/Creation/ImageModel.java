package jn.app.browser.Denmarkbrowser.Creation;

/**
 * One image of the device's albums, as read from the media store: its file and the album (bucket)
 * it belongs to.
 */
public class ImageModel {

    private final String folderId;
    private final String folderName;
    private final String imagePath;
    private boolean isEdited;

    public ImageModel(String folderId, String folderName, String imagePath) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.imagePath = imagePath;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }
}
