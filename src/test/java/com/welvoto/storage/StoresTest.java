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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private static User user(String nickName, int weight, int income, String province, String imageStatus) {
        UserBase base = new UserBase();
        base.setId("u1");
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
            image.setImageUrl("http://api.example:8092/img/" + imageStatus + ".png");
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
        assertFalse(UserInfoStore.isMale());

        // a partial answer: no strings, weight 0, no area, no image, income 0
        UserInfoStore.saveUser(user(null, 0, 0, null, null));
        UserInfoStore.saveUser(null);
        assertEquals("Amy", UserInfoStore.getNickName());
        assertEquals("1995-04-03", UserInfoStore.getBirthday());
        assertEquals("52", UserInfoStore.getWeight());
        assertEquals("Taipei City", UserInfoStore.getProvinceName());
        assertEquals("1", UserInfoStore.getAvatarStatus());
        assertEquals("0", UserInfoStore.getIncome());

        // a new main photo brings its own review status
        UserInfoStore.saveUser(user(null, 0, 0, null, "0"));
        assertEquals("0", UserInfoStore.getAvatarStatus());
        assertEquals("http://api.example:8092/img/0.png", UserInfoStore.getAvatarUrl());
    }

    @Test
    public void matcherInfoDefaultsToAnyAndRoundTrips() {
        MatcherInfo info = MatcherInfoStore.getMatcherInfo();
        assertEquals("all", info.getArea().getProvinceName());
        assertEquals(18, info.getMinAge());
        assertEquals(30, info.getMaxAge());
        assertEquals(150, info.getMinHeightCm());
        assertEquals(170, info.getMaxHeightCm());
        assertEquals(-1, info.getOccupation());
        assertEquals(-1, info.getMinimumEducation());
        assertEquals(-1, info.getSign());
        assertEquals(-1, info.getRelationShip());
        assertEquals(-1, info.getWantKids());
        assertNull(info.getIncome());
        UserInfoStore.setProvinceName("Keelung City");
        assertEquals("Keelung City", MatcherInfoStore.getMatcherInfo().getArea().getProvinceName());

        info.getArea().setProvinceName("all");
        info.setMinAge(25);
        info.setMaxHeightCm(190);
        info.setSign(12);
        info.setIncome("4");
        MatcherInfoStore.setMatcherInfo(info);
        MatcherInfo back = MatcherInfoStore.getMatcherInfo();
        assertEquals("all", back.getArea().getProvinceName());
        assertEquals(25, back.getMinAge());
        assertEquals(190, back.getMaxHeightCm());
        assertEquals(12, back.getSign());
        assertEquals("4", back.getIncome());
        assertEquals(-1, back.getWantKids());

        // income back to no limit
        info.setIncome(null);
        MatcherInfoStore.setMatcherInfo(info);
        assertNull(MatcherInfoStore.getMatcherInfo().getIncome());
    }

    @Test
    public void platformInfoIsStoredAtStartForEveryHeader() {
        PlatformInfo info = PlatformInfoStore.getPlatformInfo();
        for (String header : new String[]{info.getProduct(), info.getFid(), info.getPid(), info.getCountry(),
                info.getLanguage(), info.getVersion()}) {
            assertFalse(TextUtils.isEmpty(header));
        }
        assertEquals("com.welvoto.online", info.getPid());
        assertEquals(info.getVersion(), JSON.parseObject(PlatformInfoStore.getPlatformInfoJson())
                .getJSONObject("platformInfo").getString("version"));

        // a later partial write keeps the earlier values
        PlatformInfo partial = new PlatformInfo();
        partial.setNetType("wifi");
        PlatformInfoStore.setPlatformInfo(partial);
        assertEquals("wifi", PlatformInfoStore.getPlatformInfo().getNetType());
        assertEquals(info.getPid(), PlatformInfoStore.getPlatformInfo().getPid());
    }
}
