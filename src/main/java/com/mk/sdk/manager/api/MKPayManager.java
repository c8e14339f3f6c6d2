/*
 * Wraps three signed payment calls to one endpoint, plus a local SQLite table of pending orders.
 * Each network method fills an MKPayRequest with a method name and a 10-character random string,
 * signs it as a string map, posts it asynchronously and answers through an MKCallback interface.
 * errorCode 0 means success, another code passes errorMsg to managerFail, unparsable JSON gives
 * "数据异常" and a transport failure gives "网络异常". A successful createOrder saves the returned order
 * id, which getOrderStatusArray, getOrderStatus and deleteOrderStatus later read, check and
 * remove.
 */
package com.mk.sdk.manager.api;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mk.sdk.MkSDK;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.models.biz.MKOrderIdStatusModel;
import com.mk.sdk.models.biz.MKPayTypeMenu;
import com.mk.sdk.models.biz.MKPayWay;
import com.mk.sdk.models.biz.output.MKOrder;
import com.mk.sdk.models.request.MKPayRequest;
import com.mk.sdk.utils.MKHttp;
import com.mk.sdk.utils.biz.MKBizUtils;
import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.TrackingIO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MKPayManager extends MKBaseManager {

    /**
     * 获取支付方式
     */
    public static void getPayWay(final MKCallback.IMKGetPayWayCallback getPayWayCallback) {

        MKBizUtils.mkPrivateLogE("MKPayManager getPayWay");

        // Only method and randomStr are set here. The result arrives later through
        // getPayWayCallback, after getPayWay has already returned.
        MKPayRequest payRequest = new MKPayRequest();
        payRequest.setMethod("getPayWay");
        payRequest.setRandomStr(MKBizUtils.getRandomString(10));

        Gson gJson = new Gson();
        String bodyJson = gJson.toJson(payRequest);
        // The JSON round trip turns the request's fields into a flat string map for getSignWith.
        // Gson skips null fields by default, so only fields that were set reach the map, and
        // numbers arrive in their string form.
        Map<String, String> map = gJson.fromJson(bodyJson, new TypeToken<Map<String,String>>(){}.getType());
        RequestParams parm = payRequest.getSignWith(map);

        MKHttp.asyncHttpPost("https://sdk.paygate.example", parm, new MKHttp.IMKHttpCallback() {
            @Override
            public void httpSucceed(JSONObject jsonObject) {

                try {

                    // getInt throws JSONException if errorCode is absent. That lands in the catch
                    // below, so the caller gets "数据异常".
                    int errorCode = jsonObject.getInt("errorCode");
                    if(errorCode == 0){
                        int payWay = jsonObject.getJSONObject("data").getInt("payWay");

                        // These codes match the values createOrder sends through setPayWay: 2 for
                        // PayWayByWFT, 3 for PayWayByIAPPPAY. Any other code is reported as a failure.
                        if(payWay == 2){
                            getPayWayCallback.getPayWaySuccess(MKPayWay.PayWayByWFT);
                        }else if(payWay == 3){
                            getPayWayCallback.getPayWaySuccess(MKPayWay.PayWayByIAPPPAY);
                        }else {
                            getPayWayCallback.managerFail("数据异常");
                        }

                    }else {
                        // A non-zero errorCode without an errorMsg key also throws and ends as
                        // "数据异常".
                        String errorMsg = jsonObject.getString("errorMsg");
                        getPayWayCallback.managerFail(errorMsg);
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    getPayWayCallback.managerFail("数据异常");
                }
            }

            @Override
            public void httpFailed(int errorCode, JSONObject responseBody) {
                // The transport's errorCode and responseBody are dropped, so the caller only ever
                // sees this fixed message.
                getPayWayCallback.managerFail("网络异常");
            }
        });

    }

    /**
     * 创建订单
     */
    public static void createOrder(final MKOrder order, final MKPayWay way, final MKPayTypeMenu payTypeMenu, final MKCallback.IMKCreateOrderCallback createOrderCallback) {

        MKBizUtils.mkPrivateLogE("MKPayManager createOrder");
        // The request below carries getTotalFee unscaled, while both tracking calls get it divided
        // by 100 as a CNY amount, e.g. 650 is reported as 6.5.
        ReYunGame.setPaymentStart(order.getOrderId(), "", "CNY",order.getTotalFee()/100f, 0.0f, "", 0);

        TrackingIO.setPaymentStart(order.getOrderId(), "", "CNY", order.getTotalFee()/100f);

        // Declared final so the response handler can read totalFee and productName back from it
        // when saving the order row.
        final MKPayRequest payRequest = new MKPayRequest();
        payRequest.setMethod("createOrder");
        payRequest.setTotalFee(order.getTotalFee());
        payRequest.setServerId(order.getServerId());
        payRequest.setServerName(order.getServerName());
        payRequest.setProductId(order.getProductId());
        payRequest.setRoleId(order.getRoleId());
        payRequest.setRoleName(order.getRoleName());
        payRequest.setProductName(order.getProductName());
        payRequest.setProductDescription(order.getProductDescription());
        payRequest.setCpOrderId(order.getOrderId());
        payRequest.setCustomInfo(order.getCustomInfo());
        payRequest.setRandomStr(MKBizUtils.getRandomString(10));
        payRequest.setRandomStr(MKBizUtils.getRandomString(10));

        // A way other than these two leaves payWay unset on the request.
        if(way == MKPayWay.PayWayByWFT){
            payRequest.setPayWay(2);

        }else if(way == MKPayWay.PayWayByIAPPPAY){
            payRequest.setPayWay(3);
        }

        // Any menu value other than these two likewise leaves payType unset. WECHATPAY sends 1 and
        // PayTypeByUnknow sends 0.
        if(payTypeMenu == MKPayTypeMenu.WECHATPAY){
            payRequest.setPayType(1);

        }else if(payTypeMenu == MKPayTypeMenu.PayTypeByUnknow){
            payRequest.setPayType(0);
        }

        Gson gJson = new Gson();
        String bodyJson = gJson.toJson(payRequest);
        Map<String, String> map = gJson.fromJson(bodyJson, new TypeToken<Map<String,String>>(){}.getType());
        RequestParams parm = payRequest.getSignWith(map);

        MKHttp.asyncHttpPost("https://sdk.paygate.example", parm, new MKHttp.IMKHttpCallback() {
            @Override
            public void httpSucceed(JSONObject jsonObject) {

                try {

                    int errorCode = jsonObject.getInt("errorCode");
                    if(errorCode == 0){

                        //保存订单号码
                        String orderId = jsonObject.getJSONObject("data").getString("orderId");
                        // The row keeps the server's orderId, not the caller's cpOrderId. Time is
                        // stored in whole seconds, e.g. 12345 ms becomes 12, and count starts at
                        // 1.
                        MKOrderIdStatusModel orderIdStatusModel = new MKOrderIdStatusModel();
                        orderIdStatusModel.setTime(System.currentTimeMillis()/1000);
                        orderIdStatusModel.setOrderId(orderId);
                        orderIdStatusModel.setCount(1);
                        orderIdStatusModel.setTotalFee(payRequest.getTotalFee());
                        orderIdStatusModel.setProductName(payRequest.getProductName());
                        // The row is written before createOrderSuccess runs, so it exists even if
                        // the payment is never completed.
                        MKPayManager.saveOrderStatus(orderIdStatusModel);

                        if(payTypeMenu == MKPayTypeMenu.WECHATPAY){
                            String payInfo = jsonObject.getJSONObject("data").getString("payInfo");
                            createOrderCallback.createOrderSuccess(payInfo);
                        }else {
                            String payInfo = jsonObject.getJSONObject("data").getString("payInfo");
                            createOrderCallback.createOrderSuccess(payInfo);
                        }

                    }else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        // data must be an object even on failure, because a missing data key makes
                        // getJSONObject throw and the caller gets "数据异常" instead of errorMsg. A
                        // missing idCard defaults to -1 and takes the managerFail path. Only 2
                        // leads to noRealNameTip.
                        int idCard = jsonObject.getJSONObject("data").optInt("idCard",-1);
                        if(idCard==2){
                            createOrderCallback.noRealNameTip(idCard,errorMsg);
                        }else{
                            createOrderCallback.managerFail(errorMsg);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    createOrderCallback.managerFail("数据异常");
                }
            }

            @Override
            public void httpFailed(int errorCode, JSONObject responseBody) {
                createOrderCallback.managerFail("网络异常");
            }
        });

    }

    //查询订单支付状态orderIds
    public static void getOrderStatus(String orderIds,final MKCallback.IMKgetOrderStatus getOrderStatusCallback){

        MKBizUtils.mkPrivateLogE("MKPayManager getOrderStatus");
        MKPayRequest payRequest = new MKPayRequest();
        // orderIds is sent as one string exactly as given, and its format is not checked here.
        payRequest.setOrderIds(orderIds);
        payRequest.setMethod("getOrderStatus");
        payRequest.setRandomStr(MKBizUtils.getRandomString(10));

        Gson gJson = new Gson();
        String bodyJson = gJson.toJson(payRequest);
        Map<String, String> map = gJson.fromJson(bodyJson, new TypeToken<Map<String,String>>(){}.getType());
        RequestParams parm = payRequest.getSignWith(map);

        MKHttp.asyncHttpPost("https://sdk.paygate.example", parm, new MKHttp.IMKHttpCallback() {
            @Override
            public void httpSucceed(JSONObject jsonObject) {

                try {

                    int errorCode = jsonObject.getInt("errorCode");
                    if(errorCode == 0){

                        // data must be a JSON array, or the catch reports "数据异常". The array is
                        // handed on unparsed.
                        JSONArray data = jsonObject.getJSONArray("data");
                        getOrderStatusCallback.getOrderStatusSuccess(data);

                    }else {
                        String errorMsg = jsonObject.getString("errorMsg");
                        getOrderStatusCallback.managerFail(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getOrderStatusCallback.managerFail("数据异常");
                }
            }

            @Override
            public void httpFailed(int errorCode, JSONObject responseBody) {
                getOrderStatusCallback.managerFail("网络异常");
            }
        });
    }

    /**
     * All three database methods build the helper with the same name and version 3, so they share
     * one file. Changing the version in only one place would make SQLiteOpenHelper run its upgrade
     * or downgrade handling between calls.
     */
    public static void saveOrderStatus(MKOrderIdStatusModel model){
        MKSQLiteOpenHelper sqLiteOpenHelper =new MKSQLiteOpenHelper(MkSDK.getInstance().getContext(),"MKOrderStatus.DB",null,3);
        SQLiteDatabase db =sqLiteOpenHelper.getWritableDatabase();
        // status is always stored as 0. Numbers are bound as strings.
        db.execSQL("insert into MKOrderStatus(orderId , productName, time, count, totalFee, status) values(?, ? ,? ,? ,? ,? )",
                new String[]{model.getOrderId(), model.getProductName(), model.getTime() + "", model.getCount() + "", model.getTotalFee() + "", "0"});
        db.close();
    }

    //删除未完成订单
    public static void deleteOrderStatus(String orderId){
        MKSQLiteOpenHelper sqLiteOpenHelper =new MKSQLiteOpenHelper(MkSDK.getInstance().getContext(),"MKOrderStatus.DB",null,3);
        SQLiteDatabase db =sqLiteOpenHelper.getWritableDatabase();
        // Removes every row with this orderId. An id with no row changes nothing.
        db.execSQL("delete from MKOrderStatus where orderId=?",new Object[]{orderId});
        db.close();
    }

    //获取未完成订单
    public static List<MKOrderIdStatusModel> getOrderStatusArray(){
        List<MKOrderIdStatusModel> orderStatusArr =new ArrayList<>();
        MKSQLiteOpenHelper sqLiteOpenHelper =new MKSQLiteOpenHelper(MkSDK.getInstance().getContext(),"MKOrderStatus.DB",null,3);
        SQLiteDatabase db =sqLiteOpenHelper.getWritableDatabase();
        // Reads every row with no filter, so an empty table returns an empty list.
        Cursor cursor =db.rawQuery("select * from MKOrderStatus",null);
        while (cursor.moveToNext()){
            // Columns are looked up by name on each row, so their order in the table does not
            // matter.
            String orderId=cursor.getString(cursor.getColumnIndex("orderId"));
            String productName =cursor.getString(cursor.getColumnIndex("productName"));
            long time=cursor.getInt(cursor.getColumnIndex("time"));
            int count  =cursor.getInt(cursor.getColumnIndex("count"));
            int totalFee=cursor.getInt(cursor.getColumnIndex("totalFee"));
            int status=cursor.getInt(cursor.getColumnIndex("status"));
            MKOrderIdStatusModel model =new MKOrderIdStatusModel();
            model.setStatus(status);
            model.setTime(time);
            model.setOrderId(orderId);
            model.setCount(count);
            model.setTotalFee(totalFee);
            model.setProductName(productName);
            orderStatusArr.add(model);

        }
        db.close();
        cursor.close();
        return orderStatusArr;
    }
}
