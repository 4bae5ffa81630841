/*
 * Checks and requests runtime permissions. requestPermission adds a view-less PermissionFragment
 * to the activity, and the fragment's onCreate asks the system. The result comes back to the
 * fragment, which removes itself and then calls the callback with either all requested permissions
 * or only the denied ones.
 */
package com.leo.kang.cetfour.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionCallback;

/**
 * Runtime permissions: asks through a hidden fragment of the activity and reports to the callback.
 */
public class PermissionsUtil {

    /**
     * Writing to shared storage needs no permission from Android 10 on (the download goes through
     * DownloadManager).
     */
    public static boolean hasPermission(Context context, String permission) {
        // From API 29 (Q) on, this one permission is reported as held without asking the system.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * context must be a FragmentActivity, or the cast below throws. The fields are set before the
     * fragment is added because its onCreate reads them.
     */
    public static void requestPermission(Context context, PermissionCallback callback, boolean showTip, String... permissions) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        fragment.showTip = showTip;
        fragment.permissions = permissions;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        public PermissionCallback callback;
        public boolean showTip;
        public String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // The fragment is removed before the callback runs. Allowing state loss keeps the
            // removal from throwing when the activity has already saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.permissionGranted(permissions);
            } else {
                if (showTip) {
                    Toast.makeText(getContext(), "请在系统设置中允许所需的权限", Toast.LENGTH_SHORT).show();
                }
                // Only the denied subset is passed. For example, asking for camera and storage
                // with storage refused reports just storage.
                callback.permissionDenied(denied.toArray(new String[0]));
            }
        }
    }
}
