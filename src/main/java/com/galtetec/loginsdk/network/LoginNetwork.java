/*
 * Builds a JSON login payload from a Firebase user and also reports that user's profile to
 * AppsFlyer as a "login_info" event. loginNet swaps in "0" for a missing phone, email or display
 * name, serializes a FirbaseUserInfo with fastjson, fires afEvent, and then returns the JSON
 * string.
 */
package com.galtetec.loginsdk.network;

import com.alibaba.fastjson.JSON;
import com.google.firebase.auth.FirebaseUser;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.loginsdk.bean.FirbaseUserInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginNetwork {
    public static String loginNet(FirebaseUser user, String type, String adId) {
        String uid = user.getUid();
        Utils.log(user.getUid() + "::::" + user.getTenantId() + ":::" + user.getProviderId());
        String phone;
        // A null field becomes the string "0", so FirbaseUserInfo never receives null for phone,
        // email or name.
        if (user.getPhoneNumber() != null) {
            phone = user.getPhoneNumber();
        } else {
            phone = "0";
        }
        String email;
        if (user.getEmail() != null) {
            email = user.getEmail();
        } else {
            email = "0";
        }
        adId = SharedPreferencesUtils.getParam(GameConfig.getActivity(), "gaid", "nul").toString();
        String name;
        if (user.getDisplayName() != null) {
            name = user.getDisplayName();
        } else {
            name = "0";
        }
        Utils.log(phone + ":::" + email + ":::" + adId + ":::" + name);
        FirbaseUserInfo user_bean = new FirbaseUserInfo(email, phone, uid, name, type);
        String user_info = JSON.toJSONString(user_bean);
        // afEvent reads the raw getters rather than these locals, so its map can hold nulls where
        // the JSON holds "0".
        afEvent(user,type);
        return user_info;
    }

    /**
     * Builds a new map on each call and sends it against the activity that GameConfig currently
     * holds.
     */
    private static void afEvent(FirebaseUser user,String type) {
        Map<String, Object> afEvent = new HashMap<>();
        afEvent.put("displayname", user.getDisplayName());
        afEvent.put("email", user.getEmail());
        afEvent.put("phonenumber", user.getPhoneNumber());
        afEvent.put("providerId",user.getProviderId());
        afEvent.put("tenantId", user.getTenantId());
        afEvent.put("uid",user.getUid());
        afEvent.put("type",type);
        AppsflyerInit.getInstance().event(GameConfig.getActivity(),afEvent,"login_info");
    }
}
