/*
 * Runs an in-app purchase through Play Billing and then has a server deliver the goods. init
 * builds one BillingClient and connects, and a successful connection replays any outstanding
 * purchases. pay stores the order parameters, and toPay does one of two things: it replays history
 * when a local order for the product is already saved, or it queries the product's details, saves
 * a local order and launches the billing flow. Every purchase, whether from the purchase listener
 * or from a history query, goes through handlePurchase, which uses the shared flag field to choose
 * normal delivery, supplement delivery with a per-order retry count, or a direct acknowledge and
 * consume. Each stage reports a coded event through sendLog.
 */
package com.bribenex.sdk.googlepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.googlepay.utils.HQGoogleShipTask;
import com.bribenex.sdk.googlepay.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google支付管理器
 * 使用方法
 * 1.初始化SDK
 * HQGooglePayManager.getInstance().init(this, gameId, channel);
 * 2.调用支付
 * HQGooglePayManager.getInstance().pay(OnGooglePayListener);  使用此方法要求先调用set方法,将支付所需的信息设置进去
 * 如果支付参数确定，则直接调用此方法
 * HQGooglePayManager.getInstance().pay(mOpenID, mDeviceId, mAdidStr, mProductID, mCpPrice, roleId, mOrderId, mExtData, OnGooglePayListener);
 * 3.生命周期
 * HQGooglePayManager.getInstance().onResume();
 * HQGooglePayManager.getInstance().onDestroy();
 * {@link HQGooglePayManager} init,---   pay,--- onResume,--- onDestroy
 *          1.连接     ------
 *          2.查询历史订单   ------
 *          3.去支付  先判断本地订单是否存在，再查google
 *
 */
public final class HQGooglePayManager {
    /**
     * Play Billing gives prices in micro-units, so getPrice divides by this to get currency units.
     */
    public static final int MILLION = 1000000;

    /**
     * When false, log() prints nothing, while logD() always writes to Logcat.
     */
    public static boolean IS_DEBUG = false;

    /**
     * Built only in init, which skips building while it is non-null. onDestroy nulls it, and
     * getBillingClient then rebuilds it through init on the next use.
     */
    private BillingClient mBillingClient;

    /**
     * A weak reference keeps the singleton from holding the Activity. Every SPUtils call and
     * launchBillingFlow read it through get(), which returns null once the Activity has been
     * collected.
     */
    private WeakReference<Activity> mActivityRef;

    /**
     * Set by init and sent as gameID and channel with every delivery request. getBillingClient
     * passes them back to init when it rebuilds the client.
     */
    private String channel = null;
    private String gameId = null;

    private String appOrderId = null;
    private String mUserID = null;
    private String mSku = null;
    private String price = null;
    private String extend = null;

    /**
     * toPay requires only openId from this group. On normal delivery an empty deviceId or adid is
     * sent as an empty string.
     */
    private String openId = null;
    private String deviceId = null;
    private String adid = null;
    private String account = null;

    /**
     * Set from the matching product details just before saveLocalOrder, so the saved order and the
     * normal delivery request both carry the store's local price and currency.
     */
    private String sdkLocaleAmount;
    private String sdkLocaleCurrency;

    private static final String TAG = "HQSDK";
    private String host = null;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * flag
     * 0 正常支付发货流程
     * 1 本地补单发货流程
     * 2 点击商品，存在本地订单
     * 3 正常流程下，正在向服务器验证发货
     * 10 默认状态
     */
    private int flag = 10;

    /**
     * Replaced on every pay call. It gets onSuccess only after a normal-flow delivery succeeds. It
     * gets onFailure for billing errors, product id mismatches, a client that isn't ready, and
     * normal-flow delivery failures.
     */
    private HQOnGooglePayListener listener;

    public void setListener(HQOnGooglePayListener listener) {
        this.listener = listener;
    }

    /**
     * Holder idiom: the JVM initialises this class, and so the single manager, lazily and once, on
     * the first getInstance call.
     */
    public static final class GoogleInstance {
        @SuppressLint("StaticFieldLeak")
        private static final HQGooglePayManager HQ_GOOGLE_PAY_MANAGER = new HQGooglePayManager();

