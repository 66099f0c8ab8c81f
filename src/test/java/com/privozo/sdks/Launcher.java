package com.privozo.sdks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches MainActivity as the host does, after giving the app the signing certificate that a
 * device's installer would, and reads what reached the JavaScript layer.
 */
class Launcher {

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before setup(), because launching logs a KeyHash= line under tag tyl, which
        // MainActivityTest checks.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("30820122")};
        // setup() runs create, start and resume, so the SdkManager hub exists once this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String lastJs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ConchJNI");
        // Only the latest script is returned, so read it right after the action being checked.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
