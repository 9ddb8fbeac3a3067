/*
 * Stores Facebook profile fields as strings in the "facebook_info" preference group, using the
 * application context from UiHelper. Each getter falls back to a fixed default when its key is
 * absent. Each setter ignores null or empty input, so these methods can overwrite a saved value
 * but cannot clear it.
 */
package com.welvoto.storage;

import android.text.TextUtils;

import com.welvoto.action.UiHelper;
import com.library.util.SharedPreferenceUtil;

public class FacebookStore {
	public static String getFacebookId() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_facebook_id", "");
	}
	/**
	 * A null or empty id is dropped, and any id saved earlier stays in place.
	 */
	public static void setFacebookId(String facebookId) {
		if(!TextUtils.isEmpty(facebookId))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_facebook_id", facebookId);
	}
	
	/**
	 * Returns "0" when no gender has been saved.
	 */
	public static String getGender() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_gender", "0");
	}
	public static void setGender(String gender) {
		if(!TextUtils.isEmpty(gender))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_gender", gender);
	}
	
	public static String getNickname() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_nickname", "");
	}
	public static void setNickname(String nickname) {
		if(!TextUtils.isEmpty(nickname))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_nickname", nickname);
	}
	
	/**
	 * Returns "24" when no age has been saved, so callers never see an empty age.
	 */
	public static String getAge() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_age", "24");
	}
	public static void setAge(String age) {
		if(!TextUtils.isEmpty(age))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_age", age);
	}
	
	public static String getEmail() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_email", "");
	}
	public static void setEmail(String email) {
		if(!TextUtils.isEmpty(email))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_email", email);
	}
	
	public static String getPicUrl() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "facebook_info", "facebook_pic_url", "");
	}
	public static void setPicUrl(String picUrl) {
		if(!TextUtils.isEmpty(picUrl))
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "facebook_info", "facebook_pic_url", picUrl);
	}
	
}
