/*
 * Shows the sign-in panel with Facebook, Google and anonymous buttons, passes the chosen login to
 * LoginUtils, and reports the outcome through the caller's DialogInterface callback. On success it
 * stores the login kind ("facebook", "google" or "guest") under the "loginsign" preference, which
 * LoginWayDialog later reads to pick its icon. It then hands the JSON to the caller and closes the
 * panel. On failure it passes the error on and shows a toast, and the panel stays open. Only the
 * anonymous path shows a LoadingDialog while its request runs, and switch mode hides the anonymous
 * button.
 */
package com.galtetec.loginsdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

public class LoginDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    private final String TAG = "LoginDialog";

    private LinearLayout facebookBt;

    private LinearLayout googleBt,anonymousBt;

    /**
     * Receives every login result; only the argument constructors set it, so it is null on the
     * no-argument path.
     */
    private com.galtetec.loginsdk.callback.DialogInterface onDialogInterface;

    /**
     * Used only to show the LoadingDialog during anonymous login.
     */
    private android.app.FragmentManager fragmentManager;

    private View view;

    /**
     * When true, onCreateView hides the anonymous button; the two-argument constructor leaves it
     * false.
     */
    private boolean isSwitch = false;

    private String token = "";

    /**
     * The framework restores a shown dialog through this constructor when the activity is
     * recreated; onCreate then closes it, since the caller's callback is not restored.
     */
    public LoginDialog(){
    }

    public LoginDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface){
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }

    /**
     * Passing isSwitch as true gives the same panel without the anonymous option.
     */
    public LoginDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface,boolean isSwitch){
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
        this.isSwitch = isSwitch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the activity was recreated: the caller's callback is gone.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.login_dialog_layout,container,false);

        facebookBt = view.findViewById(R.id.fb_bt);
        googleBt = view.findViewById(R.id.google_bt);
        anonymousBt = view.findViewById(R.id.ay_bt);

        facebookBt.setOnClickListener(this);
        googleBt.setOnClickListener(this);
        anonymousBt.setOnClickListener(this);

        // Called here because the dialog's content is attached later, in onActivityCreated, and a
        // window feature must be requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Visibility is set on both branches, so the result does not depend on the layout's
        // default.
        if (isSwitch){
            anonymousBt.setVisibility(View.GONE);
        }else {
            anonymousBt.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, once the dialog has its content and window, so the
        // attributes set in initWindow apply to the shown window.
        initWindow();
    }

    /**
     * Makes the window background transparent so only the layout's own drawing shows. It centers
     * the panel with no dimming and blocks closing by touching outside. It also routes key events
     * to onKey so the back key goes through the cancel path.
     */
    public void initWindow(){
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount  = 0;
        getDialog().setCanceledOnTouchOutside(false);
        window.setAttributes(lp);
        getDialog().setOnKeyListener(this);
    }

    /**
     * Dispatches on the clicked view's id; each branch starts one asynchronous login and handles
     * its result in a LoginInterfaceJson callback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fb_bt){
            LoginUtils.getInstance().facebookBt(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    error(error);
                }
                @Override
                public void onfull(String json) {
                    // The preference is written before succeed, so it is already stored when the
                    // caller's onfull runs and the panel closes.
                    setParms("facebook");
                    succeed(json);
                }
            });

        }else if (id == R.id.google_bt){
            LoginUtils.getInstance().googleLogin(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    error(error);
                }

                @Override
                public void onfull(String json) {
                    setParms("google");
                    succeed(json);
                }
            });

        }else if (id == R.id.ay_bt){
            // Shown before the request starts and dismissed in both callbacks, after the result
            // has been reported.
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.show(fragmentManager,"loading");
            LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    error(error);
                    loadingDialog.dismiss();
                }

                @Override
                public void onfull(String json) {
                    setParms("guest");
                    succeed(json);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Reports the error to the caller first, then shows the toast on GameConfig's activity; the
     * panel is not dismissed, so the user can pick another method.
     */
    public void error(String json){
        onDialogInterface.onError(json);
        Toast.makeText(GameConfig.getActivity(), R.string.login_error_message, Toast.LENGTH_LONG).show();
    }
    /**
     * The caller is notified before dismiss, so its handler runs while this fragment is still
     * attached.
     */
    public void succeed(String json){
        onDialogInterface.onfull(json);
        dismiss();
    }
    /**
     * Overwrites any earlier value, so the key always holds the most recent successful login kind.
     */
    public void setParms(String type){
        SharedPreferencesUtils.setParam(GameConfig.getActivity(),"loginsign",type);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on the back key's release only, so one press closes once. Returning true consumes
        // it, so the dialog's own cancel does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            // The cancel callback comes from the shared LoginDialogInit instance, not from this
            // dialog's own callback.
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return  true;
        }
        return false;
    }
}
