/*
 * Shows the signed-in panel: an icon for the current login kind, plus close, sign-out and delete
 * controls. The icon comes from the "loginsign" preference that LoginDialog writes. Sign-out calls
 * LoginUtils.firebaseSignOut, reports the fixed string "Login out" through the caller's onfull,
 * and closes the panel. Delete opens a GuestTipsDialog in mode 2 with the same FragmentManager and
 * callback, then closes this panel. Window setup and back-key handling match LoginDialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

public class LoginWayDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Needed only to show the GuestTipsDialog from the delete button.
     */
    private FragmentManager fragmentManager;
    private View view;
    private ImageView loginmode_left_img;
    private ImageView loginmode_dele;
    private ImageView loginmode_close;
    private TextView loginmode_tx;
    private TextView loginmode_out;
    /**
     * Set only by the two-argument constructor; used by sign-out and handed on to GuestTipsDialog.
     */
    private com.galtetec.loginsdk.callback.DialogInterface onDialogInterface;

    /**
     * The framework restores a shown dialog through this constructor when the activity is
     * recreated; onCreate then closes it, since the caller's callback is not restored.
     */
    public LoginWayDialog(){
    }

    public LoginWayDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface){
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.loginmode_layout,container,false);
        loginmode_left_img = view.findViewById(R.id.loginmode_left_img);
        loginmode_dele = view.findViewById(R.id.loginmode_dele);
        loginmode_close = view.findViewById(R.id.loginmode_close);
        loginmode_tx = view.findViewById(R.id.loginmode_tx);
        loginmode_out = view.findViewById(R.id.loginmode_out);
        loginmode_close.setOnClickListener(this);
        loginmode_out.setOnClickListener(this);
        loginmode_dele.setOnClickListener(this);
        // Must follow the findViewById calls, because init sets the image on loginmode_left_img.
        init();
        // Requested during view creation, before the dialog attaches its content in
        // onActivityCreated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginmode_close){
            dismiss();
        }else if (id == R.id.loginmode_out){
            // Sign-out is started before the caller is notified, and the callback fires without
            // waiting for any result from it.
            LoginUtils.getInstance().firebaseSignOut();
            onDialogInterface.onfull("Login out");
            dismiss();
        }else if (id == R.id.loginmode_dele){
            // The next dialog is shown before this one is dismissed, on the same FragmentManager,
            // and it receives this panel's callback so its outcome reaches the same caller.
            new GuestTipsDialog(fragmentManager,onDialogInterface,2).show(fragmentManager,"tips2");
            dismiss();
        }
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWindow();
    }

    /**
     * Transparent background, centered with no dimming, and closing by outside touch disabled. The
     * key listener sends back presses to onKey.
     */
    public void initWindow(){
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(false);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount  = 0;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        getDialog().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back, on its release only, closes the panel and fires the shared cancel callback once.
        // Returning true stops the default cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return  true;
        }
        return false;
    }

    /**
     * The default "nul" and any value other than the three known kinds match no case, so the image
     * keeps whatever the layout set. For example, with nothing stored the icon is left unchanged.
     */
    public void init(){
        String sign = SharedPreferencesUtils.getParam(GameConfig.getActivity(),"loginsign","nul").toString();
        switch (sign){
            case "google":
                loginmode_left_img.setImageResource(R.mipmap.google);
                break;
            case "facebook":
                loginmode_left_img.setImageResource(R.mipmap.fb);
                break;
            case "guest":
                loginmode_left_img.setImageResource(R.mipmap.tourist);
                break;
        }
    }
}
