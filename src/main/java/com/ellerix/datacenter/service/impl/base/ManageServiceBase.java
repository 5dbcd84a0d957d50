/*
 * Drives vehicle entry and exit at a parking channel for subclasses. Each path takes the channel's
 * cached entry or exit record from CacheHandle, or asks for a soft-trigger capture when none is
 * cached, fills it from the incoming request and reports it to the order enter or exit service.
 * After a success it clears the channel caches, updates the park-full flag in Redis together with
 * the temporary-car rule sent to the channel, and pushes the free-space count. Other methods build
 * car-info responses with image URLs, issue voice, display and gate commands, report an abnormal
 * exit after a manual opening, and retry a failed open or close once. The caches are keyed by park
 * code and aisle code, so a record cached by one call is consumed and removed by another.
 */
package com.ellerix.datacenter.service.impl.base;

import com.ellerix.api.OssService;
import com.ellerix.cloudcenter.api.CarOrderEnterService;
import com.ellerix.cloudcenter.api.CarOrderExitService;
import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.request.OpeningDtoRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.CloseBrakeRequest;
import com.ellerix.datacenter.api.request.EnterRequest;
import com.ellerix.datacenter.api.request.ExitRequest;
import com.ellerix.datacenter.api.request.OpenBrakeRequest;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.request.VoiceReportRequest;
import com.ellerix.datacenter.api.response.EnterCarInfoResponse;
import com.ellerix.datacenter.api.response.ExitCarInfoResponse;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.domain.response.pnc.ChannelDataResponse;
import com.ellerix.datacenter.enumeration.EnexTypeEnum;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.enumeration.SwitchTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.p2c.impl.ChannelRulesServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.FreeSpaceServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.HintServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.RemoteSwitchServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.SoftTriggerServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.ChannelDataServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.ReqEnterServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.ShowAndSayServiceImpl;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.showsay.DownShowSayHandle;
import com.ellerix.datacenter.service.handle.showsay.LedSayHandle;
import com.ellerix.datacenter.service.handle.showsay.LedShowHandle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 管理类
 */
public class ManageServiceBase extends AbstractService {

    /**
     * Per-channel store, keyed by park code and aisle code, for entry and exit records, channel
     * fees and device serial numbers. The entry, exit and gate methods here read it and remove
     * entries from it.
     */
    @Autowired
    protected CacheHandle cacheHandle;
    @Autowired
    protected SoftTriggerServiceImpl softTriggerService;
    @Autowired
    protected ParkService parkService;
    @Autowired
    protected OssService ossService;
    @Autowired
    protected OrderService orderService;
    @Autowired
    protected RemoteSwitchServiceImpl remoteSwitchService;
    @Autowired
    protected HintServiceImpl hintService;
    @Autowired
    protected CarOrderExitService carOrderExitService;
    @Autowired
    protected CarOrderEnterService carOrderEnterService;
    @Autowired
    protected OrderPayService orderPayService;
    @Autowired
    private ChannelDataServiceImpl channelDataService;

    @Autowired
    protected LedShowHandle ledShowHandle;
    @Autowired
    protected LedSayHandle ledSayHandle;
    @Autowired
    private FreeSpaceServiceImpl freeSpaceService;
    @Autowired
    private ChannelRulesServiceImpl channelRulesService;
    /**
     * Only the park-full flag is written through this here: enter sets it and exit removes it.
     */
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    protected DownShowSayHandle downShowSayHandle;
    @Autowired
    private ShowAndSayServiceImpl showAndSayService;
    @Autowired
    private ReqEnterServiceImpl reqEnterService;


