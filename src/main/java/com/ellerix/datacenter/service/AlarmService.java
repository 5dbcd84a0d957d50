/*
 * Contract for handling two park failures: a fee query for a plate, and a passway switch.
 */
package com.ellerix.datacenter.service;

public interface AlarmService {


    /**
     * 查询费用失败处理方法
     *
     * @param parkCode
     * @param plateNum
     */
    void queryFeeFailHandler(String parkCode, Long parkId, String plateNum);

   void switchFailHandler(String parkCode,Long parkId,String passwayCode);

}
