/*
 * Maps a fixed set of display names to font files under assets/fonts, creates a Typeface for a
 * name on its first request and caches it for later calls. The name list is copied from the map's
 * keys, so its order follows HashMap iteration rather than the order of the put calls. The default
 * name is not one of the mapped names, so passing it to getTypeface yields Typeface.DEFAULT.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider {

    private static final String DEFAULT_FONT_NAME = "Helvetica";
    private final Map<String, String> fontNameToTypefaceFile = new HashMap<String, String>();
    /**
     * Filled on demand with one Typeface per requested name and reused afterwards; entries are
     * never removed.
     */
    private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private final Resources resources;
    private final List<String> fontNames;

    public FontProvider(Resources resources) {
        this.resources = resources;
        fontNameToTypefaceFile.put("Text1", "creepy.ttf");
        fontNameToTypefaceFile.put("Text2", "exoblack.ttf");
        fontNameToTypefaceFile.put("Text3", "font(9).otf");
        fontNameToTypefaceFile.put("Text4", "font(10).ttf");
        fontNameToTypefaceFile.put("Text5", "font(11).ttf");
        fontNameToTypefaceFile.put("Text7", "font(17).ttf");
        fontNameToTypefaceFile.put("Text8", "font(29).ttf");
        fontNameToTypefaceFile.put("Text10", "font(33).TTF");
        fontNameToTypefaceFile.put("Text11", "font(34).TTF");
        fontNameToTypefaceFile.put("Text12", "font(35).ttf");
        fontNameToTypefaceFile.put("Text13", "font(36).ttf");
        fontNameToTypefaceFile.put("Text15", "font(37).ttf");
        fontNameToTypefaceFile.put("Text16", "font(39).ttf");
        fontNames = new ArrayList<>(fontNameToTypefaceFile.keySet());
    }

    public Typeface getTypeface(String fontName) {
        // Null, empty or unlisted names give the system default without touching the assets.
        if (TextUtils.isEmpty(fontName) || !fontNameToTypefaceFile.containsKey(fontName)) {
            return Typeface.DEFAULT;
        }
        // The first call for a name reads the asset; createFromAsset throws if the file is
        // missing, and that exception reaches the caller.
        if (typefaces.get(fontName) == null) {
            typefaces.put(fontName, Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontNameToTypefaceFile.get(fontName)));
        }
        return typefaces.get(fontName);
    }

    public List<String> getFontNames() {
        // Returns the same mutable list instance each time, so a change made by one caller is seen
        // by all others.
        return fontNames;
    }

    public String getDefaultFontName() {
        return DEFAULT_FONT_NAME;
    }
}
