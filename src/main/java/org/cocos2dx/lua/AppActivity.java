/*
 * The game's activity, the start. The game engine is not part of this code, so this is a plain
 * Activity: it initialises the SDK, logs in once init succeeds, shows the float button after a
 * good login, sets up AppInterface for the Lua side, and forwards its lifecycle to SDKManager.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.pt.sdk.SDKManager;
import com.pt.sdk.lib.bean.UserInfo;
import com.pt.sdk.lib.listener.CallbackListener;
import com.pt.sdk.lib.listener.CallbackStatus;

/**
 * The game activity hands itself to the SDK as its context, so the login page starts from it and
 * the float button is placed in its content view.
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";

    /**
     * The app id reaches the SDK's server with every report, as the tests check.
     */
    public static final String APP_ID = "10086";
    public static final String APP_KEY = "3fdfb99408fe4804";

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before the SDK, so Lua calls find a handler table; each onCreate replaces the
        // static instance with one for this activity.
        AppInterface.setUp(this);

        SDKManager.getInstance().init(this, APP_ID, APP_KEY, new CallbackListener<String>() {
            @Override
            public void callback(int status, String msg) {
                logE("init: status = " + status);
                // Any status but SUCCESS leaves no logout or exit listener and starts no login.
                if (status != CallbackStatus.SUCCESS) return;

                final SDKManager sdk = SDKManager.getInstance();
                sdk.setLogoutListener(new CallbackListener<String>() {
                    @Override
                    public void callback(int status, String msg) {
                        logE("logout: status = " + status);
                    }
                });
                sdk.setExitListener(new CallbackListener<String>() {
                    @Override
                    public void callback(int status, String msg) {
                        logE("exit: status = " + status);
                        // Finishing here is what closes the game on back, since back goes to the
                        // SDK's exit.
                        finish();
                    }
                });
                sdk.login(new CallbackListener<UserInfo>() {
                    @Override
                    public void callback(int status, UserInfo user) {
                        logE("login: status = " + status + ", user = " + user);
                        // The float button shows only after SUCCESS; a CANCEL leaves none and
                        // login is not tried again.
                        if (status == CallbackStatus.SUCCESS) sdk.displayFloatButton(true);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
        // The SDK is destroyed before super, so the float button is removed while the content view
        // still exists.
        SDKManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the game directly; it finishes only through
        // the exit listener.
        SDKManager.getInstance().onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onConfigurationChanged(newConfig);
    }
}
