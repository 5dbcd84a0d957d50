/*
 * Sends the 名单数据清空 command, carrying a data type and id, to a park's devices and checks each reply
 * in the cache by message id. Replies only decide what is logged: once send2Park yields a first
 * id, execute returns success even if every reply times out. dealResponse passes device replies to
 * P2cDownHandle under the same command type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.ClearListRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 名单清除 名单数据清除
 *
 */
@Service("p2cClearListServiceImpl")
public class ClearListServiceImpl extends AbstractService implements ResponseService {


    @Autowired
    private P2cDownHandle p2CDownHandle;
    @Autowired
    private CacheHandle cacheHandle;

    /**
     * Cached reply text that counts as a successful clear.
     */
    private static final String SUCCESS = "SUCCESS";

    /**
     * dataType and id go into the request as given, and the message is tagged with the 名单数据清空
     * command type.
     */
    public ObjectResponse execute(Long parkId, String parkCode,Integer dataType, Integer id) {
        ClearListRequest clearListRequest = new ClearListRequest();
        clearListRequest.setDataType(dataType);
        clearListRequest.setId(id);
        Message message = new Message(parkId, P2cDownCmdEnum.名单数据清空.getCmdType(), clearListRequest);
        String[] messageIdArr = p2CDownHandle.send2Park(parkCode, message);
        // Error 3003 is returned only when no array comes back or its first id is null.
        if(messageIdArr == null || messageIdArr[0] == null){
            return ResponseUtils.returnErrorResponse("3003");
        }
        // Each reply is read and logged as success or timeout, and the result is the same either
        // way.
        for (String messageId : messageIdArr) {
            String data = (String) cacheHandle.getDataFromRedis(messageId, 4000L);
            if(ToolsUtil.isNotNull(data) && SUCCESS.equals(data)) {
                logger.info("消息ID：{} 响应成功",messageId);
            }else{
                logger.info("消息ID：{} 响应超时",messageId);
            }
        }
        return ResponseUtils.returnSuccessResponse();
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Passed on with the 名单数据清空 command type; parkCode and deviceNo are not used.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.名单数据清空.getCmdType());
    }
}
