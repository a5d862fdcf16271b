// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener.
// Empty: the stand-in never reports conversion data.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
