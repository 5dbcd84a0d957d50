/*
 * Simulates a car entering, a car leaving, a payment demand, a display-and-voice test and a manual
 * barrier command for one park lane. Every public method looks up the lane's device serial number
 * through CacheHandle and returns the thrown exception's error code if that lookup fails. Entry
 * and exit send gate commands through a remote switch service and display and voice commands
 * through downShowSayHandle. Entry then hands a debug-flagged EnterRequest to enter, and exit
 * builds a FlowRet from which CarExitBaseHandler derives the open flag and the texts. Payment
 * creates a fresh order and caches a matching exit request and lane fee under the park and lane
 * codes.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.DebugService;
import com.ellerix.datacenter.api.request.BarriergateOperRequest;
import com.ellerix.datacenter.api.request.EnterDebugRequest;
import com.ellerix.datacenter.api.request.EnterRequest;
import com.ellerix.datacenter.api.request.ExitDebugRequest;
import com.ellerix.datacenter.api.request.PayDebugRequest;
import com.ellerix.datacenter.api.request.ShowSayDebugRequest;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.enumeration.SwitchTypeEnum;
import com.ellerix.datacenter.service.down.p2c.impl.RemoteSwitchServiceImpl;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.flow.p2c.impl.CarExitFlowProcessImpl;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.impl.base.ManageServiceBase;
import com.ellerix.datacenter.service.report.p2c.impl.exit.CarExitBaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Spring service bean. Park and device lookups go through ParkService, while orderService,
 * carOrderEnterService, downShowSayHandle, remoteSwitchService, logger, getParkId and enter are
 * not declared here and come from ManageServiceBase.
 */
@Service
public class DebugServiceImpl extends ManageServiceBase implements DebugService {

    /**
     * 日志
     */
    private final static Logger log = LoggerFactory.getLogger(DebugServiceImpl.class);

    @Autowired
    private ParkService parkService;
    /**
     * Supplies the device serial number for a park and lane code pair, and in payDebug also stores
     * the lane's exit request and fee.
     */
    @Autowired
    private CacheHandle cacheHandle;
    /**
     * Its notOpenedFlowHandle result carries a CarEnexResponse, and exitDebug acts on that
     * response's open flag, show text and say text.
     */
    @Autowired
    private CarExitBaseHandler carExitBaseHandler;
    /**
     * Used only by tempHandle, to price a car that has no entry record when the park config yields
     * a fixed fee.
     */
    @Autowired
    private CarExitFlowProcessImpl carExitFlowProcess;
    /**
     * The bean qualified as p2cRemoteSwitchServiceImpl. enterDebug opens the gate through it and
     * barriergateOper executes the requested switch type through it, while exitDebug uses
     * remoteSwitchService instead.
     */
    @Autowired
    @Qualifier("p2cRemoteSwitchServiceImpl")
    private RemoteSwitchServiceImpl p2c_remoteSwitchService;


