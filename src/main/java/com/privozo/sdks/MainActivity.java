/*
 * Hosts the game: on creation it adds a hidden return button over the content, passes it to
 * ToolsSdkManager, then builds the shared SdkManager hub. Each lifecycle, activity-result and
 * permission-result callback is relayed to the hub after the framework's own handling.
 * SdkManager.sdkManager is first set in onCreate, so every later override depends on onCreate
 * having run.
 */
package com.privozo.sdks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * The game's Activity: creates the SdkManager hub, hands the tools manager the return button and
 * forwards every lifecycle call to the hub.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The game's return button, over the content and hidden until the game shows it.
        ImageButton rtnBtn = new ImageButton(this);
        rtnBtn.setImageResource(android.R.drawable.ic_menu_revert);
        rtnBtn.setVisibility(View.INVISIBLE);
        // addContentView layers the button over the content instead of replacing it; with no other
        // content set, it becomes the content frame's first child, which ToolsSdkManagerTest
        // relies on.
        addContentView(rtnBtn, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ToolsSdkManager.SetRtnBtn(rtnBtn);

        // Kept in a static field that every override below reads; a recreated Activity replaces it
        // with a new hub bound to itself.
        SdkManager.sdkManager = new SdkManager(this);
        SdkManager.sdkManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.sdkManager.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.sdkManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.sdkManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.sdkManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.sdkManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.sdkManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.sdkManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.sdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
