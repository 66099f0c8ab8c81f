package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's share dialog, which is not rebuilt here: show starts a send
 * activity for result under request code 0xface, and the registered callback gets that result
 * through its CallbackManager.
 */
public class ShareDialog {

    public static final int REQUEST_CODE = 0xface;

    public ShareDialog(Activity activity) {
    }

    /**
     * Always true; the Facebook SDK checks whether the content can be shown.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public static void show(Activity activity, SharePhotoContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(callback);
    }
}
