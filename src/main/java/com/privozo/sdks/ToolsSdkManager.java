/*
 * Static helpers for the SDK layer: toasts, device identifiers, visibility of a return button, and
 * opening URLs in an outside viewer. getDeviceId calls getIMEI, which calls getUniqueId: that
 * tries the telephony device id, then an id cached through SPUtil or a new 15-digit random code
 * that is then saved, and getIMEI reads ANDROID_ID if the result is empty. getNewDeviceId builds a
 * UUID from Build field lengths together with the serial, or ANDROID_ID when reading the serial
 * throws. Every helper that touches the activity reads SdkManager.sdkManager, which must be set
 * first.
 */
package com.privozo.sdks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.library.utils.SPUtil;

import java.util.UUID;

public class ToolsSdkManager {

    public static String TrackingReceiver = "";
    /**
     * Set by SetRtnBtn; the show and hide methods check for null, so calling them earlier does
     * nothing.
     */
    static ImageButton returnBtn = null;


    public static void showToast(String _str) {
        Toast.makeText(SdkManager.sdkManager.activity, _str, Toast.LENGTH_SHORT).show();
    }

    public static String getIMEI(Context context) {
        String id = getUniqueId(context);

        // Falls back to ANDROID_ID only when getUniqueId yields an empty or null id.
        if (id == "" || id == null) {
            id = Settings.Secure.getString(
                    SdkManager.sdkManager.activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return id;
    }

    /**
     * 根据设备 Build 信息和序列号生成伪设备标识
     *
     * @return 设备标识
     */
    public static String getDeviceIds() {
        // Builds "35" plus thirteen digits, each a Build field's length mod 10; a BOARD of
        // "msm8998" (length 7) gives digit 7, for fifteen characters in all.
        String m_szLongID = "35";
        m_szLongID = m_szLongID + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10;

        String m_szAndroidID = "serial";
        try {
            // From API 26 the serial is read with getSerial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Throws SecurityException without phone-state permission; the catch then hashes
                // ANDROID_ID instead.
                String serial = Build.getSerial();
                // String.hashCode values are widened to long to fill the UUID's two halves.
                return new UUID(m_szLongID.hashCode(), serial.hashCode()).toString();
            } else {
                m_szAndroidID = Build.SERIAL;
            }
        }
        catch (Exception ignored)
        {
            m_szAndroidID = Settings.Secure.getString(
                    SdkManager.sdkManager.activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // Below API 26 the serial comes from Build.SERIAL; after an exception ANDROID_ID takes its
        // place.
        return new UUID(m_szLongID.hashCode(), m_szAndroidID.hashCode()).toString();
    }
    /**
     * 获取唯一标识 首先 通过手机IMEI号，如果IMEI获取不到，则通过先从缓存中中获取，如果缓存中也没有，则生成uuid
     *
     * @param context Activity
     * @return 唯一标识
     */
    public static String getUniqueId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A null deviceId makes Log.e throw, which also lands in the catch and falls back to
            // getUUID.
            String deviceId = tm.getDeviceId();
            Log.e("uniqueId",deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            } else {
                return getUUID(context);
            }
        } catch (Exception e) {
            return getUUID(context);
        }

    }

    /**
     * 获取缓存的设备标识，没有则生成并保存
     */
    private static String getUUID(Context context) {
        // Stored under DeviceId, so once saved the same code comes back on every later run.
        String uuid = (String) SPUtil.get(context, "DeviceId", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = makeCheckCode();
            Log.e("uuid",uuid);
            SPUtil.put(context, "DeviceId", uuid);
        }
        return uuid;
    }

    /**
     * 生成随机数
     *
     * @return 15 位随机数字
     */
    public static String makeCheckCode() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 15; i++) {
            // Math.random()*10 truncated gives one digit from 0 to 9, so leading zeros can appear.
            buffer.append((int) (Math.random() * 10));
        }
        return buffer.toString();
    }


    public static String getDeviceId() {

        // Recomputed on every call and also kept in SdkManager's static mDeviceIMEI.
        SdkManager.mDeviceIMEI = getIMEI(SdkManager.sdkManager.activity);


        return SdkManager.mDeviceIMEI;
    }
    public static String getNewDeviceId() {
        String newDeviceId = getDeviceIds();
        Log.e("newDeviceId",newDeviceId);
        return newDeviceId;
    }
    public static void SetRtnBtn(ImageButton btn) {
        returnBtn = btn;
    }
    public static void SetMyWebView(WebView view) {
    }
    public static void showRtnBtn(String response) {
        System.out.println(response);
        if(returnBtn != null)
            returnBtn.setVisibility(View.VISIBLE);
    }

    public static void hideRtnBtn() {
        if(returnBtn != null)
            returnBtn.setVisibility(View.INVISIBLE);
    }

    public static void createWebView() {
    }
    public static void hideWebView() {
    }
    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the Uri.
     */
    public static void openUrl(String url) {
        System.out.println("==================================:"+ url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        SdkManager.sdkManager.activity.startActivity(intent);
    }

    public static void showWebView(String jsonInfo) {
    }

    public static String getTrackingReceiver() {
        return TrackingReceiver;
    }

}
