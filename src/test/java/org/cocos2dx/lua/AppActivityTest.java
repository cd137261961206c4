/*
 * Drives AppActivity under Robolectric through the whole SDK path: start and init, the login page
 * hosted in ProxyActivity, role reports from the Lua handler, payment, logout, exit and the float
 * button. Each test begins with a new SDKServer.current and a freshly set-up game activity whose
 * onCreate already starts one login page. The helpers open the next started page, fill its dialog
 * and press login. SDKManager is shared by all tests, so start clears readiness to make each init
 * run again. Checks read the server's recorded reports and the status lists kept by Calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pt.sdk.SDKManager;
import com.pt.sdk.activity.ProxyActivity;
import com.pt.sdk.lib.bean.UserInfo;
import com.pt.sdk.lib.listener.CallbackListener;
import com.pt.sdk.lib.listener.CallbackStatus;
import com.pt.sdk.server.SDKServer;
import com.rensarix.mhxt.sp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The same SDKManager object for every test in the process.
     */
    private final SDKManager sdk = SDKManager.getInstance();
    private ActivityController<AppActivity> controller;
    private AppActivity game;
    private AlertDialog dialog;

    /**
     * Records every status in order but keeps only the last message.
     */
    static class Calls<T> implements CallbackListener<T> {
        final List<Integer> status = new ArrayList<>();
        T last;

        @Override
        public void callback(int status, T msg) {
            this.status.add(status);
            last = msg;
        }
    }

    @Before
    public void start() {
        // A new server has no accounts and no reports, so each test registers its accounts afresh
        // and its reports start empty.
        SDKServer.current = new SDKServer();
        // SDKManager lives as long as the process: a not-ready SDK makes the next init run again.
        if (sdk.getSDK() != null) sdk.getSDK().setOK(false);
        // setup runs onCreate through onResume, so init and the first login page's start have
        // happened by now.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
    }

    /** Opens the login page that the SDK started and presses its login button. */
    private ProxyActivity login(String account, String password) {
        // Takes the oldest started intent not yet read, so each call here pairs with one login
        // started before it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        ProxyActivity page = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.username)).setText(account);
        ((TextView) dialog.findViewById(R.id.password)).setText(password);
        // Runs the listener set after show, within this call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return page;
    }

    private String tips() {
        return ((TextView) dialog.findViewById(R.id.tips)).getText().toString();
    }

    private static String role(int type) throws Exception {
        // The keys the sendUserInfo handler reads, all with string values; server_id and
        // user_level must come out as ints in the report.
        return new JSONObject().put("type", "" + type).put("role_name", "Mira").put("role_id", "r7")
                .put("user_level", "12").put("uid", "u3").put("camp_name", "East").put("prof_name", "Mage")
                .put("server_id", "5").put("faction_id", "f1").put("faction_name", "Dawn").toString();
    }

    @Test
    public void startInitialisesTheSdkAndOpensLogin() {
        assertTrue(sdk.isOK());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(ProxyActivity.class, intent).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendUserInfoReportsRoleEnterForType1AndRoleUpdateForType2() throws Exception {
        // The handler answers an empty string, and the reports land in SDKServer.current.reports
        // in call order.
        assertEquals("", AppInterface.call("sendUserInfo", role(1), "key"));
        AppInterface.call("sendUserInfo", role(2), "key");

        List<Map<String, Object>> reports = SDKServer.current.reports;
        assertEquals(2, reports.size());
        Map<String, Object> enter = reports.get(0);
        assertEquals("roleEnter", enter.get("event"));
        assertEquals(AppActivity.APP_ID, enter.get("app_id"));
        // "5" arrives as the Integer 5, so a String or Long here would fail the check.
        assertEquals(5, enter.get("server"));
        assertEquals("u3", enter.get("cp_uid"));
        assertEquals("r7", enter.get("role_id"));
        assertEquals("Mira", enter.get("role_name"));
        assertEquals("Mage", enter.get("job"));
        assertEquals(12, enter.get("level"));
        assertEquals("East", enter.get("camp"));
        assertEquals("f1", enter.get("faction_id"));
        assertEquals("Dawn", enter.get("faction_name"));
        assertEquals("roleUpdate", reports.get(1).get("event"));
    }

    @Test
    public void sendUserInfoWithoutAKeyOrWithANonNumberReportsNothing() throws Exception {
        JSONObject json = new JSONObject(role(1));
        json.remove("faction_name");
        // Neither call throws out of AppInterface.call, and neither adds a report.
        AppInterface.call("sendUserInfo", json.toString(), "key");
        AppInterface.call("sendUserInfo", new JSONObject(role(2)).put("server_id", "s5").toString(), "key");
        assertTrue(SDKServer.current.reports.isEmpty());
    }

    @Test
    public void accountsGetTheirOwnUidsAndEachLoginANewToken() {
        Calls<UserInfo> calls = new Calls<>();
        sdk.login(calls);
        // isFinishing shows that a good login closes its page.
        assertTrue(login("ann", "pw1").isFinishing());
        UserInfo ann = calls.last;
        sdk.login(calls);
        login("bob", "pw2");
        UserInfo bob = calls.last;
        sdk.login(calls);
        login("ann", "pw1");

        // With a new server ann gets 10001 and bob 10002; ann's second login keeps her uid but
        // gets a new random token.
        assertEquals(List.of(CallbackStatus.SUCCESS, CallbackStatus.SUCCESS, CallbackStatus.SUCCESS), calls.status);
        assertNotEquals(ann.getUid(), bob.getUid());
        assertEquals(ann.getUid(), calls.last.getUid());
        assertNotEquals(ann.getToken(), calls.last.getToken());
        // SDKProxy keeps the very object it passed to the listener.
        assertSame(calls.last, sdk.getUserInfo());
        assertTrue(sdk.getSDK().isLogin());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsInTipsAndThePageStaysOpen() {
        // Registers ann with pw1 through the page started at setup, so nope below is a wrong
        // password rather than a first login.
        login("ann", "pw1");
        Calls<UserInfo> calls = new Calls<>();
        sdk.login(calls);
        ProxyActivity page = login("ann", "nope");
        assertTrue(tips().contains("ann"));
        // No login was started since the last page, so the latest dialog is still the refused one;
        // the empty password gives a message without the account.
        login("ann", "");
        assertFalse(tips().isEmpty());
        assertFalse(tips().contains("ann"));

        assertFalse(page.isFinishing());
        assertTrue(dialog.isShowing());
        // Neither the refusal nor the empty field called the listener.
        assertTrue(calls.status.isEmpty());
    }

    @Test
    public void cancelOrBackGivesCancel() {
        Calls<UserInfo> calls = new Calls<>();
        sdk.login(calls);
        // Empty fields keep the page open without a callback, so this only opens the page for the
        // back press.
        ProxyActivity page = login("", "");
        page.onBackPressed();
        assertTrue(page.isFinishing());
        sdk.login(calls);
        page = login("", "");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog posts the cancel button's click to the main looper, so it runs only once the
        // looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());

        assertEquals(List.of(CallbackStatus.CANCEL, CallbackStatus.CANCEL), calls.status);
        assertNull(sdk.getUserInfo());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheListener() {
        login("ann", "pw1");
        Calls<String> calls = new Calls<>();
        sdk.setLogoutListener(calls);
        sdk.logout();

        assertEquals(List.of(CallbackStatus.SUCCESS), calls.status);
        assertNull(sdk.getUserInfo());
        assertNull(sdk.getSDK().getToken());
        assertFalse(sdk.getSDK().isLogin());
    }

    @Test
    public void proxyActivityWithOtherExtrasFinishesAtOnce() {
        // An unknown page and no extras both give no bridge, so the page finishes at once.
        Intent intent = new Intent(game, ProxyActivity.class).putExtra("page", "shop");
        assertTrue(Robolectric.buildActivity(ProxyActivity.class, intent).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ProxyActivity.class).setup().get().isFinishing());
    }

    @Test
    public void paymentAnswersUnpaidNamingTheOrderUnlessTheServerIsPaid() {
        Calls<String> calls = new Calls<>();
        // No login is needed; the new server answers unpaid, so each FAILED message names its own
        // order.
        sdk.payment("A-1", 6f, "Gems", "60 gems", 5, "r7", "Mira", calls);
        assertTrue(calls.last.contains("A-1"));
        sdk.payment("A-2", 30f, "Gems", "300 gems", 5, "r7", "Mira", calls);
        assertTrue(calls.last.contains("A-2"));
        assertFalse(calls.last.contains("A-1"));

        // Installed as current, so SDKProxy's next payment sees a paid order.
        SDKServer.current = new SDKServer() {
            @Override
            public boolean pay(String appId, int uid, String order, float price, String name) {
                return true;
            }
        };
        sdk.payment("A-3", 6f, "Gems", "60 gems", 5, "r7", "Mira", calls);
        assertEquals(List.of(CallbackStatus.FAILED, CallbackStatus.FAILED, CallbackStatus.SUCCESS), calls.status);
        // On success the message is the order id alone.
        assertEquals("A-3", calls.last);
    }

    @Test
    public void backAndExitCallTheExitListener() {
        // Back goes through the SDK's exit to the game's exit listener, which finishes the game;
        // the listener set next replaces it.
        game.onBackPressed();
        assertTrue(game.isFinishing());

        Calls<String> calls = new Calls<>();
        sdk.setExitListener(calls);
        sdk.exit();
        assertEquals(List.of(CallbackStatus.SUCCESS), calls.status);
    }

    @Test
    public void floatButtonShowsAfterLoginAndFollowsDisplayPauseOrientationAndDestroy() {
        FrameLayout root = game.findViewById(android.R.id.content);
        // Nothing is in the content view before a login succeeds.
        assertEquals(0, root.getChildCount());
        login("ann", "pw1");
        // The game's content view is otherwise empty, so its first child is the float button.
        View button = root.getChildAt(0);
        assertEquals(View.VISIBLE, button.getVisibility());

        sdk.displayFloatButton(false);
        assertEquals(View.GONE, button.getVisibility());
        sdk.displayFloatButton(true);
        // Pausing hides the button even though display is still true; resuming shows it again.
        controller.pause();
        assertEquals(View.GONE, button.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, button.getVisibility());

        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = game.getResources().getConfiguration();
        controller.configurationChange(land);
        // Landscape metrics give a new height, and the button's y is recomputed as a third of it.
        assertEquals(game.getResources().getDisplayMetrics().heightPixels / 3, (int) button.getY());

        // Destroying the game removes the button from the content view.
        controller.pause().stop().destroy();
        assertEquals(0, root.getChildCount());
    }
}
