/*
 * The login page, hosted by ProxyActivity: a dialog that sends the account and password to the
 * SDK's server. A good login goes to SDKProxy and closes the page; a refusal or an empty field
 * shows in tips and the page stays open; cancel or back calls the login listener with CANCEL.
 */
package com.pt.sdk.lib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pt.sdk.lib.activity.IProxyBridge;
import com.pt.sdk.lib.bean.UserInfo;
import com.pt.sdk.lib.listener.CallbackStatus;
import com.pt.sdk.server.SDKServer;
import com.rensarix.mhxt.sp.R;

/**
 * Bridge for one login page; attach must run before onCreate, which uses the stored activity to
 * inflate the layout and build the dialog, and the sdk field is the SDKProxy that made this bridge
 * in getProxyBridge and receives the result.
 */
class LoginBridge implements IProxyBridge {
    private final SDKProxy sdk;
    private Activity activity;
    private AlertDialog dialog;

    LoginBridge(SDKProxy sdk) {
        this.sdk = sdk;
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Inflated with a null parent because the dialog takes the view through setView; the three
        // fields are looked up in this view, not in the activity.
        View view = activity.getLayoutInflater().inflate(R.layout.plugin_login, null);
        final TextView username = view.findViewById(R.id.username);
        final TextView password = view.findViewById(R.id.password);
        final TextView tips = view.findViewById(R.id.tips);

        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.plugin_login_title)
                .setView(view)
                .setPositiveButton(R.string.plugin_login, null)
                .setNegativeButton(R.string.plugin_cancel, new DialogInterface.OnClickListener() {
                    // Cancel takes the same path as back, so the login listener gets CANCEL and
                    // the host activity finishes.
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onBackPressed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs when the dialog itself is cancelled, as by the back key while it has
                    // focus, so that case also reports CANCEL and closes the page.
                    @Override
                    public void onCancel(DialogInterface d) {
                        onBackPressed();
                    }
                })
                .create();
        // getButton returns a button only after the dialog is shown, so the positive button's own
        // listener can be attached only from here on.
        dialog.show();
        // Set after show, so that a refused login leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed, so spaces alone count as empty, while the password is
                // taken exactly as typed.
                String account = username.getText().toString().trim();
                String pass = password.getText().toString();
                // An empty field stops here: the server is not asked and the login listener is not
                // called, so the page waits for another try or a cancel.
                if (account.isEmpty() || pass.isEmpty()) {
                    tips.setText("请输入账号和密码");
                    return;
                }
                // SDKServer.current answers null when a known account comes with another password;
                // for example ann registered with pw1 and then tried with nope gets null, and the
                // tips then name ann.
                UserInfo user = SDKServer.current.login(sdk.getAppId(), account, pass);
                if (user == null) {
                    tips.setText("密码错误: " + account);
                    return;
                }
                // onLogin stores the user and calls the login listener with SUCCESS before close
                // finishes the page.
                sdk.onLogin(user);
                close();
            }
        });
    }

    /**
     * The dialog is dismissed before its host activity finishes, so it does not stay attached to a
     * closing window.
     */
    private void close() {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Reached from the cancel button, the dialog's cancel and the host's back; each reaches
        // this method once, so each closed page reports one CANCEL with a null message.
        SDKProxy.callback(sdk.getLoginListener(), CallbackStatus.CANCEL, null);
        close();
    }

    @Override
    public void orientationChange(int orientation) {
        sdk.orientationChange(orientation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are never consumed here.
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onStop() {
    }
}
