/*
 * Shows the app-info list only while the network is available, then loads the default ad from
 * AdFragment; onCreateView inflates the layout before initView looks up its views.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.view.AppInfosView;

public class ProductFragment extends AdFragment {


    public void initView() {
        AppInfosView appInfosView = findViewById(R.id.appInfoView);
        if (DeviceUtil.isNetworkAvailable(context.getApplicationContext())) {
            appInfosView.setVisibility(View.VISIBLE);
        } else {
            appInfosView.setVisibility(View.GONE);
        }
        this.loadDefaultAd();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = getRootView(viewGroup, R.layout.our_product_fragment);
        initView();
        return rootView;
    }
}
