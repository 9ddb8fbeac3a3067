/*
 * Turns the profile string-array resources into three views of the same options: the label list,
 * an ordered id-to-label map, and a label-to-id lookup, where an id is the label's position
 * counted from 1, as a string. Every getter reads its array again through the application context
 * and builds a new collection, so a caller may change what it gets back without affecting later
 * calls. The map and the lookup share one numbering, so findXxxKey(getXxxMap().get(id)) gives back
 * id as long as the labels in an array are distinct. The question-tag and greeting arrays have
 * only list getters.
 */
package com.welvoto.action;

import com.welvoto.online.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile option tables read from the string arrays. An option's id is its position counted
 * from 1 ("1".."n"); maps go id -> label and findXxxKey goes label -> id (null for an unknown
 * label such as the no-limit text).
 */
public class ProfileOptions {

    /**
     * Copies into an ArrayList because Arrays.asList returns a fixed-size list, so callers get a
     * list they can add to or remove from.
     */
    private static List<String> list(int arrayId) {
        return new ArrayList<>(Arrays.asList(UiHelper.getAppContext().getResources().getStringArray(arrayId)));
    }

    /**
     * A LinkedHashMap keeps the array order, so iteration yields "1", "2", ... in label order; for
     * example, labels [A, B] give {"1"=A, "2"=B}.
     */
    private static Map<String, String> map(int arrayId) {
        Map<String, String> map = new LinkedHashMap<>();
        List<String> labels = list(arrayId);
        for (int i = 0; i < labels.size(); i++) {
            map.put(String.valueOf(i + 1), labels.get(i));
        }
        return map;
    }

    /**
     * Matches by exact, case-sensitive equals through indexOf, so the first occurrence wins if a
     * label repeats, and any label missing from the array gives null; for example, the second
     * label of an array gives "2".
     */
    private static String key(int arrayId, String label) {
        int index = list(arrayId).indexOf(label);
        return index < 0 ? null : String.valueOf(index + 1);
    }

    /**
     * Each field below wires the three helpers to one array, so its list, map and key lookup
     * always agree on numbering.
     */
    public static List<String> getWorkMoneyList() { return list(R.array.profile_income); }
    public static Map<String, String> getWorkMoneyMap() { return map(R.array.profile_income); }
    public static String findWorkMoneyKey(String label) { return key(R.array.profile_income, label); }

    public static List<String> getWorkList() { return list(R.array.profile_occupation); }
    public static Map<String, String> getWorkMap() { return map(R.array.profile_occupation); }
    public static String findWorkKey(String label) { return key(R.array.profile_occupation, label); }

    public static List<String> getEducationList() { return list(R.array.profile_education); }
    public static Map<String, String> getEducationMap() { return map(R.array.profile_education); }
    public static String findEducationKey(String label) { return key(R.array.profile_education, label); }

    public static List<String> getMarriageList() { return list(R.array.profile_marriage); }
    public static Map<String, String> getMarriageMap() { return map(R.array.profile_marriage); }
    public static String findMarriageKey(String label) { return key(R.array.profile_marriage, label); }

    public static List<String> getNeedBabeList() { return list(R.array.profile_want_baby); }
    public static Map<String, String> getNeedBabeMap() { return map(R.array.profile_want_baby); }
    public static String findNeedBabeKey(String label) { return key(R.array.profile_want_baby, label); }

    public static List<String> getCharacteristicsList() { return list(R.array.profile_personal); }
    public static Map<String, String> getCharacteristicsMap() { return map(R.array.profile_personal); }
    public static String findCharacteristicsKey(String label) { return key(R.array.profile_personal, label); }

    public static List<String> getSportList() { return list(R.array.profile_sport); }
    public static Map<String, String> getSportMap() { return map(R.array.profile_sport); }
    public static String findSportKey(String label) { return key(R.array.profile_sport, label); }

    public static List<String> getBooksList() { return list(R.array.profile_books); }
    public static Map<String, String> getBooksMap() { return map(R.array.profile_books); }
    public static String findBooksKey(String label) { return key(R.array.profile_books, label); }

    public static List<String> getTravelList() { return list(R.array.profile_travel); }
    public static Map<String, String> getTravelMap() { return map(R.array.profile_travel); }
    public static String findTravelKey(String label) { return key(R.array.profile_travel, label); }

    public static List<String> getConstellationList() { return list(R.array.profile_constellation); }
    public static Map<String, String> getConstellationMap() { return map(R.array.profile_constellation); }
    public static String findConstellationKey(String label) { return key(R.array.profile_constellation, label); }

    /**
     * Question tags and greetings are split by gender and need no id mapping, so they have only
     * lists.
     */
    public static List<String> getMaleQuestionTagList() { return list(R.array.question_male); }
    public static List<String> getFemaleQuestionTagList() { return list(R.array.question_female); }

    public static List<String> getMaleSayHelloList() { return list(R.array.say_hello_male); }
    public static List<String> getFemaleSayHelloList() { return list(R.array.say_hello_female); }
}
