/*
 * Stand-in for com.netease.yofun.external.data.PayInfo (mumu channel SDK): the order handed to
 * the channel's cashier.
 */
package com.netease.yofun.external.data;

public class PayInfo {
    private String gameOrderId;
    private String goodsId;
    private String goodsName;
    private int goodsCount;
    private int goodsPrice;
    private int orderPrice;
    private int actualPrice;
    private String currency;
    private String notifyUrl;
    private String reserved;

    public String getGameOrderId() { return gameOrderId; }
    public void setGameOrderId(String v) { gameOrderId = v; }
    public String getGoodsId() { return goodsId; }
    public void setGoodsId(String v) { goodsId = v; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String v) { goodsName = v; }
    public int getGoodsCount() { return goodsCount; }
    public void setGoodsCount(int v) { goodsCount = v; }
    public int getGoodsPrice() { return goodsPrice; }
    public void setGoodsPrice(int v) { goodsPrice = v; }
    public int getOrderPrice() { return orderPrice; }
    public void setOrderPrice(int v) { orderPrice = v; }
    public int getActualPrice() { return actualPrice; }
    public void setActualPrice(int v) { actualPrice = v; }
    public String getCurrency() { return currency; }
    public void setCurrency(String v) { currency = v; }
    public String getNotifyUrl() { return notifyUrl; }
    public void setNotifyUrl(String v) { notifyUrl = v; }
    public String getReserved() { return reserved; }
    public void setReserved(String v) { reserved = v; }

    @Override
    public String toString() {
        return "PayInfo{gameOrderId=" + gameOrderId + ", goodsId=" + goodsId + ", goodsName=" + goodsName
                + ", count=" + goodsCount + ", price=" + actualPrice + " " + currency + ", reserved=" + reserved + "}";
    }
}
