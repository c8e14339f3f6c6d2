/*
 * Creates a pay order with the payment library from a fusion order and the player's role, then
 * opens the WAP pay page with what the library returns. gameSdkPay hands off to callSdkPayParams,
 * which fills an MKOrder and calls MKPayManager.createOrder. On success the pay info is wrapped in
 * a map, read back by parsePayParams and passed to wapPay, which starts MKWebActivity. Either
 * failure callback goes to afterPaySDKFailed, which reports through the listener held by
 * UsLocalSaveHelper, or only logs if no listener is set.
 */
package com.welbelix.fusionsdk.payment.mkpay.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mk.sdk.manager.api.MKPayManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.models.biz.MKPayTypeMenu;
import com.mk.sdk.models.biz.MKPayWay;
import com.mk.sdk.models.biz.output.MKOrder;
import com.mk.sdk.ui.activity.other.MKWebActivity;
import com.welbelix.fusionsdk.define.FusionErrType;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.util.MkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用内部支付类
 * 
 */
public class MkPayHelper {

    private static MkPayHelper instance;
    /**
     * Extra keys that wapPay puts on the intent, the ones MKWebActivity reads.
     */
    public static String WAP_URL_PAY_KEY = "orderString";
    public static String WAP_URL_PAY_TYPE_KEY = "orderType";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MkPayHelper getInstance() {
        if(instance == null) {
            instance = new MkPayHelper();
        }
        return instance;
    }

    /**
    * 调用支付sdk进行支付
    *
    * @param activity       游戏的上下文
    * @param orderInfo      支付订单信息
    * @param gameRoleInfo   游戏角色信息
    */
    public void gameSdkPay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        callSdkPayParams(activity, orderInfo, gameRoleInfo);
    }

    private void callSdkPayParams(final Activity activity, FsOrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        MKOrder order = new MKOrder();
        order.setOrderId(orderInfo.getUsBillNo());
        // The long amount is narrowed to int before it is set on the order.
        order.setTotalFee((int) orderInfo.getPayMoneyLong());
        order.setProductId(orderInfo.getGoodsId());
        order.setProductName(orderInfo.getGoodsName());
        // The goods name is also used as the product description.
        order.setProductDescription(orderInfo.getGoodsName());
        // Concatenating with "" turns the server ID into a string, whatever its type.
        order.setServerId("" + gameRoleInfo.getServerID());
        order.setServerName(gameRoleInfo.getServerName());
        order.setRoleId(gameRoleInfo.getRoleID());
        order.setRoleName(gameRoleInfo.getRoleName());
        // Created as MkSDK.mkPay creates it; the pay parameters then open the WAP pay page.
        MKPayManager.createOrder(order, MKPayWay.PayWayByIAPPPAY, MKPayTypeMenu.PayTypeByUnknow, new MKCallback.IMKCreateOrderCallback() {
            @Override
            public void createOrderSuccess(String payInfo) {
                // The result is packed into the map shape that parsePayParams reads, with the pay
                // type fixed at 0.
                Map<String, Object> mapForJson = new HashMap<>();
                mapForJson.put("payInfo", payInfo);
                mapForJson.put("payType", 0);
                parsePayParams(activity, mapForJson);
            }

            @Override
            public void noRealNameTip(int idCard, String errmsg) {
                // The idCard value from the real-name tip is forwarded as the failure code.
                afterPaySDKFailed(idCard, errmsg);
            }

            @Override
            public void managerFail(String errorMsg) {
                // No code comes with this failure, so -1 is reported.
                afterPaySDKFailed(-1, errorMsg);
            }
        });
    }

    /**
     * payInfo: the pay page's URL; payType: the page's order type (0 when absent).
     */
    public void parsePayParams(final Activity activity, Map<String, Object> mapForJson) {
        Object payType = mapForJson.get("payType");
        Object payInfo = mapForJson.get("payInfo");
        // A payType that is not an Integer, including null, becomes 0. A null payInfo stays null,
        // so wapPay only logs.
        wapPay(activity, payType instanceof Integer ? (Integer) payType : 0, payInfo == null ? null : payInfo.toString());
    }

    public static void afterPaySDKFailed(int code, String desc) {
        FusionSDKListener usListener = UsLocalSaveHelper.getInstance().getUsListener();
        if (usListener != null) {
            // The error type is always CHANNEL_ERR, followed by the caller's code and description.
            usListener.onPayFailed(FusionErrType.CHANNEL_ERR, code, desc);
        } else {
            MkLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
        }
    }

    /**
     * 带上支付地址和支付类型启动WAP支付页面
     * */
    public void wapPay(Activity activity, int payType, String wapPayUrl) {

        // TextUtils.isEmpty is true for both null and "". In that case no page opens and no
        // failure callback is made; only a log line is written.
        if (!TextUtils.isEmpty(wapPayUrl)){

            Intent payIntent = new Intent(activity, MKWebActivity.class);
            payIntent.putExtra(WAP_URL_PAY_KEY, wapPayUrl);
            payIntent.putExtra(WAP_URL_PAY_TYPE_KEY, payType);
            activity.startActivity(payIntent);
        }else{
            MkLog.e("WAP支付错误，参数不全，请检查WAP支付参数");
        }
    }

}
