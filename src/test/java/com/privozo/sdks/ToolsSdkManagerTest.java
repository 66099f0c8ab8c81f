/*
 * Checks ToolsSdkManager's device ids, return button, URL opening and toasts on a launched
 * MainActivity. getDeviceId must give 15 digits, keep them in SdkManager.mDeviceIMEI and return
 * the same value on the next call. getNewDeviceId must give a canonical UUID string that still
 * changes with ANDROID_ID when reading the serial throws.
 */
package com.privozo.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsSdkManagerTest {

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        Launcher.launch();

        String id = ToolsSdkManager.getDeviceId();

        // matches has to cover the whole string, so the id is exactly 15 digits; id doubles as the
        // failure message.
        assertTrue(id, id.matches("\\d{15}"));
        assertEquals(id, SdkManager.mDeviceIMEI);
        assertEquals(id, ToolsSdkManager.getDeviceId());
        String uuid = ToolsSdkManager.getNewDeviceId();
        // Parsing and printing through UUID gives back the same text only when it is already in
        // canonical UUID form.
        assertEquals(uuid, UUID.fromString(uuid).toString());
    }

    /** Android 8 and later refuse the serial to an app without phone-state permission. */
    @Implements(Build.class)
    public static class ShadowBuildWithoutPhoneState extends ShadowBuild {
        /**
         * Every getSerial call in this test throws SecurityException, so getNewDeviceId has to
         * produce an id without the serial.
         */
        @Implementation
        protected static String getSerial() {
            throw new SecurityException("READ_PHONE_STATE");
        }
    }

    @Test
    @Config(shadows = ShadowBuildWithoutPhoneState.class)
    public void newDeviceIdWithoutTheSerialStillDiffersBetweenDevices() {
        MainActivity activity = Launcher.launch();

        // Two different ANDROID_ID values stand for two devices, and the ids made under each must
        // differ.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7081");
        String first = ToolsSdkManager.getNewDeviceId();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "8f7e6d5c4b3a2910");

        assertNotEquals(first, ToolsSdkManager.getNewDeviceId());
    }

    @Test
    public void returnButtonShowsAndHides() {
        MainActivity activity = Launcher.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The return button is the content frame's first child because MainActivity adds it there
        // with addContentView.
        ImageButton button = (ImageButton) content.getChildAt(0);
        assertEquals(View.INVISIBLE, button.getVisibility());

        // showRtnBtn takes a JSON string, and an empty object is enough to show the button.
        ToolsSdkManager.showRtnBtn("{}");
        assertEquals(View.VISIBLE, button.getVisibility());

        ToolsSdkManager.hideRtnBtn();
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void openUrlViewsTheUrlAndShowToastShowsTheText() {
        MainActivity activity = Launcher.launch();

        // The URL must reach the ACTION_VIEW intent unchanged as its data, query string included.
        ToolsSdkManager.openUrl("https://example.com/page?a=1");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/page?a=1"), view.getData());

        ToolsSdkManager.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