    /**
     * Optionally opens the gate, sends display and voice chosen from the request type, then
     * records the entry through enter. The request's type and isOpen must be non-null, because
     * they are unboxed or dereferenced. A serial-number failure returns before anything is sent.
     */
    @Override
    public ObjectResponse enterDebug(EnterDebugRequest enterDebugRequest) {
        String parkCode = enterDebugRequest.getParkCode();
        String plateNum = enterDebugRequest.getPlateNum();
        String serialNumber = null;
        try {
            serialNumber = cacheHandle.getSerialNumber(parkCode, enterDebugRequest.getAisleCode());
        } catch (ResponseBodyException e) {
            return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
        }
        // Resolved after the serial lookup, so a lane with no cached device fails before the park
        // is looked up.
        Long parkId = getParkId(parkCode);

        /* 1. 临时车检查通道是否允许临时车入场 */
        if (enterDebugRequest.getType() == 1) {
            ObjectResponse<ParkInoutdevice> objectResponse = parkService.getInOutDeviceByCode(parkId, enterDebugRequest.getAisleCode());
            if (ResultTools.isSuccess(objectResponse)) {
                ParkInoutdevice data = objectResponse.getData();
                // A null flag counts as allowed, and only an explicit 0 blocks. When blocked, the
                // refusal display and voice are sent, the gate is not opened and no entry is
                // recorded, yet the call reports success once the display is sent.
                if (null != data.getIsAllowTempcarrun() && data.getIsAllowTempcarrun() == 0) {
                    //不允许临时车入场，只下发屏显
                    ObjectResponse showSayResponse = downShowSayHandle.showSayExec(parkId, parkCode, plateNum,
                            enterDebugRequest.getType(), FlowCondition.ResultCode.有牌车不允许临时车进入,
                            null, serialNumber, 1,serialNumber,true);
                    if (!ResultTools.isSuccess(showSayResponse)) {
                        return ResponseUtils.returnErrorResponse("3003");
                    }
                    return ResponseUtils.returnSuccessResponse();
                }
            }
        }

        // The gate opens before the display is sent and before the entry is recorded. A null
        // message id therefore returns 3002 with nothing shown and no record made.
        if (enterDebugRequest.getIsOpen().equals(1)) {
            String msgId = p2c_remoteSwitchService.open(SwitchTypeEnum.开闸.getType(), parkId, enterDebugRequest.getParkCode(), serialNumber, enterDebugRequest.getPlateNum());
            if (msgId == null) {
                log.info("<平台入场> 开闸指令下发失败");
                return ResponseUtils.returnErrorResponse("3002");
            }
        }

        /* 2. 调用屏显 */
        FlowCondition.ResultCode resultCode = null;
        // Extra display parameters; only the fallback branch fills this map.
        Map<String, Object> para = new HashMap<>();
        // Type maps to a result code. Types 1 and 3 both use 有牌车允许临时车进入, 2 uses 月卡车 and 4 uses
        // VIP车辆. Any other value, for example 5, falls to 黑名单车 with isShow set to 1.
        if (enterDebugRequest.getType() == 1) {
            resultCode = FlowCondition.ResultCode.有牌车允许临时车进入;
        } else if (enterDebugRequest.getType() == 2) {
            resultCode = FlowCondition.ResultCode.月卡车;
        } else if (enterDebugRequest.getType() == 3) {
            resultCode = FlowCondition.ResultCode.有牌车允许临时车进入;
        } else if (enterDebugRequest.getType() == 4) {
            resultCode = FlowCondition.ResultCode.VIP车辆;
        } else {
            para.put("isShow", 1);
            resultCode = FlowCondition.ResultCode.黑名单车;
        }
        // The lane's device serial is passed in both serial-number positions.
        ObjectResponse objectResponse = downShowSayHandle.showSayExec(parkId, parkCode, plateNum,
                enterDebugRequest.getType(), resultCode, para, serialNumber, 1,serialNumber,true);
        if (!ResultTools.isSuccess(objectResponse)) {
            return ResponseUtils.returnErrorResponse("3003");
        }

        EnterRequest enterRequest = new EnterRequest();
        // Copies matching properties, including the aisle code read in the call below. It then
        // forces carType 1 and the debug flag before handing over to enter.
        BeanUtils.copyProperties(enterDebugRequest, enterRequest);
        enterRequest.setCarType(1);
        enterRequest.setDebug(true);
        return enter(enterRequest, parkCode, enterRequest.getAisleCode(), parkId, plateNum);
    }

    /**
     * Classifies the car by request type into a FlowRet, lets CarExitBaseHandler derive the open
     * flag and the show and say texts, opens the gate when asked and sends the texts. Unlike
     * enterDebug, the park and lane lookups go through ResponseUtils.notError before their data is
     * read. The park config must also be found before the serial number is fetched.
     */
    @Override
    public ObjectResponse exitDebug(ExitDebugRequest exitDebugRequest) {
        Integer type = exitDebugRequest.getType();
        String parkCode = exitDebugRequest.getParkCode();
        String aisleCode = exitDebugRequest.getAisleCode();
        String plateNum = exitDebugRequest.getPlateNum();
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        Park park = byParkCode.getData();
        Long parkId = park.getId();
        ObjectResponse<ParkInoutdevice> inOutDeviceByCode = parkService.getInOutDeviceByCode(parkId, aisleCode);
        ResponseUtils.notError(inOutDeviceByCode);
        ParkInoutdevice parkInoutdevice = inOutDeviceByCode.getData();
        String inandoutName = parkInoutdevice.getInandoutName();

        /* 1. 判断是否能查到车场高级配置信息 */
        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkId);
        // A missing advanced config returns code 500 before the serial lookup and before any
        // command is sent.
        if (!ResultTools.isSuccess(parkConfigObjectResponse)) {
            return ResponseUtils.returnErrorResponse("500", "车场高级配置未保存");
        }

