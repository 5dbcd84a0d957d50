/*
 * Pushes a park's current free-space count to its cameras when the park has syncing switched on in
 * Redis, and routes camera replies back to the shared downlink handler. send reads the mode from
 * the key P2C_PARK_SYNC_FREESPACE_ plus the park code: null or 0 returns success without sending,
 * 1 targets entry cameras, 2 exit cameras and 3 both. It then resolves the park id by code, reads
 * the free count from ParkFreespaceDao, stamps it with a Unix timestamp and wraps it as a 剩余空车位
 * Message. A null id array, or a null id inside it, yields error 3003.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.ParkFreespaceDao;
import com.ellerix.datacenter.domain.request.p2c.FreeSpaceRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 更新空车位 - 由停车场更新
 */
@Service("p2cFreeSpaceServiceImpl")
public class FreeSpaceServiceImpl extends AbstractService implements ResponseService, DownService {

	@Autowired
	private ParkService parkService;

	@Autowired
	private P2cDownHandle p2CDownHandle;

	@Autowired
	private ParkFreespaceDao parkFreespaceDao;

	@Autowired
	private RedisUtils redisUtils;

	@Override
	public ObjectResponse send(SendRequest sendRequest, String parkCode) {
		// 获取车场-相机的同步模式
		Integer sync_freespace = (Integer) redisUtils.get("P2C_PARK_SYNC_FREESPACE_" + parkCode);
		logger.info("准备同步更新相机的空车位数，车场编号：{}，同步类型：{}", parkCode, sync_freespace);

	    //不开启时，直接返回
	    if (sync_freespace==null || sync_freespace==0) {
	    	return ResponseUtils.returnSuccessResponse();
		}
		
		// The park lookup and the free-space query come after the mode check, so parks with
		// syncing off never reach the park service or the DAO.
		ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
		ResponseUtils.notError(byParkCode);
		Park park = byParkCode.getData();
		Long parkId = park.getId();
		// 获取车位数
		int freeSpace = parkFreespaceDao.selectParkFree(parkId);

		FreeSpaceRequest freeSpaceRequest = new FreeSpaceRequest();
		freeSpaceRequest.setFreeSpace(freeSpace);
		freeSpaceRequest.setTime(DateTools.unixTimestamp());
		// messageIds stays null for any mode outside 1 to 3, for example 4, and that case ends in
		// the 3003 error below even though no send was attempted.
		String[] messageIds = null;
		Message message = new Message(parkId, P2cDownCmdEnum.剩余空车位.getCmdType(), freeSpaceRequest);
		if(sync_freespace==1){
			//同步入口相机
			messageIds = p2CDownHandle.send2Enter(parkCode, message);
		}else if(sync_freespace == 2){
			//同步出口相机
			messageIds = p2CDownHandle.send2Exit(parkCode, message);
		}else if (sync_freespace == 3){
			//同步出入口相机
			messageIds = p2CDownHandle.send2Park(parkCode, message);
		}

		if (messageIds == null){
		    return ResponseUtils.returnErrorResponse("3003");
		}else{
			// The array holds one id per targeted device; a single null id fails the whole call
			// with 3003, even when the other entries are non-null.
			for (String messageId : messageIds) {
				if(messageId == null){
					logger.info("<端云-空车位> 下发失败，parkCode：{}", parkCode);
					return ResponseUtils.returnErrorResponse("3003");
				}
			}
		}
		return ResponseUtils.returnSuccessResponse();
	}

	@Override
	public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String serialNumber) {
		// Only parkId and the command type are forwarded; parkCode and serialNumber are not used.
		this.p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.剩余空车位.getCmdType());
	}

	@Override
	public ObjectResponse batchSend(String parkCode, Long parkId) {
		return null;
	}
}
