package com.privozo.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsSdkManagerTest {

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        Launcher.launch();

        String id = ToolsSdkManager.getDeviceId();

        assertTrue(id, id.matches("\\d{15}"));
        assertEquals(id, SdkManager.mDeviceIMEI);
        assertEquals(id, ToolsSdkManager.getDeviceId());
        String uuid = ToolsSdkManager.getNewDeviceId();
        assertEquals(uuid, UUID.fromString(uuid).toString());
    }

    @Test
    public void returnButtonShowsAndHides() {
        MainActivity activity = Launcher.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ImageButton button = (ImageButton) content.getChildAt(0);
        assertEquals(View.INVISIBLE, button.getVisibility());

        ToolsSdkManager.showRtnBtn("{}");
        assertEquals(View.VISIBLE, button.getVisibility());

        ToolsSdkManager.hideRtnBtn();
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void openUrlViewsTheUrlAndShowToastShowsTheText() {
        MainActivity activity = Launcher.launch();

        ToolsSdkManager.openUrl("https://example.com/page?a=1");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/page?a=1"), view.getData());

        ToolsSdkManager.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
