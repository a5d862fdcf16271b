/*
 * Turns a JSON string supplied by the game into an attribute map for a named analytics event.
 * GetMap dispatches on the event name to one private builder for each payload shape, and each
 * builder copies a fixed set of keys as strings. GetPurchase is a public String-typed variant of
 * the purchase fields. JSONObject.getString throws JSONException on the first missing key; each
 * builder catches it, prints it and returns whatever it had already stored. Instances hold no
 * state, so one object can serve any number of calls.
 */
package com.galtetec.sect.immortal.beyondwarrior.idle.rpg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DisposeAFEvent {
    private static String TAG = "DisposeAFEvent";

    /**
     * Picks a builder by event name, and json carries its payload. An unknown name returns null.
     * A known name always returns a map, which may be partial or empty if parsing fails.
     */
    public Map<String, Object> GetMap(String json, String eventName) {
        // Switching on a String throws NullPointerException when eventName is null, before any
        // case is tried.
        switch (eventName) {
            case "act_get":
                return get(json);
            case "act_daxia":
                return daxia(json);
            // act_plot and act_new_guide fall through to the same builder, because both carry uid,
            // server and id.
            case "act_plot":
            case "act_new_guide":
                return guideAndPlot(json);
            case "iap_50":
                return iap_50(json);
            // act_draw1 and act_draw10 share the draw builder; the payload does not record the
            // draw count.
            case "act_draw1":
            case "act_draw10":
                return draw(json);
            case "af_purchase":
                return purchase(json);
            case "act_evaluate":
                return evaluate(json);
        }
        // Callers must handle null here, because an unrecognised event name yields no map at all.
        return null;
    }

    /**
     * Keys are copied in order, so a missing key truncates the map. For example, a payload without
     * "times" yields only af_currency and af_revenue.
     */
    private Map<String, Object> purchase(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            map.put("af_currency", jsonObject.getString("af_currency"));
            map.put("af_revenue", jsonObject.getString("af_revenue"));
            map.put("times", jsonObject.getString("times"));
            map.put("day", jsonObject.getString("day"));
            map.put("season", jsonObject.getString("season"));
            map.put("level", jsonObject.getString("level"));
            map.put("uid", jsonObject.getString("uid"));
            map.put("server", jsonObject.getString("server"));
            map.put("order", jsonObject.getString("order"));
            map.put("gorder", jsonObject.getString("gorder"));
            map.put("pack", jsonObject.getString("pack"));
            map.put("af_content_id", jsonObject.getString("af_content_id"));
            map.put("stage", jsonObject.getString("stage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Unlike purchase, this builder omits af_revenue and order and types its values as String. The
     * same rule applies: an error yields a partial map.
     */
    public Map<String, String> GetPurchase(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            // Malformed JSON throws here, before any put, so the caller gets an empty map.
            JSONObject jsonObject = new JSONObject(json);
            map.put("af_currency", jsonObject.getString("af_currency"));
            map.put("times", jsonObject.getString("times"));
            map.put("day", jsonObject.getString("day"));
            map.put("season", jsonObject.getString("season"));
            map.put("level", jsonObject.getString("level"));
            map.put("uid", jsonObject.getString("uid"));
            map.put("server", jsonObject.getString("server"));
            map.put("gorder", jsonObject.getString("gorder"));
            map.put("pack", jsonObject.getString("pack"));
            map.put("af_content_id", jsonObject.getString("af_content_id"));
            map.put("stage", jsonObject.getString("stage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 系统引导和剧情
     */
    private Map<String, Object> guideAndPlot(String json) {
        // Reads uid, server and id; if server is absent, only uid survives.
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            map.put("uid", jsonObject.getString("uid"));
            map.put("server", jsonObject.getString("server"));
            map.put("id", jsonObject.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads uid, server and the drawn item's name, stopping at the first absent key.
     */
    private Map<String, Object> draw(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            map.put("uid", jsonObject.getString("uid"));
            map.put("server", jsonObject.getString("server"));
            map.put("name", jsonObject.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads twelve keys. This builder uses plain revenue and total rather than the af_-prefixed
     * names of purchase.
     */
    private Map<String, Object> get(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            map.put("stage", jsonObject.getString("stage"));
            map.put("times", jsonObject.getString("times"));
            map.put("day", jsonObject.getString("day"));
            map.put("season", jsonObject.getString("season"));
            map.put("level", jsonObject.getString("level"));
            map.put("uid", jsonObject.getString("uid"));
            map.put("server", jsonObject.getString("server"));
            map.put("order", jsonObject.getString("order"));
            map.put("gorder", jsonObject.getString("gorder"));
            map.put("pack", jsonObject.getString("pack"));
            map.put("revenue", jsonObject.getString("revenue"));
            map.put("total", jsonObject.getString("total"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads the fixed hero attributes first, so they survive even if a hero id is missing.
     */
    private Map<String, Object> daxia(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            map.put("season", jsonObject.getString("season"));
            map.put("level", jsonObject.getString("level"));
            map.put("uid", jsonObject.getString("uid"));
            map.put("server", jsonObject.getString("server"));
            map.put("pow", jsonObject.getString("pow"));
            // "length" sets the number of numbered hero keys to read. With length 3, it reads
            // hero_id_1 to hero_id_3; with 0 or a negative value, the loop adds none. If hero_id_2
            // is absent, hero_id_1 is kept and later ids are skipped.
            int heroCount = jsonObject.getInt("length");
            for (int i = 1; i <= heroCount; i++) {
                map.put("hero_id_" + i, jsonObject.getString("hero_id_" + i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads uid, server and the evaluate value; the value is copied as a string without checking
     * it.
     */
    private Map<String, Object> evaluate(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            map.put("uid", jsonObject.getString("uid"));
            map.put("server", jsonObject.getString("server"));
            map.put("evaluate", jsonObject.getString("evaluate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads only uid. If uid is missing or the JSON is bad, the map returned is empty but not
     * null.
     */
    private Map<String, Object> iap_50(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            map.put("uid", jsonObject.getString("uid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
