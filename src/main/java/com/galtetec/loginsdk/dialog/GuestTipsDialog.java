package com.galtetec.loginsdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogInterface;

/**
 * A tip before going on. Type 1: the bind failed because that account belongs to another player;
 * OK closes it. Type 2: deleting the account is final; continue opens DeleDialog, cancel closes.
 */
public class GuestTipsDialog extends CenterDialog {

    private View view;
    private TextView tips_tx, tips_confirm, tips_cancel;
    private FragmentManager fragmentManager;
    private DialogInterface onDialogInterface;
    private int type;

    /**
     * The framework restores a shown dialog through this constructor when the activity is
     * recreated; CenterDialog.onCreate then closes it, since the caller's callback is not restored.
     */
    public GuestTipsDialog() {
    }

    public GuestTipsDialog(FragmentManager fragmentManager, DialogInterface onDialogInterface, int type) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.guest_tips_layout, container, false);
        tips_tx = view.findViewById(R.id.tips_tx);
        tips_confirm = view.findViewById(R.id.tips_confirm);
        tips_cancel = view.findViewById(R.id.tips_cancel);
        if (type == 2) {
            tips_tx.setText(R.string.tips_dele);
            tips_confirm.setText(R.string.tips_continue);
        } else {
            tips_tx.setText(R.string.tips_bind_taken);
            tips_cancel.setVisibility(View.GONE);
        }
        tips_confirm.setOnClickListener(this);
        tips_cancel.setOnClickListener(this);
        noTitle();
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tips_confirm && type == 2) {
            new DeleDialog(fragmentManager, onDialogInterface, false).show(fragmentManager, "dele");
        }
    }
}
