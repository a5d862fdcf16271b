/*
 * A statistics channel that inherits the empty callbacks, leaves initChannel empty and overrides
 * only role creation, where it parses the JSON payload.
 */
package com.ralrevex.statistcs;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class PangolinStatistics extends ComponentStatistics {

    @Override
    public void initChannel(Activity activity, String data) {

    }

    @Override
    public void onCreateRoleToBi(Activity activity, String jsonArgs) {
        try {
            // Only parsed; the result is not used further.
            new JSONObject(jsonArgs);
        } catch (JSONException e) {
            // A malformed payload is printed and swallowed, so the caller sees no error.
            e.printStackTrace();
        }
    }

}
