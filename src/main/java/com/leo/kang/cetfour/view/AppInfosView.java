/*
 * A frame that inflates a loading indicator and a grid of app entries, then fills the grid from a
 * cached JSON file or a download. loadAppInfoList compares a remotely configured data version with
 * the one stored in Prefs. A newer remote version is recorded and the list downloaded. An equal or
 * older one reads the cache file, and if that file is missing it downloads without saving. The
 * shared appInfoList backs both the adapter and the click handler, which opens the game activity,
 * launches an installed app or opens the entry's URL.
 */
package com.leo.kang.cetfour.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.renlelin.game2048.GameActivity;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.AppInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfoAdapter;
import unnamed.ApiConfig;
import unnamed.CacheKeyUtils;
import unnamed.DeviceUtil;
import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.JsonBuilder;
import unnamed.Prefs;
import unnamed.ResultCallback;
import unnamed.StorageUtil;
import com.google.gson.reflect.TypeToken;

public class AppInfosView extends FrameLayout{
    public ChildGridView gridView;
    /**
     * Grid positions index this list in the click handler. A cache load replaces the list object,
     * while a download appends to it.
     */
    public List<AppInfo> appInfoList = new ArrayList<AppInfo>();
    public String packageName;
    public View loadingView;
    public AppInfosView(Context context) {
        super(context);
        initView();
    }

    public AppInfosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Shows the loading view while the request runs. On a non-null result it hides that view,
     * appends entries to appInfoList and sets a new adapter. An empty path skips writing the list
     * back as JSON.
     */
    private void fetchAppInfos(final ChildGridView gridView, String url, final String path) {
        HttpClient.execute(new HttpRequest(url), new ResultCallback<List<AppInfo>>() {
            @Override
            public void onSuccess(List<AppInfo> result) {
                if (result != null) {
                    loadingView.setVisibility(GONE);
                    gridView.setVisibility(VISIBLE);
                    for (AppInfo appInfo : result) {
                        // The entry whose package name matches this app's own is left out of the
                        // grid.
                        if (appInfo.package_name.equals(packageName))
                            continue;
                        appInfoList.add(appInfo);
                    }
                    AppInfoAdapter adapter = new AppInfoAdapter(getContext(), appInfoList);
                    gridView.setAdapter(adapter);
                    if (!TextUtils.isEmpty(path))
                        StorageUtil.writeText(new JsonBuilder().toJson(appInfoList), path);
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onStart() {
                loadingView.setVisibility(VISIBLE);
                gridView.setVisibility(GONE);
            }
        });
    }

    private void loadAppInfoList(final ChildGridView gridView) {
        Context appContext = getContext().getApplicationContext();
        // A missing or empty remote value counts as version 0; a non-numeric one makes
        // Integer.valueOf throw NumberFormatException.
        String remoteDataVersion = UMRemoteConfig.getInstance().getConfigValue("appinfo_data_version");
        int remoteVersion=0;
        if (!TextUtils.isEmpty(remoteDataVersion)) {
            remoteVersion = Integer.valueOf(remoteDataVersion);
        }
        String baseUrl = ApiConfig.getBaseUrl();
        final String url = baseUrl + "/appinfos.php";
        // The cache file is named by CacheKeyUtils.hashKey of the full URL, inside an appinfo_api
        // folder in the app's files directory.
        final String path = appContext.getFilesDir() + "/appinfo_api/" + CacheKeyUtils.hashKey(url);
        File file = new File(path);

        int localVersion = Prefs.getInt2("key_app_data_version", 0);
        // With stored 3 and remote 4, the value 4 is stored and then the list is downloaded; with
        // both at 4, the cache is read.
        if ( localVersion< remoteVersion) {

            //记录新版本，防止读取上次的缓存数据
            Prefs.putInt2("key_app_data_version", remoteVersion);
            fetchAppInfos(gridView, url, path);
        } else {
            // With no cache file the list is downloaded with an empty path, so it is shown but not
            // saved.
            if (file.exists()) {
                String cacheJson = StorageUtil.readFileText(path);
                // A null parse result leaves the grid without an adapter.
                appInfoList = new JsonBuilder().fromJson(cacheJson, new TypeToken<List<AppInfo>>() {
                }.getType());
                if (appInfoList != null) {
                    AppInfoAdapter adapter = new AppInfoAdapter(getContext(), appInfoList);
                    gridView.setAdapter(adapter);
                }
            } else {
                //无数据
                fetchAppInfos(gridView, url, "");
            }
        }
    }
    /**
     * Both constructors call this. It inflates the layout into this frame, wires the click handler
     * and starts loading right away, so data is requested as soon as the view is built.
     */
    public void initView() {
        packageName = getContext().getPackageName();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_appinfo_layout, this, true);
        loadingView = view.findViewById(R.id.loadingPbLayout);
        gridView = view.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppInfo appInfo = appInfoList.get(position);
                String target_package = appInfo.package_name;
                // This one package opens GameActivity inside this app and logs a Umeng event
                // instead of launching or linking out; the context is cast to Activity for this.
                if (target_package.equals("com.renlelin.game2048")) {
                    ((Activity) getContext()).startActivity(new Intent(getContext(), GameActivity.class));

                    MobclickAgent.onEvent(getContext(), "CLICK_GAME_2048");
                    return;
                }
                if (DeviceUtil.isPackageInstalled(getContext(), target_package)) {
                    DeviceUtil.launchApp(getContext(), target_package);
                } else {
                    // Otherwise the entry's URL is opened as a browsable VIEW intent in a new
                    // task. Clearing the component and, from API 15, the selector leaves the URI
                    // alone to choose the handler, and a missing handler is ignored.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(appInfo.url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {

                    }
                }
            }
        });

        loadAppInfoList(gridView);
    }
}
