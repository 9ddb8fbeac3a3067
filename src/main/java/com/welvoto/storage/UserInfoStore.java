/*
 * Caches the signed-in user's profile in the "user_info" preference group, mostly as strings.
 * saveUser flattens a User and its English UserBase into individual keys through the setters. Most
 * setters go through putUserValue, which skips null or empty values, so saving a profile fills or
 * replaces fields but never clears one. Counts and the activation flag are stored as int and
 * boolean without that filter. MatcherInfoStore reads provinceName from here as its default search
 * location.
 */
package com.welvoto.storage;

import android.text.TextUtils;

import com.welvoto.action.UiHelper;
import com.welvoto.entity.Area;
import com.welvoto.entity.Image;
import com.welvoto.entity.User;
import com.welvoto.entity.UserBase;
import com.library.util.SharedPreferenceUtil;

public class UserInfoStore {

	/**
	 * A null user leaves every stored value unchanged.
	 */
	public static void saveUser(User user) {
		if (user == null)
			return;
		// Both counts are written unconditionally as ints, so a zero count replaces a previous
		// one.
		setBeanCount(user.getBeanCurrencyCount());
		setLikeCount(user.getLikeValueCurrentCount());
		setUsername(user.getAccount());
		setPassword(user.getPassword());
		setBirthday(user.getBirthday());
		setEthnicity(user.getEthnicity());
        // Weight goes through setWeight, which also drops "0". For example, a weight of 0 becomes
        // "0" and the earlier stored weight remains.
        setWeight(String.valueOf(user.getWeight()));
        setHaveKids(String.valueOf(user.getHaveKids()));
        setSmoke(String.valueOf(user.getSmoke()));
        setDrink(String.valueOf(user.getDrink()));
        setFaith(String.valueOf(user.getFaith()));
        setSmoke(String.valueOf(user.getSmoke()));
		setWantBaby(String.valueOf(user.getWantsKids()));
		setSport(user.getSports());
		setBookCartoon(user.getBooks());
		setTravel(user.getTravel());
		setPets(user.getPets());
		setExerciseHabits(String.valueOf(user.getExerciseHabits()));
		setInterest(user.getListHobby());
		setPersonal(user.getCharacteristics());
		// Only the English base data is read. If it is null, the avatar, uid, gender, age and the
		// other fields below keep their earlier values.
		UserBase userBase = user.getUserBaseEnglish();
		if (userBase != null) {
			Image image = userBase.getImage();
			// The avatar keys are updated only when the profile has an image, and each one is
			// still subject to the empty-value filter.
			if (image != null) {
				putUserValue("avatarUrl", image.getImageUrl());
				putUserValue("avatarUrlC", image.getThumbnailUrl());
				putUserValue("avatarStatus", image.getStatus());
			}
			setUid(userBase.getId());
			setGender(String.valueOf(userBase.getSex()));
			setAge(String.valueOf(userBase.getAge()));
			setIsMonthly(String.valueOf(userBase.getIsMonthly()));
			setIsBeanUser(String.valueOf(userBase.getIsBeanUser()));
			setHeart(userBase.getMonologue());
			setNickName(userBase.getNickName());
			setConstellation(String.valueOf(userBase.getSign()));

			setCountry(userBase.getCountry());
			Area area = userBase.getArea();
			// The province is saved only when an area is present; without it, the earlier province
			// stays and still feeds the search default.
			if (area != null){
				setProvinceName(area.getProvinceName());
			}
			setLanguage(userBase.getSpokenLanguage());
			setIncome(String.valueOf(userBase.getIncome()));
			// Height is stored as given, without String.valueOf, unlike the neighbouring numeric
			// fields.
			setHeight(userBase.getHeightCm());
			setWork(String.valueOf(userBase.getOccupation()));
			setEducation(String.valueOf(userBase.getEducation()));
			setMarriage(String.valueOf(userBase.getMaritalStatus()));
		}
	}

	public static void setIsMonthly(String isMonthly) {
		putUserValue("isMonthly", isMonthly);

	}

	public static void setParamsInit(String paramsInit) {
		putUserValue("paramsInit", paramsInit);
	}

	public static void setPayFail(String payFail) {
		putUserValue("payFail", payFail);
	}

