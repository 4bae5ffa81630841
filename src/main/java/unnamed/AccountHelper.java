/*
 * Rebuilds the signed-in user from preferences. The stored login type picks one of three saved
 * JSON strings, and the id read from that JSON becomes a new UserInfo along with the type and the
 * raw JSON. getCurrentUid goes through getCurrentUser, so both return null when no user can be
 * built.
 */
package unnamed;

import android.text.TextUtils;

import com.leo.kang.cetfour.BaseApp;
import com.leo.kang.cetfour.data.UserInfo;

import org.json.JSONObject;

/**
 * 账户管理类
 */
public class AccountHelper {

    public static String getCurrentUid() {
        String uid = null;
        UserInfo user = getCurrentUser();
        if (user != null) {
            uid = user.getUid();
        }
        return uid;
    }

    public static UserInfo getCurrentUser() {
        // Types 1 to 3 each select a stored JSON string. A type of 0, or any other value, leaves
        // the JSON null, so the method returns null.
        int accountType = Prefs.getInt2("key_login_type", 0);
        String userInfoJson = null;
        UserInfo userInfo = null;
        switch (accountType) {
            case 1: {
                userInfoJson = Prefs.getString2("key_user_info_weibo", "");
            }
            break;
            case 2: {
                userInfoJson = Prefs.getString2("key_user_info_weixin", "");
            }
            break;
            case 3: {
                userInfoJson = Prefs.getString2("key_user_info_qq", "");
            }
            break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(userInfoJson)) {
            try {
                String uid = null;
                // Type 2 keeps its id under "openid"; the other two types keep it under "uid".
                if (accountType == 2) {
                    JSONObject jsonObject = new JSONObject(userInfoJson);
                    uid = jsonObject.optString("openid");
                } else {
                    JSONObject jsonObject = new JSONObject(userInfoJson);
                    uid = jsonObject.optString("uid");
                }
                userInfo = new UserInfo();
                userInfo.setUid(uid);
                userInfo.setAccountType(accountType);
                userInfo.setUserInfoJson(userInfoJson);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.reportError(BaseApp.instance, e);
            }
        }

        return userInfo;
    }

    public void reset() {

    }
}
