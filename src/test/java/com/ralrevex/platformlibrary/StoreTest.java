/*
 * Drives the game activity's pay, query, consume and review calls against the StoreStandIn store,
 * and checks the JSON messages sent back for each function. Each test seeds the store with owned
 * purchases, a next purchase or a next response code, before or between calls. It then reads the
 * latest message for a function, or compares message counts to show that a call sent nothing. The
 * billing stubs answer synchronously, so each answer is checked right after the call returns.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StoreTest extends GameHostTest {
    /**
     * Pay request shared by the pay tests. Its price 0.99 and uid u1 are checked in the purchase
     * event, and gem_1 is the sku the purchases below use.
     */
    private static final String PAY = "{\"cost\":\"gem_1\",\"order_id\":\"o-1\",\"price\":\"0.99\",\"af_currency\":\"USD\","
            + "\"times\":\"1\",\"day\":\"2\",\"season\":\"3\",\"level\":\"4\",\"uid\":\"u1\",\"server\":\"s1\","
            + "\"gorder\":\"g1\",\"pack\":\"p1\",\"af_content_id\":\"gem_1\",\"stage\":\"5\"}";

    /**
     * Builds a purchased Purchase (purchaseState 1) whose productIds array holds the given skus in
     * order, with a fixed signature.
     */
    private static Purchase purchase(String order, String token, String... skus) throws Exception {
        return new Purchase(new JSONObject().put("orderId", order).put("purchaseToken", token).put("purchaseState", 1)
                .put("productIds", new JSONArray(Arrays.asList(skus))).toString(), "sig");
    }

    /**
     * Request body for handlePurchase: the token inside a JSON object under purchaseToken.
     */
    private static String consume(String token) {
        return "{\"purchaseToken\":\"" + token + "\"}";
    }

    /**
     * A failed pay must carry the same code in both result and errcode.
     */
    private void assertPayFailed(int code) throws Exception {
        JSONObject answer = lastMessage("payResult");
        assertEquals(code, answer.getInt("result"));
        assertEquals(code, answer.getInt("errcode"));
    }

    private void assertPaid(String order, String skus, String token) throws Exception {
        JSONObject answer = lastMessage("payResult");
        assertEquals(0, answer.getInt("result"));
        assertEquals(order, answer.getString("transaction_id"));
        assertEquals(skus, answer.getString("getSkus"));
        assertEquals(token, answer.getString("purchaseToken"));
    }

    @Test
    public void payUnpaidOrFailedSendsOneOrMinusOne() throws Exception {
        startGame();
        // Nothing is seeded, so the stub flow ends USER_CANCELED (1), and the answer is expected
        // to carry 1.
        activity.pay(PAY);
        assertPayFailed(1);
        StoreStandIn.setNextResponse(BillingResponseCode.ERROR);
        // ERROR (6) is expected to reach the game as -1, not as 6.
        activity.pay(PAY);
        assertPayFailed(-1);
        StoreStandIn.setNextResponse(BillingResponseCode.OK);
        // OK with no purchase list is also expected to reach the game as -1.
        activity.pay(PAY);
        assertPayFailed(-1);
        assertEquals(3, Collections.frequency(funcs(), "payResult"));
    }

    @Test
    public void payPaidSendsPurchaseAndAfPurchase() throws Exception {
        startGame();
        // The stub adds this purchase to the owned store and hands it to the listener with OK.
        StoreStandIn.setNextPurchase(purchase("GPA.1", "tok1", "gem_1"));
        activity.pay(PAY);
        assertPaid("GPA.1", "gem_1", "tok1");
        // The last line under the AppsFlyer tag holds the af_purchase event, which must carry the
        // pay price as af_revenue and the uid.
        List<String> events = logs("AppsFlyer");
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith("af_purchase {") && last.contains("af_revenue=0.99") && last.contains("uid=u1"));
    }

    @Test
    public void payOwnedProductGoesThroughExpend() throws Exception {
        // The sku is owned before start, so the flow answers ITEM_ALREADY_OWNED. payResult is
        // still expected to carry the owned purchase's order and token.
        StoreStandIn.addOwned(purchase("o0", "t0", "gem_1"));
        startGame();
        activity.pay(PAY);
        assertPaid("o0", "gem_1", "t0");
    }

    @Test
    public void queryListsOwnedUnconsumedPurchases() throws Exception {
        StoreStandIn.addOwned(purchase("o1", "t1", "s1"));
        StoreStandIn.addOwned(purchase("o2", "t2", "s2"));
        startGame();
        activity.queryPurchasesAsyncInapp();
        JSONObject answer = lastMessage("queryPurchasesAsyncInapp");
        assertTrue(answer.getBoolean("result"));
        // Each purchase is written as orderId:token:skus, and purchases are joined with | in store
        // order.
        assertEquals("o1:t1:s1|o2:t2:s2", answer.getString("content"));
        StoreStandIn.reset();
        // After reset, a query sends no message at all, so the count of sent messages stays the
        // same.
        int count = sent().size();
        activity.queryPurchasesAsyncInapp();
        assertEquals(count, sent().size());
    }

    @Test
    public void handlePurchaseConsumesTokensThatPayOrQueryRecorded() throws Exception {
        StoreStandIn.addOwned(purchase("o1", "t1", "s1"));
        startGame();
        activity.queryPurchasesAsyncInapp();
        StoreStandIn.setNextPurchase(purchase("o2", "t2", "gem_1"));
        activity.pay(PAY);
        // t1 was recorded by the query and t2 by the pay. Consuming both sends nothing and leaves
        // nothing for the last query to report.
        int count = sent().size();
        activity.handlePurchase(consume("t1"));
        activity.handlePurchase(consume("t2"));
        activity.queryPurchasesAsyncInapp();
        assertEquals(count, sent().size());
    }

    @Test
    public void handlePurchaseIgnoresUnknownTokensAndMalformedJson() throws Exception {
        StoreStandIn.addOwned(purchase("o1", "t1", "s1"));
        startGame();
        // No query has recorded t1 yet, so this consume is dropped and o1 stays owned, as the
        // final content shows.
        activity.handlePurchase(consume("t1"));
        activity.queryPurchasesAsyncInapp();
        // A bare token and truncated JSON are both dropped without a message.
        activity.handlePurchase("t1");
        activity.handlePurchase("{\"purchaseToken\":");
        activity.queryPurchasesAsyncInapp();
        assertEquals(Arrays.asList("queryPurchasesAsyncInapp", "queryPurchasesAsyncInapp"), funcs());
        assertEquals("o1:t1:s1", lastMessage("queryPurchasesAsyncInapp").getString("content"));
    }

    @Test
    public void failedConsumeSendsFalseAndKeepsTheTokenForARetry() throws Exception {
        Purchase owned = purchase("o1", "t1", "s1");
        StoreStandIn.addOwned(owned);
        startGame();
        activity.queryPurchasesAsyncInapp();
        // The store is emptied after t1 was recorded, so the stub's consume fails with
        // ITEM_NOT_OWNED.
        StoreStandIn.reset();
        activity.handlePurchase(consume("t1"));
        JSONObject answer = lastMessage("handlePurchase");
        assertEquals(2, answer.length());
        assertEquals(false, answer.get("result"));
        // With the purchase back, the same token consumes on retry. This shows the failed consume
        // kept the token recorded.
        StoreStandIn.addOwned(owned);
        int count = sent().size();
        activity.handlePurchase(consume("t1"));
        activity.queryPurchasesAsyncInapp();
        assertEquals(count, sent().size());
    }

    @Test
    public void queryJoinsSkusAndItsRecordKeepsTheSkuString() throws Exception {
        StoreStandIn.addOwned(purchase("o3", "t3", "s3", "x"));
        startGame();
        activity.queryPurchasesAsyncInapp();
        // Skus s3 and x are joined with no separator, giving s3x.
        assertEquals("o3:t3:s3x", lastMessage("queryPurchasesAsyncInapp").getString("content"));
        StoreStandIn.reset();
        StoreStandIn.addOwned(purchase("o3", "t3", "gem_1"));
        activity.pay(PAY);
        assertPaid("o3", "gem_1", "t3");
        activity.queryPurchasesAsyncInapp();
        activity.handlePurchase(consume("t3"));
        // The consume logs the sku string recorded by the first query, s3x, even though the pay
        // and the later query saw gem_1 for the same token.
        assertTrue(logs("Utils").contains("consume s3x t3"));
    }

    @Test
    public void evaluationLaunchesTheReviewFlow() {
        startGame();
        activity.Evaluation();
        idle();
        // Evaluation is expected to start an activity with the Play review action once idle() has
        // run.
        assertEquals("com.google.android.play.core.review.REVIEW", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
