package com.welvoto.storage;

import android.text.TextUtils;

import com.welvoto.action.UiHelper;
import com.library.util.SharedPreferenceUtil;

/**
 * Static accessors over the "facebook_info" preferences file; every read and write goes through
 * the application context from UiHelper.
 */
public class FacebookStore {
	public static String getFacebookId() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_facebook_id", "");
	}
	public static void setFacebookId(String facebookId) {
		// Null or empty input is ignored, so a stored id is kept rather than cleared. The setters
		// below follow the same rule.
		if(!TextUtils.isEmpty(facebookId))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_facebook_id", facebookId);
	}
	
	public static String getGender() {
		// Reads "0" when no gender has been stored.
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_gender", "0");
	}
	public static void setGender(String facebookId) {
		if(!TextUtils.isEmpty(facebookId))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_gender", facebookId);
	}
	
	public static String getNickname() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_nickname", "");
	}
	public static void setNickname(String facebookId) {
		if(!TextUtils.isEmpty(facebookId))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_nickname", facebookId);
	}
	
	public static String getAge() {
		// Reads "24" when no age has been stored.
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_age", "24");
	}
	public static void setAge(String facebookId) {
		if(!TextUtils.isEmpty(facebookId))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_age", facebookId);
	}
	
	public static String getEmail() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_email", "");
	}
	public static void setEmail(String facebookId) {
		if(!TextUtils.isEmpty(facebookId))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_email", facebookId);
	}
	
	public static String getPicUrl() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_pic_url", "");
	}
	public static void setPicUrl(String facebookId) {
		if(!TextUtils.isEmpty(facebookId))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_pic_url", facebookId);
	}
	
}
