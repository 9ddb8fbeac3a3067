/*
 * Caches device and platform details in the "platform_info" preference group, along with a session
 * token and a push token. setPlatformInfo writes each PlatformInfo field through putPlatformValue.
 * getPlatformInfo reads the same keys back into a new object, using null for any key that was
 * never written. Some keys differ from the property names: "width" and "height" hold w and h,
 * "productId" holds product and "releaseTime" holds release. getPlatformInfoJson serialises the
 * current stored values for sending.
 */
package com.welvoto.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welvoto.action.UiHelper;
import com.welvoto.entity.PlatformInfo;
import com.library.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class PlatformInfoStore {

	public static PlatformInfo getPlatformInfo() {
		PlatformInfo info = new PlatformInfo();

		// Every field defaults to null, so any field never saved stays null in the result.
		info.setPid(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"pid", null));
		info.setImsi(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"imsi", null));
		info.setW(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"width", null));
		info.setH(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"height", null));
		info.setVersion(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"version", null));
		info.setPhonetype(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"phonetype", null));
		info.setFid(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"fid", null));
		info.setProduct(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"productId", null));
		info.setNetType(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"netType", null));
		info.setMobileIP(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"mobileIP", null));
		info.setRelease(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"releaseTime", null));
		info.setPlatform(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"platform", null));
		info.setSystemVersion(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"systemVersion", null));
		info.setLanguage(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"language", null));
		info.setCountry(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"country", null));

		return info;
	}

	/**
	 * info must be non-null, since each getter is called on it. Empty fields are skipped, so
	 * values saved earlier survive a partial update.
	 */
	public static void setPlatformInfo(PlatformInfo info) {
		putPlatformValue("pid", info.getPid());
		putPlatformValue("imsi", info.getImsi());
		putPlatformValue("width", info.getW());
		putPlatformValue("height", info.getH());
		putPlatformValue("version", info.getVersion());
		putPlatformValue("phonetype", info.getPhonetype());
		putPlatformValue("fid", info.getFid());
		putPlatformValue("productId", info.getProduct());
		putPlatformValue("netType", info.getNetType());
		putPlatformValue("mobileIP", info.getMobileIP());
		putPlatformValue("releaseTime", info.getRelease());
		putPlatformValue("platform", info.getPlatform());
		putPlatformValue("systemVersion", info.getSystemVersion());
		putPlatformValue("language", info.getLanguage());
		putPlatformValue("country", info.getCountry());
	}

	/**
	 * Unlike putPlatformValue, this passes the token straight to SharedPreferenceUtil without the
	 * empty-value check.
	 */
	public static void setToken(String token) {
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "platform_info", "token", token);
	}

	/**
	 * Drops null or empty values, so a platform key can only be replaced, never erased, through
	 * this path.
	 */
	private static void putPlatformValue(String key, String value) {
		if (!TextUtils.isEmpty(value)){
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "platform_info", key, value);
		}
	}

	/**
	 * Wraps the stored info under one key, giving JSON shaped like {"platformInfo":{...}}. By
	 * fastjson's default, null fields are left out of the output.
	 */
	public static String getPlatformInfoJson() {
		Map<String, PlatformInfo> map = new HashMap<String, PlatformInfo>();
		map.put("platformInfo", PlatformInfoStore.getPlatformInfo());
		return JSON.toJSONString(map);

	}

	/**
	 * Like setToken, this writes the value without the empty-value filter.
	 */
	public static void setPushToken(String token) {
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "platform_info", "push_token", token);
	}

	/**
	 * Returns null until setToken has stored a token.
	 */
	public static String getToken() {

		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info", "token",
				null);
	}

	/**
	 * Returns "+" when no push token has been saved, never null.
	 */
	public static String getPushToken() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "platform_info",
				"push_token", "+");
	}
}
