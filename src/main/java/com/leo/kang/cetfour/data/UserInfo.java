/*
 * Serializable holder for a user's account type, uid and an unparsed user-info string, with plain
 * getters and setters.
 */
package com.leo.kang.cetfour.data;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Plain int with no range check, left at 0 when never set.
     */
    public int accountType;
    public String uid;
    public String userInfoJson;

    public int getAccountType() {
        return accountType;
    }

    public String getUid() {
        return uid;
    }

    public String getUserInfoJson() {
        return userInfoJson;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfoJson(String userInfoJson) {
        this.userInfoJson = userInfoJson;
    }
}
