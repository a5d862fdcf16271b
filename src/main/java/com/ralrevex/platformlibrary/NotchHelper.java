package com.ralrevex.platformlibrary;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.List;

/**
 * Reads the notch (display cutout) of the activity's window. Cutouts exist from API 28; on older
 * systems, or before the window has insets, there is no notch.
 */
public class NotchHelper {

    public static boolean hasNotchScreen(Activity activity) {
        return getCutoutRect(activity) != null;
    }

    /**
     * Returns {width, height} of the first cutout area, or {0, 0} when there is none.
     */
    public static int[] notchScreenSize(Activity activity) {
        Rect rect = getCutoutRect(activity);
        if (rect == null) {
            return new int[]{0, 0};
        }
        return new int[]{rect.width(), rect.height()};
    }

    private static Rect getCutoutRect(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return null;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return null;
        }
        List<Rect> rects = cutout.getBoundingRects();
        return rects.isEmpty() ? null : rects.get(0);
    }
}
