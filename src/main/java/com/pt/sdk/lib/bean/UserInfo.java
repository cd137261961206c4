/*
 * The logged-in user: the uid, user name and token that the SDK's server gave at login.
 */
package com.pt.sdk.lib.bean;

public class UserInfo {
    private final int uid;
    private final String userName;
    private final String token;

    public UserInfo(int uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", userName=" + userName + ", token=" + token + "}";
    }
}
