package com.mk.sdk.models.biz;

/**
 * Pay type of an order: sent as 0 when unknown and 1 for WeChat Pay.
 */
public enum MKPayTypeMenu {
    PayTypeByUnknow,
    WECHATPAY
}
