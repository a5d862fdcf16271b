/*
 * Shows the user agreement, read from a raw resource as UTF-8 text, in a scrollable view inside an
 * untitled, transparent, centered dialog that ignores taps outside it. The close button sends the
 * user back to the account deletion dialog with its countdown already finished. Releasing Back
 * instead closes everything and reports a cancel through LoginDialogInit. Only the two-argument
 * constructor supplies the fragment manager and callback that the close path passes on. A copy
 * restored by the framework closes itself in onCreate.
 */
package com.galtetec.loginsdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 用户协议 弹框
 */
public class AgreementDialog extends DialogFragment implements View.OnClickListener, android.content.DialogInterface.OnKeyListener {
    private View view;
    private TextView agreement_tx;
    private ImageView dele_close;
    /**
     * Set only by the two-argument constructor and handed on unchanged to the DeleDialog opened on
     * close; null when the framework used the empty constructor.
     */
    private FragmentManager fragmentManager;
    private DialogInterface onDialogInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.agreement_layout, container, false);
        agreement_tx = view.findViewById(R.id.agreement_tx);
        // The whole raw file is read on the main thread before the view is returned. Every line
        // gets a newline appended, so the text "a\nb" is shown as "a\nb\n".
        agreement_tx.setText(getString(getResources().openRawResource(R.raw.user)));
        // Lets the long agreement text scroll inside its own TextView rather than needing a
        // surrounding ScrollView.
        agreement_tx.setMovementMethod(new ScrollingMovementMethod());
        dele_close = view.findViewById(R.id.dele_close);
        dele_close.setOnClickListener(this);
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        return view;
    }

    /**
     * The framework restores a shown dialog through this constructor when the activity is
     * recreated; onCreate then closes it, since the caller's callback is not restored.
     */
    public AgreementDialog() {
    }

    public AgreementDialog(FragmentManager fragmentManager, DialogInterface onDialogInterface) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }

    @Override
    public void onClick(View view) {
        // Reopens DeleDialog with startUnlocked true, so the 30-second countdown does not run again.
        new DeleDialog(fragmentManager, onDialogInterface, true).show(fragmentManager, "true dele");
        // The next dialog is shown first, then this one is dismissed, so both use the same
        // fragment manager in the same click.
        dismiss();
    }

    //将数据流(协议文本)转换成字符串以便展示
    public String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips each line terminator, so "\r\n" endings in the file also come out as
            // "\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If an IOException stops the loop part way, the lines read so far are still returned.
        return sb.toString();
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
        // Window settings are applied here because the dialog and its window exist by now, after
        // onCreateView has run.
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
        // Registering the key listener here is what routes Back presses to onKey.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of Back acts, so one press gives one dismiss and one cancel callback.
        // Returning true stops the dialog's default Back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return true;
        }
        return false;
    }
}
