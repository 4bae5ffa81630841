/*
 * Serializable article model (id, title, url, description) that parses its own server responses.
 * parse accepts either a bare JSON array, bound straight to the requested type, or an object
 * envelope whose result field is unwrapped and whose version_code is saved to prefs under the
 * call's key.
 */
package com.leo.kang.cetfour.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONObject;

import unnamed.ApiError;
import unnamed.JsonBuilder;
import unnamed.ParseWith;
import unnamed.Prefs;
import unnamed.ResponseParser;

@ParseWith(parser = Article.class)
public class Article implements Serializable, ResponseParser {
	private static final long serialVersionUID = -4892496938185477578L;

	public int id;
	public String title;
	public String url;

	public String desc;

	public String getDesc() {
		return desc;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
    public Object parse(Type result, Class<?> parserClass, String key, String jsonStr) throws Throwable {
        if(!TextUtils.isEmpty(jsonStr) && jsonStr.startsWith("[{")) {
            return new JsonBuilder().fromJsonType(jsonStr, result);
        }
		// An empty jsonStr fails the array check and reaches this line, where the JSONObject
		// constructor throws and the exception propagates.
		JSONObject json = new JSONObject(jsonStr);
		String payload = json.optString("result");
		// Without a non-empty result field, the whole envelope text is bound to the result type.
		if (!TextUtils.isEmpty(payload)) {
			jsonStr = payload;

		}
		int latestVersionCode = json.optInt("version_code");
		if(latestVersionCode > 0) {
			Prefs.putInt2(key, latestVersionCode);
		}
		int errCode = json.optInt("error_code");
		String errMsg = json.optString("error_message");
		// Error code 10304 yields null instead of a parsed object; any other code, including a
		// missing one (0), is parsed normally.
		if (errCode != 10304) {
			return new JsonBuilder().fromJsonType(jsonStr, result);
		} else {
			ApiError error = new ApiError();
			error.code = errCode;
			error.message = errMsg;
			return null;
		}
	}
}
