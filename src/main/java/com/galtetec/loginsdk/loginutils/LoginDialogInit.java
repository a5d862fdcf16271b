/*
 * Chooses which login-related dialog to show, or which result to report, based on the sign saved
 * in shared preferences under "loginsign" and on whether LoginUtils returns a current user. Each
 * public entry method first stores its DialogInterface and FragmentManager in fields, and the
 * private helpers use those fields to show dialogs or report results. The helpers therefore rely
 * on an entry call having run first. A missing key reads as "nul" and is treated like an empty
 * string, meaning no earlier login. setParms and guestLoginExcuse write the sign that steers later
 * calls.
 */
package com.galtetec.loginsdk.loginutils;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.widget.Toast;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogCancelInterface;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.dialog.BingDialog;
import com.galtetec.loginsdk.dialog.GuestDialog;
import com.galtetec.loginsdk.dialog.LoginDialog;
import com.galtetec.loginsdk.dialog.LoginWayDialog;

public class LoginDialogInit {
    /**
     * These are the stored sign values. "google" and "facebook" take the account path, and any
     * other nonempty value, including "guest", takes the guest path.
     */
    public static final String facebook = "facebook";
    public static final String google = "google";
    public static final String loginsign = "loginsign";
    public static final String guest = "guest";

    private static LoginDialogInit loginDialogInit;
    private DialogInterface onDialogInterface;
    private FragmentManager onFragmentManager;
    /**
     * onBindingDialog sets this to true and onLoginDialog sets it to false; only getUser reads it,
     * to decide whether to add the switch toast.
     */
    private boolean isBinding = false;
    private DialogCancelInterface dialogCancelInterface;


    /**
     * Lazily creates a no-op cancel handler, so this never returns null, even after
     * setDialogCancelInterface(null).
     */
    public DialogCancelInterface getDialogCancelInterface() {
        if (dialogCancelInterface == null){
            dialogCancelInterface = new DialogCancelInterface() {
                @Override
                public void cancel() {

                }
            };
        }
        return dialogCancelInterface;
    }

    /**
     * Returns this so the setter can be chained with the entry methods, which also return this.
     */
    public LoginDialogInit setDialogCancelInterface(DialogCancelInterface dialogCancelInterface) {
        this.dialogCancelInterface = dialogCancelInterface;
        return this;
    }

    public static LoginDialogInit getInstance() {
        if (loginDialogInit == null) {
            loginDialogInit = new LoginDialogInit();
        }
        return loginDialogInit;
    }

//登录弹窗
    public LoginDialogInit onLoginDialog(DialogInterface dialogInterface,FragmentManager fragmentManager){
        onDialogInterface = dialogInterface;
        onFragmentManager = fragmentManager;
        // Cleared so that a flag left by an earlier binding call does not show the switch toast on
        // a plain login.
        isBinding = false;
        loginSign();
        return this;
    }

//切换账号
    public LoginDialogInit onSwitchDialog(DialogInterface dialogInterface,FragmentManager fragmentManager){
        onDialogInterface = dialogInterface;
        onFragmentManager = fragmentManager;
        // Leaves isBinding at whatever the last login or binding call set.
        isSwitch();
        return this;
    }

//绑定账号弹窗参考接口
    public LoginDialogInit onBindingDialog(DialogInterface dialogInterface,FragmentManager fragmentManager){
        onDialogInterface = dialogInterface;
        onFragmentManager = fragmentManager;
        isBinding = true;
        bingDialog(dialogInterface,fragmentManager);
        return this;
    }

//删除角色
    public LoginDialogInit onDeleDialog(DialogInterface dialogInterface,FragmentManager fragmentManager){
        onDialogInterface = dialogInterface;
        onFragmentManager = fragmentManager;
        deleDialog(dialogInterface,fragmentManager);
        return this;
    }


    public void loginSign() {
        // The default "nul" marks a missing key, and both "nul" and an empty string start a fresh
        // login.
        String newSign = SharedPreferencesUtils.getParam(GameConfig.getActivity(),loginsign,"nul").toString();
        if (newSign.equals("nul")||newSign.equals("")){
            startLogin();
        }else {
            getUser(newSign);
        }
    }

    private void startLogin(){
        DialogFragment dialogFragment = new LoginDialog(onFragmentManager,onDialogInterface);
        dialogFragment.show(onFragmentManager, "loginDialog");
    }

