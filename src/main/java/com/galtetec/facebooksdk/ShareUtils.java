/*
 * Holds one CallbackManager, made when the shared instance is first created. Each activity result
 * the host passes to onActivityResultFacebook is handed to that manager unchanged.
 */
package com.galtetec.facebooksdk;

import android.content.Intent;

import com.facebook.CallbackManager;

/**
 * Facebook sharing: activity results go to its own CallbackManager.
 */
public class ShareUtils {
    private static ShareUtils shareUtils;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static ShareUtils getInstance() {
        if (shareUtils == null) {
            shareUtils = new ShareUtils();
        }
        return shareUtils;
    }

    public void onActivityResultFacebook(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
