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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's gallery as the host has it: the media store holds one photo (id 1) and one short video clip (id 2, its
 * frames not encoded), which the gallery picker lists and reads.
 */
public class DeviceGallery extends ContentProvider {
    private File photo, video;

    /** Puts the photo and the clip on the device and its media store under the authority "media". */
    static void install() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions( // the user allows the gallery
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DeviceGallery.class, "media");
    }

    /** The clip's file, which a test may grow (a long recording). */
    static File video() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_0001.mp4");
    }

    @Override
    public boolean onCreate() {
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM_0001.png");
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(90, 140, 200));
        video = video();
        try (FileOutputStream out = new FileOutputStream(photo); FileOutputStream clip = new FileOutputStream(video)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            clip.write(new byte[64 * 1024]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Pages after the first are empty (the picker names the page's offset in its limit): there are two items. */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancel) {
        if (queryArgs == null) return query(uri, projection, null, null, null);
        if (queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) > 0) return new MatrixCursor(projection);
        return query(uri, projection, queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), "limit " + queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
    }

    /**
     * The item that the uri names by its id, else those of the media types (1 photo, 3 video) that the selection asks
     * for: the columns asked for, from the item's values.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (sortOrder != null && sortOrder.matches(".*offset [1-9].*")) return new MatrixCursor(projection);
        String last = uri.getLastPathSegment();
        boolean one = last != null && last.matches("\\d+");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : List.of(item(1L, photo, "image/png", 1, 0L), item(2L, video, "video/mp4", 3, 2000L))) {
            boolean asked = one ? v.get("_id").toString().equals(last)
                    : selection == null || !selection.contains("media_type") || args == null || Arrays.asList(args).contains(v.get("media_type").toString());
            if (asked) rows.add(v);
        }
        String[] columns = projection != null ? projection : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor c = new MatrixCursor(columns);
        for (Map<String, Object> v : rows) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = "count".equals(columns[i]) ? rows.size() : v.get(columns[i]);
            c.addRow(row);
        }
        return c;
    }

    private static Map<String, Object> item(long id, File file, String mime, int mediaType, long duration) {
        Map<String, Object> v = new HashMap<>();
        v.put("_id", id);
        v.put("_data", file.getAbsolutePath());
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        v.put("width", 320);
        v.put("height", 200);
        v.put("_size", file.length());
        v.put("duration", duration);
        v.put("_display_name", file.getName());
        v.put("bucket_id", 1L);
        v.put("bucket_display_name", "Camera");
        v.put("date_added", file.lastModified() / 1000);
        v.put("orientation", 0);
        return v;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open("2".equals(uri.getLastPathSegment()) ? video : photo, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "2".equals(uri.getLastPathSegment()) ? "video/mp4" : "image/png";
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
