/*
 * Runs a MediaScannerConnection for one file. The constructor connects, the connected callback
 * starts the scan, and the completed callback disconnects and passes the share and wallpaper flags
 * to the activity. The activity must implement MediaScannerConnectionMaker, or the constructor
 * throws a RuntimeException after connect has already been called.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MyMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mConn;
    private String mFilename;
    private String mMimeType;
    private boolean isShare;
    private boolean isSetWallpaper;
    private MediaScannerConnectionMaker mediaScannerConnectionMakerListener;

    @Override
    public void onMediaScannerConnected() {
        // With a null mMimeType, the scanner works out the type from the file extension.
        mConn.scanFile(mFilename, mMimeType);
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
        mConn.disconnect();
        mediaScannerConnectionMakerListener.onScanCompleted(isShare, isSetWallpaper);
    }

    MyMediaScannerConnectionClient(Activity context, File filename, String mime, boolean isShare, boolean isSetWallpaper) {
        mFilename = filename.getAbsolutePath();
        this.isShare = isShare;
        this.isSetWallpaper = isSetWallpaper;
        mMimeType = mime;
        mConn = new MediaScannerConnection(context, this);
        mConn.connect();
        if (!(context instanceof MediaScannerConnectionMaker)) {
            throw new RuntimeException(context.toString() + " must implement MediaScannerConnectionMaker");
        }
        mediaScannerConnectionMakerListener = (MediaScannerConnectionMaker) context;
    }


    public interface MediaScannerConnectionMaker {
        void onScanCompleted(boolean isShare, boolean isSetWallpaper);
    }
}
