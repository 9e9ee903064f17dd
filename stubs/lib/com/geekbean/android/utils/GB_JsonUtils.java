// Stand-in for the GeekBean utility library: JSON to beans with Gson (field names are the JSON keys).
package com.geekbean.android.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GB_JsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T getBean(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T getBean(String json, String key, Class<T> cls) {
		Object v = getJSONObjectByJSONString(json).opt(key);
		if (v == null || v == JSONObject.NULL) {
			return null;
		}
		return cls == String.class ? cls.cast(v.toString()) : getBean(v.toString(), cls);
	}

	public static <T> List<T> getBeanList(String json, Class<T> cls) {
		List<T> list = null;
		try {
			list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		} catch (Exception e) {
		}
		return list != null ? list : new ArrayList<T>();
	}

	public static <T> List<T> getBeanList(String json, String key, Class<T> cls) {
		Object v = getJSONObjectByJSONString(json).opt(key);
		return getBeanList(v == null || v == JSONObject.NULL ? null : v.toString(), cls);
	}

	public static JSONObject getJSONObjectByJSONString(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
