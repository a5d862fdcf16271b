/*
 * Hosts the Unity player and bridges it to a platform layer held in the PlatformProxy singleton.
 * onCreate sets up a fullscreen, cutout-aware window, stores the activity in the static
 * currentActivity, and initialises the proxy. Every lifecycle, result and key callback is then
 * forwarded to that proxy. The public bridge methods each pass their argument straight to the
 * proxy. The activity also requests storage permissions and shows a dialog if they are denied,
 * reports the OAID to Unity as JSON when it arrives asynchronously, and listens for one broadcast
 * action until onDestroy.
 */
package com.ralrevex.platformlibrary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.oaid_tool.helpers.DevicesIDsHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements DevicesIDsHelper.AppIdsUpdater{
    /**
     * Set in onCreate and read by init() and openSchemeUrl; it stays null until the first onCreate
     * runs.
     */
    public static UnityPlayerActivity currentActivity ;
    /**
     * Taken from the proxy singleton in onCreate; every forwarding method dereferences it, so none
     * of them may run before onCreate.
     */
    private PlatformProxy api;
    /**
     * Kept so that a denial while the dialog exists shows the same dialog again; the button
     * handler clears it so the next denial builds a fresh one.
     */
    private AlertDialog permissionDialog;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other code go only to the proxy.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    private final static String[] permissionsArray = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static boolean isHaveSDK = true;
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Created and registered in onCreate, and unregistered in onDestroy, so each activity instance
     * releases only its own receiver.
     */
    BroadcastReceiver _broadcastReceiver = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, " MainActivity: onCreate: Start");
        // Fullscreen hides the status bar, and layout-fullscreen lets the content extend under it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN//全屏
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//布局延伸到状态栏
        // 设置透明状态栏,这样才能让 ContentView 向上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // P (API 28) is the first level with layoutInDisplayCutoutMode. SHORT_EDGES lets the window
        // draw into the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Window has no public addExtraFlags, so the method is looked up by reflection; where it
        // is absent, the exception is logged and startup continues.
        try {
            // 部分厂商系统提供的刘海屏扩展标志
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(getWindow(), (0x00000100 | 0x00000200 | 0x00000400));
        } catch (Exception e) {
            Log.i("TAG", "addExtraFlags not found.");
        }
        // This must be assigned before setActivity and init(), because both hand this reference to
        // the proxy.
        currentActivity = this;
        // The order is: the proxy receives the activity, runs platform init, gets the forwarded
        // onCreate, and then init() passes currentActivity on.
        api = PlatformProxy.getInstance();
        api.setActivity(currentActivity);
        api.initPlatform();
        api.onCreate(savedInstanceState);
        init();

        _broadcastReceiver = new BroadcastReceiver() {   //创建一个广播
            @Override
            public void onReceive(Context context, Intent intent)  {  //接收一个广播后的响应函数
                Log.e("showDownloadAllLater","收到广播showDownloadAllLater==========================================>>>>>"+intent.getStringExtra("showDownloadAllLater"));
                // Only an extra whose value exactly equals the literal sends "lb4GDownload" to
                // Unity; any other broadcast on this action is only logged.
                if ("showDownloadAllLater".equals(intent.getStringExtra("showDownloadAllLater"))) {
                    api.UnitySendMessage("lb4GDownload");
                }
            }
        };

        IntentFilter mFilter = new IntentFilter();//创建一个过滤器
        mFilter.addAction("bwbx");   //为过滤器添加action
        // The exported flag lets broadcasts from other apps with action "bwbx" reach this
        // receiver.
        registerReceiver(_broadcastReceiver, mFilter, Context.RECEIVER_EXPORTED);  //将过滤器对应的广播注册到系统中，这样系统才会根据过滤器调用相应的响应函数


    }

    @Override
    protected void onStart() {
        super.onStart();
        api.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        api.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        api.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        api.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        api.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.onDestroy();
        // Runs after the proxy's onDestroy, so the receiver stays active while the proxy tears
        // down.
        unregisterReceiver(_broadcastReceiver);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity by itself; what
        // back does is decided by the proxy.
        api.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key release is routed through onBackPressed and consumed; all other keys get
        // the Unity default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        api.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        api.onSaveInstanceState(outState);
    }
    @Override
    public void finish() {
        super.finish();
    }


    /**
     * 登陆支付相关接口


     **/
    public void init(){api.init(MainActivity.currentActivity);}
    /**
     * This method and every bridge method down to onEnterGameToBi forward to the proxy method of
     * the same name, passing any argument unchanged.
     */
    public void sdkInit(){ api.sdkInit();}

    public void isLogined(){api.isLogined();}
    public void logIn(final String msg){api.logIn(msg);}
    public void logOut(final  String msg){
        api.logOut(msg);
    }
    public void switchAccount(){ api.switchAccount();}
    public void bindingAccount(){ api.bindingAccount();}
    public void deleteAccount(){ api.deleteAccount();}
    public void Evaluation(){api.Evaluation();}
    public void exitGame(){ api.exitGame();}
    public void pay(final String msg){api.pay(msg); }
    public void queryPurchasesAsyncInapp(){api.queryPurchasesAsyncInapp();}
    public void handlePurchase(final String msg){api.handlePurchase(msg);}

    /**
     * 平台方面接口

     **/
    public void getPlatform(){ api.getPlatform();}
    public void sendInfoToPlatform(final String msg){ api.sendInfoToPlatform(msg);}
    public void isNotch(){ api.isNotch();}
    public void openUrl(final String msg) { api.openUrl(msg); }
    public void getDownloadProportion(){ api.getDownloadProportion();}
    public void agreeUserAgreement(){api.agreeUserAgreement();}
    /**
     * 数据收集相关接口

     **/
    public void onCreateRoleToBi(final String eventData){api.onCreateRoleToBi(eventData); }
    public void onUserLevelChangeToBi(final String eventData){api.  onUserLevelChangeToBi(eventData); }
    public void logToBI(final String eventData){ api.  logToBI(eventData); }
    public void payBeginToBi(final String eventData){ api.payBeginToBi(eventData); }
    public void paySuccessToBi(final String eventData){ api.paySuccessToBi(eventData); }
    public void onEnterGameToBi(final String eventData){ api.onEnterGameToBi(eventData); }
    /**
     * 权限相关------------------------------------------------------------------------------
     */

    public void checkPermission() {
        // If the package lookup fails, this stays 0, which makes the M check below false, so no
        // permission request is made.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runtime permissions apply only when both the device and the app target are at least API
        // 23; otherwise they are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            if (checkPermissionAllGranted(permissionsArray)) {
                return;
            } else {
                // The outcome arrives later in onRequestPermissionsResult with
                // REQUEST_CODE_ASK_PERMISSIONS.
                ActivityCompat.requestPermissions(this, permissionsArray, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    private boolean checkPermissionAllGranted(String[] permissionsArray) {
        for (String p : permissionsArray) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a label string from string resources. Location and storage permissions each add one
     * label, phone state adds none, and unknown permissions add none. A separator still follows
     * each entry, so [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE] gives "、" followed by the storage
     * label.
     */
    private String getPermissionsName(List<String> permissionsArray) {
        StringBuffer permissionNames = new StringBuffer();
        int size = permissionsArray.size();
        for (int i = 0; i < size; i++) {
            String permission = permissionsArray.get(i);
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {//权限名称-设备信息
            } else if ((Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) || (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))) {//权限名称-地理位置
                permissionNames.append(getResources().getString(R.string.request_permissions_002));
            } else if ((Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) || (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))) {//权限名称-内存卡
                permissionNames.append(getResources().getString(R.string.request_permissions_003));
            }
            // A separator goes after every element except the last; with three entries, it is
            // appended after indexes 0 and 1.
            if (size > 1) {
                if (i >= 0 && i < size - 1) {//权限名称之间加、
                    permissionNames.append("、");
                }
            }
        }
        return permissionNames.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // The proxy receives every result, whatever its request code, before the local handling
        // below.
        api.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            boolean hasAllGranted = true;
            // An empty result array, as when the request is interrupted, leaves hasAllGranted
            // true, so no dialog appears.
            for (int i = 0; i < grantResult.length; i++) {
                if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {//grantResults数组与permissions数组相对应，以此来判断permissions数组中的权限是否被授予或拒绝
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                Log.e("err","权限都授权了");
                return;
            }
            // The dialog cannot be cancelled, so its single button is the only way to close it and
            // clear the field.
            if (permissionDialog == null) {
                permissionDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.common_permission_alert)
                        .setCancelable(false)
                        .setMessage(R.string.common_permission_fail_1)
                        .setPositiveButton(R.string.common_permission_granted, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionDialog = null;
                            }
                        })
                        .create();
            }
            permissionDialog.show();
        }
    }
    public void getOaid(){

        Log.d("OAID","GetOaid in.");
        // A new helper is created on each call; the result comes back asynchronously through
        // OnIdsAvalid on this activity.
        DevicesIDsHelper ids_helper = new DevicesIDsHelper(this);
        ids_helper.getOAID(this);
    }
    @Override
    public void OnIdsAvalid(String oaid,boolean supported)
    {
        try {
            // Both a non-null oaid and the supported flag are needed; otherwise nothing is sent to
            // Unity.
            if (!(oaid != null && supported))
            {
                Log.d("OAID","OnIdsAvalid null");
                return;
            }
            Log.d("OAID","OnIdsAvalid " + oaid);

            JSONObject json = new JSONObject();
            json.put("func", "getOaid");
            json.put("oaid", oaid);
            // For oaid "abc", Unity receives {"func":"getOaid","oaid":"abc"}.
            api.UnitySendMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no activity exists yet or when startActivity throws, for example when no
     * app handles the scheme. Every exception is swallowed.
     */
    public static boolean openSchemeUrl(String schemeUrl) {
        boolean result = false;
        try{
            // The static field is read once into a local, so the null check and startActivity use
            // the same reference.
            UnityPlayerActivity act = currentActivity;
            if (act != null){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                // NEW_TASK lets the target start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
                result = true;
            }
        }catch (Exception e){
        }

        return result;
    }
}
