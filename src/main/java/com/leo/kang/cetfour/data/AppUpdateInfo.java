/*
 * Serializable update-check response holding version, changelog, package size and download link
 * strings. It names itself as its own parser, and parse maps the whole JSON string onto the
 * requested class with JsonBuilder.
 */
package com.leo.kang.cetfour.data;

import java.io.Serializable;
import java.lang.reflect.Type;

import unnamed.JsonBuilder;
import unnamed.ParseWith;
import unnamed.ResponseParser;

@ParseWith(parser = AppUpdateInfo.class)
public class AppUpdateInfo implements Serializable, ResponseParser {
    public String update;
    public String new_version;
    public String update_log;
    public String apk_size;
    public String apk_url;

    public String getApk_size() {
        return apk_size;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getNew_version() {
        return new_version;
    }

    public String getUpdate() {
        return update;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setApk_size(String apk_size) {
        this.apk_size = apk_size;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    /**
     * The result type and key are ignored, and the raw JSON is bound directly to parserClass, so
     * the response fields must sit at the top level with no envelope.
     */
    @Override
    public Object parse(Type result, Class<?> parserClass, String key, String jsonStr) throws Throwable {
        return new JsonBuilder().fromJson(jsonStr, parserClass);
    }
}
