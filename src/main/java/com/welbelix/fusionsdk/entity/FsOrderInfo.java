/*
 * Plain mutable holder that BaseAdapter.pay receives. Nothing here checks that fields are set or
 * that the amount is positive.
 */
package com.welbelix.fusionsdk.entity;

/**
 * 游戏下单后交给渠道支付的订单, 金额单位为分
 */
public class FsOrderInfo {
    private String usBillNo;
    private String goodsId;
    private String goodsName;
    /**
     * A whole number of the smallest currency unit, so 6.48 is stored as 648; an unset amount
     * stays 0.
     */
    private long payMoneyLong;
    /**
     * Stored as given; nothing here validates the URL.
     */
    private String usNotifyUrl;

    public String getUsBillNo() {
        return usBillNo;
    }

    public void setUsBillNo(String usBillNo) {
        this.usBillNo = usBillNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getPayMoneyLong() {
        return payMoneyLong;
    }

    public void setPayMoneyLong(long payMoneyLong) {
        this.payMoneyLong = payMoneyLong;
    }

    public String getUsNotifyUrl() {
        return usNotifyUrl;
    }

    public void setUsNotifyUrl(String usNotifyUrl) {
        this.usNotifyUrl = usNotifyUrl;
    }
}
