/*
 * Contract for the SDK implementation that SDKManager loads by reflection and delegates to. It
 * covers initialisation and a ready flag, login and payment with typed callbacks, and listener
 * slots for init, login, payment, logout and exit. It also holds session and app data such as
 * token, uid, app id and key, and takes host lifecycle forwarding and in-game role reports.
 * Finally it creates the per-activity IProxyBridge objects that ProxyActivity hosts.
 */
package com.pt.sdk.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.pt.sdk.lib.activity.IProxyBridge;
import com.pt.sdk.lib.bean.UserInfo;
import com.pt.sdk.lib.listener.CallbackListener;

public interface ISDK {
    /**
     * Called by SDKManager right after reflection creates the implementation; its exceptions are
     * only logged there.
     */
    public void init(Context context, String app_id, String app_key, CallbackListener listener);
    /**
     * SDKManager gates nearly every forwarded call on this returning true.
     */
    public boolean isOK();
    public void setOK(boolean OK);
    public void login(CallbackListener<UserInfo>listener);
    public boolean isLogin();
    /**
     * SDKManager passes tradeNo, amount, subject and body into order, price, name and tips by
     * position.
     */
    public void payment(final String order, float price, final String name, final String tips, int server, final String role_id, final String role_name, final CallbackListener<String> listener);
    public UserInfo getUserInfo();
    public void setLogoutListener(final CallbackListener listener);

    public void setInitListener(final CallbackListener listener);
    public void setLoginListener(final CallbackListener listener);
    public void setPaymentListener(final CallbackListener listener);

    public CallbackListener getInitListener();
    public CallbackListener getLoginListener();
    public CallbackListener getPaymentListener();
    public CallbackListener getLogoutListener();
    public CallbackListener getExitListener();

    public void setExitListener(final CallbackListener listener);
    public void exit();
    public void logout();
    public void pause();
    public void resume();
    public void destroy();
    public void onConfigurationChanged(Configuration newConfig);
    public void orientationChange(int orientation);
    public void displayFloatButton(boolean isDisplay);
    public void onBackPressed();
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public String getToken();
    public void setToken(String token);
    public int getUid();
    public void setUid(int uid);
    public String getAppId();
    public String getAppKey();
    public String getDeviceCode();
    public int getAppVersion();
    public FrameLayout getRootView();

    /**
     * Receives ProxyActivity's intent extras, which are null when the intent has none; returning
     * null makes that activity finish immediately.
     */
    public IProxyBridge getProxyBridge(Bundle bundle);

    public void roleEnter(int server, String cp_uid, String role_id, String role_name, String job, int level, String camp, String faction_id, String faction_name);
    public void roleUpdate(int server, String cp_uid, String role_id, String role_name, String job, int level, String camp, String faction_id, String faction_name);
    public void roleChat(int server, String cp_uid, String role_id, String role_name, String flag, String msg, String receiver);
}
