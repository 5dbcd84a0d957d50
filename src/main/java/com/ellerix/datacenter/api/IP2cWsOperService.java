package com.ellerix.datacenter.api;

/**
 * Forwards data to a device by device number. The two-argument redirect leaves out type, which is
 * otherwise one of set, get, action, enter or files.
 */
public interface IP2cWsOperService  {

    /**
     *  连接检查
     * @param deviceNumber
     * @return boolean
     */
    boolean checkDevice(String deviceNumber);

    /**
     *  查询停车场id
     * @param deviceNumber
     * @return String
     */
    String  checkAndGetPark(String deviceNumber);

    /**
     *  重定向转发数据
     * @param deviceNumber  设备编号
     * @param data 数据
     * @param type set,get,action,enter,files
     * @return String
     */
    String  redirect(String deviceNumber, String data, String type);

    /**
     *  重定向转发数据
     * @param deviceNumber  设备编号
     * @param data 数据
     * @return String
     */
    String  redirect(String deviceNumber, String data);

}
