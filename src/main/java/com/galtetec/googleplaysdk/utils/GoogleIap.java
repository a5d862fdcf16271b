/*
 * Drives Google Play Billing purchases through one shared instance. The purchase, consume and
 * query methods first go through connect, which builds the BillingClient once and starts a
 * connection only when the client is not ready. googleInapp keeps the product id, parameters and
 * callback in fields, fetches the product's details and opens the purchase screen. The store's
 * answer later reaches purchasesUpdatedListener, which reads those fields to log to AppsFlyer and
 * call back the game. A bought product stays owned until handlePurchase consumes its token; buying
 * it again before then is routed to expend.
 */
package com.galtetec.googleplaysdk.utils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.googleplaysdk.bean.LgPurchase;
import com.galtetec.googleplaysdk.callback.ConsumptionInterface;
import com.galtetec.googleplaysdk.callback.PlayInterface;
import com.galtetec.googleplaysdk.callback.PurchasesResultInterface;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play in-app purchases of consumable products. One BillingClient is connected on first use
 * and shared; the outcome of a purchase flow goes to the PlayInterface of the latest googleInapp.
 */
public class GoogleIap {
    private static GoogleIap googleIap;
    /**
     * Built on the first connect and kept after that. Its listener is purchasesUpdatedListener, so
     * every launched purchase flow reports there.
     */
    private BillingClient billingClient;
    /**
     * These three fields are set by googleInapp before it connects and are read when the store
     * answers. The update listener has no other link to the call that started the flow.
     */
    private String productId;
    private Map<String, String> params;
    private PlayInterface playInterface;

    public static GoogleIap getInstance() {
        if (googleIap == null) {
            googleIap = new GoogleIap();
        }
        return googleIap;
    }

    /**
     * Lets each method run its billing call once the client is ready, or turn a setup failure into
     * its own callback's error form.
     */
    private interface ConnectCallback {
        void onConnected();

        void onError(BillingResult billingResult);
    }

    private void connect(ConnectCallback connectCallback) {
        if (billingClient == null) {
            // Play Billing requires enablePendingPurchases before build. Pending purchases then
            // reach the listener with state PENDING.
            billingClient = BillingClient.newBuilder(GameConfig.getActivity())
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        // A client that is already connected runs the callback at once, before connect returns.
        // Otherwise the callback runs later, from the setup listener.
        if (billingClient.isReady()) {
            connectCallback.onConnected();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectCallback.onConnected();
                } else {
                    connectCallback.onError(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only logged here. On the next call, isReady is false and
                // connect starts a new connection.
                Utils.log("billing service disconnected");
            }
        });
    }

