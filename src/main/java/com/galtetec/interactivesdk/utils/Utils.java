package com.galtetec.interactivesdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtetec.interactivesdk.bean.ResultBean;
import com.galtetec.interactivesdk.config.GameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {
    private static Map<String, Object> map;
    private static List<String> list;
    private static final String TAG = "Utils";

    public static void log(Object object) {
        if (GameConfig.isDebug()) {
            Log.e(TAG, "" + object);
        }
    }

    /**
     * Creates map and list together, so list is non-null once getMap() has run.
     */
    private static Map<String, Object> getMap() {
        if (map == null) {
            map = new HashMap<>();
            list = new ArrayList<>();
        }
        return map;
    }

    /**
     * Keeps at most 100 entries and drops the oldest recorded key first. A null or empty key is
     * only logged and ignored. Putting an existing key again moves it to the end of the order
     * list.
     */
    public static void putMapStr(String key, Object object) {
        if (TextUtils.isEmpty(key)) {
            log("key 不能为空");
            return;
        }

        // getMap() must run before list.add(), because it is what creates the list.
        getMap().put(key, object);
        list.remove(key);
        list.add(key);
        try {
            // Example: the 101st distinct key raises the size to 101, so the first inserted key is
            // removed and the size is back to 100. Recorded keys that are gone already (removed) are
            // skipped until a key is really dropped.
            while (getMap().size() > 100) {
                remoMap(list.get(0));
                list.remove(0);
            }

        } catch (Exception ignored) {
        }
    }

    public static Object getMapStr(String key) {
        return getMap().get(key);
    }

    public static void remoMap(String key) {
        getMap().remove(key);
        log("执行删除");

    }

    public static String toJsonResult(String key, Object object) {

        ResultBean resultBean = new ResultBean(key, object);
        return JSON.toJSONString(resultBean);
    }

    public static Map<String, Object> getJsonMap(JSONObject j) {
        Map<String, Object> map = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = j.entrySet();
        for (Map.Entry<String, Object> e : entrySet) {
            log(e.getKey());
            map.put(e.getKey(), e.getValue());
        }
        return map;
    }

    /**
     * Every value is converted with toString(), so values must be non-null.
     */
    public static Map<String, String> getJsonMapStr(JSONObject j) {
        Map<String, String> map = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = j.entrySet();
        for (Map.Entry<String, Object> e : entrySet) {
            log(e.getKey());
            map.put(e.getKey(), e.getValue().toString());
        }
        return map;
    }


    /**
     * The value "nul" is the default that means no gaid is cached yet. The lookup runs on a
     * single-thread executor, shut down once the lookup is handed to it, so the caller is not
     * blocked and no idle thread is left behind. Only a non-empty id is stored, so an
     * empty or failed lookup is tried again on the next call.
     */
    public static void getGaid(Activity activity) {

        Object cachedGaid = SharedPreferencesUtils.getParam(GameConfig.getActivity(), "gaid", "nul");
        //判断是否获取过gaid

        if ("nul".equals(cachedGaid.toString())) {
            //线程池
            ExecutorService executor = Executors.newSingleThreadExecutor();

            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        String gaid = DeviceUtils.getGoogleAdId(activity);
                        if (!TextUtils.isEmpty(gaid)) {
                            //缓存gaid
                            Utils.log(TAG + ".run" + gaid);
                            SharedPreferencesUtils.setParam(GameConfig.getActivity(), "gaid", gaid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            executor.shutdown();
        } else {
            Utils.log(TAG + ".run" + SharedPreferencesUtils.getParam(GameConfig.getActivity(), "gaid", "nul"));
        }

    }

}
