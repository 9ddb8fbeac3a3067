/*
 * Tests the preference stores through their static methods. UserInfoStore.saveUser merges partial
 * profiles, MatcherInfoStore falls back to defaults and round-trips a saved filter, and
 * PlatformInfoStore holds startup values and keeps them across a partial write. Stored values
 * carry over from one call to the next within a test, so each assertion depends on the calls made
 * before it.
 */
package com.welvoto.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welvoto.entity.Area;
import com.welvoto.entity.Image;
import com.welvoto.entity.MatcherInfo;
import com.welvoto.entity.PlatformInfo;
import com.welvoto.entity.User;
import com.welvoto.entity.UserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * The user always has sex 1, and the image url is "/img/" plus the status, so a url check can
     * tell which save wrote it.
     */
    private static User user(String nickName, int weight, int income, String province, String imageStatus) {
        UserBase base = new UserBase();
        base.setNickName(nickName);
        base.setSex(1);
        base.setIncome(income);
        if (province != null) {
            Area area = new Area();
            area.setProvinceName(province);
            base.setArea(area);
        }
        if (imageStatus != null) {
            Image image = new Image();
            image.setImageUrl("/img/" + imageStatus);
            image.setStatus(imageStatus);
            base.setImage(image);
        }
        User user = new User();
        user.setWeight(weight);
        user.setUserBaseEnglish(base);
        return user;
    }

    @Test
    public void saveUserMergesAnswersIntoTheStoredProfile() {
        User full = user("Amy", 52, 3, "Taipei City", "1");
        full.setBirthday("1995-04-03");
        UserInfoStore.saveUser(full);
        assertEquals("52", UserInfoStore.getWeight());
        // Sex 1 reads back as not male.
        assertFalse(UserInfoStore.isMale());

        // a partial answer: no strings, weight 0, no area, no image, income 0
        UserInfoStore.saveUser(user(null, 0, 0, null, null));
        // Null strings, weight 0, a missing area and a missing image all keep the stored values,
        // but income 0 does overwrite the earlier 3.
        assertEquals(Arrays.asList("Amy", "1995-04-03", "52", "Taipei City", "1", "0"), Arrays.asList(
                UserInfoStore.getNickName(), UserInfoStore.getBirthday(), UserInfoStore.getWeight(),
                UserInfoStore.getProvinceName(), UserInfoStore.getAvatarStatus(), UserInfoStore.getIncome()));

        // a new photo brings its status
        UserInfoStore.saveUser(user(null, 0, 0, null, "0"));
        // A user with an image replaces both the stored status and the url, here "0" and "/img/0".
        assertEquals("0", UserInfoStore.getAvatarStatus());
        assertEquals("/img/0", UserInfoStore.getAvatarUrl());
    }

    @Test
    public void matcherInfoDefaultsToAnyAndRoundTrips() {
        // Nothing is saved yet, so this reads the defaults.
        MatcherInfo info = MatcherInfoStore.getMatcherInfo();
        assertEquals("all", info.getArea().getProvinceName());
        assertEquals(Arrays.asList(18, 30, 150, 170, -1, -1, -1, -1, -1), Arrays.asList(info.getMinAge(),
                info.getMaxAge(), info.getMinHeightCm(), info.getMaxHeightCm(), info.getOccupation(),
                info.getMinimumEducation(), info.getSign(), info.getRelationShip(), info.getWantKids()));
        assertNull(info.getIncome());
        UserInfoStore.setProvinceName("Keelung City");
        // While no filter is saved, the filter's province follows the user's own province.
        assertEquals("Keelung City", MatcherInfoStore.getMatcherInfo().getArea().getProvinceName());

        // Saving "all" explicitly keeps it even though the user's province is set, and fields left
        // untouched, such as wantKids, stay -1.
        info.getArea().setProvinceName("all");
        info.setMinAge(25);
        info.setMaxHeightCm(190);
        info.setSign(12);
        info.setIncome("4");
        MatcherInfoStore.setMatcherInfo(info);
        MatcherInfo back = MatcherInfoStore.getMatcherInfo();
        assertEquals(Arrays.asList("all", 25, 190, 12, "4", -1), Arrays.asList(back.getArea().getProvinceName(),
                back.getMinAge(), back.getMaxHeightCm(), back.getSign(), back.getIncome(), back.getWantKids()));
        // income back to no limit
        info.setIncome(null);
        // Saving a null income reads back as null, so this field is cleared rather than kept.
        MatcherInfoStore.setMatcherInfo(info);
        assertNull(MatcherInfoStore.getMatcherInfo().getIncome());
    }

    @Test
    public void platformInfoIsStoredAtStartForEveryHeader() {
        // Every header value is already filled at app start, with no write from the test.
        PlatformInfo info = PlatformInfoStore.getPlatformInfo();
        for (String header : new String[]{info.getProduct(), info.getFid(), info.getPid(), info.getCountry(),
                info.getLanguage(), info.getVersion()}) {
            assertFalse(TextUtils.isEmpty(header));
        }
        // The JSON form nests the same values under "platformInfo".
        assertEquals(info.getVersion(), JSON.parseObject(PlatformInfoStore.getPlatformInfoJson())
                .getJSONObject("platformInfo").getString("version"));

        // a later partial write keeps the earlier values
        PlatformInfo partial = new PlatformInfo();
        partial.setNetType("wifi");
        // Only netType is set here, and the pid from the earlier values must survive the write.
        PlatformInfoStore.setPlatformInfo(partial);
        assertEquals("wifi", PlatformInfoStore.getPlatformInfo().getNetType());
        assertEquals(info.getPid(), PlatformInfoStore.getPlatformInfo().getPid());
    }
}
