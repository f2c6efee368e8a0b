/*
 * Bitmap helpers for the editing screens: scaling to a width, height, screen or box, trimming
 * transparent borders, fading edges, masking a photo with a frame, tiling a drawable, saving a
 * JPEG for the media scanner, and deleting folders. The methods keep no state of their own. The
 * public static fields hold bitmaps that screens share; PicsSelectActivity, for example, stores
 * the compressed crop result here before it opens the next editor.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static String imageChoose;
    public static Bitmap edit_bitmap = null;
    public static Bitmap cut_bitmap = null;
    public static Bitmap savedImage = null;
    public static Bitmap bits = null;
    /**
     * PicsSelectActivity sets compressedPhoto and bits to the same compressed crop result, so
     * readers of either field see one object.
     */
    public static Bitmap compressedPhoto = null;


    /**
     * Fades the bitmap's edges. A rectangle inset by radius on every side is drawn with a blur
     * mask, and then the bitmap is drawn SRC_IN so it survives only where that mask has alpha.
     * Example: 400x300 with radius 20 gives an inset rectangle from (20,20) to (380,280).
     */
    public static Bitmap sideBlur(Bitmap bitmap, int radius) {

        Bitmap blurred = null;
        // Exceptions are swallowed, so the result is null when allocation failed and a partly
        // drawn bitmap when a later step failed.
        try {
            blurred = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurred);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
            Path path = new Path();
            path.moveTo(radius, radius); // TOP LEFT CORNER
            path.lineTo(canvas.getWidth() - radius, radius); // TOP RIGHT CORNER
            path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius); // BOTTOM RIGHT CORNER
            path.lineTo(radius, canvas.getHeight() - radius); // BOTTOM LEFT CORNER
            path.lineTo(radius, radius); // BACK TO TOP LEFT CORNER
            path.close();
            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } catch (Exception e) {
        }
        return blurred;
    }


    public static Bitmap resizeBitmapByWidth(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The integer math multiplies before dividing to keep the ratio: 300x200 scaled to width
        // 150 gives 200*150/300 = 100.
        int newHeight = (height * newWidth) / width;
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    private static Bitmap resizeBitmapByHeight(Bitmap bitmap, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The ratio is a float and the width is truncated: 1000x600 at height 300 gives 500x300.
        int newWidth = (int) (((float) width / height) * newHeight);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    /**
     * Returns the smallest region that holds every pixel with alpha above zero, or null when there
     * is none. It makes one getPixel call per pixel. Example: if the visible pixels span x 10..19
     * and y 40..49, the result is 10x10, taken from (10,40).
     */
    public static Bitmap cropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The top byte of the ARGB int is alpha, and the mask keeps it within 0..255 after
                // the signed shift.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel, maxX and maxY stay -1 while minX and minY keep the full size.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


    /**
     * Each of the four labeled scans stops at the first column or row that has a pixel other than
     * Color.TRANSPARENT (0), so a pixel with zero alpha but nonzero color bits still counts. The
     * right and bottom scans stop before index 0. A fully transparent bitmap leaves all four
     * bounds at 0.
     */
    public static Bitmap trimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        //TRIM WIDTH - LEFT
        int startWidth = 0;
        leftScan:
        for (int x = 0; x < imgWidth; x++) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    startWidth = x;
                    break leftScan;
                }
            }
        }

        //TRIM WIDTH - RIGHT
        int endWidth = 0;
        rightScan:
        for (int x = imgWidth - 1; x > 0; x--) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    endWidth = x;
                    break rightScan;
                }
            }
        }

        //TRIM HEIGHT - TOP
        int startHeight = 0;
        topScan:
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    startHeight = y;
                    break topScan;
                }
            }
        }

        //TRIM HEIGHT - BOTTOM
        int endHeight = 0;
        bottomScan:
        for (int y = imgHeight - 1; y > 0; y--) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    endHeight = y;
                    break bottomScan;
                }
            }
        }

        // The left and top edges move 20 px outward, and the checks below undo any move that goes
        // negative. Example: start 50 and end 150 on a 300-wide bitmap give start 30 and width
        // min(130, 270) = 130.
        startWidth = startWidth - 20;
        startHeight = startHeight - 20;

        if (startWidth < 0) {
            startWidth = startWidth + 20;
            // When the left margin doesn't fit, the right edge moves 20 px instead: start 5 and
            // end 150 become start 5 and end 170. The top edge has no such shift.
            endWidth = endWidth + 20;
        }
        if (startHeight < 0) {
            startHeight = startHeight + 20;
        }

        // Width is endWidth - startWidth + 10 and height endHeight - startHeight + 10, each cut
        // at the bitmap's edge, so the region stays inside the source.
        return Bitmap.createBitmap(
                bmp,
                startWidth,
                startHeight,
                Math.min(endWidth - startWidth + 10, imgWidth - startWidth),
                Math.min(endHeight - startHeight + 10, imgHeight - startHeight)
        );
    }


    /**
     * The argument is a file path; decodeFile returns null when the file is missing or can't be
     * decoded.
     */
    public static Bitmap loadBitmapFromUri(String photoUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(photoUrl, options);
    }


    /**
     * The target width is screenWidth and the height limit is screenHeight - 120. A bitmap no
     * wider than the target and taller than the limit gets the limit as its height. Otherwise the
     * width is fixed. Example: 500x1000 with 600 and 920 gives a limit of 800 and a result of
     * 400x800.
     */
    public static Bitmap resize(Bitmap bitmap, int screenWidth, int screenHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float wr = width / height;
        float hr = height / width;
        float he = screenHeight - 120;

        float wd = screenWidth;

        if (width <= wd && height > he) {
            wd = he * wr;
        } else {
            // The width becomes screenWidth and the height follows the ratio, so small bitmaps are
            // scaled up and a tall one can pass the limit: 1200x2400 with 600 and 920 gives
            // 600x1200.
            he = wd * hr;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) wd, (int) he, false);
    }


    /**
     * The bitmap is compressed to a JPEG at quality 100 in memory, the bytes are written to
     * filePath, and only then does the scan start. Every exception is only printed, so a failed
     * write means no scan and no callback. The RuntimeException thrown for an activity that lacks
     * MediaScannerConnectionMaker is caught and printed the same way.
     */
    public static void savePhotoWithFlag(Activity context, File filePath, Bitmap imageBitmap, boolean setIsSharing, boolean isSetWallpaper) {
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            fos.write(b);
            fos.close();
            new MyMediaScannerConnectionClient(context, filePath, null, setIsSharing, isSetWallpaper);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fits the bitmap inside maxWidth x maxHeight while keeping its ratio. A bitmap that already
     * fits is scaled up to fill the side that limits it. Example: 2000x1000 into 1080x1920 gives
     * 1080x540.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {

        float wr = maxWidth;
        float hr = maxHeight;
        float wd = bitmap.getWidth();
        float he = bitmap.getHeight();

        Log.i("testings", wr + "  " + hr + "  and  " + wd + "  " + he);

        float rat1 = wd / he;
        float rat2 = he / wd;

        // When the bitmap is wider than the box, the height at full box width is tried first. If
        // that is too tall, the box height decides: 2000x4000 into 1080x1920 gives ht2 2160, so
        // the result is 960x1920.
        if (wd > wr) {
            float ht2 = wr * rat2;
            Log.i("testings", "if (wd > wr) " + wr + "  " + ht2);

            if (ht2 > hr) {
                wr = hr * rat1;
                Log.i("testings", "  if (he > hr) " + wr + "  " + hr);
            } else {
                Log.i("testings", " in else " + wr + "  " + ht2);
                hr = ht2;
            }
        } else if (he > hr) {
            float wr2 = hr * rat1;
            Log.i("testings", "  if (he > hr) " + wr2 + "  " + hr);
            if (wr2 > wr) {
                hr = wr * rat2;
            } else {
                Log.i("testings", " in else " + wr2 + "  " + hr);
                wr = wr2;
            }
        } else if (rat1 > wr / hr) {
            hr = wr * rat2;
            Log.i("testings", " if (rat1 > .75f) ");
        } else if (rat2 >= hr / wr) {
            wr = hr * rat1;
            Log.i("testings", " if (rat2 > 1.5f) ");
        } else {
            hr = wr * rat2;
            Log.i("testings", " in else ");
        }

        return Bitmap.createScaledBitmap(bitmap, (int) wr, (int) hr, false);

    }


    /**
     * Resources.getSystem is static, so the density comes from the system metrics and not from
     * context. The product is truncated: density 2.75 and 10 dp give 27 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getSystem().getDisplayMetrics();
        int px = (int) (displayMetrics.density * dp);
        return px;
    }


    /**
     * The decoded drawable repeats from the top-left corner across a new width x height bitmap,
     * and the last tiles are cut. Example: a 64x64 tile on 200x100 gives three full columns plus
     * an 8 px strip, and one full row plus a 36 px strip.
     */
    public static Bitmap getTiledBitmap(Context context, int drawableResId, int width, int height) {

        final Rect rect = new Rect(0, 0, width, height);
        final Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(
                BitmapFactory.decodeResource(
                        context.getResources(),
                        drawableResId,
                        new BitmapFactory.Options()
                ),
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);


        paint.setShader(bitmapShader);
        final android.graphics.Bitmap tileBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(tileBitmap);
        canvas.drawRect(rect, paint);
        return tileBitmap;
    }


    /**
     * Contents are deleted before their folder, since File.delete fails on a non-empty directory.
     * Delete results are ignored, so a file that stays leaves its parents in place without any
     * signal.
     */
    public static void deleteDirectory(File fileOrDirectory) {

        // listFiles gives null for a missing or plain file and for a folder that can't be listed.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {

            for (File child : children)
                if (child.isDirectory()) {
                    ImageUtils.deleteDirectory(child);
                } else {
                    child.delete();
                }
        }
        fileOrDirectory.delete();
    }


    /**
     * Scales the photo to the frame, centers it on a frame-sized canvas, and then draws the frame
     * with SRC_IN, so the result shows frame pixels only where the photo left alpha. A frame
     * taller than wide scales the photo by width, and any other frame scales it by height.
     * Example: a 600x800 frame with a 1200x900 photo gives a 600x450 photo drawn at (0,175).
     */
    public static Bitmap processingBitmap(Bitmap frameBitmap, Bitmap photoBitmap) {
        Bitmap blendedBitmap = null;

        try {
            Bitmap resizedBitmap = frameBitmap.getWidth() < frameBitmap.getHeight() ? resizeBitmapByWidth(photoBitmap, frameBitmap.getWidth()) : resizeBitmapByHeight(photoBitmap, frameBitmap.getHeight());

            Bitmap.Config config = photoBitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }

            blendedBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), config);

            Canvas canvas = new Canvas(blendedBitmap);
            // The integer offsets go negative when the scaled photo is larger than the frame,
            // which crops it about equally on both sides.
            canvas.drawBitmap(resizedBitmap, canvas.getWidth() / 2 - resizedBitmap.getWidth() / 2, canvas.getHeight() / 2 - resizedBitmap.getHeight() / 2, null);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(frameBitmap, 0, 0, paint);
            return blendedBitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception: the result is null if the canvas bitmap was never
        // created, else the partly drawn bitmap.
        return blendedBitmap;
    }
}