    /**
     * Reports an entry on the given channel. The cached entry record is used first. Without one, a
     * soft trigger in mode 1 is requested, and if that fails the car is entered through noConEnter
     * instead. On a "200" reply the channel cache is cleared, the full flag may be set and free
     * spaces are pushed. Any other reply, including null, is logged and returned unchanged.
     */
    protected ObjectResponse enter(EnterRequest enterRequest, String parkCode, String channelId, Long parkId, String plateNum) {
        CarEnterRequest entrace = cacheHandle.getEntrace(parkCode, channelId);
        if (entrace == null) {
            // 调用软触发
            ObjectResponse objectResponse = softTriggerService.execute(parkId, enterRequest.getParkCode(), enterRequest.getAisleCode(), 1);
            // A reply other than "200" means no capture is available, so the entry falls back to a
            // record built only from the request.
            if (!objectResponse.getCode().equals("200")) {
                return noConEnter(enterRequest, parkId, plateNum);
            }
            // On success the soft trigger's data is taken to be an entry record, which then gets
            // the request's values below.
            entrace = (CarEnterRequest) objectResponse.getData();
        }

        // 写入参数
        entrace.setPlateNum(plateNum);
        entrace.setType(enterRequest.getType());
        entrace.setCarType(enterRequest.getCarType());
        entrace.setCarDesc(enterRequest.getSpecialCar());
        entrace.setDebug(enterRequest.isDebug());
        // The request time wins. Without it, the current timestamp from DateTools is used, the
        // same fallback the exit paths pair with Date.getTime()/1000 seconds.
        entrace.setEnterTime(enterRequest.getEnterTime() == null ?
                DateTools.unixTimestamp() : enterRequest.getEnterTime());

        // 入场
        ObjectResponse<Map<String, Object>> objectResponse = carOrderEnterService.enter(entrace);
        if (objectResponse != null && objectResponse.getCode().equals("200")) {
            // The cache is removed only after a successful entry, so a failed entry can be retried
            // with the same capture.
            cacheHandle.removeEntrace(parkCode, channelId);

            // 入场成功后 修改满场状态redis 缓存的key规则：“PARK_FULL_停车场编号”  value==1：满场  value删除：复位
            Map<String, Object> data = objectResponse.getData();
            Boolean isFull = (Boolean) data.get("isFull");
            String key = "PARK_FULL_" + parkCode;

            if (isFull) {
                // The full state is first sent to the channel rules with flag 0. The Redis flag is
                // set only if that send succeeded, so a failed send is tried again by the next
                // entry that reports full.
                boolean success = channelRulesService.allowTempcarrunSend(parkId, parkCode, 0);
                if (success) {
                    redisUtils.set(key, 1);
                }
            }

            // 空闲车位
            SendRequest sendRequest = new SendRequest();
            // Free spaces are pushed after every successful entry, full or not.
            sendRequest.setServiceType(P2cDownCmdEnum.剩余空车位.getCmdType());
            sendRequest.setParkId(parkId);
            freeSpaceService.send(sendRequest, parkCode);
            return ResponseUtils.returnSuccessResponse();
        }
        logger.info("<平台入场> 入场失败, 返回:{}", objectResponse);
        return objectResponse;
    }

    //无牌车入场
    protected ObjectResponse noConEnter(EnterRequest enterRequest, Long parkId, String plateNum) {
        // Builds the entry record from the request alone, with no camera data. Trigger type 2 is
        // set here and in noConExit, the two paths that build records this way.
        CarEnterRequest carEnterRequest = new CarEnterRequest();
        carEnterRequest.setParkId(parkId);
        carEnterRequest.setOrderNum(enterRequest.getOrderNum());
        carEnterRequest.setType(enterRequest.getType());
        carEnterRequest.setCarType(enterRequest.getCarType());
        carEnterRequest.setEnterTime(enterRequest.getEnterTime() == null ?
                DateTools.unixTimestamp() : enterRequest.getEnterTime());
        carEnterRequest.setPlateNum(plateNum);
        carEnterRequest.setTriggerType(2);
        carEnterRequest.setParkCode(enterRequest.getParkCode());
        carEnterRequest.setInandoutCode(enterRequest.getAisleCode());

        // 入场
        ObjectResponse<Map<String, Object>> enterObjectResponse = carOrderEnterService.enter(carEnterRequest);
        if (enterObjectResponse != null && enterObjectResponse.getCode().equals("200")) {
            return ResponseUtils.returnSuccessResponse();
        }
        logger.info("<平台入场> 无牌车入场失败，返回：{}", enterObjectResponse);
        return enterObjectResponse;
    }

