/*
 * Checks three ImageUtils helpers with small bitmaps and worked sizes: trimBitmap crops to the
 * visible content and keeps a margin, resizeBitmap scales to fit a box, and deleteDirectory also
 * removes a plain file.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * The bitmap and file rules the editors rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void trimKeepsTheContentAndItsMarginsInsideTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Visible from column 5 to the last one, and from row 100 to row 149.
        new Canvas(bitmap).drawRect(5, 100, 100, 150, red);

        // The content spans columns 5–99 and rows 100–149.
        Bitmap trimmed = ImageUtils.trimBitmap(bitmap);

        // The width is trimmed exactly to the content: 100 − 5 = 95.
        assertEquals(95, trimmed.getWidth());
        // 20 rows above the content, 9 below its last row.
        assertEquals(79, trimmed.getHeight());
        // The margin is transparent: row 20 is the first red row and row 19 is still empty.
        assertEquals(Color.RED, trimmed.getPixel(0, 20));
        assertEquals(Color.TRANSPARENT, trimmed.getPixel(0, 19));
        // A fully transparent bitmap does not fail; it comes back 10 rows high.
        assertEquals(10, ImageUtils.trimBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)).getHeight());
    }

    @Test
    public void resizeFillsTheSideThatLimitsABitmapThatFits() {
        // Scale factors are 1080 / 800 = 1.35 and 1200 / 1000 = 1.2; the smaller one wins, so the
        // result is 800 × 1.2 = 960 by 1200.
        Bitmap resized = ImageUtils.resizeBitmap(Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888), 1080, 1200);

        assertEquals(960, resized.getWidth());
        assertEquals(1200, resized.getHeight());
    }

    @Test
    public void deleteDirectoryAlsoDeletesAPlainFile() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bichooser");
        file.createNewFile();

        ImageUtils.deleteDirectory(file);

        assertFalse(file.exists());
    }
}
