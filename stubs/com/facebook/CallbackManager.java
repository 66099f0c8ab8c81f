package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

/**
 * Stand-in for the Facebook SDK's callback manager, which is not rebuilt here: it keeps the share
 * callback that ShareDialog registers and hands it the dialog's activity result.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<Sharer.Result> callback;

    public void register(FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * Ignores requestCode, unlike the SDK, which dispatches by it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new Sharer.Result());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("share failed with result " + resultCode));
        }
    }
}
