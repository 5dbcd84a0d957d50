package com.ellerix.datacenter.service.handle.showsay;

import com.ellerix.datacenter.service.flow.p2c.FlowCondition.ResultCode;

import java.util.Arrays;
import java.util.List;

/**
 * 屏显语音常量
 */
public class ShowSayConstants {

    /**
     * 出场需扫码的结果（屏显出场缴费二维码）
     */
    public static final List<ResultCode> QR_RESULT_LIST = Arrays.asList(ResultCode.需缴费, ResultCode.固定费用,
            ResultCode.无牌车允许进出, ResultCode.无入场记录);

    /**
     * 入场需扫码的结果（屏显无牌车入场二维码）
     */
    public static final List<ResultCode> ENTER_QR_RESULT_LIST = Arrays.asList(ResultCode.无牌车允许进出);
}
