/*
 * Carries one user's data for the SDK: identity and tokens, real-name and verification flags,
 * online-time and login-permission values, and prompt texts. Strings default to "" and ints to 0,
 * except isLogin, which starts at 1. Most fields have a getter and setter; accessToken,
 * qqServiceGroup, qqPlayerGroup and serviceMobile have only getters, and oldPassword has neither.
 * toString prints every field, including token, accessToken, phoneNumber and oldPassword, so its
 * output contains those values.
 */
package com.mk.sdk.models.respone;

public class MKUsersResponse {

    /**
     * Initialised to "" so callers can test the token with isEmpty instead of checking for null
     * first.
     */
    private String token = "";
    private String username = "";
    private String userId = "";
    private String phoneNumber = "";
    /**
     * Has no default and no accessor, so it is null unless assigned elsewhere; in this class it is
     * read only by toString.
     */
    private String oldPassword;
    /**
     * This class has no setter for it, so within this class it stays at its initial empty string.
     */
    private String accessToken = "";
    private String qqServiceGroup = "";
    private String qqPlayerGroup = "";
    private String serviceMobile = "";
    private int idFlag = 0;//  0表示用户未实名     1表示用户已实名
    private int loginAuthType = 0;// 0----不验证 ,1--认证信息验证, 2---人脸验证
    private int orderAuthType = 0;// 0----不验证 ,1--认证信息验证, 2---人脸验证
    //防沉迷相关
    private int userType = 0;// 用户类型 0 普通用户；1 未成年用户；2 成年用户
    private int phoneAuthType = 0;//是否验证手机号 0：不验证 1：验证
    private int onlineStatus = 0;//上下线状态 0：下线；1: 上线
    private int onlineRate = 0;//累计在线率 单位：%
    private int onlinetimeTotal = 0;//累计在线时长 单位：分钟
    /**
     * Unlike the other int flags, it starts at 1, so a response that never sets it leaves the next
     * login allowed.
     */
    private int isLogin  = 1;//是否允许下次登录 0：不允许登录；1：允许登录
    private String tip = "";//下线提示
    /**
     * Has a getter and setter but no rule for its contents in this class; it defaults to "".
     */
    private String cancelTip = "";
    private int isAdult  = 0;//是否成年人
    private String tipMessage = "";//下线时的提示信息
    /**
     * Defaults to 0; nothing in this class reads or interprets it.
     */
    private int fcmStatus = 0;
    private int pwd_null = 0;//1 密码为空  0 :密码不为空

    public int getIdFlag() {
        return idFlag;
    }

    public void setIdFlag(int idFlag) {
        this.idFlag = idFlag;
    }

    public int getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(int loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    public int getOrderAuthType() {
        return orderAuthType;
    }

    public void setOrderAuthType(int orderAuthType) {
        this.orderAuthType = orderAuthType;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * The getter spells the name as QQPlayerGroup while the field is qqPlayerGroup, and it has no
     * setter here.
     */
    public String getQQPlayerGroup() {
        return this.qqPlayerGroup;
    }

    /**
     * Like getQQPlayerGroup, it only reads a field that this class never assigns beyond its ""
     * default.
     */
    public String getQQServiceGroup() {
        return this.qqServiceGroup;
    }

    public String getServiceMobile() {
        return this.serviceMobile;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setPhoneAuthType(int phoneAuthType) {
        this.phoneAuthType = phoneAuthType;
    }

    public int getUserType() {
        return userType;
    }

    public int getPhoneAuthType() {
        return phoneAuthType;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getOnlineRate() {
        return onlineRate;
    }

    public void setOnlineRate(int onlineRate) {
        this.onlineRate = onlineRate;
    }

    public int getOnlinetimeTotal() {
        return onlinetimeTotal;
    }

    public void setOnlinetimeTotal(int onlinetimeTotal) {
        this.onlinetimeTotal = onlinetimeTotal;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCancelTip() {
        return cancelTip;
    }

    public void setCancelTip(String cancelTip) {
        this.cancelTip = cancelTip;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public int getFcmStatus() {
        return fcmStatus;
    }

    public void setFcmStatus(int fcmStatus) {
        this.fcmStatus = fcmStatus;
    }

    public int getPwd_null() {
        return pwd_null;
    }

    public void setPwd_null(int pwd_null) {
        this.pwd_null = pwd_null;
    }

    @Override
    public String toString() {
        // Builds the string by plain concatenation, so a null field such as oldPassword appears as
        // the text null.
        return "MKUsersResponse{" +
                "token='" + token + '\'' +
                ", username='" + username + '\'' +
                ", userId='" + userId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", oldPassword='" + oldPassword + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", qqServiceGroup='" + qqServiceGroup + '\'' +
                ", qqPlayerGroup='" + qqPlayerGroup + '\'' +
                ", serviceMobile='" + serviceMobile + '\'' +
                ", idFlag=" + idFlag +
                ", loginAuthType=" + loginAuthType +
                ", orderAuthType=" + orderAuthType +
                ", userType=" + userType +
                ", phoneAuthType=" + phoneAuthType +
                ", onlineStatus=" + onlineStatus +
                ", onlineRate=" + onlineRate +
                ", onlinetimeTotal=" + onlinetimeTotal +
                ", isLogin=" + isLogin +
                ", tip='" + tip + '\'' +
                ", cancelTip='" + cancelTip + '\'' +
                ", isAdult=" + isAdult +
                ", tipMessage='" + tipMessage + '\'' +
                ", fcmStatus=" + fcmStatus +
                ", pwd_null=" + pwd_null +
                '}';
    }
}