    //无牌车出场
    protected ObjectResponse noConExit(ExitRequest exitRequest, Long parkId, String plateNum) {
        // Builds the exit record from the request first, then asks for a soft-trigger capture in
        // mode 2. Only a "200" capture adds its car type, images, reliability, plate color and
        // brand. The exit is reported whether or not the capture worked.
        CarExitRequest carExitRequest = new CarExitRequest();
        carExitRequest.setParkId(parkId);
        carExitRequest.setOrderNum(exitRequest.getOrderNum());
        carExitRequest.setType(exitRequest.getType());
        carExitRequest.setCarType(exitRequest.getCarType());
        // The request's exitTime is a Date, so it is cut to seconds: 1,700,000,000,123 ms / 1000
        // gives 1,700,000,000.
        carExitRequest.setExitTime(exitRequest.getExitTime() == null ?
                DateTools.unixTimestamp() : exitRequest.getExitTime().getTime() / 1000);
        carExitRequest.setPlateNum(plateNum);
        carExitRequest.setTriggerType(2);
        carExitRequest.setParkCode(exitRequest.getParkCode());
        carExitRequest.setInandoutCode(exitRequest.getAisleCode());

        // 调用软触发
        ObjectResponse objectResponse = softTriggerService.execute(parkId, exitRequest.getParkCode(), exitRequest.getAisleCode(), 2);
        if (objectResponse.getCode().equals("200")) {
            CarExitRequest exit = (CarExitRequest) objectResponse.getData();
            // The captured car type replaces the one from the request, while plate, order number
            // and time stay as the request gave them.
            carExitRequest.setCarType(exit.getCarType());
            carExitRequest.setMaxImage(exit.getMaxImage());
            carExitRequest.setSmallImage(exit.getSmallImage());
            carExitRequest.setReliability(exit.getReliability());
            carExitRequest.setPlateColor(exit.getPlateColor());
            carExitRequest.setCarBrand(exit.getCarBrand());
        }

        // 离场
        ObjectResponse<Map<String, Object>> enterObjectResponse = carOrderExitService.exit(carExitRequest);
        if (enterObjectResponse != null && enterObjectResponse.getCode().equals("200")) {
            return ResponseUtils.returnSuccessResponse();
        }
        logger.info("<平台离场> 无牌车离场失败，返回：{}", enterObjectResponse);
        return enterObjectResponse;
    }

    /**
     * Maps an entry record to the response returned to callers. A stored image key is turned into
     * a URL through OSS only when present; otherwise imgUrl stays unset.
     */
    protected EnterCarInfoResponse getEntraceCarInfoResponse(CarEnterRequest entrace) {
        EnterCarInfoResponse enterCarInfoResponse = new EnterCarInfoResponse();
        enterCarInfoResponse.setEnterNum(entrace.getPlateNum());
        enterCarInfoResponse.setCarType(entrace.getCarType());
        enterCarInfoResponse.setType(entrace.getType());
        enterCarInfoResponse.setOrderNum(entrace.getOrderNum());

        String maxImage = entrace.getMaxImage();
        if (maxImage != null) {
            // 获取图片
            enterCarInfoResponse.setImgUrl(ossService.getImageUrl(maxImage));
        }
        return enterCarInfoResponse;
    }

