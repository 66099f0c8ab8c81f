/*
 * Launches MainActivity under Robolectric and checks three paths: launch builds the SdkManager hub
 * with all five managers, a permission result given to the Activity reaches ShareSdkManager, and
 * event and failure messages arrive at the JavaScript layer as JSON calls.
 */
package com.privozo.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchMakesSdkManagerAndItsManagers() {
        MainActivity activity = Launcher.launch();

        assertEquals("com.privozo.sdks", activity.getPackageName());
        assertSame(activity, SdkManager.sdkManager.activity);
        assertNotNull(SdkManager.toolsSdkManager);
        assertNotNull(SdkManager.userSdkManager);
        assertNotNull(SdkManager.paySdkManager);
        assertNotNull(SdkManager.adSdkManager);
        assertNotNull(SdkManager.shareSdkManager);
        // Launch also has to log a line starting with KeyHash= under the tag "tyl".
        assertTrue(ShadowLog.getLogsForTag("tyl").stream().anyMatch(l -> l.msg.startsWith("KeyHash=")));
    }

    @Test
    public void permissionResultOnTheActivityReachesShareSdkManager() {
        MainActivity activity = Launcher.launch();

        // One granted and one denied permission must make ShareSdkManager show the toast text
        // asserted below.
        activity.onRequestPermissionsResult(100, ShareSdkManager.mPermissionList,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals("请设置必要权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsReachJavaScript() {
        Launcher.launch();

        SdkManager.sdkManager.onLayaSendMessage(SdkManager.ShareEvent, ShareSdkManager.ShareSucc, "");
        // lastJs reads the newest ConchJNI log line; the JSON keys come out in alphabetical order,
        // with extend carrying the empty string passed in.
        assertEquals("SdkManager.onEventMsg('{\"eventFlag\":1,\"eventType\":4,\"extend\":\"\"}')", Launcher.lastJs());

        SdkManager.sdkManager.onLayaSendMessageByFail(SdkManager.PayEvent, 2, 7, "no money");
        // The failure form adds code and message to the same flag and type, again with keys in
        // alphabetical order.
        assertEquals("SdkManager.onFailEventMsg('{\"code\":7,\"eventFlag\":2,\"eventType\":2,\"message\":\"no money\"}')",
                Launcher.lastJs());
    }
}
