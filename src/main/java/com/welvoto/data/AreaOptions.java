package com.welvoto.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.welvoto.storage.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The province names, from the "provinceList" of the parameter-init answer stored at login.
 */
public class AreaOptions {

    /**
     * Empty until the parameters have been loaded (or when they cannot be read).
     */
    public static List<String> getAreaList() {
        List<String> areas = new ArrayList<>();
        String params = UserInfoStore.getParamsInit();
        if (TextUtils.isEmpty(params)) {
            return areas;
        }
        try {
            JSONArray provinces = JSON.parseObject(params).getJSONArray("provinceList");
            if (provinces != null) {
                areas.addAll(provinces.toJavaList(String.class));
            }
        } catch (JSONException e) {
            // not the parameter JSON: no areas
        }
        return areas;
    }
}