	/**
	 * Null or empty values are skipped, so no setter can remove a key. clearPayFail is the only
	 * removal in this class.
	 */
	private static void putUserValue(String key, String value) {
		if (!TextUtils.isEmpty(value) && !"".equals(value))
			SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "user_info", key, value);
	}

	/**
	 * Returns null until setParamsInit has stored a non-empty value.
	 */
	public static String getParamsInit() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "paramsInit",
				null);
	}

	/**
	 * True only when the stored value is exactly "1". An absent key reads as "0", and any other
	 * code reads as false.
	 */
	public static boolean isMonthly() {
		return "1".equals(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info",
				"isMonthly", "0"));
	}

	/**
	 * Returns 0 when no count has been saved.
	 */
	public static int getLikeCount() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "likeCount",
				0);
	}

	/**
	 * Writes the int directly, bypassing the empty-value filter.
	 */
	public static void setLikeCount(int likeCount) {
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "user_info", "likeCount", likeCount);
	}

	public static void setIsBeanUser(String isBeanUser) {
		putUserValue("isBeanUser", isBeanUser);
	}

	public static String getUsername() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "username", null);
	}

	public static void setUsername(String username) {
		putUserValue("username", username);
	}

	public static String getPassword() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "password", null);
	}

	public static void setPassword(String password) {
		putUserValue("password", password);
	}

	public static String getUid() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "uid", null);
	}

	public static void setUid(String uid) {
		putUserValue("uid", uid);
	}

	public static void setGender(String gender) {
		putUserValue("gender", gender);
	}

	/**
	 * True when gender is "0" or was never saved, because the default is "0". A stored "1" gives
	 * false.
	 */
	public static boolean isMale() {
		return "0".equals(SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info",
				"gender", "0"));
	}

	public static String getHeart() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "heart", null);
	}

	public static void setAge(String age) {
		putUserValue("age", age);
	}

	public static String getNickName() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "nickName", null);
	}

	public static void setHeart(String heart) {
		putUserValue("heart", heart);
	}

	public static String getBirthday() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "birthday", null);
	}

	public static void setNickName(String nickName) {
		putUserValue("nickName", nickName);
	}

	public static String getConstellation() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info",
				"constellation", null);
	}

	public static void setBirthday(String birthday) {
		putUserValue("birthday", birthday);
	}

	public static String getAvatarUrl() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "avatarUrl",
				null);
	}

	public static void setConstellation(String constellation) {
		putUserValue("constellation", constellation);
	}

	public static String getAvatarStatus() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "avatarStatus",
				null);
	}

	public static void setCountry(String country) {
		putUserValue("country", country);

	}
	
	public static String getProvinceName() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "provinceName",
				null);
	}

	public static void setProvinceName(String provinceName) {
		putUserValue("provinceName", provinceName);
	}

	public static String getIncome() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "income", null);
	}

	public static void setEthnicity(String ethnicity) {
		putUserValue("ethnicity", ethnicity);
	}

	public static String getHeight() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "height", null);
	}

	public static void setLanguage(String language) {
		putUserValue("language", language);
	}

	public static String getWeight() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "weight", null);
	}

	public static void setIncome(String income) {
		putUserValue("income", income);
	}

	public static String getWork() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "work", null);
	}

	public static void setHeight(String height) {
		putUserValue("height", height);
	}

	public static String getEducation() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "education", null);
	}

	/**
	 * A weight of "0" is not stored, so the earlier value is kept. Other values still pass through
	 * the empty-value filter.
	 */
	public static void setWeight(String weight) {
		if (!"0".equals(weight))
			putUserValue("weight", weight);
	}

	public static String getMarriage() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "marriage",
				null);
	}

	public static void setWork(String work) {
		putUserValue("work", work);
	}

	public static String getWantBaby() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "wantBaby", null);
	}

	public static void setEducation(String education) {
		putUserValue("education", education);
	}

	public static String getSport() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "sport", null);
	}

	public static void setMarriage(String marriage) {
		putUserValue("marriage", marriage);
	}

	public static String getPersonal() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "personal", null);
	}

	public static void setHaveKids(String havekids) {
		putUserValue("have_kids", havekids);
	}

	public static String getBookCartoon() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "book_cartoon",
				null);
	}

	public static void setWantBaby(String wantBaby) {
		putUserValue("wantBaby", wantBaby);
	}

	public static String getTravel() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "travel", null);
	}

	public static void setSmoke(String smoke) {
		putUserValue("smoke", smoke);
	}

	public static void setDrink(String drink) {
		putUserValue("drink", drink);
	}

	/**
	 * False until activateClient runs. No method here sets the flag back to false.
	 */
	public static boolean isClientActivate() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "isClientActivate",
				false);
	}

	/**
	 * Stores a real boolean rather than a string code, so it is read with a boolean default.
	 */
	public static void activateClient() {
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "user_info", "isClientActivate", true);
	}

	public static void setFaith(String faith) {
		putUserValue("faith", faith);
	}

	/**
	 * Stored as an int with no filtering, so zero and negative counts are written too.
	 */
	public static void setBeanCount(int beanCount) {
		SharedPreferenceUtil.setValue(UiHelper.getAppContext(), "user_info", "beanCount", beanCount);
	}

	public static void setInterest(String interest) {
		putUserValue("interest", interest);
	}

	public static void setPersonal(String personal) {
		putUserValue("personal", personal);
	}

	public static void setBookCartoon(String book_cartoon) {
		putUserValue("book_cartoon", book_cartoon);
	}

	public static void setTravel(String travel) {
		putUserValue("travel", travel);
	}

	public static void setPets(String pets) {
		putUserValue("pets", pets);
	}

	public static void setSport(String sport) {
		putUserValue("sport", sport);
	}

	public static void setExerciseHabits(String exercise_habits) {
		putUserValue("exercise_habits", exercise_habits);
	}

	/**
	 * Removes the key outright, so getPayFail returns null afterwards.
	 */
	public static void clearPayFail() {
		SharedPreferenceUtil.removeValue(UiHelper.getAppContext(), "user_info", "payFail");
	}

	public static String getPayFail() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "payFail", null);
	}

	/**
	 * Returns "0" when no registration state has been saved.
	 */
	public static String getRegisterState() {
		return SharedPreferenceUtil.getValue(UiHelper.getAppContext(), "user_info", "register_state",
				"0");
	}
	
	/**
	 * Goes through the empty-value filter, so an empty state cannot reset the stored one back to
	 * the default.
	 */
	public static void setRegisterState(String state) {
		putUserValue("register_state", state);
	}
	
}
