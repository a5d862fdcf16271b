/*
 * Offers to link the current account to Facebook or Google, or to skip. A bind first gets a token
 * from the chosen provider through LoginUtils and then passes it to bindLogin. On success it
 * stores the login kind under "loginsign" in shared preferences and passes the returned JSON to
 * the caller's DialogInterface. On failure it swaps to GuestTipsDialog. Skip reuses the signed-in
 * user or signs in anonymously, and userJson reports a guest with code "1". Window setup, Back
 * handling and closing a restored copy work as in the other login dialogs.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.bean.FirbaseUserInfo;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.callback.OnBindLoginInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

public class BingDialog extends DialogFragment implements View.OnClickListener, android.content.DialogInterface.OnKeyListener {

    View view;

    String json = "";

    private LinearLayout acc_fb_bt, acc_google_bt;
    private TextView acc_skip;
    /**
     * Set only by the two-argument constructor. Both are passed to every follow-up dialog, and the
     * callback receives every result of this dialog.
     */
    private FragmentManager fragmentManager;
    private DialogInterface onDialogInterface;

    /**
     * The framework restores a shown dialog through this constructor when the activity is
     * recreated; onCreate then closes it, since the caller's callback is not restored.
     */
    public BingDialog() {
    }

    public BingDialog(FragmentManager fragmentManager, DialogInterface onDialogInterface) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bind_layout, container, false);
        acc_fb_bt = view.findViewById(R.id.acc_fb_bt);
        acc_skip = view.findViewById(R.id.acc_skip);
        acc_google_bt = view.findViewById(R.id.acc_google_bt);
        acc_fb_bt.setOnClickListener(this);
        acc_google_bt.setOnClickListener(this);
        acc_skip.setOnClickListener(this);
        // Must come before the dialog sets its content, which happens after this method returns.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window attributes are set here, once the dialog's window exists.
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
        getDialog().setOnKeyListener(this);
    }

    //监听手机返回按扭
    @Override
    public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on key release and consumes the key, so a single press closes the dialog and
        // reports exactly one cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return true;
        }
        return false;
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
    public void onClick(View view) {
        // Example: a tap on acc_google_bt starts googleLogin. Any id other than the three buttons
        // is ignored.
        int id = view.getId();
        if (id == R.id.acc_fb_bt) {
            facebookLogin();
        } else if (id == R.id.acc_google_bt) {
            googleLogin();

        } else if (id == R.id.acc_skip) {
            //获取登录状态user信息 如果为空执行匿名登录
            String user = LoginUtils.getInstance().getUser();
            // A null user means no one is signed in, so an anonymous sign-in starts. If it fails,
            // LoginDialog opens and this dialog closes. If it succeeds, "guest" is recorded and
            // the result is reported through userJson.
            if (user == null) {
                LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {

                    @Override
                    public void onError(String err) {
                        // LoginDialog is shown before this dialog is dismissed, and it receives
                        // the same fragment manager and callback.
                        loginDialog();
                        dismiss();
                    }

                    @Override
                    public void onfull(String json) {
                        // loginsign is written before the result is reported, so the caller
                        // already sees "guest" stored.
                        setParms("guest");
                        userJson(json);
                        dismiss();
                    }
                });


            } else {
                // An existing user's JSON is reported as is, with no new sign-in.
                userJson(user);
                dismiss();
            }

        }
    }


    /**
     * The parsed type must be non-null, or calling equals on it throws. For type "guest" the
     * object is serialized again with code "1". Any other type passes the original string through
     * unchanged.
     */
    public void userJson(String firbaseUser) {
        FirbaseUserInfo u = JSON.parseObject(firbaseUser, FirbaseUserInfo.class);
        //判断用户登录类型 是否为游客
        if (u.getType().equals("guest")) {
            //游客登录的 模拟登录失败 返回值
            u.setCode("1");
            String s = JSON.toJSONString(u);
            onDialogInterface.onfull(s);
            Utils.log("失败" + s);

        } else {
            //其他登录类型的 模拟成功 返回值
            onDialogInterface.onfull(firbaseUser);
            Utils.log("成功" + firbaseUser);
        }

    }

    //Google登录
    public void googleLogin() {
        // The Google token goes straight on to bindLogin. An error only shows a toast and leaves
        // this dialog open.
        LoginUtils.getInstance().bingGoogle(new LoginInterfaceJson() {
            @Override
            public void onError(String err) {
                Toast.makeText(GameConfig.getActivity(), R.string.login_eroor_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onfull(String token) {
                bingLogin("Google", token);

            }
        });

    }

    //facebook登录
    public void facebookLogin() {

        // Works like the Google path: the Facebook token goes to bindLogin, and an error only
        // shows a toast.
        LoginUtils.getInstance().bingFacebook(new LoginInterfaceJson() {
            @Override
            public void onError(String err) {

                Toast.makeText(GameConfig.getActivity(), R.string.login_eroor_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onfull(String token) {
                bingLogin("Facebook", token);
            }
        });
    }

    //account为类型 Google和Facebook
    public void bingLogin(String account, String token) {
        Utils.log("开始绑定");
        LoginUtils.getInstance().bindLogin(account, token, new OnBindLoginInterface() {
            @Override
            public void onError(String err) {
                error(err);

            }

            @Override
            public void onfull(String json) {
                // The comparison is case-sensitive: exactly "Facebook" stores "facebook", and any
                // other value, including "Google", stores "google".
                if (account.equals("Facebook")) {
                    setParms("facebook");
                } else {
                    setParms("google");
                }
                // Runs after loginsign is stored. succeed reports the JSON and then dismisses.
                succeed(json);
                Utils.log("绑定成功");
            }
        });
    }

    public void error(String error) {
        // Dismisses before showing GuestTipsDialog, passing it 1 as its third argument along with
        // the same manager and callback.
        dismiss();
        new GuestTipsDialog(fragmentManager, onDialogInterface, 1).show(fragmentManager, "bing error");
    }

    public void succeed(String json) {
        onDialogInterface.onfull(json);
        dismiss();
    }

    public void setParms(String type) {
        // The values this class writes under "loginsign" are "guest", "facebook" and "google".
        SharedPreferencesUtils.setParam(GameConfig.getActivity(), "loginsign", type);
    }

    //匿名登录
    public void guest() {
        // Unlike the skip path, success here only records "guest" and shows error_message. It
        // neither reports to the callback nor closes this dialog.
        LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {
            @Override
            public void onError(String err) {
                loginDialog();
                dismiss();
            }

            @Override
            public void onfull(String json) {
                setParms("guest");
                Toast.makeText(GameConfig.getActivity(), R.string.error_message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void loginDialog() {
        // Uses the stored fragment manager, which is null if the framework built this dialog
        // through the empty constructor.
        new LoginDialog(fragmentManager, onDialogInterface).show(fragmentManager, "login");
    }

}
