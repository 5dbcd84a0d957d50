/*
 * Delivers blacklist data to parks over p2c. A single send loads one blacklist entry by the
 * request's service id. It sends that entry as a one-element list, or, when the type is 3 or the
 * status is 1, sends a clear-list command instead; both go through SendMsgService. Batch send
 * loads a park's valid entries and pushes them through P2cDownHandle in chunks of 50. Responses
 * are passed to P2cDownHandle under the blacklist-issue command type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.BlacklistService;
import com.ellerix.cloudcenter.domain.blacklist.Blacklist;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.BlacklistRequest;
import com.ellerix.datacenter.domain.request.p2c.ClearListRequest;
import com.ellerix.datacenter.domain.request.p2c.QueryListRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2cBlacklistServiceImpl")
public class BlacklistServiceImpl extends AbstractService implements ResponseService, DownService {

    @Autowired
    private P2cDownHandle p2CDownHandle;
    @Autowired
    private BlacklistService blacklistService;
    @Autowired
    private SendMsgService sendMsgService;


    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {

        // 根据黑名单id查询黑名单
        ObjectResponse<Blacklist> blacklistResponse = blacklistService.getById(sendRequest.getServiceId());
        ResponseUtils.notError(blacklistResponse);
        Blacklist blacklist = blacklistResponse.getData();

        // 类型为3或状态为1时,改为下发名单清空
        if (blacklist.getType() == 3 || blacklist.getStatus() == 1) {
            ClearListRequest clearListRequest = new ClearListRequest();
            clearListRequest.setDataType(QueryListRequest.DataType.黑名单.getVal());
            clearListRequest.setId(blacklist.getId());
            // 清空下发
            sendRequest.setReqServiceType(P2cDownCmdEnum.名单数据清空.getCmdType());
            return sendMsgService.send2Park(sendRequest, parkCode, clearListRequest);
        }
        BlacklistRequest blacklistRequest = new BlacklistRequest();
        blacklistRequest.setBlackId(blacklist.getId());
        blacklistRequest.setPlateNum(blacklist.getPlate());
        List<BlacklistRequest> list = new ArrayList<>();
        list.add(blacklistRequest);
        return sendMsgService.send2Park(sendRequest, parkCode, list);
    }


    /**
     * Sends one chunk as a blacklist-issue Message keyed by park id. It returns error "3003" only
     * when an id array comes back with a null first element; a null array counts as success.
     */
    private ObjectResponse send(Long parkId, String parkCode, List<BlacklistRequest> blacklist) {
        String[] messageIdArr = null;
        Message<List<BlacklistRequest>> message = new Message<>(parkId, P2cDownCmdEnum.黑名单下发.getCmdType(), blacklist);
        messageIdArr = p2CDownHandle.send2Park(parkCode, message);
        if (messageIdArr != null && messageIdArr[0] == null) {
            return ResponseUtils.returnErrorResponse("3003");
        }
        return ResponseUtils.returnSuccessResponse();
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.黑名单下发.getCmdType());
    }


    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        List<Blacklist> blacklists;
        // 根据车场Id查询合法的黑名单
        ObjectResponse<List<Blacklist>> blacklistRet = blacklistService.getValidByParkId(parkId);
        // A "404" from the lookup means no entries qualify, so the batch ends with success and
        // nothing is sent; any other non-success response is returned unchanged.
        if (blacklistRet.getCode().equals("404")) {
            logger.info("<批量黑名单下发> 没有符合比对条件的黑名单车，忽略下发，车场编号：{}", parkCode);
            return ResponseUtils.returnSuccessResponse();
        }
        if (ResultTools.isSuccess(blacklistRet)) {
            blacklists = blacklistRet.getData();
        } else {
            return blacklistRet;
        }
        int size = blacklists.size();
        // Ceiling division into chunks of 50: 120 entries gives 120/50+1 = 3 chunks, 100 entries
        // gives exactly 2, and 0 entries gives 0, so nothing is sent.
        int sendCS = (size % 50 == 0) ? (size / 50) : (size / 50 + 1);
        //每次50条,循环下发
        for (int i = 0; i < sendCS; i++) {
            List<BlacklistRequest> list = new ArrayList<>();
            // Chunk i covers indexes i*50 through i*50+49, capped at size, so with 120 entries the
            // last chunk holds indexes 100 to 119.
            for (int j = i * 50; j < size && j < 50 * i + 50; j++) {
                Blacklist blacklist = blacklists.get(j);
                BlacklistRequest blacklistRequest = new BlacklistRequest();
                blacklistRequest.setBlackId(blacklist.getId());
                blacklistRequest.setPlateNum(blacklist.getPlate());
                list.add(blacklistRequest);
            }
            // The chunk result is only logged, so an error here neither stops later chunks nor
            // changes the final success response.
            ObjectResponse or = send(parkId, parkCode, list);
            logger.info("<批量黑名单下发> 第{}次下发{}条记录，返回结果：{}", i + 1, list.size(), or);
            try {
                // A 100 ms pause separates consecutive chunk sends; if the pause is interrupted,
                // the stack trace is printed and the loop carries on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ResponseUtils.returnSuccessResponse();
    }

}
