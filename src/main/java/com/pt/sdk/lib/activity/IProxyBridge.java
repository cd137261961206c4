/*
 * Per-launch lifecycle bridge for ProxyActivity: attach is called before onCreate, then touch,
 * back, result and orientation events are forwarded; the other callbacks are not called there.
 */
package com.pt.sdk.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

public interface IProxyBridge {
    public void attach(final Activity activity);

    public void onStart();

    public void onCreate(final Bundle bundle);

    public void onPause();

    public void onResume();

    public void orientationChange(int orientation);

    public void onDestory();

    public void onBackPressed();

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onStop();

    public boolean onTouchEvent(MotionEvent ev);
}
