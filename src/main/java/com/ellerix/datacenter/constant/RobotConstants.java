/*
 * Fixed text used by the robot.
 */
package com.ellerix.datacenter.constant;

/**
 * 机器人固定字符常量类
 */
public class RobotConstants {

    /**
     * Prompt asking the payer to scan with WeChat or Alipay.
     */
    public static final String PAY_NOTICE_MSG = "请使用微信支付宝扫码支付";

}
