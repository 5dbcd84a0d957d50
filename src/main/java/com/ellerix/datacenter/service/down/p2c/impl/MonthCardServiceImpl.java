/*
 * Pushes month-card records down to park devices, either one record at a time through send or a
 * park's whole valid card list through batchSend. send loads the record and postpones delivery
 * with code 407 and a fire time until one hour before the card's start, or before its pause start
 * for operation type 7. buildRequest then maps the record into a single-detail request, and the
 * private send routes it. Routing goes to custom outside devices for one park code, to per-region
 * devices for interior parks with a region, or to the whole park otherwise. Device replies go to
 * P2cDownHandle under the month-card command type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.github.pagehelper.util.StringUtil;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.response.MonthCardDto;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.CustomInnerparkDao;
import com.ellerix.datacenter.dao.MonthProductDao;
import com.ellerix.datacenter.dao.MonthRecordDao;
import com.ellerix.datacenter.domain.CustomInnerpark;
import com.ellerix.datacenter.domain.MonthProduct;
import com.ellerix.datacenter.domain.MonthRecord;
import com.ellerix.datacenter.domain.request.p2c.MonthCardRequest;
import com.ellerix.datacenter.domain.request.p2c.QueryListRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * p2c月卡信息接口
 */
@Service("p2cMonthCardServiceImpl")
public class MonthCardServiceImpl extends AbstractService implements ResponseService, DownService {

    @Autowired
    private P2cDownHandle p2CDownHandle;
    @Autowired
    private MonthRecordDao monthRecordDao;
    @Autowired
    private MonthProductDao monthProductDao;
    @Autowired
    private MonthCarService monthCarService;
    @Autowired
    private CustomInnerparkDao customInnerparkDao;
    @Autowired
    private SendMsgService sendMsgService;
    @Autowired
    private OrderService orderService;

    @Autowired
    private ParkDeviceService parkDeviceService;

    @Autowired
    private ClearListServiceImpl clearListService;

    @Autowired
    private ParkService parkService;

    /**
     * Product card type that buildRequest refuses to send, raising error 406 instead.
     */
    private final static int CARD_TYPE_2 = 2;
    /**
     * Lead time in seconds (one hour) by which a card may go out ahead of its start or pause
     * start.
     */
    private static final int BEFORE_TIME = 60*60;

