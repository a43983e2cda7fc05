/*
 * Registers an in-memory provider under the media store authority. Inserts append rows with
 * sequential ids, and queries replay those rows through a MatrixCursor shaped by the caller's
 * projection. Update and delete change nothing and report zero rows.
 */
package com.galtabex.photoeditorbeautiful.select_photo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The device's media store for tests: rows inserted through the ContentResolver; a row inserted
 *  without a file path gets one under Pictures, as MediaStore does. */
public class TestMediaStore extends ContentProvider {
    public static final String PICTURES = "/storage/emulated/0/Pictures/";
    /**
     * Rows belong to one provider instance. Each install() builds a fresh instance with an empty
     * list.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        Robolectric.buildContentProvider(TestMediaStore.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the caller's values so later changes to them do not alter the stored row.
        ContentValues row = new ContentValues(values);
        // Ids are 1-based and follow the insert count. For example, the third insert gets id 3
        // and, without DATA, the path PICTURES + "3.jpg".
        long id = rows.size() + 1;
        row.put(Media._ID, id);
        if (!row.containsKey(Media.DATA)) row.put(Media.DATA, PICTURES + id + ".jpg");
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> found = new ArrayList<>(rows);
        // Any sort order that begins with DATE_ADDED yields newest first, because the comparator
        // negates the date. Other orders keep insertion order.
        if (sortOrder != null && sortOrder.startsWith(Media.DATE_ADDED)) {
            found.sort(Comparator.comparing(r -> -r.getAsLong(Media.DATE_ADDED)));
        }
        String id = uri.getLastPathSegment();
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            // When the URI ends in a numeric id, only that row is returned. A collection URI such
            // as EXTERNAL_CONTENT_URI ends in a non-numeric segment, so every row passes.
            if (id.matches("\\d+") && !id.equals(row.getAsString(Media._ID))) continue;
            Object[] values = new Object[projection.length];
            // Columns a row lacks come back as null, since ContentValues.get returns null for
            // missing keys.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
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
