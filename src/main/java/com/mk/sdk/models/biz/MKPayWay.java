package com.mk.sdk.models.biz;

/**
 * Pay channel of an order: sent as 2 for WFT and 3 for IAPPPAY.
 */
public enum MKPayWay {
    PayWayByWFT,
    PayWayByIAPPPAY
}
