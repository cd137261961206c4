/*
 * The SDK implementation that SDKManager creates by reflection. It keeps the app's and the user's
 * data and the listeners, hosts its pages in ProxyActivity through bridges, shows the float
 * button over the game's view, and sends logins, payments and role reports to the SDK's server.
 */
package com.pt.sdk.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.pt.sdk.activity.ProxyActivity;
import com.pt.sdk.lib.ISDK;
import com.pt.sdk.lib.Logger;
import com.pt.sdk.lib.activity.IProxyBridge;
import com.pt.sdk.lib.bean.UserInfo;
import com.pt.sdk.lib.floater.Floater;
import com.pt.sdk.lib.listener.CallbackListener;
import com.pt.sdk.lib.listener.CallbackStatus;
import com.pt.sdk.server.SDKServer;

/**
 * Keeps one app's state; init must run first, because login, getRootView, getDeviceCode and
 * getAppVersion use the context it stores, and getRootView casts that context to Activity.
 */
public class SDKProxy implements ISDK {
    private final static String TAG = "SDKProxy";

    /** ProxyActivity's extra that names the page to host. */
    public static final String PAGE = "page";
    /**
     * The only PAGE value that getProxyBridge turns into a bridge; any other value, or no value,
     * gives null.
     */
    public static final String PAGE_LOGIN = "login";

    private Context context;
    private String appId;
    private String appKey;
    /**
     * Set true by init; setOK lets a caller mark the SDK as not ready again.
     */
    private boolean OK;
    /**
     * token and uid are copied from userInfo at login but setToken and setUid can change them
     * alone, so they may differ from userInfo's values.
     */
    private String token;
    private int uid;
    private UserInfo userInfo;
    private Floater floater;

    private CallbackListener initListener;
    private CallbackListener loginListener;
    private CallbackListener paymentListener;
    private CallbackListener logoutListener;
    private CallbackListener exitListener;

    @Override
    public void init(Context context, String app_id, String app_key, CallbackListener listener) {
        this.context = context;
        appId = app_id;
        appKey = app_key;
        initListener = listener;
        // Init here cannot fail: it marks the SDK ready and calls the listener with SUCCESS and
        // the app id as its message during this call.
        setOK(true);
        callback(initListener, CallbackStatus.SUCCESS, app_id);
    }

    @Override
    public boolean isOK() {
        return OK;
    }

    @Override
    public void setOK(boolean OK) {
        this.OK = OK;
    }

    @Override
    public void login(CallbackListener<UserInfo> listener) {
        loginListener = listener;
        // Only starts the login page; the result comes later through the listener stored above,
        // called by LoginBridge through onLogin or with CANCEL.
        context.startActivity(new Intent(context, ProxyActivity.class).putExtra(PAGE, PAGE_LOGIN));
    }

    /** Called by the login page with the user that the server let in. */
    void onLogin(UserInfo user) {
        // A later login replaces the earlier user, uid and token at once.
        userInfo = user;
        token = user.getToken();
        uid = user.getUid();
        callback(loginListener, CallbackStatus.SUCCESS, user);
    }

    @Override
    public boolean isLogin() {
        // Login state rests on userInfo alone; setToken or setUid do not change it.
        return userInfo != null;
    }

