package jn.app.browser.Denmarkbrowser;

/**
 * One album of the device's images: its name, the path of its cover image and its image count.
 */
public class AlbumData {

    private final String name;
    private final String cover;
    private final String count;

    public AlbumData(String name, String cover, String count) {
        this.name = name;
        this.cover = cover;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCount() {
        return count;
    }
}
