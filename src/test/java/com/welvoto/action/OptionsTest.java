package com.welvoto.action;

import com.welvoto.data.AreaOptions;
import com.welvoto.online.R;
import com.welvoto.storage.UserInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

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
        checkTable(ProfileOptions.getWorkMoneyList(), ProfileOptions.getWorkMoneyMap(), ProfileOptions::findWorkMoneyKey);
        checkTable(ProfileOptions.getWorkList(), ProfileOptions.getWorkMap(), ProfileOptions::findWorkKey);
        checkTable(ProfileOptions.getEducationList(), ProfileOptions.getEducationMap(), ProfileOptions::findEducationKey);
        checkTable(ProfileOptions.getMarriageList(), ProfileOptions.getMarriageMap(), ProfileOptions::findMarriageKey);
        checkTable(ProfileOptions.getNeedBabeList(), ProfileOptions.getNeedBabeMap(), ProfileOptions::findNeedBabeKey);
        checkTable(ProfileOptions.getCharacteristicsList(), ProfileOptions.getCharacteristicsMap(),
                ProfileOptions::findCharacteristicsKey);
        checkTable(ProfileOptions.getSportList(), ProfileOptions.getSportMap(), ProfileOptions::findSportKey);
        checkTable(ProfileOptions.getBooksList(), ProfileOptions.getBooksMap(), ProfileOptions::findBooksKey);
        checkTable(ProfileOptions.getTravelList(), ProfileOptions.getTravelMap(), ProfileOptions::findTravelKey);
        checkTable(ProfileOptions.getConstellationList(), ProfileOptions.getConstellationMap(),
                ProfileOptions::findConstellationKey);
        assertEquals(12, ProfileOptions.getConstellationList().size());
        assertNull(ProfileOptions.getWorkMoneyMap().get("0"));
    }

    @Test
    public void heightsAndWeightsFormatParseAndList() {
        assertEquals("170cm", HeightConverter.formatHeight("170.0"));
        assertEquals("60kg", WeightConverter.formatWeight("60"));
        for (String none : new String[]{null, "", "0", "abc"}) {
            assertEquals("", HeightConverter.formatHeight(none));
            assertEquals("", WeightConverter.formatWeight(none));
        }
        List<String> heights = HeightConverter.getHeightList();
        assertEquals(Arrays.asList("140cm", "210cm"), Arrays.asList(heights.get(0), heights.get(heights.size() - 1)));
        for (String shown : heights) {
            assertEquals(shown, HeightConverter.formatHeight(HeightConverter.parseCm(shown)));
        }
        List<String> weights = WeightConverter.getWeightList();
        assertEquals(Arrays.asList("35kg", "150kg"), Arrays.asList(weights.get(0), weights.get(weights.size() - 1)));
        for (String shown : weights) {
            assertEquals(shown, WeightConverter.formatWeight(WeightConverter.parseKg(shown)));
        }
        // the wizard's defaults are rows of the lists
        assertTrue(heights.containsAll(Arrays.asList(HeightConverter.formatHeight("155"), HeightConverter.formatHeight("170"))));
        assertTrue(weights.containsAll(Arrays.asList(WeightConverter.formatWeight("45"), WeightConverter.formatWeight("60"))));
    }

    @Test
    public void areasComeFromTheStoredParameters() {
        assertTrue(AreaOptions.getAreaList().isEmpty());
        UserInfoStore.setParamsInit("{\"isSucceed\":\"0\"}");
        assertTrue(AreaOptions.getAreaList().isEmpty());
        UserInfoStore.setParamsInit("{\"isSucceed\":\"1\",\"provinceList\":[\"Taipei City\",\"Hsinchu County\"]}");
        assertEquals(Arrays.asList("Taipei City", "Hsinchu County"), AreaOptions.getAreaList());
    }
}
