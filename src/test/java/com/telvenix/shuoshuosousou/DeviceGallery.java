package com.telvenix.shuoshuosousou;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The device's photo gallery as the host has it: the media store holds one photo, which the gallery picker lists and reads. */
public class DeviceGallery extends ContentProvider {
    private File photo;

    /** Puts the photo on the device and its media store under the authority "media". */
    static void install() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions( // the user allows the gallery
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DeviceGallery.class, "media");
    }

    @Override
    public boolean onCreate() {
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM_0001.png");
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(90, 140, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Pages after the first are empty: there is one photo. */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancel) {
        boolean later = queryArgs != null && queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) > 0;
        return later ? new MatrixCursor(projection) : query(uri, projection, null, null, null);
    }

    /** One row, whatever the selection: the columns asked for, from the photo's values. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (sortOrder != null && sortOrder.matches(".*offset [1-9].*")) return new MatrixCursor(projection);
        Map<String, Object> v = new HashMap<>();
        v.put("_id", 1L);
        v.put("_data", photo.getAbsolutePath());
        v.put("mime_type", "image/png");
        v.put("media_type", 1);
        v.put("width", 320);
        v.put("height", 200);
        v.put("_size", photo.length());
        v.put("duration", 0L);
        v.put("_display_name", photo.getName());
        v.put("bucket_id", 1L);
        v.put("bucket_display_name", "Camera");
        v.put("date_added", photo.lastModified() / 1000);
        v.put("orientation", 0);
        v.put("count", 1);
        String[] columns = projection != null ? projection : v.keySet().toArray(new String[0]);
        MatrixCursor c = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) row[i] = v.get(columns[i]);
        c.addRow(row);
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
