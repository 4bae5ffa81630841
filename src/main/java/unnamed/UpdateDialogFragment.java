/*
 * Dialog that checks a server for a newer app version when its view is created and offers to
 * update. checkForUpdate posts the package name, version code and channel; its callback fills the
 * log text, stores the reply in updateInfo and enables OK only when the reply's update field is
 * "yes". OK checks the storage permission, requesting it if missing, then opens the store listing,
 * falling back to a DownloadManager download of apk_url from updateInfo; Cancel or a denied
 * permission dismisses the dialog.
 */
package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BaseDialogFragment;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.AppUpdateInfo;
import com.leo.kang.cetfour.permission.PermissionsUtil;

import java.io.File;

public class UpdateDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public Context context;

    public ProgressBar progressBar;
    public TextView logText;
    public Button okButton;
    public Button cancelButton;
    public AppUpdateInfo updateInfo;

    /**
     * Overwritten by each newInstance call.
     */
    public static UpdateDialogFragment instance;

    public static UpdateDialogFragment newInstance() {
        instance = new UpdateDialogFragment();
        return instance;
    }

    /**
     * startActivity throws when no app handles the market URI, and the catch then downloads the
     * APK directly; either way the dialog is dismissed afterwards.
     */
    private void openAppStore() {
        try {
            // market://details?id=com.package.name：表示要跳转的详情页
            // android.intent.action.VIEW：通过网络浏览该应用相应的界面
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
            // 没有应用市场，去自己下载吧~~
            downloadApk();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Runs from onCreateView after the layout is inflated, so the views exist; it ends by starting
     * the update check.
     */
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        logText = findViewById(R.id.tvUpdateLog);
        okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        checkForUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismissAllowingStateLoss();
                break;
            case R.id.btnOk:
                // Both paths that follow may end in downloadApk, which writes to the public
                // Downloads directory, so write permission is checked first; denial dismisses the
                // dialog.
                if (PermissionsUtil.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openAppStore();
                } else {
                    PermissionsUtil.requestPermission(getContext(), new PermissionCallback() {
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            openAppStore();
                        }
                    }, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window.requestFeature has to run before the dialog's content is set, which is why it
        // comes before inflating the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        context = getActivity();
        View rootView = getRootView(container, R.layout.app_update_dialog);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void checkForUpdate() {
        // Check the new version.
        HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "/api_check_update.php");
        request.addParam("package_name", "com.leo.kang.cetfour");
        request.addParam("version_code", DeviceUtil.getVersionCode(context));
        request.addParam("channel", DeviceUtil.getUmengChannel(context));
        HttpClient.execute(request, new ResultCallback<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                progressBar.setVisibility(View.GONE);
                // A null result is shown as a failed update and leaves updateInfo unset.
                if (result == null) {
                    logText.setText("更新失败.");
                    return;
                }
                updateInfo = result;
                // update is compared case-insensitively, so YES or Yes also count; only this
                // branch enables OK, which keeps updateInfo set whenever openAppStore or
                // downloadApk can run.
                if ("yes".equalsIgnoreCase(result.update)) {
                    String updateLog = "最新版本:" + result.getNew_version()
                            + "\n\n新版大小:" + result.apk_size + "\n\n" + Html.fromHtml(result.update_log);
                    logText.setText(updateLog);
                    okButton.setEnabled(true);
                } else {
                    logText.setText("已经是最新版本.");
                    // 删除已经下载过的同名apk
                    String apkName = "cet4free" + result.new_version + ".apk";
                    File apkFile = new File(StorageUtil.getAppDataDir("update_apk"), apkName);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // On error only the spinner is hidden; OK stays as onStart left it.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                okButton.setEnabled(false);
                logText.setText("正在检查更新...");
            }
        });
    }

    /**
     * Reads apk_url and new_version from updateInfo, so it needs a completed check; e.g.
     * new_version 25 saves Downloads/cet4_25.apk and names that version in the notification
     * description and toast.
     */
    public void downloadApk() {
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(updateInfo.apk_url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "cet4_" + updateInfo.new_version + ".apk");
        String toastString = "cet4 版本：" + updateInfo.new_version + " 正在下载...";
        request.setDescription(toastString);
        // Both mobile and Wi-Fi networks are allowed, and the notification stays after the
        // download completes.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");

        // 设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        // 设置为可见和可管理
        request.setVisibleInDownloadsUi(true);

        //downloadReferenceId即请求ID
        long downloadReferenceId = downloadManager.enqueue(request);
        //保存请求ID
        Prefs.putLong2("key_download_reference_id", downloadReferenceId);

        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
    }
}