    /**
     * A null user opens the login dialog whatever the sign. Otherwise, google or facebook reports
     * the user string directly, and any other sign opens the guest dialog.
     */
    public void getUser(String loginSign){
        String result = LoginUtils.getInstance().getUser();
        if (result == null){
            startLogin();
        }else {
            if (loginSign.equals(google)||loginSign.equals(facebook)){
                onDialogInterface.onfull(result);
                if (isBinding){
                    Toast.makeText(GameConfig.getActivity(), R.string.switch_message, Toast.LENGTH_LONG).show();
                }
            }else{
                guestLogin();
            }
        }
    }

    private void isSwitch(){
        String newSign = SharedPreferencesUtils.getParam(GameConfig.getActivity(),loginsign,"nul").toString();
        if (newSign.equals("nul")||newSign.equals("")){
            startLogin();
        }else {
            confirmSwitche(newSign);
        }
    }


    /**
     * Reports the literal "Login out" through onfull, so after sign-out callers receive that text
     * instead of user data.
     */
    private void onSwitchLogin(){
        LoginUtils.getInstance().firebaseSignOut();
        onDialogInterface.onfull("Login out");
    }

    /**
     * Account signs sign out at once without a dialog, while a guest sign opens GuestDialog with
     * two extra true flags.
     */
    private void confirmSwitche(String sign){
        if (sign.equals(google)||sign.equals(facebook)){
            onSwitchLogin();
        }else{
            DialogFragment dialogFragment = new GuestDialog(onFragmentManager,onDialogInterface,true,true);
            dialogFragment.show(onFragmentManager, guest);
        }
    }

    private void guestLogin(){
        DialogFragment dialogFragment = new GuestDialog(onFragmentManager,onDialogInterface);
        dialogFragment.show(onFragmentManager, guest);
    }

    /**
     * Works like getUser, except there is no toast and non-account signs get BingDialog. That
     * dialog is shown through the fragmentManager parameter, which is the same object as the
     * stored field.
     */
    public void bingDialog(DialogInterface dialogInterface,FragmentManager fragmentManager){
        onDialogInterface = dialogInterface;
        onFragmentManager = fragmentManager;
        String newSign = SharedPreferencesUtils.getParam(GameConfig.getActivity(),loginsign,"nul").toString();
        if (newSign.equals("nul")||newSign.equals("")){
            startLogin();
        }else {
            if (newSign.equals(google)||newSign.equals(facebook)){
                String result = LoginUtils.getInstance().getUser();
                // A stored sign with no signed-in user opens the login dialog, as getUser does.
                if (result == null){
                    startLogin();
                }else {
                    onDialogInterface.onfull(result);
                }
            }else{
                DialogFragment dialogFragment = new BingDialog(onFragmentManager,onDialogInterface);
                dialogFragment.show(fragmentManager, "bingUtils");
            }
        }
    }

    /**
     * Shows no dialog. It signs in anonymously when there is no sign or the user is null or empty;
     * otherwise it reports the existing user whatever the sign. Unlike the dialog paths, an empty
     * user string here also counts as missing.
     */
    public void guestLoginExcuse(DialogInterface dialogInterface){
        String newSign = SharedPreferencesUtils.getParam(GameConfig.getActivity(),loginsign,"nul").toString();
        String result = LoginUtils.getInstance().getUser();
        if (newSign.equals("nul")||newSign.equals("")||result==null || result.equals("")){
            LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    dialogInterface.onError(error);
                }

                @Override
                public void onfull(String json) {
                    // Recording "guest" before forwarding makes later entry calls route this user
                    // to the guest paths.
                    setParms(guest);
                    dialogInterface.onfull(json);
                }
            });
        }else {
            dialogInterface.onfull(result);
        }
    }

    /**
     * Shows LoginWayDialog only when both a stored sign and a current user exist; if either is
     * missing, the login dialog opens instead. The dialog is shown with an empty tag.
     */
    public void deleDialog(DialogInterface dialogInterface,FragmentManager fragmentManager){
        onDialogInterface = dialogInterface;
        onFragmentManager = fragmentManager;
        String newSign = SharedPreferencesUtils.getParam(GameConfig.getActivity(),loginsign,"nul").toString();
        if (newSign.equals("nul")||newSign.equals("")){
            startLogin();
        }else {
            String result = LoginUtils.getInstance().getUser();
            if (result == null){
                startLogin();
            }else {
                DialogFragment dialogFragment = new LoginWayDialog(onFragmentManager,onDialogInterface);
                dialogFragment.show(onFragmentManager, "");
            }
        }
    }


    /**
     * The value written here decides all the routing above, and any value other than google or
     * facebook is handled as a guest.
     */
    public void setParms(String sign) {
        SharedPreferencesUtils.setParam(GameConfig.getActivity(),loginsign,sign);
    }
}