        String serialNumber = null;
        try {
            serialNumber = cacheHandle.getSerialNumber(parkCode, aisleCode);
        } catch (ResponseBodyException e) {
            return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
        }

        boolean isSpecialCarFree = true;//特殊车辆是否免费
        ParkConfig parkConfig = parkConfigObjectResponse.getData();
        // Only an explicit 0 makes special cars pay; any other value keeps them free.
        if (parkConfig.getIsfreeSpecialcar() == 0) {
            isSpecialCarFree = false;
        }

        FlowCondition flowCondition = new FlowCondition();
        // FlowRet is an inner class, so it is created from a FlowCondition instance. The switch
        // below fills in its result code and para.
        FlowCondition.FlowRet flowRet = flowCondition.new FlowRet();

        CarExitRequest exitRequest = new CarExitRequest();
        exitRequest.setParkCode(parkCode);
        exitRequest.setInandoutCode(aisleCode);
        exitRequest.setInandoutName(inandoutName);
        exitRequest.setPlateNum(plateNum);
        exitRequest.setParkId(parkId);
        // One timestamp serves as both the exit time and the end of the parked duration.
        long exitTime = DateTools.unixTimestamp();
        exitRequest.setExitTime(exitTime);
        // Default car type. It is replaced by the order's own car type when the car is found in
        // the park.
        exitRequest.setCarType(1);
        ObjectResponse<OrderInfo> orderInfoObjectResponse;
        boolean isInPark = true;//车辆是否在场
        long parkTime = 0L;
        // Any unsuccessful lookup is treated as the car not being in the park.
        orderInfoObjectResponse = orderService.findInPark(plateNum, parkCode);
        if (ResultTools.isSuccess(orderInfoObjectResponse)) {
            //车辆在场
            OrderInfo orderInfo = orderInfoObjectResponse.getData();
            exitRequest.setOrderNum(orderInfo.getOrderNum());
            exitRequest.setCarType(orderInfoObjectResponse.getData().getCarType());
            // Parked duration in timestamp units. For example, entering at 1000 and leaving at
            // 4600 gives 3600. It stays 0 when the car is not found.
            parkTime = exitTime - orderInfo.getEnterTime();
        } else {
            //车辆不在场
            isInPark = false;
        }

        //判断出场流程
        switch (type) {
            // Cases 1 to 4 copy the request type onto the exit request. Case 5 records type 1 but
            // the 黑名单车 result. Any other type, or a null type, is not handled as a car type: null
            // throws when unboxed, and other values leave both the exit type and the result code
            // unset.
            case 1:
                exitRequest.setType(1);
                // 临时车
                tempHandle(parkCode, aisleCode, plateNum, parkId, isInPark, orderInfoObjectResponse, parkConfig, flowRet);
                break;
            case 2:
                exitRequest.setType(2);
                // 月租车
                flowRet.setResultCode(FlowCondition.ResultCode.月卡车);
                break;
            case 3:
                exitRequest.setType(3);
                // 特殊车
                if (isSpecialCarFree) {
                    flowRet.setResultCode(FlowCondition.ResultCode.特殊车辆免费);
                } else {
                    // A special car that must pay follows the same fee path as a temporary car.
                    tempHandle(parkCode, aisleCode, plateNum, parkId, isInPark, orderInfoObjectResponse, parkConfig, flowRet);
                }
                break;
            case 4:
                exitRequest.setType(4);
                // vip车
                if (orderInfoObjectResponse.getData() != null) {
                    ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse =
                            orderService.p2cQueryFee(orderInfoObjectResponse.getData(), parkConfig, parkInoutdevice.getInandoutCode());
                    ResponseUtils.notError(queryOrderFeeResponseObjectResponse);
                    QueryOrderFeeResponse orderFee = queryOrderFeeResponseObjectResponse.getData();
                    String unPayPrice = orderFee.getUnpayPrice();

                    // A string such as "0.00" parses to exactly 0, so nothing is unpaid. The total
                    // amount then decides the result: a total of 0 gives 免费时间内, and a nonzero
                    // total with nothing unpaid gives 无需缴费.
                    if (Float.parseFloat(unPayPrice) == 0.0f) {
                        String totalAmount = orderFee.getTotalAmount();
                        if (Float.parseFloat(totalAmount) == 0.0f) {
                            //在免费时间内
                            FlowCondition.ResultCode resultCode = FlowCondition.ResultCode.免费时间内;
                            flowRet.setResultCode(resultCode);
                            //组装参数
                            Map<String, Object> paraMap = new HashMap<>();
                            //查询参数
                            paraMap.put("orderFee", orderFee);
                            //车场配置
                            paraMap.put("isreleaseFreetm", parkConfig.getIsreleaseFreetm());
                            // The free-time branch passes a map of the fee and the park's
                            // isreleaseFreetm setting, while the other branches pass the fee
                            // response itself.
                            flowRet.setPara(paraMap);
                        } else {
                            //无需缴费
                            flowRet.setResultCode(FlowCondition.ResultCode.无需缴费);
                            flowRet.setPara(orderFee);
                        }
                    } else {
                        //需缴费
                        flowRet.setResultCode(FlowCondition.ResultCode.需缴费);
                        flowRet.setPara(orderFee);
                    }
                } else {
                    //无入场记录
                    flowRet.setResultCode(FlowCondition.ResultCode.无入场记录);
                }
                break;
            case 5:
                exitRequest.setType(1);
                // 黑名单车
                flowRet.setResultCode(FlowCondition.ResultCode.黑名单车);
                break;
            default:
                break;
        }

