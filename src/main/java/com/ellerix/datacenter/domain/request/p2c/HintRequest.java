/*
 * Holds what to show and what to say for a plate, with showType starting at 1 and extendShow at an
 * empty string. setShow does not touch showType, so callers either set showType directly or derive
 * it from the text through setShowTypeByShow.
 */
package com.ellerix.datacenter.domain.request.p2c;

public class HintRequest {
    private String plateNum;
    private String show;
    private String say;

    private Integer showType = 1;// 2推送码云看板内容 , 1不推送
    private String extendShow = "";// 预留字段

    /**
     * 根据{@link #show}参数给{@link #showType}赋值
     *
     * @param show 显示内容
     */
    public void setShowTypeByShow (String show){
        if (show != null && show.startsWith("http://")){
            showType = 2;
        }
    }

    @Override
    public String toString() {
        return "HintRequest(plateNum=" + this.getPlateNum() + ", show=" + this.getShow() + ", say=" + this.getSay() + ", showType=" + this.getShowType() + ", extendShow=" + this.getExtendShow() + ")";
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setExtendShow(String extendShow) {
        this.extendShow = extendShow;
    }

    public String getPlateNum() {
        return this.plateNum;
    }

    public String getShow() {
        return this.show;
    }

    public String getSay() {
        return this.say;
    }

    public Integer getShowType() {
        return this.showType;
    }

    public String getExtendShow() {
        return this.extendShow;
    }
}
