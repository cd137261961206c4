/*
 * Process-wide entry point that a host game calls. It holds one ISDK implementation and forwards
 * each call to it. The implementation is created by reflection only after the Small plugin
 * framework finishes setup in init. Until then, and for most calls until the implementation
 * reports isOK, methods do nothing or return null, so init must come before login, payment and
 * lifecycle forwarding. The static context set by init is reused by onBackPressed, and
 * ProxyActivity reads SCREEN_ORIENTATION.
 */
package com.pt.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.pt.sdk.lib.ISDK;
import com.pt.sdk.lib.Logger;
import com.pt.sdk.lib.bean.UserInfo;
import com.pt.sdk.lib.listener.CallbackListener;
import com.pt.sdk.lib.listener.CallbackStatus;

import net.jaltador.small.Small;

public class SDKManager {
    private final static String TAG = "SDKManager";

    /**
     * Filled by the static block below, so getInstance never returns null.
     */
    private static SDKManager instance = null;

    /**
     * Set by init; onBackPressed casts it to Activity, so init must receive an Activity for that
     * path to work.
     */
    public static Context context;

    private ISDK sdk;

    /**
     * Read once, in the constructor, which the static block runs; static initializers run in
     * source order, so DEBUG is already true then, and later assignments never reach Logger.DEBUG.
     */
    public static boolean DEBUG = true;

    /**
     * Passed to setRequestedOrientation by ProxyActivity.onCreate, so it must be set before that
     * activity starts.
     */
    public static int SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_BEHIND;

    /**
     * Instantiated by reflection in init; the class needs a public no-argument constructor and
     * must implement ISDK, or init logs the exception and reports FAILED to its listener.
     */
    public static String SDK_PROXY = "com.pt.sdk.lib.core.SDKProxy";

    public static SDKManager getInstance() {
        return instance;
    }

    static {
        instance = new SDKManager();
    }

    private SDKManager() {
        Logger.DEBUG = DEBUG;
    }

    public SDKManager init(final Context context, final String appId, final String appKey, final CallbackListener listener) {
        // Returns early only when an earlier init produced an sdk that reports ready; a call made
        // before that point runs Small setup again.
        if (isOK()) return instance;

        SDKManager.context = context;

        Small.preSetUp((Application) context.getApplicationContext());
        Small.setUp(context, new Small.OnCompleteListener() {
            @Override
            public void onComplete() {
                // The color is resolved by name from another package, so there is no compile-time
                // id; the id and value are only logged.
                int color_id = context.getResources().getIdentifier("sdk_splash", "color", "com.pt.sdk.lib.style");
                Logger.d(TAG, "color_id = " + color_id);
                int color = context.getResources().getColor(color_id);
                Logger.d(TAG, "color = " + color);

                try {
                    // The SDK implementation is loaded by name from the plugin
                    sdk = (ISDK) Class.forName(SDK_PROXY).newInstance();
                    // This runs inside the completion callback, so init may return before sdk is
                    // assigned; cast and init failures are logged and reported as FAILED, and an
                    // sdk that was created stays assigned even if its init threw.
                    sdk.init(context, appId, appKey, listener);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                    if (listener != null) listener.callback(CallbackStatus.FAILED, e.toString());
                }
            }
        });

        return instance;
    }

    public void login(final CallbackListener<UserInfo> listener) {
        // Most forwarding methods share these two guards: nothing happens before setup completes
        // or while the proxy reports not ready.
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.login(listener);
    }

    public void payment(final String tradeNo, float amount, final String subject, final String body, int server, String role_id, String role_name, final CallbackListener<String> listener) {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.payment(tradeNo, amount, subject, body, server, role_id, role_name, listener);
    }

    public UserInfo getUserInfo() {
        if (sdk == null) return null;
        if (!isOK()) return null;

        return sdk.getUserInfo();
    }

    public void setLogoutListener(final CallbackListener<String> listener) {
        // Listener setters need only a created sdk, not isOK, so they can be registered while the
        // proxy is still initialising.
        if (sdk == null) return;

        sdk.setLogoutListener(listener);
    }

    public void setExitListener(final CallbackListener<String> listener) {
        if (sdk == null) return;

        sdk.setExitListener(listener);
    }

    public boolean isOK() {
        if (sdk == null) return false;

        return sdk.isOK();
    }

    public void displayFloatButton(boolean show) {
        if (sdk == null) return;

        sdk.displayFloatButton(show);
    }

    /**
     * Lets the host run Small's pre-setup early, for example from its Application; init calls
     * preSetUp again on the application context.
     */
    public static void preSetup(Application application) {
        Small.preSetUp(application);
    }

    public ISDK getSDK() {
        return sdk;
    }

    public void exit() {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.exit();
    }

    public void logout() {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.logout();
    }

    public void pause() {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.pause();
    }

    public void resume() {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.resume();
    }

    public void destroy() {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.destroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.onConfigurationChanged(newConfig);
    }

    public void orientationChange(int orientation) {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.orientationChange(orientation);
    }

    public void onBackPressed() {
        // With no ready sdk, back finishes the activity held in context and ends the process
        // through System.exit(0); otherwise the proxy decides.
        if (sdk == null || !isOK()) {
            ((Activity) context).finish();
            System.exit(0);
            return;
        }

        sdk.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void roleEnter(int server, String cp_uid, String role_id, String role_name, String job, int level, String camp, String faction_id, String faction_name) {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.roleEnter(server, cp_uid, role_id, role_name, job, level, camp, faction_id, faction_name);
    }
    public void roleUpdate(int server, String cp_uid, String role_id, String role_name, String job, int level, String camp, String faction_id, String faction_name) {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.roleUpdate(server, cp_uid, role_id, role_name, job, level, camp, faction_id, faction_name);
    }

    public void roleChat(int server, String cp_uid, String role_id, String role_name, String flag, String msg, String receiver) {
        if (sdk == null) return;
        if (!isOK()) return;

        sdk.roleChat(server, cp_uid, role_id, role_name, flag, msg, receiver);
    }
}
