/*
 * Starts the Fyber ad SDK from ids read as string resources through NoAdInit, so GameConfig must
 * already hold the game activity before either method runs. init hands the activity to FyberInit,
 * initializes it with the app id, registers the two rewarded ids and then calls start. The two
 * interstitial ids are registered before start, and only when both are present. When the debug
 * resource is set, init also lays a button over the game view that opens the Fyber test suite.
 * initLog runs the same id and start sequence through FyberInit.initLog, without setActivity or
 * the button.
 */
package com.galtetec.interactivesdk.config;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galtetec.fybersdk.init.FyberInit;

public class AdInit {
    private static AdInit adInit;
    /**
     * Lazily creates the single shared instance on the first call; later calls return that same
     * object.
     */
    public static AdInit getInstance(){
        if(adInit==null){
            adInit=new AdInit();
        }
        return adInit;
    }
    public void init(){
        FyberInit.getInstance().setActivity(GameConfig.getActivity());
        FyberInit.getInstance().init(NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_app_id));
        FyberInit.getInstance().rewardedId(NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_rewarded_id_1),NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_rewarded_id_2));
        // Both interstitial ids must be non-empty; if either is blank, no interstitial id is
        // registered and only the rewarded ids are set.
        if (!NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_interstitial_id_1).isEmpty()&&!NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_interstitial_id_2).isEmpty()){
            FyberInit.getInstance().interstitialId(NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_interstitial_id_1),NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_interstitial_id_2));
        }

        FyberInit.getInstance().start();
        // An empty value or the exact string "false" leaves the button out; any other value, such
        // as "true" or "1", adds it.
        if (!NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_debug).isEmpty()&&!NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_debug).equals("false")){

            Button button=new Button(GameConfig.getActivity());
            // The button is sized to its text and laid over the game's content view.
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText("广告测试组件");
            button.setTextColor(Color.parseColor("#000000"));
            GameConfig.getActivity().addContentView(button,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FyberInit.getInstance().showTestSuite();
                }
            });
        }
    }

    public void initLog(){
        FyberInit.getInstance().initLog(NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_app_id));
        FyberInit.getInstance().rewardedId(NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_rewarded_id_1),NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_rewarded_id_2));

        if (!NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_interstitial_id_1).isEmpty()&&!NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_interstitial_id_2).isEmpty()){
            FyberInit.getInstance().interstitialId(NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_interstitial_id_1),NoAdInit.getInstance().getResourcesStr(ResourcesString.lg_fyber_interstitial_id_2));
        }
        FyberInit.getInstance().start();
    }
}
