/*
 * Static helpers that read device details: a CPU description, the Android ID and the IMEI. Each
 * one catches its exceptions and falls back to an empty string.
 */
package com.ralrevex.platformlibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

public class PlatformUtil {

    /**
     * Combines the first /proc/cpuinfo line that mentions hardware with Build.HARDWARE; any
     * exception makes the whole result empty.
     */
    public static String GetCPU()
    {
        String result = "";
        try
        {
            String[] cpuInfo = {"", ""};  //1-cpuinfo 中的 hardware 行  //2-Build.HARDWARE
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            String line;
            while ((line = reader.readLine()) != null)
            {
                // The match ignores case and finds the word anywhere in the line, and the first
                // line that matches is kept.
                if (line.toLowerCase().indexOf("hardware") != -1)
                {
                    cpuInfo[0] = line;
                    break;
                }
            }

            cpuInfo[1] = android.os.Build.HARDWARE;
            reader.close();
            // For example, a line "Hardware : X" with Build.HARDWARE "y" gives "Hardware : X - y";
            // if no line matches, the result is " - y".
            result = cpuInfo[0] + " - " + cpuInfo[1];
        }
        catch (Exception e)
        {
        }
        return result;
    }

    public static String getAndroidId(Context context){
        try {
            // Reads the ANDROID_ID key through the settings content resolver and returns an empty
            // string if the lookup throws.
            return Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            return  "";
        }
    }

    public static String getIMEI(Context context){
        String imei = "";
        try {
            TelephonyManager telephonyManager  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 21, the READ_PHONE_STATE permission must be granted or the result is
            // empty. From API 21 on, getImei is called by reflection with no permission check
            // here, and any failure is caught, leaving the empty default.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                imei  = telephonyManager.getDeviceId();
            }else{
                // 通过反射调用 getImei
                Method method = telephonyManager.getClass().getMethod("getImei");
                imei = (String) method.invoke(telephonyManager);

            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return imei;
    }
}