    /**
     * A failed billing call as the error text that the callbacks hand on: "code:message".
     */
    private static String error(BillingResult billingResult) {
        return billingResult.getResponseCode() + ":" + billingResult.getDebugMessage();
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            // Of the purchases in an OK result, only those in state PURCHASED are reported. Other
            // states, such as PENDING, are skipped.
            if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // AppsFlyer is told before the game's succ callback runs.
                        purchaseEvent();
                        playInterface.succ(new LgPurchase(purchase));
                    }
                }
            } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // The product is bought but not consumed yet, so expendOwned looks up that
                // purchase for the game to finish.
                expendOwned();
            } else {
                // Any other code, such as USER_CANCELED, goes to fail with the store's response
                // code.
                playInterface.fail(code, billingResult.getDebugMessage());
            }
        }
    };

    /**
     * Reports the purchase to AppsFlyer as "af_purchase": the game's parameters, with "REVENUE" as
     * the revenue.
     */
    private void purchaseEvent() {
        // Works on a copy, so the game's map stays as given. Example: {REVENUE=0.99,
        // af_currency=USD} is sent as {af_currency=USD, af_revenue=0.99}. Without a REVENUE key,
        // af_revenue is null.
        Map<String, Object> values = new HashMap<>(params);
        values.remove("REVENUE");
        values.put("af_revenue", params.get("REVENUE"));
        AppsflyerInit.getInstance().event(GameConfig.getActivity(), values, "af_purchase");
    }

    /**
     * The product is owned and not consumed yet: hands the owned purchase to expend.
     */
    private void expendOwned() {
        // Looks for the first owned in-app purchase whose skus contain the productId of the latest
        // googleInapp call.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        if (purchase.getSkus().contains(productId)) {
                            playInterface.expend(new LgPurchase(purchase));
                            return;
                        }
                    }
                }
                // Reached when the query fails or no owned purchase matches. Both cases are
                // reported as ITEM_ALREADY_OWNED with the query's debug message.
                playInterface.fail(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Logs the purchases that are owned and not consumed, e.g. left over from an earlier run.
     */
    public void queryPurchaseError() {
        // Each purchase is written out through LgPurchase.toString; a failure is logged as
        // "code:message".
        queryPurchasesAsyncInapp(new PurchasesResultInterface() {
            @Override
            public void onBillingSetupFinished(List<Purchase> list) {
                for (Purchase purchase : list) {
                    Utils.log("unconsumed purchase: " + new LgPurchase(purchase));
                }
            }

            @Override
            public void onError(String error) {
                Utils.log("queryPurchaseError: " + error);
            }
        });
    }

    /**
     * Buys productId; orderId goes to the store as the obfuscated account id.
     */
    public void googleInapp(String productId, Map<String, String> params, String orderId, PlayInterface playInterface) {
        // Stored before connecting, because the purchase result comes back through
        // purchasesUpdatedListener and not through this call.
        this.productId = productId;
        this.params = params;
        this.playInterface = playInterface;
        connect(new ConnectCallback() {
            @Override
            public void onConnected() {
                // Asks for this single product id as a consumable (INAPP) product.
                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(productId))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            playInterface.fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                            return;
                        }
                        // An OK answer with no details, for example for an id that is not set up
                        // for the app, is reported as ITEM_UNAVAILABLE with the id in the message.
                        if (list == null || list.isEmpty()) {
                            playInterface.fail(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "no product " + productId);
                            return;
                        }
                        // Only the first entry is used, which is the one product that was queried.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(list.get(0))
                                .setObfuscatedAccountId(orderId)
                                .build();
                        // This result only tells whether the purchase screen opened. The purchase
                        // itself arrives later in purchasesUpdatedListener.
                        BillingResult launch = billingClient.launchBillingFlow(GameConfig.getActivity(), flowParams);
                        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            playInterface.fail(launch.getResponseCode(), launch.getDebugMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(BillingResult billingResult) {
                // A setup failure passes the billing code as an int, unlike the "code:message"
                // text that the other flows get.
                playInterface.fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Consumes the purchase with this token; cost is the product it was for.
     */
    public void handlePurchase(String purchaseToken, String cost, ConsumptionInterface consumptionInterface) {
        // cost is only logged here; consuming uses the token alone.
        Utils.log("consume " + cost + " " + purchaseToken);
        connect(new ConnectCallback() {
            @Override
            public void onConnected() {
                // Consuming the token lets the same product be bought again; until then, Play
                // answers a new purchase with ITEM_ALREADY_OWNED.
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            consumptionInterface.successful();
                        } else {
                            consumptionInterface.onError(error(billingResult));
                        }
                    }
                });
            }

            @Override
            public void onError(BillingResult billingResult) {
                consumptionInterface.onError(error(billingResult));
            }
        });
    }

    /**
     * The owned, unconsumed in-app purchases.
     */
    public void queryPurchasesAsyncInapp(PurchasesResultInterface purchasesResultInterface) {
        // Connects and then queries, turning both setup and query failures into "code:message"
        // text.
        connect(new ConnectCallback() {
            @Override
            public void onConnected() {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The list is passed on unfiltered, pending purchases included.
                            purchasesResultInterface.onBillingSetupFinished(list);
                        } else {
                            purchasesResultInterface.onError(error(billingResult));
                        }
                    }
                });
            }

            @Override
            public void onError(BillingResult billingResult) {
                purchasesResultInterface.onError(error(billingResult));
            }
        });
    }
}
