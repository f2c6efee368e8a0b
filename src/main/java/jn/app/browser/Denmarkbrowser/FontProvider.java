package jn.app.browser.Denmarkbrowser;

/**
 * Maps display names to font files under assets/fonts/ and caches each Typeface after its first
 * load.
 */
public class FontProvider {

    private static final java.lang.String DEFAULT_FONT_NAME = "Helvetica";
    private final java.util.Map<java.lang.String, java.lang.String> fontNameToTypefaceFile = new java.util.HashMap<java.lang.String, java.lang.String>();
    private final java.util.Map<java.lang.String, android.graphics.Typeface> typefaces = new java.util.HashMap<java.lang.String, android.graphics.Typeface>();
    private final android.content.res.Resources resources;
    private final java.util.List<java.lang.String> fontNames;

    public FontProvider(android.content.res.Resources resources) {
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
        // Built from a HashMap key set, so the order is neither insertion order nor sorted.
        fontNames = new java.util.ArrayList<>(fontNameToTypefaceFile.keySet());
    }

    public android.graphics.Typeface getTypeface(java.lang.String fontName) {
        // Null, empty or unlisted names give the system default without touching the assets.
        if (android.text.TextUtils.isEmpty(fontName) || !fontNameToTypefaceFile.containsKey(fontName)) {
            return android.graphics.Typeface.DEFAULT;
        }
        // Each asset is loaded at most once per provider; later calls reuse the cached Typeface.
        if (typefaces.get(fontName) == null) {
            typefaces.put(fontName, android.graphics.Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontNameToTypefaceFile.get(fontName)));
        }
        return typefaces.get(fontName);
    }

    public java.util.List<java.lang.String> getFontNames() {
        return fontNames;
    }

    public java.lang.String getDefaultFontName() {
        return DEFAULT_FONT_NAME;
    }
}
