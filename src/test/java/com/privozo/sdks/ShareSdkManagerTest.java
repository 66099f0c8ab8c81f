/*
 * Drives ShareSdkManager.share with JSON built by shareJson and checks what each share type does.
 * Type 0 reports success, type 1 opens the Facebook dialog once the image sits at shareImagePath,
 * and type 2 starts a chooser aimed at Line. A missing image file or an empty pick shows a toast.
 * Success is read from the last script sent to ConchJNI, the download test counts fetches on a
 * local HTTP server, and emptyCache resets the image file before each test that depends on it.
 */
package com.privozo.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareSdkManagerTest {

    /**
     * Script expected whenever a share succeeds, with eventFlag 1 and eventType 4 as in
     * MainActivityTest.
     */
    private static final String SHARE_SUCC = "SdkManager.onEventMsg('{\"eventFlag\":1,\"eventType\":4,\"extend\":\"\"}')";

    /**
     * shareType is sent as a quoted string, so type 2 gives "2"; only the image URL and the type
     * vary between tests.
     */
    private static String shareJson(String imgUrl, int type) {
        return "{\"shareTitle\":\"My title\",\"shareDesc\":\"My text\",\"shareImgPath\":\"" + imgUrl
                + "\",\"shareUrl\":\"https://example.com\",\"shareType\":\"" + type + "\"}";
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 3 PNG, so a saved file can be recognised by its decoded width and height.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A fresh shareImagePath whose folder exists: the sandbox's storage folder moves between tests. */
    private static File emptyCache() {
        // Deleting first means a test starts with no cached image, and mkdirs lets a later write
        // into the folder succeed.
        File image = new File(ShareSdkManager.shareImagePath);
        image.delete();
        image.getParentFile().mkdirs();
        return image;
    }

    @Test
    public void shareDownloadsTheImageOnceAndKeepsIt() throws Exception {
        Launcher.launch();
        File image = emptyCache();
        byte[] png = png();
        AtomicInteger fetched = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/share.png", exchange -> {
            // Counts only requests for /share.png, since no other path has a handler.
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            // No handler serves /missing.png, so the server answers 404 and no image file may be
            // left behind.
            ShareSdkManager.share(shareJson("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png", 0));
            assertFalse(image.exists());

            String json = shareJson("http://127.0.0.1:" + server.getAddress().getPort() + "/share.png", 0);
            ShareSdkManager.share(json);
            // The good URL is fetched exactly once, and its body is saved at shareImagePath as the
            // 4 by 3 image.
            assertEquals(1, fetched.get());
            Bitmap saved = BitmapFactory.decodeFile(image.getPath());
            assertEquals(4, saved.getWidth());
            assertEquals(3, saved.getHeight());

            // The same JSON again must reuse the saved file, so the fetch count stays at 1.
            ShareSdkManager.share(json);
            assertEquals(1, fetched.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void shareTypeNoneReportsSuccess() {
        Launcher.launch();

        ShareSdkManager.share(shareJson("", 0));

        assertEquals(SHARE_SUCC, Launcher.lastJs());
    }

    @Test
    public void facebookShareShowsTheDialogAndItsResultReachesTheCallback() throws Exception {
        MainActivity activity = Launcher.launch();
        // Preloads the image at shareImagePath so the Facebook path has a file to share without
        // any download.
        try (FileOutputStream out = new FileOutputStream(emptyCache())) {
            out.write(png());
        }

        ShareSdkManager.share(shareJson("", 1));

        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        // 0xface is ShareDialog.REQUEST_CODE, and success is reported as soon as the dialog is
        // shown.
        assertEquals(0xface, dialog.requestCode);
        assertEquals(SHARE_SUCC, Launcher.lastJs());
        // Counts the scripts sent so far, so the next assertions can prove the dialog result adds
        // exactly one more.
        int sent = ShadowLog.getLogsForTag("ConchJNI").size();

        // The result goes back through MainActivity.onActivityResult, and RESULT_OK must produce
        // one more success script.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, null);

        assertEquals(sent + 1, ShadowLog.getLogsForTag("ConchJNI").size());
        assertEquals(SHARE_SUCC, Launcher.lastJs());
    }

    @Test
    public void facebookShareWithoutTheImageFileShowsAToast() {
        MainActivity activity = Launcher.launch();
        ShareSdkManager.ShareInfo info = new ShareSdkManager.ShareInfo();
        info.shareType = ShareSdkManager.ShareType_Facebook;
        // Points the share at a path just deleted, so the file check fails before any dialog
        // starts.
        info.shareImgPath = emptyCache().getPath();

        // Calls doShare directly with a ShareInfo built by hand instead of parsed JSON.
        SdkManager.shareSdkManager.doShare(info);

        assertEquals("Share IMG file no exists", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void lineShareStartsAChooserForLinesSelectChat() {
        MainActivity activity = Launcher.launch();

        ShareSdkManager.share(shareJson("", 2));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent targets the Line component named in SdkManager and carries the title as
        // subject and the description as text.
        assertEquals(new ComponentName(SdkManager.Line_Package_Name, SdkManager.line_Class_Name), send.getComponent());
        assertEquals("My title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My text", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SHARE_SUCC, Launcher.lastJs());
    }

    @Test
    public void grantedPermissionsOpenThePickerAndAnEmptyPickShowsAToast() {
        MainActivity activity = Launcher.launch();

        // With both permissions granted, the image picker must open under REQUEST_PICK_IMAGE as an
        // ACTION_OPEN_DOCUMENT intent for images.
        activity.onRequestPermissionsResult(100, ShareSdkManager.mPermissionList,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareSdkManager.REQUEST_PICK_IMAGE, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // A null result intent carries no image Uri, which must end in the toast text asserted
        // below.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);

        assertEquals("图片损坏，请重新选择", ShadowToast.getTextOfLatestToast());
    }
}
