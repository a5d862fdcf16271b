/*
 * Confirms account deletion in a dialog that starts locked. A 30-second countdown shown on the
 * confirm button must run out first, unless startUnlocked skips it. switchInit then recolors the
 * texts, highlights parts through HTML font tags, attaches the click listeners and lets the input
 * field take focus. Confirm needs the checkbox ticked and the typed text to match confirmPhrase
 * exactly, then hands over to DeleVerifyDialog. Tapping the agreement text opens AgreementDialog,
 * which later reopens a fresh DeleDialog already unlocked. A Handler posting message 17 once a
 * second drives the countdown, and onDestroyView stops it.
 */
package com.galtetec.loginsdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.config.NoAdInit;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;

/**
 * 注销账号 Dialog
 */
public class DeleDialog extends DialogFragment implements View.OnClickListener, android.content.DialogInterface.OnKeyListener {
    private View view;
    private TextView dele_tx_1, dele_tx_2, dele_tx_3, dele_cancel, dele_confirm, dele_tx_4;
    private FragmentManager fragmentManager;
    private DialogInterface onDialogInterface;
    private TextView dele_check_tx;
    private ImageView dele_check_img;//是否选中
    private EditText dele_ed_tx;//要输入的确认
    /**
     * Toggled by the checkbox image. Confirm refuses while it is false. A new instance starts
     * false, so returning from AgreementDialog clears the tick.
     */
    private boolean isChecked = false;
    private boolean isUnlocked = false;
    /**
     * Compared with equals, so case, spacing and the final period must all match, and the typed
     * text is not trimmed.
     */
    private String confirmPhrase = "I confirm to delete my account immediately.";
    /**
     * Read once in onCreateView to choose between init and switchInit.
     */
    private boolean startUnlocked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dele_layout, container, false);
        dele_tx_1 = view.findViewById(R.id.dele_tx_1);
        dele_tx_2 = view.findViewById(R.id.dele_tx_2);
        dele_tx_3 = view.findViewById(R.id.dele_tx_3);
        dele_tx_4 = view.findViewById(R.id.dele_tx_4);
        dele_cancel = view.findViewById(R.id.dele_cancel);
        dele_confirm = view.findViewById(R.id.dele_confirm);
        dele_check_img = view.findViewById(R.id.dele_check_img);
        dele_check_tx = view.findViewById(R.id.dele_check_tx);
        dele_ed_tx = view.findViewById(R.id.dele_ed_tx);
        // startUnlocked true skips the countdown. It is used when returning from AgreementDialog.
        if (startUnlocked) {
            switchInit();
        } else {
            init();
        }

        dele_cancel.setOnClickListener(this);
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        return view;
    }

    /**
     * The framework restores a shown dialog through this constructor when the activity is
     * recreated; onCreate then closes it, since the caller's callback is not restored.
     */
    public DeleDialog() {
    }

    public DeleDialog(FragmentManager fragmentManager, DialogInterface onDialogInterface, boolean startUnlocked) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
        this.startUnlocked = startUnlocked;
    }

    //每秒倒计时一次 倒计时结束后开启操作
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Trace: init sets 30 and posts the first tick. Each tick lowers the count and shows
            // it, 29 down to 0. The tick after 0 is shown calls switchInit, about 31 seconds after
            // init.
            if (countdown <= 0) {
                switchInit();
            } else {
                countdown -= 1;
                btText(countdown);
                // Every tick is posted with the same code 17, which is the code onDestroyView
                // removes.
                handler.sendEmptyMessageDelayed(17, 1000);
            }
        }
    };
    private int countdown = 30;

    /**
     * Stops the countdown with the views it updates, so a closed dialog is not kept ticking.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(17);
    }

    /**
     * Confirm, checkbox and agreement text get no click listeners here. That, not isUnlocked, keeps
     * them inert until switchInit runs.
     */
    private void init() {
        isUnlocked = false;
        countdown = 30;
        // btText is not called here, so the first number, 29, appears only after one second.
        handler.sendEmptyMessageDelayed(17, 1000);
        dele_tx_1.setText(NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_1) + NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_1_2));
        dele_tx_2.setText(NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_2) + NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_2_2) + NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_2_3));
        dele_tx_3.setText(NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_3));
        dele_tx_4.setText(NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_4));
        dele_check_tx.setText(NoAdInit.getInstance().getResourcesStr(R.string.dele_agreement) + NoAdInit.getInstance().getResourcesStr(R.string.dele_agreement_1));
        // The grey background marks confirm as locked, and switchInit replaces it.
        dele_confirm.setBackgroundResource(R.mipmap.dele_gray);
        // Turning off both focus flags stops the field from taking typed input until switchInit
        // turns them back on.
        dele_ed_tx.setFocusable(false);
        dele_check_img.setFocusable(false);
        dele_ed_tx.setFocusableInTouchMode(false);
        dele_check_img.setFocusableInTouchMode(false);
    }

    /**
     * Resets countdown to 30, so a later init restarts a full countdown. Listeners are attached
     * only here.
     */
    private void switchInit() {
        isUnlocked = true;
        // switchInit resets countdown to 30 here.
        countdown = 30;
        //开启点击事件
        dele_check_img.setOnClickListener(this);
        dele_check_tx.setOnClickListener(this);
        dele_confirm.setOnClickListener(this);
        // Replaces the grey locked background set by init.
        dele_confirm.setBackgroundResource(R.mipmap.right);
        dele_tx_1.setTextColor(Color.parseColor("#727272"));
        dele_tx_2.setTextColor(Color.parseColor("#727272"));
        dele_tx_3.setTextColor(Color.parseColor("#727272"));
        dele_tx_4.setTextColor(Color.parseColor("#727272"));
        dele_check_tx.setTextColor(Color.parseColor("#727272"));
        //设置文本
        String s1 = "<font color=#FF0000>" + NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_1_2) + "</font>";
        String s1_1 = NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_1);
        dele_tx_1.setText(Html.fromHtml(s1_1 + s1));
        String s2 = "<font color=#FF0000>" + NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_2_2) + "</font>";
        String s2_1 = NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_2);
        String s2_2 = NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_2_3);
        dele_tx_2.setText(Html.fromHtml(s2_1 + s2 + s2_2));
        dele_tx_3.setText(Html.fromHtml(NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_3)));
        String dele_txt_4 = NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_4);
        dele_tx_4.setText(Html.fromHtml(dele_txt_4));
        // The agreement link part is shown in blue, and the rest of the agreement text keeps the
        // grey color set above.
        String s3 = "<font color=#0F91F9>" + NoAdInit.getInstance().getResourcesStr(R.string.dele_agreement_1) + "</font>";
        String dele_agreement = NoAdInit.getInstance().getResourcesStr(R.string.dele_agreement);
        dele_check_tx.setText(Html.fromHtml(dele_agreement + s3));
        //可触摸
        dele_ed_tx.setFocusable(true);
        dele_check_img.setFocusable(true);
        dele_ed_tx.setFocusableInTouchMode(true);
        dele_check_img.setFocusableInTouchMode(true);
        //按钮文字设置
        dele_confirm.setText(NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_confirm));
        //添加监听事件 当输入框内容为空为黑色
        dele_ed_tx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field gets edit_bg_black_shape and any text gets edit_bug_white_shape,
                // so deleting the last character switches the background back.
                if (s.length() == 0) {
                    dele_ed_tx.setBackgroundResource(R.drawable.edit_bg_black_shape);
                } else {
                    dele_ed_tx.setBackgroundResource(R.drawable.edit_bug_white_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Example: with the label "Confirm" and a count of 12, the button reads "Confirm(12)".
     */
    private void btText(int countdown) {
        String dele_txt_confirm = NoAdInit.getInstance().getResourcesStr(R.string.dele_txt_confirm);
        dele_confirm.setText(dele_txt_confirm + "(" + countdown + ")");
    }

    @Override
    public void onClick(View view) {
        // Each tap flips isChecked and swaps the image to match, so two taps return the box to
        // unticked.
        if (view.getId() == R.id.dele_check_img) {
            if (isChecked) {
                isChecked = false;
                dele_check_img.setImageResource(R.mipmap.dialog_no_confirm);
            } else {
                isChecked = true;
                dele_check_img.setImageResource(R.mipmap.dialog_confirm);
            }
        } else if (view.getId() == R.id.dele_cancel) {
            // Cancel only dismisses. Unlike Back, it reports no cancel through LoginDialogInit.
            dismiss();
        } else if (view.getId() == R.id.dele_check_tx) {
            // This dialog closes and AgreementDialog opens with the same manager and callback. The
            // tick and typed text are not carried back.
            dismiss();
            new AgreementDialog(fragmentManager, onDialogInterface).show(fragmentManager, "agreement");
        } else if (view.getId() == R.id.dele_confirm) {
            //确认按钮执行注销逻辑 判断注销文字是否完全一致 对则注销当前账户 不对返回消息提示
            String dele_edt_str = dele_ed_tx.getText().toString();
            // The checkbox is tested first: unticked shows dele_erroe_txt_2 whatever was typed,
            // and ticked with a wrong phrase shows dele_erroe_txt_1.
            if (!isChecked) {
                toastTx(NoAdInit.getInstance().getResourcesStr(R.string.dele_erroe_txt_2));
            } else if (dele_edt_str != null && dele_edt_str.equals(confirmPhrase)) {
                //执行注销
                deleTx();
            } else {
                toastTx(NoAdInit.getInstance().getResourcesStr(R.string.dele_erroe_txt_1));
            }
        }
    }

    private void deleTx() {
        // The account is not deleted here. This dialog closes and DeleVerifyDialog takes over with
        // the same manager and callback.
        dismiss();
        new DeleVerifyDialog(fragmentManager, onDialogInterface).show(fragmentManager, "dele yes");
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
        // Window attributes are applied once the dialog and its window exist.
        initWindow();
    }

    //初始化对话框窗口属性
    public void initWindow() {
        Window window = getDialog().getWindow();//返回该对话框当前的Window，可以通过window获得并设置一些东西
        getDialog().setCanceledOnTouchOutside(false);//点击外部是否被取消
        window.setBackgroundDrawableResource(android.R.color.transparent);//背景透明
        WindowManager.LayoutParams windowParams = window.getAttributes();//获取window属性
        windowParams.dimAmount = 0.0f;//设置对话框的透明程度背景 (0.0-1.0) 0为透明 1为全暗
        windowParams.gravity = Gravity.CENTER;//设置对话框居中显示
        window.setAttributes(windowParams);//设置生效
        // This listener is what sends Back presses to onKey below.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back, on its release only, closes the dialog and reports one cancel through
        // LoginDialogInit, consuming the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return true;
        }
        return false;
    }

    private void toastTx(String tx) {
        // Uses GameConfig's activity as the toast context rather than this fragment's own
        // activity.
        Toast.makeText(GameConfig.getActivity(), tx, Toast.LENGTH_LONG).show();
    }
}
