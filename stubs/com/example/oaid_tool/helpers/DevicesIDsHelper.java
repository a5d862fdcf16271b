// Stand-in for the oaid_tool library's DevicesIDsHelper (MSA OAID lookup).
// The OAID is made once, kept in SharedPreferences, and handed to the callback as supported.
package com.example.oaid_tool.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DevicesIDsHelper {
    private final AppIdsUpdater callback;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids, boolean isSupport);
    }

    public DevicesIDsHelper(AppIdsUpdater callback) {
        this.callback = callback;
    }

    public void getOAID(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("oaid_tool", Context.MODE_PRIVATE);
        String id = prefs.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", id).commit();
        }
        if (callback != null) {
            callback.OnIdsAvalid(id, true);
        }
    }
}
