package jn.app.browser.Denmarkbrowser;

/**
 * One image of an album, with whether it is picked.
 */
public class ImageData {

    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public ImageData(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }
}
