package com.galtetec.loginsdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

/**
 * Last confirmation before the account is deleted. Confirm deletes the Firebase user and reports
 * to the callback: onfull once deleted, onError if deleting failed.
 */
public class DeleVerifyDialog extends DialogFragment implements View.OnClickListener, android.content.DialogInterface.OnKeyListener {

    private View view;
    private TextView verify_confirm, verify_cancel;
    private FragmentManager fragmentManager;
    private DialogInterface onDialogInterface;

    public DeleVerifyDialog(FragmentManager fragmentManager, DialogInterface onDialogInterface) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dele_verify_layout, container, false);
        verify_confirm = view.findViewById(R.id.verify_confirm);
        verify_cancel = view.findViewById(R.id.verify_cancel);
        verify_confirm.setOnClickListener(this);
        verify_cancel.setOnClickListener(this);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWindow();
    }

    public void initWindow() {
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(false);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify_confirm) {
            LoginUtils.getInstance().deleteUser(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    onDialogInterface.onError(error);
                }

                @Override
                public void onfull(String uid) {
                    onDialogInterface.onfull(uid);
                }
            });
        }
        dismiss();
    }

    @Override
    public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return true;
        }
        return false;
    }
}
