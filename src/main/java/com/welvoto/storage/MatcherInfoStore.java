/*
 * Saves and restores the match-search filter as one MatcherInfo in the "search_matchinfo"
 * preference group. getMatcherInfo builds a new MatcherInfo and Area on each call and fills every
 * field from its key, using a fixed default when the key is absent. setMatcherInfo writes the same
 * keys back, so the key names in the two methods must match. The default location comes from the
 * province that UserInfoStore holds, so saving a user profile first changes what an unsaved filter
 * returns.
 */
package com.welvoto.storage;

import android.text.TextUtils;

import com.welvoto.action.UiHelper;
import com.welvoto.entity.Area;
import com.welvoto.entity.MatcherInfo;
import com.library.util.SharedPreferenceUtil;

public class MatcherInfoStore {

	public static MatcherInfo getMatcherInfo() {
		MatcherInfo info = new MatcherInfo();
		Area area = new Area();

		// The user's province is only the fallback; a saved "key_LOCATION" always wins.
		String locationDef = UserInfoStore.getProvinceName();
		// A null or empty province becomes "all". For example, with no saved filter and no saved
		// province, the area's province name is "all".
		if (TextUtils.isEmpty(locationDef) || "".equals(locationDef))
			locationDef = "all";

		area.setProvinceName(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_LOCATION", locationDef));
		info.setArea(area);

		// With no saved filter, the ranges default to ages 18 to 30 and heights 150 to 170 cm.
		info.setMinAge(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_MIN_AGE", 18));
		info.setMaxAge(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_MAX_AGE", 30));
		info.setMinHeightCm(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_MIN_HEIGHT", 150));
		info.setMaxHeightCm(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_MAX_HEIGHT", 170));
		// Occupation, education, sign, marriage and want-kids return -1 when their keys were never
		// saved.
		info.setOccupation(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_OCCUPATION", -1));
		info.setMinimumEducation(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_EDUCATION", -1));
		info.setSign(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_CONSTELLATION", -1));
		// Income defaults to null rather than -1.
		info.setIncome(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_INCOME", null));
		info.setRelationShip(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_MARRIAGE", -1));
		info.setWantKids(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "search_matchinfo",
				"key_WANT_KIDS", -1));
		return info;
	}

	/**
	 * A null filter is ignored, but a non-null filter must have a non-null Area, because getArea()
	 * is dereferenced without a check.
	 */
	public static void setMatcherInfo(MatcherInfo info) {
		if (info != null) {
			// Every field is passed straight to SharedPreferenceUtil with no empty-value filter,
			// unlike the helpers in the other stores.
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_LOCATION", info.getArea().getProvinceName());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_MIN_AGE", info.getMinAge());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_MAX_AGE", info.getMaxAge());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_MIN_HEIGHT", info.getMinHeightCm());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_MAX_HEIGHT", info.getMaxHeightCm());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_OCCUPATION", info.getOccupation());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_EDUCATION", info.getMinimumEducation());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_CONSTELLATION", info.getSign());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_INCOME", info.getIncome());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_MARRIAGE", info.getRelationShip());
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "search_matchinfo",
					"key_WANT_KIDS", info.getWantKids());
		}
	}
}