	@Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
    	// The service id is the month record's primary key.
    	Long serviceId = sendRequest.getServiceId();
    	MonthRecord monthRecord = monthRecordDao.selectById(serviceId);
        if ( monthRecord == null) {
            return ResponseUtils.returnErrorResponse("404");
        }
        // The start date string becomes epoch seconds; e.g. start 100000 is held back while now is
        // below 96400.
        long startTime = DateTools.timeStr2seconds( monthRecord.getStartTime() );
        if ((startTime - BEFORE_TIME) > DateTools.unixTimestamp()) {
            logger.info("<端云-月卡下发> 未到月卡有效期延迟下发，参数:{}", monthRecord);
            // With start 100000 the fire time is 96400, returned as the data of the 407 response.
            Integer fireTime = (int) startTime - BEFORE_TIME;
            return ResponseUtils.returnErrorResponse("407", "未到月卡有效期", fireTime);
        }
        //暂停开始时间，在此次下发之前则立即下发,否则定时执行
        if(monthRecord.getCardOpertype() == 7 && monthRecord.getCardstopStart() != null){
            long pauseStartTime = DateTools.timeStr2seconds( monthRecord.getCardstopStart() );
            if ((pauseStartTime - BEFORE_TIME) > DateTools.unixTimestamp()) {
                logger.info("<端云-月卡下发> 未到月卡暂停开始时间延迟下发，参数:{}", monthRecord);
                Integer fireTime = (int) pauseStartTime - BEFORE_TIME;
                return ResponseUtils.returnErrorResponse("407", "未到月卡暂停开始时间", fireTime);
            }
        }
        try {
            // buildRequest throws ResponseBodyException for card type 2, caught below and turned
            // into an error response with the same code and message.
            MonthCardRequest monthCardRequest = buildRequest(monthRecord);
            String regionId = monthRecord.getRegionId();
            return send(sendRequest, parkCode, monthCardRequest, regionId);
        } catch (ResponseBodyException re) {
            return ResponseUtils.returnErrorResponse(re.getErrCode(), re.getMessage());
        }
    }

    /**
     * Routing shared by send and batchSend; regionId may be null (batchSend passes null), which
     * skips the region branch.
     */
    private ObjectResponse send(SendRequest sendRequest, String parkCode, MonthCardRequest monthCardRequest, String regionId) {
        // This one park code bypasses normal routing: records go only to the outside devices in
        // its custom data, with the comma list rewritten as semicolons for send2Devices.
        if(parkCode.equals("P1576224667")){
            logger.info("新元科技园定制车场月卡下发开始，serviceId：{}",sendRequest.getServiceId());
            CustomInnerpark customInnerpark = customInnerparkDao.getByParkId(sendRequest.getParkId());
            // Missing custom data or an empty outside-device list returns 404 and sends nothing.
            if(customInnerpark == null || ToolsUtil.isNull(customInnerpark.getOutsideDevices())){
                logger.info("<端云-VIP车辆下发> 未配置车场的定制数据，parkCode：{}", parkCode);
                return ResponseUtils.returnErrorResponse("404");
            }
            return sendMsgService.send2Devices(customInnerpark.getOutsideDevices().replace(",", ";"), sendRequest,parkCode,monthCardRequest);
        }
        List<MonthCardRequest.Details> details = monthCardRequest.getDetails();
        // For add operations (type 1, which includes record types 6 and 8 after mapping), plates
        // whose in-park order has serviceStatus 1 are dropped; removal goes through the iterator
        // so the list can shrink while looping.
        if(monthCardRequest.getCardOperType() == 1){
        	 Iterator<MonthCardRequest.Details> iterator = details.iterator();
             MonthCardRequest.Details mp=null;
             while (iterator.hasNext()){
            	mp =iterator.next();
             	String plateNum = mp.getPlateNum();
                 ObjectResponse<OrderInfo> infoObjectResponse = orderService.findInPark(plateNum, parkCode);
                 if(ResultTools.isSuccess(infoObjectResponse) && infoObjectResponse.getData().getServiceStatus().equals(1)){
                	 iterator.remove();
                 }
             }
             // If every plate was dropped, 407 comes back with a fire time 600 seconds from now.
             if(details.isEmpty()){
                 return ResponseUtils.returnErrorResponse("407", "场内办卡-待离场后下发", DateTools.unixTimestamp() + 600L);
             }
        }

        ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(sendRequest.getParkId());
        Integer isInterior = parkObjectResponse.getData().getIsInterior();

        // Region routing needs isInterior 1 and a regionId that is non-empty and not "0"; regionId
        // is comma separated, so "3,5" gives two region lookups.
        if(isInterior != null && isInterior == 1 && StringUtil.isNotEmpty(regionId) && !regionId.equals("0")){
            String[] regionIds = regionId.split(",");
            // Before the per-region sends, the card's existing list entry is cleared using the
            // first detail's card id, and that result is only logged; details is non-empty here
            // because the add filter above returns 407 when it empties the list.
            ObjectResponse objectResponse = clearListService.execute(sendRequest.getParkId(), parkCode, QueryListRequest.DataType.月卡.getVal(), details.get(0).getCardId());
            logger.info("<分区月卡下发> 已清除：{}，响应：{}",details.get(0).getCardId(), objectResponse);
            for(int i = 0; i < regionIds.length; i++){
                //根据区域id和入口获取设备列表
                ObjectResponse<List<ParkDevice>> listObjectResponse = parkDeviceService.getDeviceListByParkRegionId(sendRequest.getParkId(), Integer.valueOf(regionIds[i]), 1);
                if(ResultTools.isSuccess(listObjectResponse)){
                    List<ParkDevice> parkDeviceList = listObjectResponse.getData();
                    // Every device in the region gets the message except one whose channel is a
                    // master of in/out type 2; a null channel id or a failed channel lookup still
                    // lets the device receive it.
                    for (ParkDevice parkDevice : parkDeviceList) {
                        Integer channelId = parkDevice.getChannelId();
                        if(channelId != null){
                            ObjectResponse<ParkInoutdevice> inoutdeviceObjectResponse = parkService.getInoutDeviceById(parkDevice.getChannelId().longValue());
                            if(ResultTools.isSuccess(inoutdeviceObjectResponse)){
                                ParkInoutdevice parkInoutdevice = inoutdeviceObjectResponse.getData();
                                if(parkInoutdevice.getInandoutType() == 2 && parkInoutdevice.getIsMaster() == 1){
                                    continue;
                                }
                            }
                        }
                        String serialNumber = parkDevice.getSerialNumber();
                        // A new Message per device, each carrying the same request object.
                        Message message = new Message(sendRequest.getTaskId(), sendRequest.getParkId(), sendRequest.getServiceType(), sendRequest.getServiceId(), monthCardRequest);
                        p2CDownHandle.send(parkCode, serialNumber, message);
                    }
                }
            }
            // Success is returned whatever the per-device sends or the region lookups returned.
            return ResponseUtils.returnSuccessResponse();
        }
        // Default path: send2Park delivers to the park as a whole.
        return sendMsgService.send2Park(sendRequest, parkCode,monthCardRequest);
    }


    /**
     * Operation types 6 and 8 become 1, 5 and 7 become 4, and any other passes through; start and
     * end dates get " 00:00:00" and " 23:59:59" so the card covers whole days.
     */
    private MonthCardRequest buildRequest(MonthRecord monthRecord) {
        Integer cardOpertype = monthRecord.getCardOpertype();
        MonthCardRequest monthCardRequest = new MonthCardRequest();
        if (cardOpertype == 6 || cardOpertype == 8) {
            monthCardRequest.setCardOperType(1);
        } else if(cardOpertype == 5 || cardOpertype == 7 ){
            monthCardRequest.setCardOperType(4);
        }else {
            monthCardRequest.setCardOperType(cardOpertype);
        }

        List<MonthCardRequest.Details> list = new ArrayList<>();
        MonthCardRequest.Details details = new MonthCardRequest.Details();
        details.setPlateNum(monthRecord.getPlateNum());
        details.setCardId(monthRecord.getMonthId().intValue());
        details.setCardOwner(monthRecord.getCardOwner());
        details.setStartDate(monthRecord.getStartTime() + " 00:00:00");
        details.setEndDate(monthRecord.getEndTime() + " 23:59:59");
        details.setPlotCount(monthRecord.getPlotCount());

        // The card type comes from the month product, not from the record.
        MonthProduct monthProduct = this.monthProductDao.selectById(monthRecord.getProductId());
        int cardType = monthProduct.getCardType();
        details.setCardType(cardType);

        if (cardType == CARD_TYPE_2) {
            throw new ResponseBodyException("406", "错时车暂不下发");
        } else {
            list.add(details);
        }
        monthCardRequest.setDetails(list);
        return monthCardRequest;
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Replies are handed on with the month-card command type so P2cDownHandle can process
        // them.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.月卡.getCmdType());
    }

	@Override
	public ObjectResponse batchSend(String parkCode, Long parkId) {
		ObjectResponse<List<MonthCardDto>> mothCardDtoRet = monthCarService.getValidByParkId(parkId);
		// Code "404" means no valid cards, treated as success with nothing sent.
		if(mothCardDtoRet.getCode().equals("404")) {
			logger.info("<批量月卡下发> 没有符合比对条件的月卡，忽略下发，车场编号：{}",parkCode);
			return ResponseUtils.returnSuccessResponse();
		}
		if(ResultTools.isSuccess(mothCardDtoRet)) {
			List<MonthCardDto> monthCardDtos = mothCardDtoRet.getData();
			//每50条一批下发
			int size = monthCardDtos.size();
			int sendCS = 0;
			// Ceiling division into batches of 50; e.g. 120 cards give 3 batches of 50, 50 and 20.
			sendCS = size%50 == 0?size/50:size/50+1;
			for (int i = 0; i < sendCS; i++) {
				
				MonthCardRequest monthCardRequest = new MonthCardRequest();
				monthCardRequest.setCardOperType(1); 
				List<MonthCardRequest.Details> list = new ArrayList<>();
				MonthCardRequest.Details details = null;
				MonthCardDto monthCardDto = null;
				// j runs from 50*i up to, but not including, the smaller of size and 50*i+50.
				for (int j = i*50; (j < size) && (j <(50*i+50)); j++) {
					monthCardDto = monthCardDtos.get(j);
					details = new MonthCardRequest.Details();
					// Same-named properties are copied from the DTO, after which the date strings
					// get their time suffixes.
					BeanUtils.copyProperties(monthCardDto, details);
					details.setStartDate(details.getStartDate()+" 00:00:00");
					details.setEndDate(details.getEndDate()+" 23:59:59");
					list.add(details);
				}
				monthCardRequest.setDetails(list);
				// This SendRequest carries only park id and service type; the custom-park and
				// in-park filters in send still apply, so a batch may come back 407 with plates
				// removed.
				SendRequest sr = new SendRequest();
				sr.setParkId(parkId);
				sr.setServiceType(P2cDownCmdEnum.月卡.getCmdType());
				ObjectResponse operate = send(sr,parkCode,monthCardRequest,null);
				try {
					// 100 ms pause between batches; an interruption is printed and the loop goes
					// on.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Each batch's result is only logged, and the method still returns success
				// afterwards.
				logger.info("<批量月卡下发> 第{}次下发{}条记录，返回结果：{}",i+1,list.size(),operate);
			}
			return ResponseUtils.returnSuccessResponse();
		}
		
		// Any other non-success response is returned as it came.
		return mothCardDtoRet;
	}
}
