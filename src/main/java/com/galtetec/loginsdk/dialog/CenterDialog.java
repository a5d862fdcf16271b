package com.galtetec.loginsdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galtetec.loginsdk.loginutils.LoginDialogInit;

/**
 * Window setup shared by the guest and confirmation dialogs: no title, centred on a transparent
 * background, not closed by a touch outside; releasing the back key closes it and fires the shared
 * cancel callback once.
 */
abstract class CenterDialog extends DialogFragment implements View.OnClickListener, android.content.DialogInterface.OnKeyListener {

    /**
     * Call from onCreateView: requestFeature must run before the dialog gets its content view.
     */
    protected void noTitle() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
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
    public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return true;
        }
        return false;
    }
}
