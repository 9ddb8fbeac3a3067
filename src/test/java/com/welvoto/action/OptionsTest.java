/*
 * Checks the static option tables behind profile choices, the height and weight converters, and
 * the area list read from stored parameters. It runs under Robolectric so resource strings
 * resolve. Each profile table is a label list paired with an id-to-label map and a label-to-id
 * lookup, and checkTable ties the three together by position. The area test needs the parameter
 * store to start the test empty, then overwrites it twice in sequence.
 */
package com.welvoto.action;

import com.welvoto.data.AreaOptions;
import com.welvoto.online.R;
import com.welvoto.storage.UserInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.function.Function;

import static com.welvoto.action.ProfileOptions.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Position i must carry the id String.valueOf(i + 1). For example, a three-label list needs
     * map keys "1", "2", "3" and no others, since the sizes must match, and each label must look
     * up back to its own id. The no-limit label from resources must resolve to no id, so it can
     * never be one of a table's rows.
     */
    private static void checkTable(List<String> labels, Map<String, String> map, Function<String, String> find) {
        assertFalse(labels.isEmpty());
        assertEquals(labels.size(), map.size());
        for (int i = 0; i < labels.size(); i++) {
            String id = String.valueOf(i + 1);
            assertEquals(labels.get(i), map.get(id));
            assertEquals(id, find.apply(labels.get(i)));
        }
        assertNull(find.apply(UiHelper.getAppContext().getString(R.string.no_limit)));
    }

    @Test
    public void profileOptionIdsFollowTheirPositions() {
        checkTable(getWorkMoneyList(), getWorkMoneyMap(), ProfileOptions::findWorkMoneyKey);
        checkTable(getWorkList(), getWorkMap(), ProfileOptions::findWorkKey);
        checkTable(getEducationList(), getEducationMap(), ProfileOptions::findEducationKey);
        checkTable(getMarriageList(), getMarriageMap(), ProfileOptions::findMarriageKey);
        checkTable(getNeedBabeList(), getNeedBabeMap(), ProfileOptions::findNeedBabeKey);
        checkTable(getCharacteristicsList(), getCharacteristicsMap(), ProfileOptions::findCharacteristicsKey);
        checkTable(getSportList(), getSportMap(), ProfileOptions::findSportKey);
        checkTable(getBooksList(), getBooksMap(), ProfileOptions::findBooksKey);
        checkTable(getTravelList(), getTravelMap(), ProfileOptions::findTravelKey);
        checkTable(getConstellationList(), getConstellationMap(), ProfileOptions::findConstellationKey);
        // Beyond the shared table checks, the constellation list must hold exactly twelve rows.
        assertEquals(12, getConstellationList().size());
    }

    @Test
    public void heightsAndWeightsFormatParseAndList() {
        // Formatting prints whole numbers with the unit appended, so "170.0" becomes "170cm" and
        // "60" becomes "60kg".
        assertEquals("170cm", HeightConverter.formatHeight("170.0"));
        assertEquals("60kg", WeightConverter.formatWeight("60"));
        // Null, empty, zero and non-numeric input all format to an empty string rather than to a
        // bare unit.
        for (String none : new String[]{null, "", "0", "abc"}) {
            assertEquals("", HeightConverter.formatHeight(none));
            assertEquals("", WeightConverter.formatWeight(none));
        }
        List<String> heights = HeightConverter.getHeightList();
        List<String> weights = WeightConverter.getWeightList();
        // The first and last rows of both lists are compared in one call: heights run from 140cm
        // to 210cm and weights from 35kg to 150kg.
        assertEquals(Arrays.asList("140cm", "210cm", "35kg", "150kg"), Arrays.asList(heights.get(0),
                heights.get(heights.size() - 1), weights.get(0), weights.get(weights.size() - 1)));
        // Every listed row must survive a parse followed by a format unchanged, so parseCm and
        // parseKg must invert the formatters across the whole range.
        for (String shown : heights) {
            assertEquals(shown, HeightConverter.formatHeight(HeightConverter.parseCm(shown)));
        }
        for (String shown : weights) {
            assertEquals(shown, WeightConverter.formatWeight(WeightConverter.parseKg(shown)));
        }
        // the wizard's defaults are rows of the lists
        assertTrue(heights.contains(HeightConverter.formatHeight("155")) && weights.contains(WeightConverter.formatWeight("45")));
    }

    @Test
    public void areasComeFromTheStoredParameters() {
        // The list stays empty before any parameters are stored, and also after a stored response
        // whose isSucceed is "0".
        assertTrue(AreaOptions.getAreaList().isEmpty());
        UserInfoStore.setParamsInit("{\"isSucceed\":\"0\"}");
        assertTrue(AreaOptions.getAreaList().isEmpty());
        // Only a successful response yields provinces, and they are returned in their stored
        // order.
        UserInfoStore.setParamsInit("{\"isSucceed\":\"1\",\"provinceList\":[\"Taipei City\",\"Hsinchu County\"]}");
        assertEquals(Arrays.asList("Taipei City", "Hsinchu County"), AreaOptions.getAreaList());
    }
}
