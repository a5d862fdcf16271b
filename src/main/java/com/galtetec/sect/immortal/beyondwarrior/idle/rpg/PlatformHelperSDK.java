/*
 * Connects a Unity game to account login, Google Play in-app billing, AppsFlyer event tracking,
 * in-app review and ad-result handling, and reports back to the game as JSON strings that carry
 * "func" and "result" keys. The game calls the overridden host methods. Each one hands the work to
 * a helper SDK, and its callback builds a reply with GetJson or by hand and sends it through
 * UnitySendMessage. Two pieces of state are shared across calls. isLoginSuccess is set by
 * LoginSuccess and cleared by logOut. mUnConsume maps a purchase token to its SKU string: the
 * purchase query and pay callbacks fill it, and handlePurchase removes entries. init must run
 * first, because it creates mUnConsume and AFMap.
 */
package com.galtetec.sect.immortal.beyondwarrior.idle.rpg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.googleplaysdk.bean.LgPurchase;
import com.galtetec.googleplaysdk.callback.ConsumptionInterface;
import com.galtetec.googleplaysdk.callback.PlayInterface;
import com.galtetec.googleplaysdk.callback.PurchasesResultInterface;
import com.galtetec.googleplaysdk.utils.GoogleIap;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.config.GoogleReviewsManager;
import com.galtetec.interactivesdk.config.NoAdInit;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.callback.LoginMangerInterface;
import com.galtetec.loginsdk.callback.UserTokenInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginManger;
import com.galtetec.loginsdk.loginutils.LoginUtils;
import com.ralrevex.platformlibrary.PlatformApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelperSDK extends PlatformApi {
    private String TAG = "PlatformHelperSDK";

    // 登录成功标识
    private boolean isLoginSuccess = false;
    // Appsflyer event
    private DisposeAFEvent AFMap = null;
    // 未消耗订单：purchaseToken -> skus
    private Map<String, String> mUnConsume = null;

    /**
     *应用初始化
     */
    @Override
    public void init(Context context, String appid, String appKey) {
        super.init(context, appid, appKey);
        Log.d(TAG, "init: GameConfig初始化");
        // These objects are created only here. pay, queryPurchasesAsyncInapp, handlePurchase and
        // sendInfoToPlatform dereference them, so calling any of those before init throws a
        // NullPointerException.
        mUnConsume = new HashMap<>();
        AFMap = new DisposeAFEvent();
        // Runs after super.init and uses the inherited unityActivity field.
        GameConfig.init(unityActivity);
        Log.d(TAG, "init: GameConfig end");
    }

    /**
     * create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * resume
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * 结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ad SDK sees every activity result before the base class handles it.
        NoAdInit.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 获取平台用户ID
     */
    @Override
    public void getPlatform(String message) {
        // 获取afid
        super.getPlatform(AppsFlyerLib.getInstance().getAppsFlyerUID(unityActivity));
    }

    /**
     * //SDK初始化
     */
    @Override
    public void sdkInit() {
        super.sdkInit();
        Log.d(TAG, "sdkInit");
        // The sdkInit reply carries result true and noplatform false. The put exception is
        // swallowed, so the reply is sent in every case.
        JSONObject msg = GetJson("sdkInit", true);
        try {
            msg.put("noplatform", false);
        } catch (Exception e){
        }
        UnitySendMessage(msg.toString());
    }

    /**
     * //是否授权登陆
     */
    @Override
    public void isLogined() {
        // Reports the flag as it stands. LoginSuccess sets it before the user token arrives, so it
        // can read true even when no logIn reply was ever sent.
        JSONObject msg = GetJson("isLogined", isLoginSuccess);
        UnitySendMessage(msg.toString());
    }

    /**
     *	登录
     */
    @Override
    public void logIn(String params) {
        super.logIn(params);
        // This only logs. The login flow below still runs while already logged in.
        if (isLoginSuccess) Log.e(TAG, "logIn:当前已经在登录状态，需要先退出登录");
        boolean isFirst = false;
        try {
            JSONObject jb = new JSONObject(params);
            // If "isfirst" is missing or the JSON is malformed, isFirst stays false and the login
            // dialog is shown. For example, {"isfirst":true} selects guest login instead.
            isFirst = jb.getBoolean("isfirst");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        login(isFirst);
    }

    /**
     * 查询未消耗商品
     */
    @Override
    public void queryPurchasesAsyncInapp() {
        super.queryPurchasesAsyncInapp();
        GoogleIap.getInstance().queryPurchasesAsyncInapp(new PurchasesResultInterface() {
            @Override
            public void onBillingSetupFinished(List<Purchase> list) {
                // An empty list sends nothing to the game. Only a non-empty result produces a
                // queryPurchasesAsyncInapp reply.
                int batchSize = list.size();
                Log.i(TAG, "onBillingSetupFinished 未消耗订单个数:" + batchSize);
                if (batchSize > 0) {
                    String unConsume = "";
                    for (int i = 0; i < batchSize; i++) {
                        Log.d(TAG, "第 " + i + " 个未消耗的订单");
                        Purchase purchase = list.get(i);
                        // skus
                        String sku = "";
                        // SKUs are joined with no separator, so ["gem_10","gem_50"] becomes
                        // "gem_10gem_50". handlePurchase later passes this exact string to the
                        // consume call.
                        for (int j = 0; j < purchase.getSkus().size(); j++) {
                            sku += purchase.getSkus().get(j);
                        }
                        // If a token is already recorded, its stored SKU string is kept, so
                        // repeated queries do not overwrite earlier entries.
                        if (!mUnConsume.containsKey(purchase.getPurchaseToken()))
                            mUnConsume.put(purchase.getPurchaseToken(), sku);

                        // Each entry has the form orderId:token:sku, and entries are joined by
                        // "|". Two purchases give "A:t1:s1|B:t2:s2", and the index check keeps a
                        // "|" from trailing the last entry.
                        unConsume += purchase.getOrderId() + ":" + purchase.getPurchaseToken() + ":" + sku;
                        if (i < batchSize - 1)
                            unConsume += "|";
                    }
                    Log.d(TAG, "onBillingSetupFinished content: " + unConsume + "mUnConsume.size = " + mUnConsume.size());
                    if (mUnConsume.size() > 0)
                        Log.d(TAG, "mUnConsume tostring(): " + mUnConsume.toString());
                    sendConsumableGoods(unConsume);
                }
            }

            @Override
            public void onError(String error) {
                // A query error is only logged, and the game receives no reply.
                Log.e(TAG, "queryPurchasesAsyncInapp: 未找到需要查询数据");
            }
        });
    }

    /**
     * 绑定账号
     */
    @Override
    public void bindingAccount() {
        super.bindingAccount();
        // The bind outcome is only logged, and no message goes to the game.
        LoginDialogInit.getInstance().bingDialog(new DialogInterface() {
            @Override
            public void onfull(String result) {
                Log.i(TAG, "bindingAccount -> onError: 绑定成功:" + result);
            }

            @Override
            public void onError(String errCode) {
                Log.i(TAG, "bindingAccount -> onError: 绑定失败:" + errCode);
            }
        }, unityActivity.getFragmentManager());
    }

    /**
     * 切换账号
     */
    @Override
    public void switchAccount() {
        super.switchAccount();
        LoginDialogInit.getInstance().onSwitchDialog(new DialogInterface() {
            @Override
            public void onfull(String result) {
                // The exact string "Login out" marks a sign-out. That path sends the logOut reply
                // followed by switchAccount true. Any other result opens the login dialog through
                // login(false), which sends the logIn reply.
                if (result.equals("Login out")) {
                    // 退出成功
                    Log.i(TAG, "switchAccount -> onfull: 退出成功");
                    logOut("");
                    JSONObject msg = GetJson("switchAccount", true);
                    UnitySendMessage(msg.toString());
                } else {
                    Log.i(TAG, "switchAccount -> onfull: 切换成功");
                    login(false);
                }
            }

            @Override
            public void onError(String errCode) {
                Log.i(TAG, "switchAccount -> onError: 切换账号失败");
            }
        }, unityActivity.getFragmentManager());
    }

    /**
     *    支付
     */
    @Override
    public void pay(String params) {
        Log.d(TAG, "pay参数: " + params);
        // AFMap builds the purchase parameter map from the raw params, and REVENUE is added from
        // "price". The getString calls run in order, so a missing key throws and skips the rest.
        // For example, without "order_id", order_id stays "" and REVENUE is never set.
        Map<String, String> parameters = AFMap.GetPurchase(params);
        String uid = "";
        String order_id = "";
        try {
            JSONObject jb = new JSONObject(params);
            // uid takes the value of the "cost" field.
            uid = jb.getString("cost");
            order_id = jb.getString("order_id");
            parameters.put("REVENUE", jb.getString("price"));
        } catch (JSONException e) {
            Log.e(TAG, "pay: ", e);
        }
        // The purchase is started even when parsing failed, with whatever values were set before
        // the exception.
        GoogleIap.getInstance().googleInapp(uid, parameters, order_id, new PlayInterface() {
            @Override
            public void fail(int code, String msg) {
                //支付失败
                PayFailed(code, msg);
            }

            @Override
            public void succ(LgPurchase lgPurchase) {
                // The success reply is sent, then the token is recorded so that a later
                // handlePurchase call from the game can consume it.
                PaySuccess(lgPurchase);
                mUnConsume.put(lgPurchase.getPurchaseToken(), lgPurchase.getSkus());
            }

            @Override
            public void expend(LgPurchase purchase) {
                // expend fires for an item that is already owned but not consumed. It is recorded
                // without overwriting an existing entry and reported as a normal success, so the
                // game can grant it and then request consumption.
                Log.e(TAG, "expend: 商品未进行消耗,进行消耗");
                if (!mUnConsume.containsKey(purchase.getPurchaseToken()))
                    mUnConsume.put(purchase.getPurchaseToken(), purchase.getSkus()); // 记录待消耗订单
                Log.d(TAG, "expend->token: " + purchase.getPurchaseToken());
                PaySuccess(purchase);
            }
        });
    }

    //消耗商品
    @Override
    public void handlePurchase(String purchaseToken) {
        super.handlePurchase(purchaseToken);
        // The argument is really a JSON object holding "purchaseToken". It is kept in params and
        // purchaseToken is reassigned to the extracted value.
        String params = purchaseToken;
        Log.d(TAG, "purchaseToken -> params " + params);
        try {
            JSONObject jb = new JSONObject(params);
            purchaseToken = jb.getString("purchaseToken");
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty token normally misses the map lookup below, so the method returns without
            // consuming anything.
            purchaseToken = "";
        }
        Log.d(TAG, "purchaseToken " + purchaseToken);

        String cost = mUnConsume.get(purchaseToken);
        // Only tokens recorded by the query or pay callbacks can be consumed. An unknown token
        // returns silently, with no reply to the game.
        if (null == cost) {
            return;
        }

        Log.d(TAG, "handlePurchase: cost: " + cost);
        Log.d(TAG, "handlePurchase: 开始消耗商品" +"purchaseToken:"+purchaseToken+ "cost: " + cost+"purchaseToken: "+purchaseToken);
        // The anonymous callback needs an effectively final copy, because purchaseToken is
        // reassigned above.
        String token = purchaseToken;
        GoogleIap.getInstance().handlePurchase(purchaseToken, cost, new ConsumptionInterface() {
            @Override
            public void successful() {
                // The entry is removed only on success, so a failed consume leaves it in place for
                // a retry. Success sends no message, while failure sends handlePurchase false.
                if (mUnConsume.containsKey(token)) {
                    mUnConsume.remove(token);
                }
                Log.i(TAG, "handlePurchase: 消耗成功");
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "handlePurchase: 消耗失败 " + msg);
                JSONObject msg1 = GetJson("handlePurchase", false);
                UnitySendMessage(msg1.toString());
            }
        });
        // This runs right after the consume request is issued, before either callback fires.
        Log.d(TAG, "handlePurchase: 消耗商品 Ennd!!!!");
    }

    /**
     *	退出登录
     */
    @Override
    public void logOut(String msg) {
        super.logOut(msg);
        // The flag is cleared and the Firebase session is signed out before the game is told.
        isLoginSuccess = false;
        LoginUtils.getInstance().firebaseSignOut();
        JSONObject json = GetJson("logOut", true);
        UnitySendMessage(json.toString());
    }


    /**
     * 删除账号
     */
    @Override
    public void deleteAccount() {
        super.deleteAccount();
        LoginDialogInit.getInstance().onDeleDialog(new DialogInterface() {
            @Override
            public void onfull(String result) {
                Log.i(TAG, "deleteAccount -> 删除账号成功 " + result);
                // The game receives logOut true first and then deleteAccount true. Deletion
                // failure is only logged.
                logOut(null);
                JSONObject msg = GetJson("deleteAccount", true);
                UnitySendMessage(msg.toString());
            }

            @Override
            public void onError(String errCode) {
                Log.i(TAG, "deleteAccount -> 删除账号失败: " + errCode);
            }
        }, unityActivity.getFragmentManager());
    }


    /**
     * 去评价
     */
    @Override
    public void Evaluation() {
        super.Evaluation();
        // Starts the in-app review flow through the reviews helper.
        GoogleReviewsManager.getInstance().getReviewManager();
    }

    /**
     * 发送日志信息给母包
     */
    @Override
    public void sendInfoToPlatform(String params) {
        super.sendInfoToPlatform(params);
        Log.d(TAG, "sendInfoToPlatform -> params: " + params);
        String evkey = "";
        try {
            JSONObject jb = new JSONObject(params);
            evkey = jb.getString("evName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "evName" is required. If it is missing or the JSON is malformed, evkey stays empty and
        // no event is sent.
        if (evkey.isEmpty()) return;
        Log.d(TAG, "sendInfoToPlatform——————>evKey " + evkey);
        // The map may be null. It is logged only when non-null but is passed to the event call
        // either way.
        Map<String, Object> map = AFMap.GetMap(params, evkey);
        if (null != map) {
            Log.d(TAG, "sendInfoToPlatform——————>Map: " + map.toString());
        }
        AppsflyerInit.getInstance().event(unityActivity, map, evkey);
    }

    /**
     * 	按键监听
     */
    @Override
    public Boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false for every key, so no key press is reported as handled here.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //登录：首次为游客登录，否则弹出登录对话框
    private void login(boolean isFirst) {
        // First login uses guest login, and later logins show the login dialog. Both paths end in
        // LoginSuccess or LoginFailed.
        if (isFirst) {
            LoginManger.getInstance().guestLoginExcuse(new LoginMangerInterface() {
                @Override
                public void onfull(String msg) {
                    //登录成功
                    LoginSuccess(msg, isFirst);
                }

                @Override
                public void onError(int msg, String errmsg) {
                    //登录失败
                    LoginFailed();

                }
            });

        } else {
            LoginDialogInit.getInstance().onLoginDialog(new DialogInterface() {
                @Override
                public void onfull(String msg) {
                    //登录成功
                    LoginSuccess(msg, isFirst);
                }

                @Override
                public void onError(String errCode) {
                    //登录失败
                    LoginFailed();
                }
            }, unityActivity.getFragmentManager());
        }
    }

    /**
     * 登录成功
     *
     * @param loginMsg
     */
    private void LoginSuccess(String loginMsg, boolean isfirst) {
        // The flag is set before the token is fetched. If getToken fails, the game never gets a
        // logIn reply, yet isLogined reports true.
        isLoginSuccess = true;
        getToken(new TokenInterface() {
            @Override
            public void tokenCallBack(String token) {

                try {
                    // loginMsg must be JSON with a "type" key. Otherwise the JSONException is
                    // caught and no reply is sent.
                    JSONObject json = new JSONObject(loginMsg);
                    json.put("func", "logIn");
                    json.put("result", true);
                    json.put("isFristLogin", isfirst);
                    json.put("platform", channel);
                    // platform and channel both come from the inherited channel, and configChannel
                    // and loginType both copy "type".
                    json.put("channel", channel);
                    json.put("configChannel", json.getString("type"));
                    json.put("loginType", json.getString("type"));

                    Log.d(TAG, "LoginSuccess->UnitySendMessageMsg: " + json.toString());
                    // The token is added after the log line, so the logged JSON never contains it.
                    json.put("token", token);
                    UnitySendMessage(json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送登录时未消耗的商品数据
     *
     * @param content
     */
    private void sendConsumableGoods(String content) {
        // The reply carries the "|"-joined orderId:token:sku string under "content".
        JSONObject msg = GetJson("queryPurchasesAsyncInapp", true);
        try {
            msg.put("content", content);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "LoginConsumable---->UnitysendMessage: " + msg.toString());
        UnitySendMessage(msg.toString());
    }

    // 登录失败回调
    private void LoginFailed() {
        JSONObject msg = GetJson("logIn", false);
        UnitySendMessage(msg.toString());
    }

    //支付成功回调
    private void PaySuccess(LgPurchase lgPurchase) {
        Log.d(TAG, "PaySuccess -> 购买成功 参返回数: " + lgPurchase.toString());
        JSONObject obj = new JSONObject();
        try {
            obj.put("func", "payResult");
            // A result of 0 means success. PayFailed only ever sends 1 or -1.
            obj.put("result", 0);
            obj.put("errmsg", "购买成功");
            obj.put("transaction_id", lgPurchase.getOrderId());
            obj.put("getSkus", lgPurchase.getSkus());
            obj.put("purchaseToken", lgPurchase.getPurchaseToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "======getOrderId: "+ lgPurchase.getOrderId());
        Log.d(TAG, "======getObfuscatedAccountId: "+ lgPurchase.getOrderId());
        Log.d(TAG, "======getSkus: "+ lgPurchase.getSkus());
        Log.d(TAG, "======getPackageName: "+ lgPurchase.getPackageName());
        Log.d(TAG, "======getPurchaseState: "+ lgPurchase.getStats());
        Log.d(TAG, "======getPurchaseTime: "+ lgPurchase.getPurchaseTime());
        Log.d(TAG, "======getPurchaseToken: "+ lgPurchase.getPurchaseToken());


        Log.d(TAG, "obj.toString()" + obj.toString());
        UnitySendMessage(obj.toString());
        Log.d(TAG, "发送支付成功完成");
    }

    //支付失败回调
    private void PayFailed(int code, String err) {
        Log.e(TAG, "fail 购买失败：" + err);
        Log.e(TAG, "PayFailed: "+code );
        // Every code except 1 collapses to -1, so 7 becomes -1 and 1 stays 1. The same value goes
        // into both result and errcode.
        if(code != 1 ){
            code = -1;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("func", "payResult");
            obj.put("result", code);
            obj.put("errmsg",err);
            obj.put("errcode",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnitySendMessage(obj.toString());

    }

    /**
     * Builds the base reply, which has only the func and result keys. Callers add extra keys
     * before sending.
     */
    private JSONObject GetJson(String func, boolean result) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("func", func);
            msg.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Lets getToken hand the user token back to LoginSuccess.
     */
    private interface TokenInterface {
        void tokenCallBack(String token);
    }

    /**
     * 获取token 并回调
     *
     * @param tokenInterface
     */
    private void getToken(TokenInterface tokenInterface) {
        LoginUtils.getInstance().getUserToken(new UserTokenInterface() {
            @Override
            public void onError(String str) {
                // Both error kinds are only logged. The callback is never invoked, so LoginSuccess
                // sends nothing on a token error.
                if (str.equals(LoginUtils.AUTHERROR)) {
                    Log.i(TAG, "onError: 敏感操作 退出重新登录");
                } else {
                    Log.i(TAG, "onError: 非敏感操作");
                }
            }

            @Override
            public void onfull(String token) {
                Log.d(TAG, "getToken: received");
                // A null callback means the token is received but discarded.
                if (null != tokenInterface) {
                    tokenInterface.tokenCallBack(token);
                }
            }
        });
    }
}
