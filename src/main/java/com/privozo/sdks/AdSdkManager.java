package com.privozo.sdks;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the Activity lifecycle from SdkManager. The ad service behind it is not rebuilt
 * here, so every call is left empty.
 */
public class AdSdkManager {

    /**
     * Every call returns at once, so the order SdkManager forwards the lifecycle in has no effect
     * here.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy()
    {
    }

    public void onNewIntent(Intent intent)
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }
}
