/*
 * A shared facade over LoginDialogInit for the game. getInstance creates one instance on first
 * use, and guestLoginExcuse turns LoginDialogInit's DialogInterface result into a
 * LoginMangerInterface call.
 */
package com.galtetec.loginsdk.loginutils;

import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.callback.LoginMangerInterface;

public class LoginManger {
    private static LoginManger loginManger;

    public static LoginManger getInstance() {
        if (loginManger == null) {
            loginManger = new LoginManger();
        }
        return loginManger;
    }

    /**
     * Guest login with no dialog: the stored user, or a new anonymous sign-in.
     */
    public void guestLoginExcuse(LoginMangerInterface loginMangerInterface) {
        LoginDialogInit.getInstance().guestLoginExcuse(new DialogInterface() {
            @Override
            public void onfull(String result) {
                loginMangerInterface.onfull(result);
            }

            @Override
            public void onError(String errCode) {
                // DialogInterface errors carry no number, so every failure reaches the caller as
                // code -1 with the original text.
                loginMangerInterface.onError(-1, errCode);
            }
        });
    }
}
