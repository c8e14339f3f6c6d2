/*
 * Groups the callback interfaces that the SDK's managers answer through. Each one extends
 * MKFailCallback, whose managerFail(String) MKPayManager calls on its error paths, so a listener
 * handles one or more success methods plus that failure method.
 */
package com.mk.sdk.manager.api.callback;

import com.mk.sdk.models.biz.MKPayWay;
import com.mk.sdk.models.respone.MKInitResponeModel;
import com.mk.sdk.models.respone.MKUsersResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class MKCallback {

    //获取支付方式回调
    public interface IMKGetPayWayCallback extends MKFailCallback {
        /**
         * getPayWay passes only PayWayByWFT or PayWayByIAPPPAY here, and any other code goes to
         * managerFail.
         */
        void getPayWaySuccess(MKPayWay payWay);
    }

    //获取订单状态
    public interface IMKgetOrderStatus extends MKFailCallback{
        /**
         * Receives the data array of a getOrderStatus response unchanged.
         */
        void getOrderStatusSuccess(JSONArray arr);
    }

    //创建订单回调
    public interface IMKCreateOrderCallback extends MKFailCallback {
        /**
         * payInfo is the data.payInfo string of a createOrder response. It is passed on for either
         * pay type, after the order row has been saved.
         */
        void createOrderSuccess(String payInfo);
        /**
         * Called instead of managerFail only when a failed createOrder response has data.idCard
         * equal to 2. idCard is then 2 and errmsg is the server's errorMsg.
         */
        void noRealNameTip(int idCard,String errmsg);
    }

    //登录回调
    public interface IMKLoginCallback extends MKFailCallback {
        void loginSuccess(MKUsersResponse usersResponse);
    }

    //初始化回调
    public interface IMKInitCallback extends MKFailCallback {
        void initSuccess(MKInitResponeModel model);
    }

    //心跳上报回调
    public interface IMKHeartTrackingCallback extends MKFailCallback {
        void reportSuccess(int onlineDuration,int exceedHour,String hint);
    }

    //实名认证回调
    public interface IMKRealNameVerifyCallback extends MKFailCallback {
        void verifySuccess(String msg,JSONObject jsonObject);
    }

    //安装回调
    public interface IMKInstallCallback extends MKFailCallback {
        void installSuccess();
    }

    //修改密码回调
    public interface IMKUpdatePasswordCallback extends MKFailCallback {
        void updatePasswordSuccess();
    }

    //获取玩家中心
    public interface IMKGetUserCenterInfoCallback extends MKFailCallback {
        void getUserCenterInfoSuccess(MKUsersResponse usersResponse);
    }

    //获取验证码
    public interface IMKGetVerifyCodeCallback extends MKFailCallback {
        void getVerifyCodeSuccess(String msg);
    }

    //验证验证码
    public interface IMKVerifyCodeCallback extends MKFailCallback {
        void verifyCodeSuccess();
    }

    //重置密码
    public interface IMKResetPasswordCallback extends MKFailCallback {
        void resetSuccess(String msg);
    }

    public interface IMKSetPasswordCallback extends MKFailCallback {
        void onSuccess(String msg);
    }

    //查找账号
    public interface IMKSearchAccountallback extends MKFailCallback {
        void onSuccess(String phoneNumber,int identity);
    }
    //查找账号
    public interface IMKGerAccountCallback extends MKFailCallback {
        void onSuccess(String account,String password);
    }
    public interface IMKUserCenterCallback extends MKFailCallback {
        void onSuccess(String phone);
    }


}
