/*
 * Stand-in for the SDK's server (accounts, payment, role reports), which cannot be had here. It
 * keeps its accounts and reports in memory. Billing cannot be had either: every payment answers
 * unpaid.
 */
package com.pt.sdk.server;

import com.pt.sdk.lib.Logger;
import com.pt.sdk.lib.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SDKServer {
    private final static String TAG = "SDKServer";

    /** The server that the SDK talks to. */
    public static SDKServer current = new SDKServer();

    /** Each role report received, oldest first: app_id, event, then the report's details. */
    public final List<Map<String, Object>> reports = new ArrayList<>();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Integer> uids = new HashMap<>();
    private int lastUid = 10000;

    /**
     * An account's first login registers it with its password and a new uid; a later login with
     * another password is refused with null. Each login gets a new token.
     */
    public UserInfo login(String appId, String account, String password) {
        if (!passwords.containsKey(account)) {
            passwords.put(account, password);
            uids.put(account, ++lastUid);
        } else if (!passwords.get(account).equals(password)) {
            Logger.e(TAG, "login refused: " + account);
            return null;
        }
        UserInfo user = new UserInfo(uids.get(account), account, UUID.randomUUID().toString());
        Logger.d(TAG, "login " + appId + ": " + user);
        return user;
    }

    /** Returns whether the order is paid. */
    public boolean pay(String appId, int uid, String order, float price, String name) {
        Logger.d(TAG, "payment " + appId + ": uid " + uid + ", order " + order + ", " + name + ", " + price + ": unpaid");
        return false;
    }

    /** Records a role report; details come as name, value pairs. */
    public void report(String appId, String event, Object... details) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("app_id", appId);
        report.put("event", event);
        for (int i = 0; i + 1 < details.length; i += 2) {
            report.put((String) details[i], details[i + 1]);
        }
        reports.add(report);
        Logger.d(TAG, "report " + report);
    }
}