        // 未开闸流程处理
        P2cBaseResponse p2cBaseResponse = carExitBaseHandler.notOpenedFlowHandle(new P2cBaseRequest(),
                parkId, parkCode, inandoutName, aisleCode, exitRequest, flowRet,
                P2cVersionEnum.版本3.getVersion(), parkTime, null);
        // The handler's data is cast to CarEnexResponse. Only an open flag of exactly 1 triggers
        // the gate; null or any other value skips it.
        CarEnexResponse data = (CarEnexResponse) p2cBaseResponse.getData();
        if (data.getOpenFlag() != null && data.getOpenFlag() == 1) {
            // A null message id returns 3002, and in that case the show and say texts are not
            // sent.
            String msgId = remoteSwitchService.open(SwitchTypeEnum.开闸.getType(), parkId,
                    exitDebugRequest.getParkCode(), serialNumber, exitDebugRequest.getPlateNum());
            if (msgId == null) {
                logger.info("<调试助手-平台离场> 开闸指令下发失败，车牌号：{}", plateNum);
                return ResponseUtils.returnErrorResponse("3002");
            }
        }
        // The show and say texts come straight from the handler. A failed send returns 3003 even
        // when the gate was already opened.
        ObjectResponse objectResponse2 = downShowSayHandle.fixShowSayExec(parkId, parkCode, plateNum, data.getShow(),
                data.getSay(), "", serialNumber, true);
        if (!ResultTools.isSuccess(objectResponse2)) {
            logger.info("<调试助手-平台离场> 语音显示指令下发失败，车牌号：{}", plateNum);
            return ResponseUtils.returnErrorResponse("3003");
        }
        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * @description 出场临时车的处理
     */
    private void tempHandle(String parkCode, String aisleCode, String plateNum, Long parkId,
                            boolean isInPark, ObjectResponse<OrderInfo> orderInfoObjectResponse,
                            ParkConfig parkConfig, FlowCondition.FlowRet flowRet) {
        // Fills the caller's FlowRet for a temporary car, or for a special car that pays. isInPark
        // must be true only when the order lookup succeeded, since that order data is priced here.
        FlowCondition.ResultCode resultCode;
        Object para = null;
        if (isInPark) {
            ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse =
                    orderService.p2cQueryFee(orderInfoObjectResponse.getData(), parkConfig, aisleCode);
            ResponseUtils.notError(queryOrderFeeResponseObjectResponse);
            QueryOrderFeeResponse orderFee = queryOrderFeeResponseObjectResponse.getData();
            String unPayPrice = orderFee.getUnpayPrice();
            // Both outcomes carry the fee response, and only the result code differs. For example,
            // an unpaid "0" gives 无需缴费 and "12.5" gives 需缴费.
            if (Float.parseFloat(unPayPrice) == 0.0f) {
                //无需缴费
                resultCode = FlowCondition.ResultCode.无需缴费;
                para = orderFee;
            } else {
                //需缴费
                resultCode = FlowCondition.ResultCode.需缴费;
                para = orderFee;

            }
        } else {
            FlowCondition flowCondition = new FlowCondition();
            // A fixed fee of -1 from the park config leads to 无入场记录 with a null para. Any other
            // value, e.g. 10, is priced by fixedFeeHandle and reported as 固定费用.
            float fixedFee = flowCondition.fixedFee(parkConfig);
            if (fixedFee == -1) {
                //无入场记录
                resultCode = FlowCondition.ResultCode.无入场记录;
            } else {
                QueryOrderFeeResponse queryOrderFeeResponse = carExitFlowProcess.fixedFeeHandle(plateNum,
                        parkId, parkCode, aisleCode, parkConfig, fixedFee);
                //固定费用
                resultCode = FlowCondition.ResultCode.固定费用;
                para = queryOrderFeeResponse;
            }
        }
        // Writes into the FlowRet owned by exitDebug, which then passes it to CarExitBaseHandler.
        flowRet.setResultCode(resultCode);
        flowRet.setPara(para);
    }

