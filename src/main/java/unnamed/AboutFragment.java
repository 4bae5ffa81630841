/*
 * Builds the about page from fragment_about, titles the action bar, shows the app name with its
 * version name and starts the banner ad.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.kang.cetfour.R;

/**
 * About page: the app's name, version and what it offers, with a banner slot.
 */
public class AboutFragment extends WordVoiceFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getRootView(container, R.layout.fragment_about);
        setActionBarTitle("关于我们");
        TextView versionView = findViewById(R.id.tvVersion);
        // The version name comes from DeviceUtil and is joined to the app name with one space.
        versionView.setText(getString(R.string.app_name) + " " + DeviceUtil.getVersionName(context));
        loadBannerAd();
        return view;
    }
}
