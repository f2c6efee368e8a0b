/*
 * Registers a ContentProvider under MediaStore's authority, so app code that queries the media
 * store reads rows from an in-memory SQLite table. install must come first: it creates the
 * provider and runs onCreate, which makes the table. addImage then writes a real JPEG and inserts
 * its row through insert. query, update and delete pass straight to the table, with query
 * narrowing item URIs to their id.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store as the host has one: a provider for MediaStore's authority over an
 * in-memory SQLite table of images, with real image files behind the rows.
 */
public class TestMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a solid-colour JPEG for album into dir and lists it; returns the file. */
    public File addImage(File dir, String album, String name, int color, int width, int height) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues values = new ContentValues();
        // The album name's hash becomes the bucket id, so images added under the same album name
        // share one bucket.
        values.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // DATE_ADDED is the row count plus one, so the first image gets 1 and the second 2, and
        // date order matches insertion order.
        values.put(MediaStore.Images.Media.DATE_ADDED, db.compileStatement("SELECT COUNT(*) FROM images").simpleQueryForLong() + 1);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so every provider instance starts with an empty
        // table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, _data TEXT, _display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An item uri, ending in an id, answers that row only.
        String id = uri.getLastPathSegment();
        // An item URI such as EXTERNAL_CONTENT_URI/3 adds "_id = ?" with "3", ANDed with any
        // caller selection. A collection URI ends in a non-numeric segment and queries all rows.
        if (id != null && id.matches("\\d+")) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{id});
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the new row id appended to the URI passed in, the same item form that query
        // narrows by id.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Every row is reported as JPEG, matching the only files addImage writes.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The URI is ignored, so the selection alone decides which rows of the whole table go.
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, selection, selectionArgs);
    }
}