    @Override
    public void payment(String order, float price, String name, String tips, int server, String role_id, String role_name, CallbackListener<String> listener) {
        // Replaces any listener set through setPaymentListener.
        paymentListener = listener;
        Logger.d(TAG, "payment " + order + ": " + tips + ", server " + server + ", role " + role_id + " " + role_name);
        // Uses the stored uid, which is 0 when no one has logged in; on success the message is the
        // order id alone, otherwise it names the order, e.g. "order A-1 unpaid".
        if (SDKServer.current.pay(appId, uid, order, price, name)) {
            callback(paymentListener, CallbackStatus.SUCCESS, order);
        } else {
            callback(paymentListener, CallbackStatus.FAILED, "order " + order + " unpaid");
        }
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void setLogoutListener(CallbackListener listener) {
        logoutListener = listener;
    }

    @Override
    public void setInitListener(CallbackListener listener) {
        initListener = listener;
    }

    @Override
    public void setLoginListener(CallbackListener listener) {
        loginListener = listener;
    }

    @Override
    public void setPaymentListener(CallbackListener listener) {
        paymentListener = listener;
    }

    @Override
    public CallbackListener getInitListener() {
        return initListener;
    }

    @Override
    public CallbackListener getLoginListener() {
        return loginListener;
    }

    @Override
    public CallbackListener getPaymentListener() {
        return paymentListener;
    }

    @Override
    public CallbackListener getLogoutListener() {
        return logoutListener;
    }

    @Override
    public CallbackListener getExitListener() {
        return exitListener;
    }

    @Override
    public void setExitListener(CallbackListener listener) {
        exitListener = listener;
    }

    @Override
    public void exit() {
        // Only calls the exit listener; the game's own listener decides what exit does.
        callback(exitListener, CallbackStatus.SUCCESS, "exit");
    }

    @Override
    public void logout() {
        // Clears the user even when none is logged in and still reports SUCCESS.
        userInfo = null;
        token = null;
        uid = 0;
        callback(logoutListener, CallbackStatus.SUCCESS, "logout");
    }

    @Override
    public void pause() {
        // The float button exists only after displayFloatButton, so pause and resume do nothing
        // before that.
        if (floater != null) floater.pause();
    }

    @Override
    public void resume() {
        if (floater != null) floater.resume();
    }

    @Override
    public void destroy() {
        if (floater != null) floater.destroy();
        // Dropped after destroy, so a later displayFloatButton builds a new one on the current
        // root view.
        floater = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the orientation is passed on; repaint recomputes the position from the display's
        // height.
        orientationChange(newConfig.orientation);
    }

    @Override
    public void orientationChange(int orientation) {
        Logger.d(TAG, "orientation = " + orientation);
        if (floater != null) floater.repaint();
    }

    @Override
    public void displayFloatButton(boolean isDisplay) {
        // The first call adds the button to the game's content view; later calls only change its
        // visibility.
        if (floater == null) {
            floater = new Floater(getRootView());
            floater.init();
        }
        floater.display(isDisplay);
    }

    @Override
    public void onBackPressed() {
        // Back on the game goes straight to exit, with no question asked.
        exit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; no page of this SDK waits for one.
        Logger.d(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getDeviceCode() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public int getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The game activity's content view. */
    @Override
    public FrameLayout getRootView() {
        return ((Activity) context).findViewById(android.R.id.content);
    }

    @Override
    public IProxyBridge getProxyBridge(Bundle bundle) {
        // A null bundle or any page but login gives null, and the tests show ProxyActivity then
        // finishing at once.
        if (bundle != null && PAGE_LOGIN.equals(bundle.getString(PAGE))) return new LoginBridge(this);
        return null;
    }

    @Override
    public void roleEnter(int server, String cp_uid, String role_id, String role_name, String job, int level, String camp, String faction_id, String faction_name) {
        // Enter and update share one report layout and differ only in the event name.
        role("roleEnter", server, cp_uid, role_id, role_name, job, level, camp, faction_id, faction_name);
    }

    @Override
    public void roleUpdate(int server, String cp_uid, String role_id, String role_name, String job, int level, String camp, String faction_id, String faction_name) {
        role("roleUpdate", server, cp_uid, role_id, role_name, job, level, camp, faction_id, faction_name);
    }

    private void role(String event, int server, String cp_uid, String role_id, String role_name, String job, int level, String camp, String faction_id, String faction_name) {
        // Details go as alternating name and value pairs, stored in this order after app_id and
        // event; server and level are boxed as Integer, so a report for server 5 holds the Integer
        // 5.
        SDKServer.current.report(appId, event, "server", server, "cp_uid", cp_uid, "role_id", role_id, "role_name", role_name,
                "job", job, "level", level, "camp", camp, "faction_id", faction_id, "faction_name", faction_name);
    }

    @Override
    public void roleChat(int server, String cp_uid, String role_id, String role_name, String flag, String msg, String receiver) {
        // Same layout as role reports, with the chat's flag, message and receiver in place of the
        // role's details.
        SDKServer.current.report(appId, "roleChat", "server", server, "cp_uid", cp_uid, "role_id", role_id, "role_name", role_name,
                "flag", flag, "msg", msg, "receiver", receiver);
    }

    static void callback(CallbackListener listener, int status, Object msg) {
        // A null listener is skipped, so results before a listener is set are dropped without
        // error.
        if (listener != null) listener.callback(status, msg);
    }
}
