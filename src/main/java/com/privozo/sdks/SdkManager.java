/*
 * Creates the user, pay, ad and share managers plus a tools manager, keeps them in static fields,
 * and forwards every Activity lifecycle, result and permission callback to the four feature
 * managers in the order user, pay, ad, share. Results go back to the game script through
 * onLayaSendMessage and onLayaSendMessageByFail, which fill a reused info object, serialize it
 * with fastjson and run a script call through ConchJNI.RunJS. onCreate must run before any
 * forwarder or send method, because those dereference the managers and info objects it creates.
 * The other managers reach the host activity and these send methods through the static sdkManager
 * field, so it must point at this instance before they run.
 */
package com.privozo.sdks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import layaair.game.browser.ConchJNI;

public class SdkManager {

    /**
     * Shared instance that ShareSdkManager and ToolsSdkManager read to get the activity and to
     * send results; it stays null until assigned.
     */
    public static SdkManager sdkManager = null;
    public Activity activity = null;

	public static boolean isLockLayaUpdate = false;
	public static String mDeviceIMEI = "";
	/**
	 * One object serves every call: each send overwrites all of its fields before serializing, so
	 * nothing from an earlier event carries over.
	 */
	private MessageInfo mMessageInfo = null;
	private FailInfo    mFailInfo = null;

    public static ToolsSdkManager toolsSdkManager = null;
	public static UserSdkManager userSdkManager = null;
    public static PaySdkManager paySdkManager = null;
	public static AdSdkManager adSdkManager = null;
	public static ShareSdkManager shareSdkManager = null;

	public static final String USER_TAG    = "USER_INFO";
	public static final String FB_TAG      = "Facebook";
	public static final String Google_TAG  = "Google";
	public static final String LINE_TAG    = "Line";

	/**
	 * Event type codes passed as the first argument of the send methods; ShareSdkManager always
	 * uses ShareEvent (4).
	 */
	public static final int UserEvent = 1;
	public static final int PayEvent = 2;
	public static final int AdEvent = 3;
	public static final int ShareEvent = 4;

	public static final int REQUEST_CODE   = 1;

	//==================== google pay =================//
	// Google Play 的 base64 编码密钥
	public static final String GooglePaySecretKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	//==================== google pay =================//

	//==================== Line =================//
	public static final String Line_Package_Name    ="jp.naver.line.android";
	public static final String line_Class_Name      ="jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";
	public static final String Line_Channel_ID      ="YOUR_LINE_CHANNEL_ID";
	//==================== Line =================//


    public SdkManager(Activity act) {
        activity = act;
    }

    /**
     * Tools and info objects are created first, then each feature manager is constructed and given
     * onCreate before the next; ShareSdkManager's onCreate builds its share dialog from
     * sdkManager.activity, so that field must already be set.
     */
    public void onCreate(Bundle savedInstanceState) {
		toolsSdkManager = new ToolsSdkManager();
		mMessageInfo = new MessageInfo();
		mFailInfo = new FailInfo();

		userSdkManager = new UserSdkManager();
		userSdkManager.onCreate(savedInstanceState);
		paySdkManager = new PaySdkManager();
		paySdkManager.onCreate(savedInstanceState);
		adSdkManager = new AdSdkManager();
		adSdkManager.onCreate(savedInstanceState);
		shareSdkManager = new ShareSdkManager();
		shareSdkManager.onCreate(savedInstanceState);
        // 打印签名的 KeyHash
        try {
            // Logs a base64 SHA-1 digest of each signing certificate; both exceptions are
            // swallowed so a failure here never stops startup.
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("tyl", "KeyHash=" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

	/**
	 * @param Type (1:UserEvent 2:PayEvent 3:AdEvent 4:ShareEvent)
	 * @param flag 事件标志
	 * @param extend 附加数据
	 * @desc 发送层级消息
	 */
    public void onLayaSendMessage(int Type,int flag,Object extend)
	{
		mMessageInfo.eventType = Type;
		mMessageInfo.eventFlag = flag;
		mMessageInfo.extend = extend;
		// The JSON is embedded inside single quotes in the script text; for example
		// onLayaSendMessage(4, 1, "") evaluates onEventMsg with an object whose eventType is 4,
		// eventFlag 1 and extend an empty string.
		ConchJNI.RunJS(String.format("SdkManager.onEventMsg('%s')", JSON.toJSONString(mMessageInfo)));
	}

    /**
     * @param Type :(1:UserEvent 2:PayEvent 3:AdEvent 4:ShareEvent)
     * @param flag 事件标志
     * @desc 发送层级消息
     */
    public void onLayaSendMessageByFail(int Type, int flag,int code, String msg) {
        mFailInfo.eventType = Type;
        mFailInfo.eventFlag = flag;
        mFailInfo.code = code;
        mFailInfo.message = msg;
        // Same pattern as onLayaSendMessage, but the object carries the failure code and message
        // and goes to onFailEventMsg.
        ConchJNI.RunJS(String.format("SdkManager.onFailEventMsg('%s')", JSON.toJSONString(mFailInfo)));
    }
	//sdk回调
	public void onNewIntent(Intent intent) 
	{
		// Every forwarder below assumes onCreate has already created all four managers.
		userSdkManager.onNewIntent(intent);
		paySdkManager.onNewIntent(intent);
		adSdkManager.onNewIntent(intent);
		shareSdkManager.onNewIntent(intent);
	}

	public void onDestroy()
	{
		userSdkManager.onDestroy();
		paySdkManager.onDestroy();
		adSdkManager.onDestroy();
		shareSdkManager.onDestroy();
	}

	public void onPause()
	{
		userSdkManager.onPause();
		paySdkManager.onPause();
		adSdkManager.onPause();
		shareSdkManager.onPause();
	}

	public void onResume()
	{
		userSdkManager.onResume();
		paySdkManager.onResume();
		adSdkManager.onResume();
		shareSdkManager.onResume();
	}

	public void onStart() 
	{
		userSdkManager.onStart();
		paySdkManager.onStart();
		adSdkManager.onStart();
		shareSdkManager.onStart();
	}

	public void onStop() 
	{ 
		userSdkManager.onStop();
		paySdkManager.onStop();
		adSdkManager.onStop();
		shareSdkManager.onStop();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{ 
		// Every manager sees every result and must filter by its own request code; ShareSdkManager
		// acts only on 11101 and 0xface.
		userSdkManager.onActivityResult(requestCode, resultCode, intent);
		paySdkManager.onActivityResult(requestCode, resultCode, intent);
		adSdkManager.onActivityResult(requestCode, resultCode, intent);
		shareSdkManager.onActivityResult(requestCode, resultCode, intent);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		userSdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		paySdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		adSdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		shareSdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * fastjson turns these public fields into the JSON keys the script reads.
	 */
	class MessageInfo {
		public int eventType;
		public int eventFlag;
		public Object extend;
	}

	class FailInfo {
		public int eventType;
		public int eventFlag;
		public int code;
		public String message;
	}
}
