package com.galtetec.loginsdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.loginutils.LoginUtils;

/**
 * Shown to a returning guest. At login it offers to go on as this guest or to bind an account. In
 * the switch form it warns that the guest account is left behind and offers to switch (sign out,
 * reported as "Login out") or to bind first.
 */
public class GuestDialog extends CenterDialog {

    private View view;
    private TextView guest_tx, guest_continue, guest_bind;
    private FragmentManager fragmentManager;
    private DialogInterface onDialogInterface;
    private boolean isSwitch = false;
    private boolean isWarn = false;

    /**
     * The framework restores a shown dialog through this constructor when the activity is
     * recreated; CenterDialog.onCreate then closes it, since the caller's callback is not restored.
     */
    public GuestDialog() {
    }

    public GuestDialog(FragmentManager fragmentManager, DialogInterface onDialogInterface) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }

    public GuestDialog(FragmentManager fragmentManager, DialogInterface onDialogInterface, boolean isSwitch, boolean isWarn) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
        this.isSwitch = isSwitch;
        this.isWarn = isWarn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.guest_layout, container, false);
        guest_tx = view.findViewById(R.id.guest_tx);
        guest_continue = view.findViewById(R.id.guest_continue);
        guest_bind = view.findViewById(R.id.guest_bind);
        if (isWarn) {
            guest_tx.setText(R.string.guest_switch_message);
        }
        if (isSwitch) {
            guest_continue.setText(R.string.guest_switch);
        }
        guest_continue.setOnClickListener(this);
        guest_bind.setOnClickListener(this);
        noTitle();
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guest_continue) {
            if (isSwitch) {
                LoginUtils.getInstance().firebaseSignOut();
                onDialogInterface.onfull("Login out");
            } else {
                onDialogInterface.onfull(LoginUtils.getInstance().getUser());
            }
            dismiss();
        } else if (id == R.id.guest_bind) {
            dismiss();
            new BingDialog(fragmentManager, onDialogInterface).show(fragmentManager, "bingUtils");
        }
    }
}
