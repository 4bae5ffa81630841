/*
 * Static helpers for the host app: copying to the clipboard, looking up package versions and the
 * channel, building APK install intents, checking the process and device, reading network state
 * and remote feature switches, launching other apps and showing toasts. The class keeps no fields.
 * Each helper takes the context it needs as a parameter, so the helpers can be called in any
 * order.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.leo.kang.cetfour.enums.SwitchFlag;
import com.umeng.cconfig.UMRemoteConfig;

import java.io.File;
import java.lang.reflect.Method;

public class DeviceUtil {

    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String text) {
        // ClipData arrived with API 11, so older releases fall back to the text ClipboardManager,
        // which takes a plain string. The "label" string is the clip's description, not its
        // content.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    public static String getVersionCode(Context ctx) {
        String version = "";
        try {
            // Any lookup failure is logged, and the method returns the initial empty string.
            version = String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getVersionName(Context context) {
        String version = "";
        try {
            // A null versionName comes back as "", the same as a failed lookup.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Nullable
    public static String getUmengChannel(Context appContext) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package's own info can't be read, there is no channel and null is returned.
        if (applicationInfo == null) {
            return null;
        }

        // Numeric manifest meta-data is stored as an int, so getString yields null for it. That
        // case falls back to the int as decimal text, with 91 when the key is absent; a value of
        // 7, for example, returns "7".
        String channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = String.valueOf(applicationInfo.metaData.getInt("UMENG_CHANNEL", 91));
        }
        return channel;
    }

    /**
     * 获取应用前台Activity的类名
     *
     * @param context 取顶部activity需要上下文
     * @return topActivity类名
     */
    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        if (context == null) {
            return topActivityClassName;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName topActivity;
        try {
            // Only the most recent task is requested. An empty list, or any other failure, is
            // swallowed and gives null.
            topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        } catch (Exception ex) {

        }
        return topActivityClassName;
    }

    public static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 安装下载好的apk文件
     *
     * @param context 上下文
     * @param apkFile 安装包文件
     */
    public static void installApk(Context context, File apkFile) {
        //apk所在路径
        Uri uri = Uri.fromFile(apkFile);
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N (API 24), handing a file URI to another app throws. The APK is therefore
        // shared through the FileProvider authority with a temporary read grant, while older
        // releases use the plain file URI with the APK MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.example.cetfour.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // NEW_TASK is set in both branches, so a context that is not an activity can still start
        // the installer.
        context.startActivity(intent);
    }

    /**
     * 安装apk文件
     *
     * @param context  上下文
     * @param filePath apk文件路径
     */
    public static void installApkFromPath(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file returns silently without starting anything.
        if (!file.exists()) {
            return;
        }
        installApk(context, file);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // A package counts as installed exactly when its info can be fetched; only
            // NameNotFoundException marks it absent.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        int processId = -1;
        ActivityManager manager = ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        // Looks for this pid among the running processes. If it isn't listed, the name stays ""
        // and the check returns false.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                processId = process.pid;
                break;
            }
        }

        Logger.info("tester processName:" + processName);
        Logger.info("tester processId:" + processId);
        // Only a process whose name is exactly the base package counts as main, so a secondary
        // process named with a ":suffix" returns false.
        if (processName.equals("com.example.cetfour")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断手机是否有Smart Bar.<BR>
     *
     * @return true - 是 ，false-否
     */
    public static boolean hasSmartBar() {
        // Starts as true, so a null manufacturer, either listed manufacturer, or a device name
        // containing "mx" all report a bar without any reflection.
        boolean result = true;
        final String MANUFACTURER = Build.MANUFACTURER;
        if (MANUFACTURER == null) {
            return result;
        } else if (MANUFACTURER.toLowerCase().contains("meizu")) {
            return result;
        } else if (MANUFACTURER.toLowerCase().contains("doov")) {
            return result;
        }

        final String DEVICE = Build.DEVICE;
        if (DEVICE.toLowerCase().contains("mx")) {
            return result;
        }

        try {
            // 新型号可用反射调用Build.hasSmartBar()
            result = false;
            Class<?> buildClass = Class.forName("android.os.Build");
            Method hasSmartBarMethod = buildClass.getMethod("hasSmartBar");
            result = (Boolean) hasSmartBarMethod.invoke(null);
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns false when there is no active network. Otherwise it reports isAvailable
            // rather than whether a connection is established.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            } else {
                return false;
            }
        }

        return false;
    }


    public static boolean isNoAd(Context context) {
        // Ad-free builds are recognised only by the channel value "noad"; a null channel counts as
        // having ads.
        String umengChannel = getUmengChannel(context);
        return "noad".equals(umengChannel);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only the active network is checked, so a Wi-Fi link that isn't the active network does
        // not count.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * A remote feature switch, named by the flag in lower case: on unless the remote config says "0".
     */
    public static boolean isFlagEnabled(Context context, SwitchFlag flag) {
        // A constant named AB_CD, for example, is looked up under "ab_cd". Any value other than
        // the exact string "0", null included, leaves the feature on.
        return !"0".equals(UMRemoteConfig.getInstance().getConfigValue(flag.name().toLowerCase()));
    }

    /**
     * Before Android 4.4 the status bar can't be made see-through, so it always shows.
     */
    public static boolean isStatusBarForced(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null for a package with no launcher entry. The resulting
        // failure to start, like any other, is caught and ignored.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.toString();
        }
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
