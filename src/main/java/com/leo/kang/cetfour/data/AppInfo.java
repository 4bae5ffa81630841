package com.leo.kang.cetfour.data;

/**
 * One recommended app of the server's app list.
 */
public class AppInfo {
    /**
     * When app_name is empty, AppInfoAdapter shows no initial letter.
     */
    public String app_name;
    public String package_name;
    public String url;
}