        private GoogleInstance() {

        }
    }

    /**
     * Private, so getInstance is the only way to reach the manager.
     */
    private HQGooglePayManager() {

    }

    /**
     * Returns the same instance on every call, so all order fields and the flag are shared by
     * every caller.
     */
    public static HQGooglePayManager getInstance() {

        return GoogleInstance.HQ_GOOGLE_PAY_MANAGER;
    }

    /**
     * The setters only store values and return this for chaining before pay(listener). Validation
     * happens later, in toPay.
     */
    public HQGooglePayManager setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public HQGooglePayManager setAdid(String adid) {
        this.adid = adid;
        return this;
    }

    public HQGooglePayManager setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public HQGooglePayManager setmUserID(String mUserID) {
        this.mUserID = mUserID;
        return this;
    }

    public HQGooglePayManager setmSku(String mSku) {
        this.mSku = mSku;
        return this;
    }

    public HQGooglePayManager setPrice(String price) {
        this.price = price;
        return this;
    }

    public HQGooglePayManager setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public HQGooglePayManager setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
        return this;
    }

    public HQGooglePayManager setAccount(String account) {
        this.account = account;
        return this;
    }

    /**
     * 初始化
     *
     * @param context
     * @param gameId
     * @param channel
     */
    public void init(Activity context, String gameId, String channel) {
        log("init client");
        // Each call replaces the Activity reference and ids. The client is built only while
        // mBillingClient is null, so it keeps the Activity it was first built with.
        mActivityRef = new WeakReference<Activity>(context);
        this.gameId = gameId;
        this.channel = channel;

        if (mBillingClient == null) {
            // Every result with a non-null BillingResult goes to onMyPurchasesUpdated, which
            // handles both OK and error codes.
            mBillingClient = BillingClient.newBuilder(mActivityRef.get())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                            if (billingResult != null) {
                                onMyPurchasesUpdated(billingResult, purchases);
                            }
                        }
                    })
                    .enablePendingPurchases()
                    .build();
        }

        // Always called. connectToPlayBillingService does nothing when the client is already
        // ready, so repeated init calls don't trigger another history query here.
        connectToPlayBillingService();
    }

    /**
     * 连接Google结算服务,连接成功后查询历史订单
     */
    private void connectToPlayBillingService() {
        log("connect google server start");
        // When the client is already ready, no history query runs from here; onResume and toPay
        // query instead.
        if (!getBillingClient().isReady()) {
            getBillingClient().startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult != null) {
                        int responseCode = billingResult.getResponseCode();
                        // Only an OK setup result starts the history query. Any other code is
                        // dropped without a retry or a callback.
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            log("connect google server success");
                            // Replaying history right after connecting picks up purchases that
                            // were paid but not consumed. queryPurchasesHistory sets flag 1, so
                            // they take the supplement path.
                            queryPurchasesHistory();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Nothing reconnects here. A later purchase result of SERVICE_DISCONNECTED
                    // calls connectToPlayBillingService again.
                    log("Service Disconnected");
                }
            });
        }
    }

    /**
     * 去支付
     */
    public void pay(HQOnGooglePayListener listener) {
        // Relies on the order fields having been set through the setters beforehand.
        this.listener = listener;
        toPay();
    }

    /**
     * The argument names differ from the fields they fill: roleId goes to mUserID, orderId to
     * appOrderId, productId to mSku and extData to extend.
     */
    public void pay(String openID, String deviceID, String adid, String productId, String price, String roleId, String orderId, String extData, HQOnGooglePayListener listener) {
        this.openId = openID;
        this.deviceId = deviceID;
        this.adid = adid;
        this.mSku = productId;
        this.mUserID = roleId;
        this.price = price;
        this.appOrderId = orderId;
        this.extend = extData;
        this.listener = listener;
        toPay();
    }

    private void toPay() {
        // The "80000" event is sent before any check, so it is reported even when this attempt
        // returns early below.
        sendLog("80000", "", mSku, "", null, "Pull up to pay");
        // An empty product id or an empty required field returns without calling the listener. The
        // caller hears nothing for these two cases.
        if (TextUtils.isEmpty(mSku)) {
            logD("The productId is null,please check payParams's productId");
            return;
        }
        // deviceId, adid and account are optional and are not checked.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(mUserID) || TextUtils.isEmpty(extend) || TextUtils.isEmpty(appOrderId) || TextUtils.isEmpty(price)) {
            logD("some params is null,please check pay Params");
            return;
        }
        // A saved local order for this product means an earlier purchase may still be undelivered,
        // so history is queried first. Setting flag 2 lets an empty history result restart toPay.
        if (isExistOrder()) {//当有本地订单直接进行补单操作
            logD("local order existed");
            flag = 2;//标记本地存在订单
            queryPurchasesHistory();
        } else {
            // No connection is attempted here. A client that isn't ready ends the attempt with
            // onFailure.
            if (getBillingClient().isReady()) {
                logD("normal go pay");
                querySkuDetailsAsync(Collections.singletonList(mSku));
            } else {
                logD("please check init");
                payFail("please check init");
            }
        }
    }

    /**
     * 判断订单是否存在,false->正常流程,true->走补单流程
     *
     * @return
     */
    private boolean isExistOrder() {
        // Local orders are keyed by product id, so at most one pending order per product is
        // tracked. saveLocalOrder overwrites any older one for the same product.
        HQLocalOrderBean orderBean = SPUtils.getObject(mActivityRef.get(), mSku, HQLocalOrderBean.class);
        return orderBean != null;
    }

    /**
     * 切换 前后台的时候调用onResume()方法
     */
    public void onResume() {
        log("pay onResume() , flag=" + flag);
        // Skips the history query while a purchase has just been made (0) or is being delivered
        // (3), so a purchase is not handled a second time on the supplement path. For example,
        // returning from the billing sheet leaves flag at 0, so nothing runs.
        if (flag != 3 && flag != 0) {
            if (mBillingClient != null && mBillingClient.isReady()) {
                queryPurchasesHistory();
            }
        }
    }

    /**
     * 在游戏退出的时候调用
     */
    public void onDestroy() {
        // The client is ended and nulled only if it is ready. After that, getBillingClient
        // rebuilds it through init on next use.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * 扣款成功通知google，确认购买,成功后消耗商品
     *
     * @param purchase 购买
     */
    private void acknowledgePurchase(final Purchase purchase, final HQLocalOrderBean localOrder) {
        log("acknowledgePurchase start");
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // The listener result decides whether consume runs. On OK the purchase is consumed with
        // the same local order, so acknowledgement comes before consumption.
        getBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                log("acknowledgePurchase code = " + responseCode + ", debugMessage = " + debugMessage);
                // Any code other than OK is only logged; nothing retries the acknowledgement here.
                if (billingResult != null && responseCode == BillingClient.BillingResponseCode.OK) {
                    log("acknowledgePurchase success");
                    consume(purchase, localOrder);
                } else {
                    logD("acknowledgePurchase error: msg = " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * 消耗商品
     *
     * @param purchase 购买
     */

    private void consume(final Purchase purchase, final HQLocalOrderBean orderBean) {
        log("consume start");
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // Consumption removes the purchase from later history queries. The result decides whether
        // the local order is kept.
        getBillingClient().consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                log("consume response code = " + billingResult.getResponseCode() + ", debugMessage =" + billingResult.getDebugMessage() + ", s = " + s);
                int responseCode = billingResult.getResponseCode();

                ArrayList<String> skus = purchase.getSkus();
                // The first product of the purchase is the key of the local order, as it is
                // everywhere in this class.
                String sku = skus.get(0);
                String failReason = "";
                String sdsate = "";
                String flagLog = "";
                // On success the local order for the product is removed and flag is reset to 10.
                // On failure the order is kept, so the next history query treats the purchase as a
                // supplement.
                if (billingResult != null && responseCode == BillingClient.BillingResponseCode.OK) {
                    logD("consume success sku = " + sku);
                    SPUtils.remove(mActivityRef.get(), sku);
                    failReason = sku + "consume success";
                    flag = 10;
                    sdsate = "0";
                    flagLog = "83000";
                } else {
                    failReason = "consume fail," + billingResult.getDebugMessage();
                    logD("consume fail:msg = " + billingResult.getDebugMessage());
                    flagLog = "83000";
                    sdsate = "1006";

                }
                // Both outcomes report event 83000: state "0" on success and "1006" on failure.
                // The report uses orderBean's data, or the current fields when orderBean is null.
                sendLog(flagLog, purchase.getOrderId(), sku, sdsate, orderBean, failReason);
            }
        });
    }


    /**
     * 处理购买回调
     */
    private void handlePurchase(Purchase purchase) {
        log("handlePurchase purchase = " + purchase + ", isAcknowledged=" + purchase.isAcknowledged());
        // A purchase in any other state, such as pending, is only logged here. It is handled when
        // a later result returns it as purchased.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {//支付成功，已购买
            // An already acknowledged purchase is not sent to the server. The current product's
            // local order is removed, and the purchase is acknowledged and consumed with no local
            // order in the report.
            if (purchase.isAcknowledged()) {
                logD("\u786e\u8ba4\u8d2d\u4e70\u672a\u6d88\u8017\u6389\u7684\u5546\u54c1\uff0c\u53bb\u6d88\u8017\u6389 purchase =" + purchase);
                if (!TextUtils.isEmpty(mSku)) {
                    SPUtils.remove(mActivityRef.get(), mSku);
                    logD("flag = " + flag + ", productId =" + mSku);
                }
                acknowledgePurchase(purchase, null);
                consume(purchase, null);
                return;
            }
            // Supplement path. queryPurchasesHistory sets flag 1 before passing each purchase it
            // returns.
            if (1 == flag) {
                logD("\u8865\u5355\u6d41\u7a0b");
                ArrayList<String> skus = purchase.getSkus();
                String sku = skus.get(0);
                String orderId = purchase.getOrderId();
                HQLocalOrderBean orderBean = SPUtils.getObject(mActivityRef.get(), sku, HQLocalOrderBean.class);

                sendLog("84000", orderId, sku, "", orderBean, "supplement");

                if (orderBean != null) {
                    String appOrderId = orderBean.getAppOrderId();

                    // A retry count is stored under appOrderId and incremented before each try.
                    // Trace: the first three replays store 1, 2 and 3 and each try delivery. The
                    // fourth stores 4, clears the count and the local order, and falls through to
                    // consume without delivering.
                    int num = SPUtils.getInt(mActivityRef.get(), appOrderId, 0) + 1;
                    SPUtils.putInt(mActivityRef.get(), appOrderId, num);

                    // Only a count of exactly 4 stops retrying. A successful delivery clears the
                    // count in sendServerRequest.
                    if (4 != num) {
                        sendServerRequest(purchase, orderBean);
                        return;
                    }
                    logD("\u4e09\u6b21\u8865\u5355\u4e0d\u6210\u529f,\u6d88\u8017\u672c\u5730\u8ba2\u5355: appOrderId = " + appOrderId);
                    SPUtils.remove(mActivityRef.get(), appOrderId);
                    SPUtils.remove(mActivityRef.get(), sku);

                    sendLog("85000", orderId, sku, "", orderBean, "Three unsuccessful replenishment orders, the goods are consumed, and the local order is cleared");
                } else {
                    logD("\u672c\u5730\u6ca1\u6709\u8ba2\u5355\u53bb\u6d88\u8017\u6389\u8ba2\u5355");
                }
                //补单失败次数用尽或本地没有订单时,直接消耗
                acknowledgePurchase(purchase, orderBean);
                // Also reached when no local order exists. The purchase is then consumed at once
                // and nothing is sent to the server.
                consume(purchase, orderBean);
                return;
            }

            // Normal path. onMyPurchasesUpdated sets flag 0 just before calling here, so purchases
            // from the billing flow always come this way; with flag 10 or 3 nothing happens.
            if (0 == flag) {
                logD("\u6b63\u5e38\u6d41\u7a0b");
                //正常流程,给服务器发送验证请求
                sendServerRequest(purchase, null);
            }
        } else {
            logD("purchase.getPurchaseState() = " + purchase.getPurchaseState());
        }
    }

    /**
     * 在购买完成,查询历史订单,通知结果时,统一处理
     */
    private void onMyPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Shared by the purchase listener for results of the billing flow. An OK code leads to
        // delivery; every other code ends in onFailure.
        int responseCode = billingResult.getResponseCode();
        String orderId = "";
        String productId = "";
        String errorCode = "";
        String debugMessage = "";
        log("onPurchasesUpdated  code = " + billingResult.getResponseCode() + ", debugMessage = " + billingResult.getDebugMessage());
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null && purchases.size() > 0) {
                // flag is set to 0 on each pass, right before handlePurchase, so every purchase in
                // the list takes the normal path. Each one then reports event 81000 with state
                // "0".
                for (Purchase purchase : purchases) {
                    log("pay success");
                    flag = 0;
                    handlePurchase(purchase);

                    orderId = purchase.getOrderId();
                    productId = purchase.getSkus().get(0);

                    sendLog("81000", orderId, productId, "0", null, "pay success");
                }
            }

        } else {
            // Each code maps to a message and sometimes an error code. Codes with no error code,
            // such as ERROR or DEVELOPER_ERROR, are reported as "1006".
            switch (responseCode) {
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    // A cancel removes the local order that was saved before launch, so the next
                    // pay for this product doesn't go through the history replay first.
                    if (!TextUtils.isEmpty(mSku))
                        SPUtils.remove(mActivityRef.get(), mSku);
                    debugMessage = "user canceled";
                    errorCode = "1001";
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    debugMessage = "error";
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    debugMessage = "service not available";
                    errorCode = "1004";
                    break;
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    debugMessage = "service timeout";
                    errorCode = "1002";
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    debugMessage = "Purchase not available";
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    // An already-owned item is still unconsumed, so the history query handles it
                    // with flag 1. This attempt still reports failure to the listener.
                    queryPurchasesHistory();
                    debugMessage = "already owned ";
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    // Reconnecting here is the only reconnect in the class. A successful
                    // connection then replays history.
                    connectToPlayBillingService();
                    debugMessage = "google server disconnected";
                    errorCode = "1004";
                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    debugMessage = "item don't Purchase";
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    debugMessage = "the param is error";
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    debugMessage = "item don't exist";
                    break;
                default:
                    debugMessage = "onPurchasesUpdated default debugMessage = " + billingResult.getDebugMessage();
                    break;
            }
            // Reports the first purchase when one is given. Otherwise the product falls back to
            // mSku and the order id stays empty.
            if (purchases != null && purchases.size() > 0) {
                Purchase purchase = purchases.get(0);
                if (purchase != null) {
                    orderId = purchase.getOrderId();
                    productId = purchase.getSkus().get(0);
                }
            }
            //没有product的时候，用购买的时候的mSku
            sendLog("81000", orderId, TextUtils.isEmpty(productId) ? mSku : productId, TextUtils.isEmpty(errorCode) ? "1006" : errorCode, null, "pay fail, " + debugMessage);

            logD(debugMessage);
            // Every non-OK code ends here. The listener gets onFailure whenever a message was set,
            // which each branch above does.
            payFail(debugMessage);
        }

    }

    /**
     * 支付失败的情况下
     *
     * @param msg 错误信息
     */
    private void payFail(String msg) {
        // Failures always carry code 0 and a fixed prefix. An empty message is logged as if no
        // listener were set.
        if (listener != null && !TextUtils.isEmpty(msg)) {
            listener.onFailure(0, "google pay fail -> " + msg);
        } else {
            logD("google pay listener is null");
        }
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        if (listener != null) {
            // Success always carries code 1. It is called only from a normal-flow delivery whose
            // state is "0".
            listener.onSuccess(1, "google pay success.");
        } else {
            logD("google pay listener is null");
        }
    }

    /**
     * 查询购买列表 InApp purchases
     */
    private void queryPurchasesHistory() {
        // Only in-app purchases are queried. Each one returned goes through handlePurchase with
        // flag 1.
        getBillingClient().queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchases != null) {
                        log("queryPurchasesHistory size:" + purchases.size() + ", results:" + purchases.toString());
                    }
                    if (purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            // Set inside the loop so each purchase takes the supplement path;
                            // supplement delivery does not change flag.
                            flag = 1;
                            logD("google\u67e5\u51fa\u8ba2\u5355\uff0cpurchase = " + purchase);
                            handlePurchase(purchase);
                        }
                    } else {
                        logD("query history is null");
                        // With no purchases on record, any local order for the current product is
                        // stale. Pay restarts only for flag 2, when toPay found that local order.
                        if (!TextUtils.isEmpty(mSku)) {
                            SPUtils.remove(mActivityRef.get(), mSku);
                            logD("flag = " + flag);
                            if (flag == 2) {
                                toPay();
                            }
                        }
                    }
                }
            }

        });

    }


    /**
     * 查询商品的详情,匹配后拉起支付
     */
    private void querySkuDetailsAsync(List<String> skuList) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        log("querySkuDetailsAsync productId = " + params.getSkusList());
        // Setting flag 0 before the query makes onResume skip the history query while the billing
        // sheet is open.
        flag = 0;
        getBillingClient().querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null) {
                    log("skuDetailsList size = " + skuDetailsList.size() + ", skuDetailsList = " + skuDetailsList.toString());
                }

                // A null list or a non-OK code ends the attempt with onFailure carrying the
                // billing debug message.
                if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetail : skuDetailsList) {
                        String productID = skuDetail.getSku();

                        // Each returned product is compared with mSku. Each mismatch calls
                        // onFailure, while a match saves the local order before launching, so a
                        // purchase interrupted after payment can be replayed.
                        if (mSku.equals(productID)) {
                            long price = skuDetail.getPriceAmountMicros();
                            String priceCurrencyCode = skuDetail.getPriceCurrencyCode();
                            log("price = " + price + ", currency = " + priceCurrencyCode);
                            // For example, 990000 micros gives "0.99".
                            sdkLocaleAmount = getPrice(price);
                            sdkLocaleCurrency = priceCurrencyCode;
                            saveLocalOrder();

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetail)
                                    .setObfuscatedAccountId(mUserID)
                                    .setObfuscatedProfileId(appOrderId)
                                    .build();
                            // The outcome arrives later in the purchase listener, not as a return
                            // value here.
                            getBillingClient().launchBillingFlow(mActivityRef.get(), billingFlowParams);
                        } else {
                            logD("sku not equals,get google sku = " + productID);
                            payFail("The product id is not the same as the one passed");
                        }
                    }
                } else {
                    logD("querySkuDetailsAsync code = " + billingResult.getResponseCode() + ", debugMessage =" + billingResult.getDebugMessage());
                    payFail(" debugMessage " + billingResult.getDebugMessage());
                }
            }
        });
    }

    private BillingClient getBillingClient() {
        // If onDestroy nulled the client, it is rebuilt with the stored Activity and ids. The
        // rebuild also reconnects, which triggers a history query.
        if (mBillingClient == null) {
            init(mActivityRef.get(), gameId, channel);
        }
        return mBillingClient;
    }

    private void saveLocalOrder() {
        // Captures the current order fields so a supplement delivery can send them after these
        // fields have changed or the app has restarted.
        HQLocalOrderBean orderBean = new HQLocalOrderBean();
        orderBean.setAppOrderId(appOrderId);
        orderBean.setmProductPrice(price);
        orderBean.setUid(mUserID);
        orderBean.setGameExtend(extend);
        orderBean.setAdid(adid);
        orderBean.setOpenid(openId);
        orderBean.setDeviceId(deviceId);
        orderBean.setAccount(account);
        orderBean.setSdkLocaleAmount(sdkLocaleAmount);
        orderBean.setSdkLocaleCurrency(sdkLocaleCurrency);
        // Keyed by product id. isExistOrder, handlePurchase and consume all read or remove it with
        // that key.
        SPUtils.setObject(mActivityRef.get(), mSku, orderBean);
        log("saveOrder -> productId=" + mSku + ", price =" + price + ", extend =" + extend + "\n sdkLocaleAmount = " + sdkLocaleAmount + ", sdkLocaleCurrency = " + sdkLocaleCurrency);
    }

    /**
     * 服务器发货
     *
     * @param purchase
     * @param localOrder 有订单,走补单流程
     */
    private void sendServerRequest(final Purchase purchase, final HQLocalOrderBean localOrder) {
        // Builds the delivery request from the current fields on the normal path, or from the
        // saved local order on the supplement path.
        final Map<String, String> params = new HashMap<>();
        params.put("gameID", gameId);
        params.put("channel", channel);
        // Normal delivery runs when there is no local order and both ids are set; otherwise the
        // local order supplies every order field.
        if (localOrder == null && !TextUtils.isEmpty(appOrderId) && !TextUtils.isEmpty(mUserID)) {
            // flag 3 stops onResume from querying history until the response resets it to 10.
            flag = 3;//正常流程,正在验证发货
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            // When the purchase has no account identifiers, neither appOrderID nor uid is put in
            // the request.
            if (accountIdentifiers != null) {
                String profileId = accountIdentifiers.getObfuscatedProfileId();
                String accountId = accountIdentifiers.getObfuscatedAccountId();

                log("profileId = " + profileId + ", accountId = " + accountId);
                // The purchase's ids are used only when both equal the current fields, so the same
                // values are sent in either branch; a mismatch is only logged.
                if (!TextUtils.isEmpty(profileId) && appOrderId.equals(profileId) && !TextUtils.isEmpty(accountId) && mUserID.equals(accountId)) {
                    params.put("appOrderID", profileId);
                    params.put("uid", accountId);
                } else {
                    logD("The userId or appOrderId not match");
                    params.put("appOrderID", appOrderId);
                    params.put("uid", mUserID);
                }
            }
            params.put("amount", price);
            params.put("extend", extend);
            params.put("openid", openId);
            params.put("deviceId", TextUtils.isEmpty(deviceId) ? "" : deviceId);
            // The adid value is sent under the key imei, here and on the supplement path.
            params.put("imei", TextUtils.isEmpty(adid) ? "" : adid);

            params.put("sdkLocaleAmount", sdkLocaleAmount);
            params.put("sdkLocaleCurrency", sdkLocaleCurrency);
        } else {
            params.put("uid", localOrder.getUid());
            params.put("appOrderID", localOrder.getAppOrderId());
            params.put("amount", localOrder.getmProductPrice());
            params.put("extend", localOrder.getGameExtend());
            params.put("openid", localOrder.getOpenid());
            params.put("deviceId", localOrder.getDeviceId());
            params.put("imei", localOrder.getAdid());

            params.put("sdkLocaleAmount", localOrder.getSdkLocaleAmount());
            params.put("sdkLocaleCurrency", localOrder.getSdkLocaleCurrency());

            logD("\u8865\u5355\u53d1\u8d27");
        }

        ArrayList<String> skus = purchase.getSkus();
        if (skus.size() > 0) {
            logD("sku = " + skus.get(0));
        }
        //sku只要查询成功,就有一个元素
        final String productId = skus.get(0);

        // The first product of the purchase identifies the goods to deliver.
        params.put("sku", productId);
        params.put("mPackage", purchase.getPackageName());//包名
        params.put("orderID", purchase.getOrderId());
        params.put("signature", TextUtils.isEmpty(purchase.getSignature()) ? "purchase.signature" : purchase.getSignature());
        // The purchase's original JSON and its signature are sent together in the request.
        params.put("signature_data", purchase.getOriginalJson());

        log("delivery request = " + params.toString());

        // Every outcome of the request reports event 82000, with a state of "0", "1006" or "1001".
        HQGoogleShipTask.newInstance().doRequest(params, new HQGoogleShipTask.HQGoogleShipResultListener() {
            @Override
            public void onResult(String response) {
                // flag is reset to 10 before the response is checked, so onResume can query
                // history again after any outcome.
                flag = 10;

                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("msg");
                        String stateStr = jsonObject.optString("state");
                        // Only a state of exactly "0" counts as delivered. A missing or different
                        // state is a failure.
                        if (!TextUtils.isEmpty(stateStr) && "0".equals(stateStr)) {//发货成功
                            sendLog("82000", purchase.getOrderId(), productId, "0", localOrder, "Delivery success");
                            // Only a normal-flow delivery tells the listener. A supplement
                            // delivery is reported only through sendLog.
                            if (localOrder == null && !TextUtils.isEmpty(appOrderId) && !TextUtils.isEmpty(mUserID)) {//正常发货成功回调
                                paySuccess();
                            }

                            // Acknowledgement leads to consumption, which removes the local order
                            // for the product.
                            acknowledgePurchase(purchase, localOrder);
                            consume(purchase, localOrder);


                            // Clearing the count lets a later order with the same appOrderId start
                            // again at 1.
                            if (localOrder != null) {
                                logD("\u6e05\u9664\u672c\u5730\u8865\u5355\u7684\u8ba1\u6570: appOrderId = " + localOrder.getAppOrderId());
                                SPUtils.remove(mActivityRef.get(), localOrder.getAppOrderId());//发货成功,补单次数清空,下次用户个产生新订单时,不影响补单判断
                            }

                        } else {//发货失败
                            // The purchase stays unconsumed and the local order stays saved, so a
                            // later history query retries it as a supplement and counts toward the
                            // limit of 4.
                            sendLog("82000", purchase.getOrderId(), productId, "1006", localOrder, "Delivery fail," + message);

                            logD("\u53d1\u8d27\u5931\u8d25 message = " + message);
                            if (localOrder == null && !TextUtils.isEmpty(appOrderId) && !TextUtils.isEmpty(mUserID)) {
                                payFail("\u53d1\u8d27\u5931\u8d25");
                            }
                        }


                    } catch (JSONException e) {
                        // An unparseable response is reported with the raw text. The listener is
                        // not called and the purchase is left unconsumed.
                        sendLog("82000", purchase.getOrderId(), productId, "1006", localOrder, "Delivery fail," + response);
                        logD("\u53d1\u8d27\u5931\u8d25\uff0cresponse = " + response);
                        e.printStackTrace();
                    }
                } else {//发货取消
                    // An empty response is reported as a cancel. The purchase and local order are
                    // left as they are.
                    sendLog("82000", purchase.getOrderId(), productId, "1001", localOrder, "Delivery cancel");
                }
            }
        });

    }

    /**
     * @param amountMicros 【注意】1000000微单位 相当于1个货币单位，转换成货币单位数值
     */
    private String getPrice(long amountMicros) {
        // Divides to 2 decimals, rounding toward zero: 1234567 micros gives "1.23". toPlainString
        // keeps the result out of exponent form.
        return new BigDecimal(amountMicros)
                .divide(new BigDecimal(MILLION), 2, RoundingMode.DOWN)
                .toPlainString();
    }


    private void log(String msg) {
        // Both the debug switch and a non-empty message are needed.
        if (IS_DEBUG) {
            if (!TextUtils.isEmpty(msg)) {
                Log.i(TAG, msg);
            }
        }
    }

    private void logD(String msg) {
        // Empty messages are skipped.
        if (!TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }

    }

    /********
     * 模型数据上报
     ****************/

    private void sendLog(String flagLog, String orderId, String productId, String sdsate, HQLocalOrderBean localOrder, String extdata) {
        // Fields from the local order take priority when it is given; otherwise the current order
        // fields fill the report.
        Map<String, String> params = new HashMap<>();
        params.put("flag", flagLog);//支付结果
        params.put("serverData", sdsate);//0成功非0其他状态
        params.put("orderId", orderId);
        params.put("productId", productId);
        params.put("extdata", extdata);
        if (localOrder != null) {
            params.put("openid", localOrder.getOpenid());
            params.put("imei", localOrder.getAdid());
            params.put("account", localOrder.getAccount());
            params.put("appOrderID", localOrder.getAppOrderId());
            params.put("amount", localOrder.getmProductPrice());
            params.put("uid", localOrder.getUid());
        } else {
            params.put("openid", openId);
            params.put("imei", adid);
            params.put("account", account);
            params.put("appOrderID", appOrderId);
            params.put("amount", price);
            params.put("uid", mUserID);
        }
        // Every payment event in this class goes out through this one call.
        SDK.getInstance().sendPayLogReport(params);
    }
}
