package jn.app.browser.Denmarkbrowser;

/**
 * A sticker drawable by name, with whether it is picked.
 */
public class StickerData {

    private final String name;
    private boolean isSelected;

    public StickerData(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
