/*
 * Holds integer codes for registration kinds, user types and verification-code purposes. Values
 * repeat across groups, so a code has meaning only within its own group.
 */
package com.mk.sdk.common;

public class MKENUM {
    public static final int RegisterNormal = 1;
    public static final int RegisterOneKey = 2;
    public static final int UserTypeByNormal = 1;
    /**
     * Equal to UserTypeByNormal, so a comparison against either constant also matches the other.
     */
    public static final int UserTypeByGuest = 1;
    public static final int UserTypeByPhone = 4;
    public static final int UserTypeByOneKey = 5;

    /**
     * Shares the value 4 with VERIFY_PHONE_LOGIN and UserTypeByPhone.
     */
    public static final int CODE_TYPE_PHONE_AUTH = 4;

    /**
     * 极速码
     */
    public static final int VERIFY_PHONE_LOGIN = 4;
    /**
     * 普通验证码验证
     */
    public static final int VERIFY_MODIFY_PWD = 2;

    public static final int VERIFY_BIND_PHONE = 3;

    public static final int CodeTypeByPhoneRegister = 1;
    public static final int CodeTypeByFindPassword = 2;

    public static final int CodeTypeByBind = 3;
    /**
     * 常规注册
     */
    public static final int REGISTER_ACCOUNT = 1;
    /**
     * 自定义注册
     */
    public static final int REGISTER_PHONENUM = 2;
    /**
     * 游客注册
     */
    public static final int REGISTER_GUEST = 3;
    /**
     * 手机验证码注册
     */
    public static final int REGISTER_PHONE_VERIFY = 4;

    /**
     * 一键注册
     */
    public static final int REGISTER_ONEKEY = 5;

}
