/*
 * Pairs a channel and plate number with two texts, one under say and one under show; all four
 * fields carry @NotNull, and the accessors simply store and return them.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class RobotSayShowRequest {

    @NotNull
    private String channelId;
    @NotNull
    private String plateNum;
    /**
     * Both texts are plain strings with no length or format limits in this class.
     */
    @NotNull
    private String say;
    @NotNull
    private String show;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getSay() {
        return say;
    }

    public String getShow() {
        return show;
    }

}
