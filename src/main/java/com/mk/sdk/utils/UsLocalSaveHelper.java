/*
 * Holds session-wide values in memory in one shared instance: the real-name state, the order auth
 * type read by payment, the user response, login details, contact strings, channel and version
 * strings, and the game activity. Each field is reached only through its getter and setter, and
 * nothing here writes to storage, so the values last only as long as the process and must be set
 * again by whatever loads them.
 */
package com.mk.sdk.utils;

import android.app.Activity;

import com.mk.sdk.models.respone.MKUsersResponse;

public class UsLocalSaveHelper {

	/**
	 * Starts as false, so payment treats a new session as unverified until this is set.
	 */
	private boolean realNameState = false;
	/**
	 * SdkPayment.pay acts only on 2 and 3; the default 0 lets payment go ahead without a real-name
	 * dialog.
	 */
	private int orderAuthType = 0;
	private MKUsersResponse usersResponse;
	private String password = "";
	private int loginType = 0; 
	/**
	 * Starts at 1; this class only stores the value and hands it back.
	 */
	private int beatLoop = 1;//是否心跳循环
	private String deviceOaid = "";//OAID
	private String serviceMobile = "";//客服电话
	private String qqGroup = "";//qq 公众号群
	private String qqPlayerGroup = "";//qq 玩家群
	private String weChatAccounts = "";//微信账号
	private String qqGroupKey = "";//key
	private String sdkParamGameId;//gameid
	/**
	 * Holds a strong reference to the activity until it is replaced with another activity or with
	 * null.
	 */
	private Activity gameActivity;
	private String packageChannel = "";//渠道
	private String packageVersion = "";//版本号

	private static UsLocalSaveHelper _instance;
	public static UsLocalSaveHelper getInstance(){
		if (_instance == null) {
			_instance = new UsLocalSaveHelper();
		}
		return _instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the instance.
	 */
	private UsLocalSaveHelper() {
	}

	public boolean isRealNameState() {
		return realNameState;
	}

	public void setRealNameState(boolean realNameState) {
		this.realNameState = realNameState;
	}

	public int getOrderAuthType() {
		return orderAuthType;
	}

	public void setOrderAuthType(int orderAuthType) {
		this.orderAuthType = orderAuthType;
	}

	public String getSdkParamGameId() {
		return sdkParamGameId;
	}

	public void setSdkParamGameId(String sdkParamGameId) {
		this.sdkParamGameId = sdkParamGameId;
	}

	public Activity getGameActivity() {
		return gameActivity;
	}

	public void setGameActivity(Activity gameActivity) {
		this.gameActivity = gameActivity;
	}

	public MKUsersResponse getUsersResponse() {
		return usersResponse;
	}

	public void setUsersResponse(MKUsersResponse usersResponse) {
		this.usersResponse = usersResponse;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getBeatLoop() {
		return beatLoop;
	}

	public void setBeatLoop(int beatLoop) {
		this.beatLoop = beatLoop;
	}

	public String getDeviceOaid() {
		return deviceOaid;
	}

	public void setDeviceOaid(String deviceOaid) {
		this.deviceOaid = deviceOaid;
	}

	public String getServiceMobile() {
		return serviceMobile;
	}

	public void setServiceMobile(String serviceMobile) {
		this.serviceMobile = serviceMobile;
	}

	public String getQqGroup() {
		return qqGroup;
	}

	public void setQqGroup(String qqGroup) {
		this.qqGroup = qqGroup;
	}

	public String getQqPlayerGroup() {
		return qqPlayerGroup;
	}

	public void setQqPlayerGroup(String qqPlayerGroup) {
		this.qqPlayerGroup = qqPlayerGroup;
	}

	public String getWeChatAccounts() {
		return weChatAccounts;
	}

	public void setWeChatAccounts(String weChatAccounts) {
		this.weChatAccounts = weChatAccounts;
	}

	public String getQqGroupKey() {
		return qqGroupKey;
	}

	public void setQqGroupKey(String qqGroupKey) {
		this.qqGroupKey = qqGroupKey;
	}

	public String getPackageChannel() {
		return packageChannel;
	}

	public void setPackageChannel(String packageChannel) {
		this.packageChannel = packageChannel;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}
}
