/*
 * Maps the two error-type codes used in listener callbacks to readable descriptions.
 */
package com.welbelix.fusionsdk.define;

/**
 * 错误类型: 1 融合SDK自身的错误, 2 渠道SDK返回的错误
 */
public class FusionErrType {
    public static final int FUSION_ERR = 1;
    public static final int CHANNEL_ERR = 2;

    public static String getErrorDesc(int errType) {
        switch (errType) {
            case FUSION_ERR:
                return "融合SDK错误";
            case CHANNEL_ERR:
                return "渠道SDK错误";
            default:
                // Any other code, for example 5, gives "未知错误(5)".
                return "未知错误(" + errType + ")";
        }
    }
}
