/*
 * Generic host activity whose behaviour comes from an IProxyBridge that the SDK builds from this
 * launch's intent extras. onCreate applies the shared orientation setting, obtains the bridge,
 * attaches it and forwards onCreate. After that, configuration, touch, back and activity-result
 * events are passed on whenever a bridge exists.
 */
package com.pt.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.pt.sdk.SDKManager;
import com.pt.sdk.lib.Logger;
import com.pt.sdk.lib.activity.IProxyBridge;

public class ProxyActivity extends Activity {

    private static final String TAG = "ProxyActivity";

    private IProxyBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(SDKManager.SCREEN_ORIENTATION);

        // Requires SDKManager.init to have assigned the SDK before this activity is started; a
        // null bridge closes the activity at once.
        bridge = SDKManager.getInstance().getSDK().getProxyBridge(getIntent().getExtras());
        if (bridge == null) {
            finish();
            return;
        }

        // attach comes first so the bridge already holds the activity when its onCreate runs.
        bridge.attach(this);
        bridge.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (bridge == null) return;

        // Only landscape or portrait values are forwarded; any other orientation value is dropped.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bridge.orientationChange(getResources().getConfiguration().orientation);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bridge.orientationChange(getResources().getConfiguration().orientation);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bridge != null) {
            bridge.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back does not finish this activity by itself; without a bridge
        // it does nothing.
        if (bridge != null) {
            bridge.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "requestCode = " + requestCode + ", resultCode = " + resultCode);

        if (bridge != null) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