    /**
     * Builds exit info and fills entry time and entry plate from the order. The lookup uses the
     * order number when the record has one, and otherwise the car now in the park with this plate.
     * A lookup that does not return "200" leaves those fields empty.
     */
    protected ExitCarInfoResponse getExitCarInfoResponse(Long parkId, String parkCode, CarExitRequest carExitRequest) {
        ExitCarInfoResponse exitCarInfoResponse = new ExitCarInfoResponse();

        String orderNum = carExitRequest.getOrderNum();
        exitCarInfoResponse.setExitNum(carExitRequest.getPlateNum());
        exitCarInfoResponse.setCarType(carExitRequest.getCarType());
        exitCarInfoResponse.setType(carExitRequest.getType());

        // 获取入场信息
        if (ToolsUtil.isNotNull(orderNum)) {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setOrderNum(orderNum);
            orderInfo.setParkId(parkId);
            ObjectResponse<OrderInfo> byOrderInfo = orderService.findByOrderInfo(orderInfo);

            if (byOrderInfo.getCode().equals("200")) {
                OrderInfo data = byOrderInfo.getData();
                // Order enterTime is in seconds and Date needs milliseconds: 1,700,000,000 becomes
                // 1,700,000,000,000.
                exitCarInfoResponse.setEnterTime(new Date(data.getEnterTime() * 1000L));
                exitCarInfoResponse.setEnterNum(data.getPlateNum());
            }
            // The record's order number is set even when the lookup failed.
            exitCarInfoResponse.setOrderNum(carExitRequest.getOrderNum());
        } else {
            // 无订单号时按车牌查询在场信息
            String plateNum = carExitRequest.getPlateNum();
            ObjectResponse<OrderInfo> byOrderInfo = orderService.findInPark(plateNum, parkCode);
            if (byOrderInfo.getCode().equals("200")) {
                OrderInfo data = byOrderInfo.getData();
                exitCarInfoResponse.setEnterTime(new Date(data.getEnterTime() * 1000L));
                exitCarInfoResponse.setEnterNum(data.getPlateNum());
                // In the plate branch the order number can only come from the order that was
                // found.
                exitCarInfoResponse.setOrderNum(data.getOrderNum());
            }
        }

        Long exitTime = carExitRequest.getExitTime();
        if (exitTime != null) {
            // Seconds are scaled to milliseconds. A missing exit time is shown as the current
            // moment.
            exitCarInfoResponse.setExitTime(new Date(exitTime * 1000));
        } else {
            exitCarInfoResponse.setExitTime(new Date());
        }

        String maxImage = carExitRequest.getMaxImage();
        if (maxImage != null) {
            // 获取图片
            exitCarInfoResponse.setImgUrl(ossService.getImageUrl(maxImage));
        }

        return exitCarInfoResponse;
    }

    //离场开闸后调异常离场
    protected void exceptionExit(OpenBrakeRequest openBrakeRequest, String parkCode, String plateNum) {
        // An abnormal exit is reported only when the plate is found in the park. Otherwise the
        // method does nothing.
        ObjectResponse<OrderInfo> inPark = orderService.findInPark(plateNum, parkCode);
        if (ResultTools.isSuccess(inPark)) {
            OrderInfo orderInfo = inPark.getData();
            CarExitRequest exit = cacheHandle.getExit(parkCode, openBrakeRequest.getAisleCode());
            if (exit == null) {
                // 调用软触发
                ObjectResponse objectResponse = softTriggerService.execute(orderInfo.getParkId(), parkCode, openBrakeRequest.getAisleCode(), 2);
                if (ResultTools.isSuccess(objectResponse)) {
                    exit = (CarExitRequest) objectResponse.getData();
                }
            } else {
                // A cached record for a different plate is only logged. The plate from the open
                // request then overwrites it.
                if (!exit.getPlateNum().equals(plateNum)) {
                    logger.info("<手动开闸> 离场通道缓存的当前车牌号：{} 与开闸请求的车牌号：{} 不同", exit.getPlateNum(), plateNum);
                }
            }

            // 填入信息
            exit.setPlateNum(plateNum);
            // The order number comes from the in-park order, not from the cache.
            exit.setOrderNum(orderInfo.getOrderNum());
            QueryOrderFeeResponse channelFee = cacheHandle.getChannelFee(parkCode, openBrakeRequest.getAisleCode());
            if (channelFee != null) {
                exit.setTotalAmount(channelFee.getTotalAmount());
                exit.setPaidAmount(channelFee.getPaidAmount());
                // The reported discount is the sum of both fee fields parsed as floats: "3.5" and
                // "2" give "5.5".
                float discountPrice = Float.parseFloat(channelFee.getDiscountPrice())
                        + Float.parseFloat(channelFee.getDiscountAmount());
                exit.setDiscountAmount(String.valueOf(discountPrice));
            }
            // 上报异常离场
            ObjectResponse<Map<String, Object>> exceptionExit = carOrderExitService.exceptionExit(exit, openBrakeRequest.getReasonType());
            if (!ResultTools.isSuccess(exceptionExit)) {
                logger.info("<手动开闸> 异常离场失败，车牌号：{}", plateNum);
            } else {
                logger.info("<手动开闸> 异常离场成功，车牌号：{}", plateNum);
            }
        }
    }

