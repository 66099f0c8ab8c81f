/*
 * Resolves an image Uri to a filesystem path by reading MediaStore's DATA column. A document Uri
 * is mapped to its MediaStore image row by id, and any other Uri is queried directly; null comes
 * back when no row is found.
 */
package com.privozo.sdks;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into its file path through MediaStore's data column.
 */
public class RealPathFromUriUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A media document id reads "image:<row id>".
            String documentId = DocumentsContract.getDocumentId(uri);
            // Keeps the text after the first colon, so "image:42" gives "42"; with no colon
            // indexOf returns -1 and the whole id is kept.
            String id = documentId.substring(documentId.indexOf(':') + 1);
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor, and a null cursor from the resolver falls through
        // to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
