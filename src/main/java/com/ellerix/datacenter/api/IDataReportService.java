package com.ellerix.datacenter.api;

/**
 * @description: 数据上报接口
 */
public interface IDataReportService {
    /**
     *  数据上报
     * @param registerAppId
     */
    String report(String registerAppId);


}
