/*
 * Starts an in-game payment and polls for the results of earlier orders. pay checks the real-name
 * state and order auth type held in UsLocalSaveHelper and may show a real-name dialog first; doPay
 * then creates the order through MKPayManager and opens MKWebActivity with the returned order
 * string. Failures become one-button tip dialogs, and a server "no real name" answer leads from
 * the tip to a real-name dialog. getOrderStatus reads the locally saved order records, asks the
 * backend about those that are due, and then reschedules, reports or deletes each record according
 * to the returned status.
 */
package com.mk.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mk.sdk.MkSDK;
import com.mk.sdk.manager.api.MKPayManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.models.biz.MKOrderIdStatusModel;
import com.mk.sdk.models.biz.MKPayTypeMenu;
import com.mk.sdk.models.biz.MKPayWay;
import com.mk.sdk.models.biz.output.MKOrder;
import com.mk.sdk.models.biz.output.MKUser;
import com.mk.sdk.ui.activity.other.MKWebActivity;
import com.mk.sdk.ui.views.CommonTipDialog;
import com.mk.sdk.utils.biz.MKBizUtils;
import com.mk.sdk.utils.ui.MKUIUtils;
import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.TrackingIO;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 说明：发起支付逻辑
 */
public class SdkPayment {

	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static SdkPayment _instance;

	public static SdkPayment getInstance() {
		if (_instance == null) {
			_instance = new SdkPayment();
		}
		return _instance;
	}

	/*
	发起支付，然后会进入WebView支付界面。
	*/
	public void pay(final Activity activity, final MKOrder order) {
		// Only the values 2 and 3 gate an unverified payment; any other value, including the
		// default 0, pays at once, as for a verified user.
		final int type = UsLocalSaveHelper.getInstance().getOrderAuthType();
		if (UsLocalSaveHelper.getInstance().isRealNameState()) {
			// 已实名，直接充值
			doPay(activity, order);
		} else {
			// 未实名之前充值
			if (type == 2 || type == 3) {
				showRealNameDialog(activity, order, type);
			} else {
				doPay(activity, order);
			}
		}
	}

