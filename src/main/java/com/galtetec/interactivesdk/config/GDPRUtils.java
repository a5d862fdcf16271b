/*
 * Runs the Google UMP consent flow and reports one boolean to a GdprCallback, sending form and
 * request errors as AppsFlyer events. getGDPR stores the callback and the consent information. It
 * answers at once for a resolved status; otherwise it requests an update, and on success lets UMP
 * show the form if required. On failure it answers false. isGDPR is the common exit after a form
 * closes: it reads canRequestAds, records an event and calls the callback. setGDPR reopens the
 * form on demand and reuses the consent information that getGDPR stored, so getGDPR must run
 * first.
 */
package com.galtetec.interactivesdk.config;

import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.interactivesdk.gamecallback.GdprCallback;

import java.util.HashMap;
import java.util.Map;

public class GDPRUtils {
    private static GDPRUtils gdprUtils;
    public static GDPRUtils getInstance(){
        if(gdprUtils==null){
            gdprUtils=new GDPRUtils();
        }
        return gdprUtils;
    }
    /**
     * Replaced on each getGDPR or setGDPR call, and the listeners read this field when they fire,
     * so only the latest caller's callback receives results, including those of a request already
     * in flight.
     */
    GdprCallback gdprCallback;
    /**
     * Set only by getGDPR; isGDPR and isPrivacyOptionsRequired read it, so they require getGDPR to
     * have run first, since it is null until then.
     */
    ConsentInformation consentInformation;
    public void getGDPR(GdprCallback gdprCallbackInterFace){
        this.gdprCallback=gdprCallbackInterFace;
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(GameConfig.getActivity()).build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(GameConfig.getActivity());
        // Both values are read before any update and are used only in the log line at the end of
        // the method.
        boolean formAvailable = consentInformation.isConsentFormAvailable();
        boolean canRequestAds = consentInformation.canRequestAds();
        int consentStatus=consentInformation.getConsentStatus();
        // NOT_REQUIRED or OBTAINED answers true at once, with no update request.
        if (consentStatus==ConsentInformation.ConsentStatus.NOT_REQUIRED||consentStatus==ConsentInformation.ConsentStatus.OBTAINED){
            gdprCallback.GDPRCall(true);
        }else {
            // The update request runs whether or not a consent form is available already, so the
            // callback is always reached.
            consentInformation.requestConsentInfoUpdate(GameConfig.getActivity(),params,new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess() {
                    loadAndShowConsentFormIfRequired(consentInformation);
                }
            }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public void onConsentInfoUpdateFailure(FormError formError) {
                    // On a failed update the callback gets false first; the event, tagged
                    // start_error, is sent only when formError is non-null.
                    gdprCallback.GDPRCall(false);
                    if (formError!=null){
                        Log.e("gcers",formError.getMessage()+":::"+formError.getErrorCode());
                        eventGdpr(formError.getErrorCode()+"",formError.getMessage(),"start_error");
                    }
                }
            });
        }
        // The update request is asynchronous, so this line runs right after it is queued and logs
        // the values read before the update, not its outcome.
        Log.e("gcers",formAvailable+"是否:"+canRequestAds);
    }

    /**
     * UMP shows the form only if it decides the form is required. On dismissal, isGDPR reports
     * canRequestAds to the callback and sends the ad_request event, even after a form error.
     */
    private void loadAndShowConsentFormIfRequired(ConsentInformation consentInformation){
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(GameConfig.getActivity(), new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                if (formError!=null){
                    Log.e("gcers",formError.getMessage()+":::"+formError.getErrorCode());
                    eventGdpr(formError.getErrorCode()+"",formError.getMessage(),"loading_error");
                }
                // Read here only for logging; isGDPR reads canRequestAds again for the callback.
                boolean state=consentInformation.canRequestAds();
                Log.e("gcers","征得同意"+state);
                isGDPR();
            }
        });
    }

    /**
     * Sends an ad_request event with an empty errorCode and an errorMsg such as "true:request",
     * then hands the same value to the callback.
     */
    public void isGDPR(){
        boolean state=consentInformation.canRequestAds();
        Log.e("gcers","征得同意"+state);
        eventGdpr("",state+":request","ad_request");
        gdprCallback.GDPRCall(state);
    }

    /**
     * Builds one GDPR_stat event with errorCode, errorMsg and action keys; error codes arrive as
     * strings, so code 2 becomes "2".
     */
    private void eventGdpr(String errorCode,String errormessage,String action){
       Map<String,Object> map_gdpr=new HashMap<>();
       map_gdpr.put("errorCode",errorCode);
       map_gdpr.put("errorMsg",errormessage);
       map_gdpr.put("action",action);
       AppsflyerInit.getInstance().event(GameConfig.getActivity(),map_gdpr,"GDPR_stat");
    }

    /**
     * Only REQUIRED gives true; any other status, including unknown, gives false.
     */
    public boolean isPrivacyOptionsRequired(){
        if (consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Loads and shows the form unconditionally, unlike getGDPR. On dismissal or on load failure,
     * isGDPR reports canRequestAds first, and any form error is then sent as start_error.
     */
    public void setGDPR(GdprCallback gdprCallbackInterFace) {
        this.gdprCallback=gdprCallbackInterFace;
        UserMessagingPlatform.loadConsentForm(GameConfig.getActivity(), new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        consentForm.show(GameConfig.getActivity(), new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError formError) {
                                isGDPR();
                                if(formError!=null){
                                    eventGdpr(formError.getErrorCode()+"",formError.getMessage(),"start_error");
                                }
                            }
                        });
                    }
                }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        isGDPR();
                        if (formError!=null){
                            eventGdpr(formError.getErrorCode()+"",formError.getMessage(),"start_error");
                        }
                    }
                }
        );
    }
}
