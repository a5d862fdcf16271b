package com.galtetec.loginsdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.loginutils.LoginUtils;

/**
 * Last confirmation before the account is deleted. Confirm deletes the Firebase user and reports
 * to the callback: onfull once deleted, onError if deleting failed.
 */
public class DeleVerifyDialog extends CenterDialog {

    private View view;
    private TextView verify_confirm, verify_cancel;
    private DialogInterface onDialogInterface;

    /**
     * The framework restores a shown dialog through this constructor when the activity is
     * recreated; CenterDialog.onCreate then closes it, since the caller's callback is not restored.
     */
    public DeleVerifyDialog() {
    }

    public DeleVerifyDialog(FragmentManager fragmentManager, DialogInterface onDialogInterface) {
        this.onDialogInterface = onDialogInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dele_verify_layout, container, false);
        verify_confirm = view.findViewById(R.id.verify_confirm);
        verify_cancel = view.findViewById(R.id.verify_cancel);
        verify_confirm.setOnClickListener(this);
        verify_cancel.setOnClickListener(this);
        noTitle();
        return view;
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
}