	/*
	 查询充值结果
	 @param user 当前用户
	 @param payResultCallback 充值成功回调
	 */
	public void getOrderStatus(MKUser user, final MkSDK.IMKSDKPayResultCallback payResultCallback) {
		// Without a user nothing is queried, and the timer at the end is not started either.
		if (null == user) {
			return;
		}
		final List localList = MKPayManager
			.getOrderStatusArray();// 获取本地保存的订单记录
		if (localList.size() > 0) {
			MKBizUtils.mkManagerLogE("begin - ");
			// Due order ids are collected as a comma-separated string; for example, due records
			// "A" and "B" give "A,B," and the trailing comma is cut before the request.
			String orderIds = "";
			for (int i = 0; i < localList.size(); i++) {
				MKBizUtils.mkManagerLogE("locaList - " + i + "-" + ((MKOrderIdStatusModel) localList.get(i)).getOrderId());
				MKOrderIdStatusModel model = (MKOrderIdStatusModel) localList.get(i);
				// A record is due once the current time in seconds passes its stored time; records
				// that are not yet due stay out of this query and keep their saved state.
				if (System.currentTimeMillis() / 1000 > model.getTime()) {
					orderIds += ((MKOrderIdStatusModel) localList.get(i)).getOrderId() + ",";// 拼接订单id，放到下面作为参数传入到后台，查询后台的订单状态
				}
			}
			MKBizUtils.mkManagerLogE("end - ");

			// An empty string means no record was due, so no request is made.
			if (orderIds.length() > 0) {// 直接在基础接口中查询订单的充值状态
				MKPayManager.getOrderStatus(
					orderIds.substring(0, orderIds.length() - 1),
					new MKCallback.IMKgetOrderStatus() {
 
						@Override
						public void getOrderStatusSuccess(JSONArray jsonArray) {
							// Each answer is matched against the local list by orderId; answers
							// with no local match change nothing.
							for (int i = 0; i < jsonArray.length(); i++) {// 循环获取后端的返回结果中，失败还是成功
								MKOrderIdStatusModel orderIdStatusModel = null;
								try {
									JSONObject jo = jsonArray.getJSONObject(i);
									// 得到后端返回的订单id和status的值，存储到model中
									orderIdStatusModel = new MKOrderIdStatusModel();
									orderIdStatusModel.setOrderId(jo.getString("orderId"));
									orderIdStatusModel.setStatus(jo.getInt("status"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// If the array element could not be read as an object, the model
								// stays null and the entry is skipped.
								if (orderIdStatusModel == null) {
									continue;
								}
								for (int j = 0; j < localList.size(); j++) {// 将后端返回的数据和本地记录比较
									MKOrderIdStatusModel model = (MKOrderIdStatusModel) localList .get(j);
									if (model.getOrderId().equals(orderIdStatusModel.getOrderId())) {
										int count = model.getCount();
										if (orderIdStatusModel.getStatus() == 1) {
											// 订单状态是1，代表订单充值结果未知，
											// 按已查询次数推迟下次查询时间（20s、60s、120s、200s、300s、400s），
											// 查询达到7次后不再保存记录。
											switch (count) {
												// Each delay is added to the record's previous
												// scheduled time, not to now; for example, count 3
												// with time T becomes count 4 with time T+120. A
												// count of 7 or more falls to default and is left
												// unchanged.
												case 1:// 订单查询了一次，实际表示第2次，然后继续查
													model.setCount(count + 1);
													model .setTime(model.getTime() + 20);
													break;
												case 2:
													model.setCount(count + 1);
													model .setTime(model.getTime() + 60);
													break;
												case 3:
													model.setCount(count + 1);
													model .setTime(model.getTime() + 120);
													break;
												case 4:
													model.setCount(count + 1);
													model .setTime(model.getTime() + 200);
													break;
												case 5:
													model.setCount(count + 1);
													model .setTime(model.getTime() + 300);
													break;
												case 6:
													model.setCount(count + 1);
													model .setTime(model.getTime() + 400);
													break;
												default:
													break;
											}
 
											// The copy takes the local record's fields, including
											// its local status, not the status just returned by
											// the backend.
											MKOrderIdStatusModel m = new MKOrderIdStatusModel();
											m.setProductName(model.getProductName());
											m.setTotalFee(model.getTotalFee());
											m.setTime(model.getTime());
											m.setCount(model.getCount());
											m.setOrderId(model.getOrderId());
											m.setStatus(model.getStatus());
 
											// The old record is deleted first and the copy is
											// saved afterwards, which replaces the stored record
											// with the updated count and time.
											MKPayManager.deleteOrderStatus(model .getOrderId());
											// count still holds the value from before the
											// increment, so a record raised from 6 to 7 is saved
											// once more; on its next pending answer count is 7,
											// and the record is deleted and not saved again.
											if (count < 7) {// 不能超过定义的查询次数，否者多余的数据不能保存
												//大于等于7次查询，不再进行查询
												MKBizUtils.mkManagerLogE("订单查询未超过7次，继续保存记录");
												MKPayManager.saveOrderStatus(m);
											}
										} else if (orderIdStatusModel.getStatus() == 2) {
											MKBizUtils.mkManagerLogE("订单充值成功，删除记录"+model.getOrderId());
											// The reported amount is totalFee divided by 100, so
											// 600 is reported as 6.0; the ReYunGame call also
											// receives the undivided value.
											TrackingIO.setPayment(model.getOrderId(), "unionpay","CNY", model.getTotalFee() / 100f);
											ReYunGame.setPayment(model.getOrderId(), "unionpay","CNY", model.getTotalFee() / 100f,model.getTotalFee(), "钻石", 1, 1);
											MKPayManager.deleteOrderStatus(model.getOrderId());
											Log.d("SdkPayment","onPaySuccess");
											if(null != payResultCallback){
												// The callback receives the record read from local
												// storage, with its product name and fee, not the
												// backend answer.
												payResultCallback.onPaySuccess(model);
											}
										} else if (orderIdStatusModel.getStatus() == 3) {// 订单不存在或者信息不明确，删除这条记录。
											MKPayManager.deleteOrderStatus(model.getOrderId());
										}
 
									}
								}
							}
						}
						// A failed query changes no record, so the same due orders are queried
						// again on the next call.
						@Override
						public void managerFail(String error) {
						}
					});
			}
		}
		// This is reached on every call that has a user, including calls where no record was due.
		SdkInitHandler.getInstance().getOrderStatusTimer();// 启动定时查询订单的任务
	}

	/**
	 * 创建订单并打开支付页面
	 */
	private void doPay(final Activity activity, final MKOrder order) {
		// Without a logged-in user no order is created, and only a toast is shown.
		if (MkSDK.getInstance().getCurrentUser() != null) {
			MKPayManager.createOrder(
				order, MKPayWay.PayWayByIAPPPAY, MKPayTypeMenu.PayTypeByUnknow,
				new MKCallback.IMKCreateOrderCallback() {
					@Override
					public void createOrderSuccess(String orderString) {
						// The server's order string is the only payment data handed to
						// MKWebActivity.
						Intent intent = new Intent(activity, MKWebActivity.class);
						intent.putExtra("orderString", orderString);
						intent.putExtra("showback", false);
						activity.startActivity(intent);
					}
					@Override
					public void managerFail(String errorMsg) {
						// A plain failure only shows the message; noRealNameTip passes true, so
						// confirming that tip opens the real-name dialog.
						paymentTip(activity, errorMsg, false);
					}
					@Override
					public void noRealNameTip(int code, String msg) {
						paymentTip(activity, msg, true);
					}
				});
		} else {
			MKUIUtils.showToast(activity, "用户未登录");
		}
	}

	/**
	 * @param isShowRealNameDialog 确认后是否弹出实名认证框
	 */
	private void paymentTip(Activity activity, String msg, boolean isShowRealNameDialog) {
		showPaymentTip(activity, msg, isShowRealNameDialog);
	}

	/**
	 * 显示 支付提示
	 */
	private void showPaymentTip(final Activity activity, String msg, final boolean isShowRealNameDialog) {
		CommonTipDialog dialog = getTipDialog(
			activity, msg,
			new CommonTipDialog.ICommonTipDialogCallback() {
				@Override
				public void onConfirm() {
					// This path has no order, so after verification the user sees only a result
					// tip and must start the payment again.
					if (isShowRealNameDialog) {
						showRealNameDialog(activity);
					}
				}

				@Override
				public void onCancel() {
				}
			});
		dialog.show();
	}

	/**
	 * 显示 实名认证结果提示
	 */
	private void showRealNameResultTip(Activity activity, String msg, final MKOrder order) {
		CommonTipDialog dialog = getTipDialog(
			activity, msg,
			new CommonTipDialog.ICommonTipDialogCallback() {
				// Confirming runs doPay again with the same order; cancelling drops the payment.
				@Override
				public void onConfirm() {
					// 认证成功提示界面，点击确定，继续充值逻辑
					doPay(activity, order);
				}

				@Override
				public void onCancel() {
				}
			});
		dialog.show();
	}

	/**
	 * 【无回调】显示 实名认证结果提示
	 */
	private void showRealNameResultTip(Activity activity, String msg) {
		// Passing null means that confirming triggers no follow-up action.
		CommonTipDialog dialog = getTipDialog(
			activity, msg,
			null);
		dialog.show();
	}

	/**
	 * 获取 提示弹框
	 */
	private CommonTipDialog getTipDialog(Activity activity, String msg, CommonTipDialog.ICommonTipDialogCallback createTipDialogCallback) {
		// Only the confirm button is shown, and the callback may be null, as in
		// showRealNameResultTip without an order.
		CommonTipDialog dialog = new CommonTipDialog(activity, false, createTipDialogCallback);
		dialog.setTitle("温馨提示");
		dialog.setContent(msg);
		dialog.setConfirmBtnTxt("确定");
		dialog.setOnlyShowConfirm();
		dialog.setAutoDismissDialog();
		return dialog;
	}

	/**
	 * 显示实名认证提示框
	 */
	private void showRealNameDialog(final Activity activity, final MKOrder order, final int orderAuthType) {
		// Any exception while building or showing the dialog is printed and swallowed, so the
		// payment does not go ahead.
		try {
			RealNameDialog realNameDialog = new RealNameDialog(
				activity, new RealNameDialog.IRealNameDialogOnClickListener() {
				@Override
				public void onSuccess(String msg, JSONObject data) {
					showRealNameResultTip(activity, msg, order);
				}

				@Override
				public void onCancel() {
					// Type 2 lets the user skip verification and pay; type 3 only shows a tip, so
					// cancelling ends the attempt.
					if (orderAuthType == 2) {
						doPay(activity, order);// 请先实名认证后再进行支付,可取消
					} else if (orderAuthType == 3) {
						MkUtil.showTip(activity, "抱歉！请先实名认证后再进行支付！");
					}
				}
			});
			realNameDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 【支付过程中检测到当前用户未实名】显示实名认证提示框
	 */
	private void showRealNameDialog(final Activity activity) {
		// Dialog errors are swallowed here as well; cancel does nothing because there is no order
		// to resume.
		try {
			RealNameDialog realNameDialog = new RealNameDialog(
				activity, new RealNameDialog.IRealNameDialogOnClickListener() {
				@Override
				public void onSuccess(String msg, JSONObject data) {
					// 认证成功提示界面
					showRealNameResultTip(activity, msg);
				}

				@Override
				public void onCancel() {
				}
			});
			realNameDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