    /**
     * @description 缴费调试的处理
     */
    @Override
    public ObjectResponse payDebug(PayDebugRequest payDebugRequest) {
        // Creates a fresh in-park order and builds a fee response in which the whole request price
        // is unpaid. It then sends the pay-required display and voice and caches the exit request
        // and fee for the lane. The serial lookup comes first, so an unknown lane creates no
        // order.
        String serialNumber = null;
        try {
            serialNumber = cacheHandle.getSerialNumber(payDebugRequest.getParkCode(), payDebugRequest.getAisleCode());
        } catch (ResponseBodyException e) {
            return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
        }
        // getPark runs notError on the lookup before returning the park.
        Park park = getPark(payDebugRequest.getParkCode());
        CarEnterRequest carEnterRequest = new CarEnterRequest();
        carEnterRequest.setParkId(park.getId());
        carEnterRequest.setParkCode(payDebugRequest.getParkCode());
        carEnterRequest.setEnterTime(DateTools.unixTimestamp());
        carEnterRequest.setPlateNum(payDebugRequest.getPlateNum());
        // Type, car type and open flag are all fixed to 1 for the created order.
        carEnterRequest.setType(1);
        carEnterRequest.setCarType(1);
        carEnterRequest.setOpenFlag(1);
        //创建订单
        ObjectResponse<Map<String, Object>> objectResponse = carOrderEnterService.enter(carEnterRequest);
        // An order failure returns 500 before any fee is built or anything is cached.
        if (!ResultTools.isSuccess(objectResponse)) {
            return ResponseUtils.returnErrorResponse("500", "订单保存错误");
        }
        Map<String, Object> data = objectResponse.getData();
        //组装费用信息
        QueryOrderFeeResponse queryOrderFeeResponse = new QueryOrderFeeResponse();
        // The new order number is read from the result map under orderNum. It is reused in the
        // exit request and the display parameters.
        queryOrderFeeResponse.setOrderNum((String) data.get("orderNum"));
        queryOrderFeeResponse.setParkName(park.getParkName());
        queryOrderFeeResponse.setPlateNum(payDebugRequest.getPlateNum());
        queryOrderFeeResponse.setEnterTime(DateTools.unixTimestamp());
        queryOrderFeeResponse.setCarType(1);
        queryOrderFeeResponse.setQueryTime(DateTools.unixTimestamp());
        // Enter and query time are both now, so the parked time is 0. Total and unpaid both hold
        // String.valueOf of the request price, and the paid and discount fields hold "0".
        queryOrderFeeResponse.setParkTime(0l);
        queryOrderFeeResponse.setTotalAmount(String.valueOf(payDebugRequest.getPrice()));
        queryOrderFeeResponse.setUnpayPrice(String.valueOf(payDebugRequest.getPrice()));
        queryOrderFeeResponse.setPaidAmount(String.valueOf(0));
        queryOrderFeeResponse.setDiscountAmount(String.valueOf(0));
        queryOrderFeeResponse.setDiscountPrice(String.valueOf(0));
        queryOrderFeeResponse.setStatus(2);
        // The config is needed only for the free time, so a missing config returns 500 after the
        // order has already been created.
        ObjectResponse<ParkConfig> configObjectResponse = parkService.getParkConfig(park.getId());
        if (!ResultTools.isSuccess(configObjectResponse)) {
            return ResponseUtils.returnErrorResponse("500", "车场高级配置未保存");
        }
        // The isfreeAfterpay setting is cast to long and stored as the fee's free time.
        queryOrderFeeResponse.setFreeTime((long) configObjectResponse.getData().getIsfreeAfterpay());
        CarExitRequest carExitRequest = new CarExitRequest();
        carExitRequest.setParkId(park.getId());
        carExitRequest.setParkCode(payDebugRequest.getParkCode());
        carExitRequest.setExitTime(DateTools.unixTimestamp());
        carExitRequest.setPlateNum(payDebugRequest.getPlateNum());
        carExitRequest.setType(1);
        carExitRequest.setCarType(1);
        carExitRequest.setInandoutCode(payDebugRequest.getAisleCode());
        carExitRequest.setOrderNum((String) data.get("orderNum"));

        // Display parameters carry the unpaid fee, the zero parked time and the order number.
        Map<String, Object> para = new HashMap<>();
        para.put("fee", queryOrderFeeResponse.getUnpayPrice());
        para.put("parkTime", queryOrderFeeResponse.getParkTime());
        para.put("orderNum", queryOrderFeeResponse.getOrderNum());

        //语音屏显
        downShowSayHandle.showSayExec(park.getId(), park.getParkCode(), payDebugRequest.getPlateNum(),
                carExitRequest.getType(), FlowCondition.ResultCode.需缴费, para, serialNumber, 2,serialNumber,false);
        //存缓存
        cacheHandle.setExit(payDebugRequest.getParkCode(), payDebugRequest.getAisleCode(), carExitRequest);
        //存通道费用信息
        cacheHandle.setChannelFee(payDebugRequest.getParkCode(), payDebugRequest.getAisleCode(), queryOrderFeeResponse);
        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * @description 语音屏显测试的处理
     */
    @Override
    public ObjectResponse showSayDebug(ShowSayDebugRequest showSayDebugRequest) {
        // Sends fixed test show and say texts to the lane's display. The show text has four parts
        // separated by slashes. A failure to resolve the serial or to send returns an error code.
        String plateNum = showSayDebugRequest.getPlateNum();
        String aisleCode = showSayDebugRequest.getAisleCode();
        String parkCode = showSayDebugRequest.getParkCode();
        String show = "屏显测试/屏显测试/屏显测试/屏显测试";
        String say = "6666";
        Long parkId = getParkId(parkCode);
        String serialNumber = null;
        try {
            serialNumber = cacheHandle.getSerialNumber(parkCode, aisleCode);
        } catch (ResponseBodyException e) {
            log.info(e.getMessage());
            return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
        }
        ObjectResponse objectResponse = downShowSayHandle.fixShowSayExec(parkId, parkCode, plateNum, show, say,
                "", serialNumber, true);
        if (!ResultTools.isSuccess(objectResponse)) {
            log.info("<语音屏显测试> 语音显示指令下发失败，车牌号：{}", plateNum);
            return ResponseUtils.returnErrorResponse("3003");
        }
        return ResponseUtils.returnSuccessResponse();

    }

    /**
     * @description 手动抬杆的处理
     */
    @Override
    public ObjectResponse barriergateOper(BarriergateOperRequest barriergateOperRequest) {
        // Passes the request type unchanged to the p2c remote switch service's execute. Success
        // requires a non-null response, code "200" and a result equal to 1; every other outcome is
        // logged and returns 3002.
        String parkCode = barriergateOperRequest.getParkCode();
        Long parkId = getParkId(parkCode);
        String deviceNo = null;
        try {
            deviceNo = cacheHandle.getSerialNumber(parkCode, barriergateOperRequest.getAisleCode());
        } catch (ResponseBodyException e) {
            log.info(e.getMessage());
            return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
        }
        // The lane's device serial is passed as the device number, and no plate number is given.
        ObjectResponse<RemoteSwitchResponse> remoteSwitchResponseObjectResponse = p2c_remoteSwitchService.execute(barriergateOperRequest.getType(), parkId, parkCode, deviceNo, null);
        if (remoteSwitchResponseObjectResponse!=null && remoteSwitchResponseObjectResponse.getCode().equals("200")){
            RemoteSwitchResponse remoteSwitchResponse = remoteSwitchResponseObjectResponse.getData();
            if (remoteSwitchResponse.getResult().equals(1)){
                return ResponseUtils.returnSuccessResponse();
            }else{
                log.info("开关闸失败，返回：{}",remoteSwitchResponse);
            }
        }else{
            log.info("<手动开关闸> 开关闸指令下发失败");
        }
        return ResponseUtils.returnErrorResponse("3002");
    }

    /**
     * 获取车场信息
     *
     * @param parkCode 车场编码
     */
    private Park getPark(String parkCode) {
        // Lookup used by payDebug. The response is checked with notError before its park data is
        // returned.
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        return byParkCode.getData();
    }
}