    /**
     * Looks up the park by code and checks the reply with ResponseUtils.notError before reading
     * the id.
     */
    protected Long getParkId(String parkCode) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        Park park = byParkCode.getData();
        return park.getId();
    }

    //语音播报-P2C下发给端云
    protected ObjectResponse p2n_callVoiceReport(VoiceReportRequest voiceReportRequest) {
        // Sends the fee voice/display command to the channel device. It then stores this plate and
        // order number in the exit cache, so a later exit call on this aisle picks them up.
        String parkCode = voiceReportRequest.getParkCode();
        String aisleCode = voiceReportRequest.getAisleCode();
        String serialNumber = null;
        try {
            // A ResponseBodyException from the serial-number lookup becomes error "3003", the same
            // code returned when the command fails.
            serialNumber = cacheHandle.getSerialNumber(parkCode, aisleCode);
        } catch (ResponseBodyException e) {
            return ResponseUtils.returnErrorResponse("3003");
        }
        String plateNum = voiceReportRequest.getPlateNum();
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        Park park = byParkCode.getData();

        String orderNum = voiceReportRequest.getOrderNum();
        ObjectResponse<OrderInfo> orderInfoObjectResponse = orderService.findByOrderNum(orderNum);
        OrderInfo orderInfo = null;
        if (ResultTools.isSuccess(orderInfoObjectResponse)) {
            orderInfo = orderInfoObjectResponse.getData();
        }

        // Values passed to the show/say handler for the 需缴费 message: fee, parking time and order
        // number from the request.
        Map<String, Object> para = new HashMap<>();
        para.put("fee", voiceReportRequest.getFee());
        para.put("parkTime", voiceReportRequest.getParkTime());
        para.put("orderNum", voiceReportRequest.getOrderNum());

        ObjectResponse objectResponse = downShowSayHandle.showSayExec(park.getId(), parkCode, plateNum,
                orderInfo.getType(), FlowCondition.ResultCode.需缴费, para, serialNumber, 2, aisleCode, true);

        // The exit cache is updated before the command result is checked, so it changes even when
        // the command failed.
        CarExitRequest exit = cacheHandle.getExit(parkCode, aisleCode);
        if (exit == null) {
            logger.info("<端云-语音播报> 疑似出口相机识别成了无牌车，参数：{},{}", parkCode, aisleCode);

            ObjectResponse objectResponse2 = softTriggerService.execute(park.getId(), parkCode, aisleCode, 2);
            if (ResultTools.isSuccess(objectResponse2)) {
                exit = (CarExitRequest) objectResponse2.getData();
            } else {
                // An empty record is still cached with the plate and order number, so the exit
                // path still finds a cached record.
                exit = new CarExitRequest();
                logger.info("<端云-语音播报> 软触发未获取到结果，会影响到离场，参数：{},{}", parkCode, aisleCode);
            }
        }
        exit.setPlateNum(plateNum);
        exit.setOrderNum(voiceReportRequest.getOrderNum());
        cacheHandle.setExit(parkCode, aisleCode, exit);

        // A null reply or any code other than "200" is reported as "3003".
        if (objectResponse == null || (!objectResponse.getCode().equals("200"))) {
            logger.info("<语音播报> 语音显示指令下发失败，车牌号：{}", plateNum);
            return ResponseUtils.returnErrorResponse("3003");
        }
        return ResponseUtils.returnSuccessResponse();
    }

    //语音播报-P2C下发给PNC
    protected ObjectResponse pnc_callVoiceReport(VoiceReportRequest voiceReportRequest) {
        // Hands the voice report to the PNC show-and-say service and returns its reply unchanged.
        return showAndSayService.execute(voiceReportRequest);
    }

    //放行（开闸）-P2C下发给端云
    protected ObjectResponse p2c_allowEnter(EnterRequest enterRequest) {
        // Opens the gate first, then sends the entry show/say, then records the entry through
        // enter. If the open returns no message id, nothing is shown, no entry is made and "3002"
        // is returned.
        String parkCode = enterRequest.getParkCode();
        String serialNumber = null;
        try {
            serialNumber = cacheHandle.getSerialNumber(parkCode, enterRequest.getAisleCode());
        } catch (ResponseBodyException e) {
            return ResponseUtils.returnErrorResponse("3003");
        }
        Long parkId = getParkId(parkCode);

        String msgId = remoteSwitchService.open(SwitchTypeEnum.开闸.getType(), parkId, enterRequest.getParkCode(),
                serialNumber, enterRequest.getPlateNum());

        // 开闸失败
        if (msgId == null) {
            logger.info("<平台入场> 开闸指令下发失败");
            return ResponseUtils.returnErrorResponse("3002");
        }
        String plateNum = enterRequest.getPlateNum();

        // The show/say result is ignored, so a failed display does not block the entry record.
        downShowSayHandle.showSayExec(parkId, parkCode, plateNum, enterRequest.getType(),
                null, serialNumber, 1, enterRequest.getAisleCode(), false);
        return enter(enterRequest, parkCode, enterRequest.getAisleCode(), parkId, plateNum);
    }

    //放行（开闸）-P2C下发给PNC
    protected ObjectResponse pnc_allowEnter(EnterRequest enterRequest) {
        // Hands the entry request to the PNC request-enter service and returns its reply
        // unchanged.
        return reqEnterService.execute(enterRequest);
    }

    /**
     * Reports an exit on the given channel, mirroring enter. The cached exit record is used first.
     * Without one, a soft trigger in mode 2 is requested, and if that fails the car leaves through
     * noConExit.
     */
    protected ObjectResponse exit(ExitRequest exitRequest, String parkCode, String aisleCode, Long parkId, String plateNum) {
        CarExitRequest exit = cacheHandle.getExit(parkCode, aisleCode);
        if (exit == null) {
            // 调用软触发
            ObjectResponse objectResponse = softTriggerService.execute(parkId, parkCode, aisleCode, 2);
            if (!objectResponse.getCode().equals("200")) {
                return noConExit(exitRequest, parkId, plateNum);
            }
            exit = (CarExitRequest) objectResponse.getData();
        }
        // A cached order number that differs from the request's is only logged; the exit
        // continues.
        String cacheOrderNum = exit.getOrderNum();
        if (cacheOrderNum != null) {
            if (!cacheOrderNum.equals(exitRequest.getOrderNum())) {
                logger.info("<平台离场> 订单与缓存中的异常订单不匹配，缓存数据为:{},请求参数为:{}", exit, exitRequest);
            }
        }
        String orderNum = exitRequest.getOrderNum();
        // The request's order number wins, and the cached one is used only when the request has
        // none: cached "A1" with a null request gives "A1".
        exit.setOrderNum(orderNum == null ? cacheOrderNum : orderNum);
        exit.setPlateNum(exitRequest.getPlateNum());
        exit.setExitTime(exitRequest.getExitTime() == null ?
                DateTools.unixTimestamp() : exitRequest.getExitTime().getTime() / 1000);

        ObjectResponse<Map<String, Object>> objectResponse = carOrderExitService.exit(exit);
        // On "200" both the cached exit record and the cached channel fee are removed, so the next
        // car on this aisle starts clean.
        if (objectResponse != null && objectResponse.getCode().equals("200")) {
            // 离场成功 删除缓存的离场结果回调
            cacheHandle.removeExit(parkCode, aisleCode);

            // 离场成功 删除缓存费用
            cacheHandle.removeChannelFee(parkCode, aisleCode);

            // 离场成功后 修改满场状态redis 缓存的key规则：“PARK_FULL_停车场编号”  value==1：满场  value删除：复位
            Map<String, Object> data = objectResponse.getData();
            Boolean isFull = (Boolean) data.get("isFull");
            String key = "PARK_FULL_" + parkCode;

            // Only when the park is no longer full and the flag exists is flag 1 sent to the
            // channel. The flag is removed only if that send succeeds, so a failed send is retried
            // by the next exit.
            if (!isFull) {
                if (redisUtils.exists(key)) {
                    boolean success = channelRulesService.allowTempcarrunSend(parkId, parkCode, 1);
                    if (success) {
                        redisUtils.remove(key);
                    }
                }
            }

            // 空闲车位
            SendRequest sendRequest = new SendRequest();
            sendRequest.setServiceType(P2cDownCmdEnum.剩余空车位.getCmdType());
            sendRequest.setParkId(parkId);
            freeSpaceService.send(sendRequest, parkCode);
            return ResponseUtils.returnSuccessResponse();
        }
        // Unlike enter, a failed exit is returned without logging.
        return objectResponse;
    }

    /**
     * Fetches the channel's latest capture from the PNC device using the park key and turns it
     * into entry or exit info, depending on type. A reply that is not a success is returned
     * unchanged.
     */
    protected ObjectResponse pncChannelData(String parkCode, String aisleCode, Integer type, Integer dataType, Park park, Long parkId) {
        ObjectResponse objectResponse = channelDataService.execute(aisleCode, parkCode, park.getKey(), parkId, dataType);

        if (ResultTools.isSuccess(objectResponse)) {
            ChannelDataResponse data = (ChannelDataResponse) objectResponse.getData();
            if (type.equals(EnexTypeEnum.入场.getType())) {
                CarEnterRequest entrace = new CarEnterRequest();
                // Spring's copyProperties copies the properties whose names match. The lines below
                // set the fields that differ.
                BeanUtils.copyProperties(data, entrace);
                // Entry info gets a freshly generated order number each time.
                entrace.setOrderNum(CodeTools.GenerateOrderNum());
                entrace.setMaxImage(data.getImage());
                // 0xFFFFFFFF 表示无时间
                if (data.getTime().longValue() != 4294967295L) {
                    // Otherwise the entry time stays as copied from the capture data.
                    entrace.setEnterTime(data.getTime());
                }
                return ResponseUtils.returnSuccessResponse(getEntraceCarInfoResponse(entrace));
            } else {
                CarExitRequest exit = new CarExitRequest();
                // No order number is generated for exit, so getExitCarInfoResponse uses the plate
                // lookup unless one was copied across.
                BeanUtils.copyProperties(data, exit);
                exit.setMaxImage(data.getImage());
                if (data.getTime().longValue() != 4294967295L) {
                    exit.setExitTime(data.getTime());
                }
                return ResponseUtils.returnSuccessResponse(getExitCarInfoResponse(parkId, parkCode, exit));
            }
        }
        return objectResponse;
    }

    /**
     * Accepts any request object, copies the properties whose names match into an opening record,
     * then sets the image and execute time. Both open and close requests are saved through here.
     */
    public void addOpeningRecord(Object openBrakeRequest, String image, Long executeTime) {
        OpeningDtoRequest openingDtoRequest = new OpeningDtoRequest();
        BeanUtils.copyProperties(openBrakeRequest, openingDtoRequest);
        openingDtoRequest.setImgUrl(image);
        openingDtoRequest.setExecuteTime(executeTime);
        parkService.saveOpeningRecord(openingDtoRequest);
    }

    //出入场和异常开闸后的业务处理
    public boolean delRemoteSwitchResponse(OpenBrakeRequest openBrakeRequest, String parkCode, ObjectResponse<RemoteSwitchResponse> objectResponse) {
        // Returns true only when the device result equals 1, and only then saves the opening
        // record. With a plate, recordType 2 reports an abnormal exit and clears the exit cache,
        // and recordType 1 clears the entry cache. Without a plate, neither cache is touched.
        RemoteSwitchResponse remoteSwitchResponse = objectResponse.getData();
        if (remoteSwitchResponse.getResult().equals(1)) {
            this.addOpeningRecord(openBrakeRequest, remoteSwitchResponse.getImage(), remoteSwitchResponse.getExecuteTime());

            // 开闸时上报异常离场
            String plateNum = openBrakeRequest.getPlateNum();
            if (ToolsUtil.isNotNull(plateNum) && openBrakeRequest.getRecordType() == 2) {
                exceptionExit(openBrakeRequest, parkCode, plateNum);
                // The exit cache is cleared after exceptionExit, because that method reads it.
                cacheHandle.removeExit(parkCode, openBrakeRequest.getAisleCode());
            } else if (ToolsUtil.isNotNull(plateNum) && openBrakeRequest.getRecordType() == 1) {
                //入场开闸成功后删除入场缓存
                cacheHandle.removeEntrace(parkCode, openBrakeRequest.getAisleCode());
            }
            return true;
        }
        return false;
    }

    /**
     * 二次处理关闸
     */
    public boolean sendClose(CloseBrakeRequest closeBrakeRequest, String parkCode, Long parkId, String deviceNo, ObjectResponse<RemoteSwitchResponse> objectResponse) {
        // Sends one more close command. Only a "200" reply whose result is 1 counts as success,
        // and then a record is saved through addOpeningRecord.
        logger.info("关闸失败，尝试二次关闸：{}", closeBrakeRequest);
        ObjectResponse<RemoteSwitchResponse> objectResponse2 =
                remoteSwitchService.execute(SwitchTypeEnum.关闸.getType(), parkId, parkCode, deviceNo, closeBrakeRequest.getPlateNum());
        if (objectResponse2 != null && objectResponse2.getCode().equals("200")) {
            RemoteSwitchResponse remoteSwitchResponse2 = objectResponse2.getData();
            if (remoteSwitchResponse2.getResult().equals(1)) {
                this.addOpeningRecord(closeBrakeRequest, remoteSwitchResponse2.getImage(), remoteSwitchResponse2.getExecuteTime());
                return true;
            }
        }
        logger.info("第二次关闸失败，返回：{}", objectResponse2);
        return false;
    }

    /**
     * 二次处理开闸
     */
    public boolean secondOpen(OpenBrakeRequest openBrakeRequest, String parkCode, Long parkId, String deviceNo) {
        // Sends one more open command and passes a "200" reply to delRemoteSwitchResponse. A
        // successful retry therefore also saves the record and does the entry or exit cache
        // follow-up.
        logger.info("开闸失败，尝试二次开闸：{}", openBrakeRequest);
        ObjectResponse<RemoteSwitchResponse> objectResponse2 = remoteSwitchService.execute(SwitchTypeEnum.开闸.getType(),
                parkId, parkCode, deviceNo, openBrakeRequest.getPlateNum());
        if (objectResponse2 != null && objectResponse2.getCode().equals("200")) {
            if (delRemoteSwitchResponse(openBrakeRequest, parkCode, objectResponse2)) {
                logger.info("第二次开闸成功，返回：{}", objectResponse2);
                return true;
            }
        }
        logger.info("第二次开闸失败，返回：{}", objectResponse2);
        return false;
    }
}
