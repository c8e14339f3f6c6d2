/*
 * Gathers the constants shared across the SDK: logging switches, the SDK version, server
 * addresses, local storage paths, two key strings and user-facing error messages. It also holds
 * the preference keys for the saved guest account and the operation names used for requests.
 */
package com.mk.sdk.common;

import java.io.File;

public class MkConstant {

  /**
   * General logging is off and private logging is on. ISMKMANAGERLOG is assigned from
   * ISMKPRIVATELOG, so it always has the same value.
   */
  public static final Boolean ISMKLOG = false ;
  public static final Boolean ISMKPRIVATELOG = true;
  public static final Boolean ISMKMANAGERLOG = ISMKPRIVATELOG;
  public static final String MKLOGTAG = "MkSDK";
  public static final String MKSDKVERSION = "4.0.1";
  public static final String MKSERVER_URL = "https://sdk.platform.example";
  /**
   * The API base is the server base, so changing MKSERVER_URL also moves API calls. The pay
   * address is a separate literal and must be changed on its own.
   */
  public static final String MKAPI_URL = MKSERVER_URL;
  public static final String MKPAY_URL = "https://sdk.platform.example/api.php/pay/topay";
  /**
   * ROOT_PATH already ends with a separator, and PLATFORM_PATH adds another, which gives
   * "MkGameSDK_Test//platform/" on Unix.
   */
  public static final String ROOT_PATH = "MkGameSDK" + "_" + "Test" + File.separator;
  public static final String PLATFORM_PATH = ROOT_PATH+File.separator+"platform"+File.separator;
  public static final String MIYUE = "YOUR_SECRET";
  public static final String DESKEY = "YOUR_KEY";
  public static final String MKAPI_JSONExceptionMessage = "数据异常";
  public static final String MKAPI_NETERRORMESSAGE = "网络异常";
  /**
   * Keys for the saved guest account: user name, password and last login time.
   */
  public static final String KEY_GUEST_USER_NAME = "userName";
  public static final String KEY_GUEST_USER_PWD = "password";
  public static final String KEY_GUEST_USER_TIME = "lastLoginTime";
  public static final String MK_PRIVACY_URL ="https://sdk.platform.example/Web/pri/";
  public static final String MK_USER_URL ="https://sdk.platform.example/Web/reg/";

  /**
   * Operation names, one per constant from here to the end of the class.
   */
  public static final String MK_INIT_METHOD = "init";
  public static final String MK_REGISTER_METHOD = "register";
  public static final String MK_LOGIN_METHOD = "login";
  public static final String MK_AUTO_METHOD = "autoLogin";
  public static final String MK_UPDATEPASSWORD_METHOD = "updatePassword";
  public static final String MK_RESETPASSWORD_METHOD = "resetPassword";
  public static final String MK_RESETPASSWORDEVERIFY_METHOD = "resetPasswordVerifyCode";
  public static final String MK_GETUSERINFO_METHOD = "getUserInfo";
  public static final String MK_EXITGAME_METHOD = "exitGame";
  public static final String MK_SENDHEARTBEAT_METHOD = "sendHeartbeat";
  public static final String MK_CREATEORDER_METHOD = "createOrder";
  public static final String MK_GETORDERSTATUS_METHOD = "getOrderStatus";
  public static final String MK_GETPAYWAY_METHOD = "getPayWay";
  public static final String MK_SET_PASSWORD = "setPassword";
  public static final String MK_INSTALL_METHOD = "install";
  public static final String MK_REALNAME_METHOD = "verifyIdCard";
  public static final String MK_REPORTROLE_METHOD = "reportRole";
  public static final String MK_GETVERIFYCODE_METHOD = "getVerifyCode";
  public static final String MK_WEB_CENTER = "discount";
  public static final String XS_USERAGREEMEN_ADDRESS = "https://sdk.platform.example/webApp/abregister.html";
  public static final String MK_BINDPHONEVERIFY_METHOD = "bindPhoneVerifyCode";
  public static final String MK_CodeType = "CodeType";
  public static final String MK_SEARCH_ACCOUNT = "searchAccount";
  public static final String MK_GET_ACCOUNT = "getUsername";
  public static final String MK_RegActivity = "MK_RegActivity";
  /**
   * The value ends with a space, so any exact-match lookup of this key must include it.
   */
  public static final String MK_RegisterType= "RegisterType ";
  public static final String MK_PhoneTypeToForgetPassword="XS_ForgetPassword";
  public static final String MK_PhoneTypeToBindPhone="XS_BindPhone";
  public static final String MK_HEAT_TRACKING = "onlineHeart";
  /**
   * Manifest key that MkSdkApplication reads to get the one-key login app id.
   */
  public static final String MK_GAME_ONE_KEY_ID = "MK_GAME_ONE_KEY_ID";

}
