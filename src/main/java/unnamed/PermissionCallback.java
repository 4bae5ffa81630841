/*
 * Two callbacks report which requested runtime permissions were granted and which were denied.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 动态（运行时）权限的回调。
 */

public interface PermissionCallback {

    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
