// Stand-in for the Tencent QQ SDK's Tencent: keeps the user's permission flag that the real SDK
// requires before a QQ share.
package com.tencent.tauth;

public class Tencent {
    public static boolean isPermissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        isPermissionGranted = granted;
    }
}
