/*
 * Checks that a media-documents Uri resolves to the path MediaStore stores for it. A provider
 * registered under MediaStore's authority answers only the exact query that getRealPathFromUri
 * builds for row 42. The package manager is told that the documents authority answers the
 * document-provider intent, so isDocumentUri accepts the picked Uri and the id-based branch is
 * taken.
 */
package com.privozo.sdks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealPathFromUriUtilsTest {

    /**
     * Authority of the media documents provider; the resolve info set up in the test is what makes
     * it count as a document provider here.
     */
    private static final String DOCUMENTS = "com.android.providers.media.documents";

    /** MediaStore's images, holding the row with id 42. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor keeps the caller's projection, so the single value added lands in the
            // DATA column that getDataColumn reads; any other query gets an empty cursor and the
            // lookup yields null.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)
                    && "_id=?".equals(selection) && Arrays.equals(new String[]{"42"}, selectionArgs)) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/cat.png"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void documentUriGivesTheMediaStoreDataPath() {
        MainActivity activity = Launcher.launch();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = DOCUMENTS;
        // Registers the documents authority as answering the document-provider intent, which
        // isDocumentUri consults for the Uri's authority.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);

        // The id "image:42" must become the selection argument "42", the text after the colon.
        Uri picked = DocumentsContract.buildDocumentUri(DOCUMENTS, "image:42");

        assertEquals("/sdcard/DCIM/cat.png", RealPathFromUriUtils.getRealPathFromUri(activity, picked));
    }
}
