/*
 * Shows the logged-in user's profile. onCreateView finds the views and then reads the stored login
 * type. That type picks which stored JSON string loadUserInfo parses to fill the avatar, nickname,
 * gender, expiry date and area. Logging out resets the login type to 0, notifies the optional
 * LogoutCallback and pops the fragment.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.kang.cetfour.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 个人信息
 *
 */
public class UserInfoFragment extends WordVoiceFragment implements View.OnClickListener {
    private static final String TAG = "UserInfoFragment";

    /**
     * May be null, and onClick checks it before use.
     */
    public UserInfoFragment.LogoutCallback callback;
    public Button logoutButton;
    public TextView nickNameView;
    public ImageView avatarView;
    public TextView genderView;
    public TextView areaView;
    public TextView expirationView;

    /**
     * Creates the fragment and sets the callback before the fragment is shown.
     */
    public static UserInfoFragment newInstance(UserInfoFragment.LogoutCallback callback) {
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    private void initView() {
        nickNameView = findViewById(R.id.tvNickName);
        genderView = findViewById(R.id.tvGender);
        areaView = findViewById(R.id.tvArea);
        expirationView = findViewById(R.id.tvExpiration);
        avatarView = findViewById(R.id.imgAvatar);

        // The logout button uses this fragment as its click listener.
        logoutButton = findTypedViewById(R.id.btnLogout, Button.class);
        logoutButton.setOnClickListener(this);
    }

    public void loadUserInfo(String userInfo, int loginType) {
        // An empty or null string leaves the views unchanged.
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        try {
            JSONObject userInfoJson = new JSONObject(userInfo);
            // Prefers "avatar_hd" and falls back to "iconurl"; org.json optString returns an empty
            // string for a missing key, so neither key gives no image load.
            String avatarUrl = userInfoJson.optString("avatar_hd");
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = userInfoJson.optString("iconurl");
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.withContext(context)
                        .load(avatarUrl)
                        .into(avatarView);
            }

            String nickName = userInfoJson.optString("name");
            if (!TextUtils.isEmpty(nickName)) {
                nickNameView.setText(nickName);
            }

            String gender = userInfoJson.optString("gender");
            if (!TextUtils.isEmpty(gender)) {
                genderView.setText(gender);
            }

            // optLong gives 0 for a missing or unparseable value, so the expiry shows the date
            // formatted from 0.
            long expiration = userInfoJson.optLong("expiration");
            expirationView.setText(formatDate(expiration));

            switch (loginType) {
                case 1:// weibo
                    String location = userInfoJson.optString("location");
                    if (!TextUtils.isEmpty(location)) {
                        areaView.setText(location);
                    }
                    break;
                case 2:// weixin
                    String country = userInfoJson.optString("country");
                    String province = userInfoJson.optString("province");
                    String city = userInfoJson.optString("city");
                    // Parts are joined with no separator, and a missing part adds an empty string.
                    areaView.setText(country+province+city);
                    break;
                case 3:// qq
                    province = userInfoJson.optString("province");
                    city = userInfoJson.optString("city");
                    areaView.setText(province+city);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes milliseconds since the epoch and formats them as yyyy-MM-dd in the default time zone,
     * with a new formatter on each call.
     */
    public String formatDate(long date) {
        Date formatDate = new Date(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(formatDate);
    }

    public void loadLoginInfo() {
        // Login type 0, or any value outside 1 to 3, loads nothing.
        int loginType = Prefs.getInt2("key_login_type", 0);
        String userInfo;
        switch (loginType) {
            case 0:// 未登录
                break;
            case 1:// weibo
                // The empty default makes loadUserInfo return early when nothing is stored for
                // that login type.
                userInfo = Prefs.getString2("key_user_info_weibo", "");
                loadUserInfo(userInfo, loginType);
                break;
            case 2:// weixin
                userInfo = Prefs.getString2("key_user_info_weixin", "");
                loadUserInfo(userInfo, loginType);
                break;
            case 3:// qq
                userInfo = Prefs.getString2("key_user_info_qq", "");
                loadUserInfo(userInfo, loginType);
                break;
            default:
                break;
        }
    }

    public void setCallback(UserInfoFragment.LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLogout) {
            // The login type is reset before the callback runs, so the callback already sees the
            // logged-out state.
            Prefs.putInt2("key_login_type", 0);
            if (callback != null) {
                callback.onLogout();
            }
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getRootView(container, R.layout.fragment_userinfo_layout);
        // initView runs before loadLoginInfo, because loading writes into the views it finds.
        initView();
        loadLoginInfo();
        return rootView;
    }

    /**
     * Called once when the logout button is clicked, before the fragment is popped.
     */
    public interface LogoutCallback {
        public void onLogout();
    }
}
