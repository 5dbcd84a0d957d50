package com.ellerix.datacenter.service.makeup;

/**
 * Called repeatedly by WsRepeatPush until it returns true or the minute runs out.
 */
public interface IRepeatTask {

    /**
     * @return true 推送成功， false 推送失败
     */
    boolean run();

}
