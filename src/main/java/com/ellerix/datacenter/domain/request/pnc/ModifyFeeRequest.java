/*
 * Plain mutable holder for a fee change on an order: plate number, lane id and new unpaid amount,
 * each a String with a hand-written getter and setter.
 */
package com.ellerix.datacenter.domain.request.pnc;

public class ModifyFeeRequest {
    private String orderId; // 外部订单号
    private String plateNum; // 车牌号
    private String channelId; // 车道id
    private String newUnpayPrice; // 车费 单位,分

    public String getOrderId() {
        return orderId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getNewUnpayPrice() {
        return newUnpayPrice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Stores the text as given; nothing here checks that it is a whole number of fen.
     */
    public void setNewUnpayPrice(String newUnpayPrice) {
        this.newUnpayPrice = newUnpayPrice;
    }
}
