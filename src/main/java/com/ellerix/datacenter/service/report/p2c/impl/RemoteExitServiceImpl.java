/*
 * Handles a remote-control gate opening at an exit lane: it works out which plate is leaving,
 * settles or flags any unpaid fee, closes the parking order and logs the opening. execute converts
 * the request and merges in the exit cached for the lane. It looks the plate up, first by exact
 * match and then by fuzzy match, and calls carExit only when an in-park order is found. carExit
 * takes the lane's cached fee or recomputes it, then records a cash payment or marks the exit as
 * exceptional before handing off to normalExit. normalExit calls the exit service, clears the lane
 * caches, may resend the entrance allowance and refreshes the free-space display, and execute
 * saves an opening record whether or not an order matched.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.CarOrderExitService;
import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.request.OpeningDtoRequest;
import com.ellerix.cloudcenter.api.request.QueryOrderFeeRequest;
import com.ellerix.cloudcenter.api.response.PlateTypeDto;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.ParkFreespace;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.RemotePayDao;
import com.ellerix.datacenter.domain.RemotePay;
import com.ellerix.datacenter.domain.request.p2c.HintRequest;
import com.ellerix.datacenter.domain.request.p2c.RemoteExitRequest;
import com.ellerix.datacenter.domain.request.p2r.RobotHintRequest;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.p2c.impl.ChannelRulesServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.HintServiceImpl;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.showsay.CommonSayHandle;
import com.ellerix.datacenter.service.handle.showsay.CommonShowHandle;
import com.ellerix.datacenter.service.handle.showsay.LedShowHandle;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2cRemoteExitServiceImpl")
public class RemoteExitServiceImpl extends AbstractService implements CallService {

    @Autowired
    private CarOrderExitService carOrderExitService;
    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private OrderService orderService;
    @Autowired
    private OrderPayService orderPayService;
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private ChannelRulesServiceImpl channelRulesService;
    @Autowired
    private ParkService parkService;
    @Autowired
    private HintServiceImpl hintService;

    @Autowired
    private RemotePayDao remotePayDao;

    /**
     * 特殊车场
     */
    private static final String specialParkCode="P1562641618";
    @Autowired
    private com.ellerix.datacenter.service.down.p2r.impl.HintServiceImpl robotHintService;

    @Autowired
    private CommonSayHandle commonSayHandle;
    @Autowired
    private CommonShowHandle commonShowHandle;


    /**
     * Returns a success response whenever it reaches the end; a missing order, a failed exit or a
     * failed opening record is only logged, never reported to the caller.
     */
    @Override
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode, String serialNumber, String inandoutName, String inandoutCode, String version) {

        // 数据请求转换
        RemoteExitRequest remoteExitRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(), RemoteExitRequest.class);
        this.verifyParams(remoteExitRequest);
        // Park and lane identity come from the call arguments and replace whatever the biz content
        // carried.
        remoteExitRequest.setParkId(parkId);
        remoteExitRequest.setParkCode(parkCode);
        remoteExitRequest.setInandoutCode(inandoutCode);
        remoteExitRequest.setInandoutName(inandoutName);

        String plateNum = remoteExitRequest.getPlateNum();
        // The exit cached for this lane holds the earlier capture (image, plate, order number);
        // when it is absent an empty CarExitRequest is used so the later reads need no null check
        // on cacheExit.
        CarExitRequest cacheExit = cacheHandle.getExit(parkCode, inandoutCode);
        boolean hasCache = cacheExit !=null;
        cacheExit = hasCache ? cacheExit : new CarExitRequest();

        // 补充抓拍图片数据（当次无抓拍图片情况取缓存）
        if(ToolsUtil.isNull(remoteExitRequest.getMaxImage())) {
            // Fallback order for the image: the cached large image if there is one, otherwise this
            // request's real image.
            String cacheMaxImage = (hasCache ? cacheExit.getMaxImage() : null);
            remoteExitRequest.setMaxImage(cacheMaxImage==null ? remoteExitRequest.getRealImage() : cacheExit.getMaxImage());
        }
        // Starts from the cached order number, which the lookups below replace when they find an
        // order.
        remoteExitRequest.setOrderNum(cacheExit.getOrderNum());
        OrderInfo orderInfo =null;
        // Stays true while the plate comes from this request; false tells carExit to build the
        // exit from the cached request instead.
        boolean currPlateNum=true;
        // 未识别，用缓存车牌
        if(plateNum.equals("未识别") && hasCache){
            // The cached plate is swapped in only when it was recognised; if both plates are
            // unrecognised no lookup runs, no exit happens and only the opening record is saved.
            if(!cacheExit.getPlateNum().equals("未识别")){
                plateNum=cacheExit.getPlateNum();
                currPlateNum=false;
            }
        }
        // 查询车辆在离场数据
        if(!plateNum.equals("未识别")){
            // 直接离场操作
            ObjectResponse<OrderInfo> inPark = orderService.findInPark(plateNum, parkCode);
            // An exact in-park match skips fuzzy matching.
            if(ResultTools.isSuccess(inPark)){
                orderInfo=inPark.getData();
                remoteExitRequest.setOrderNum(orderInfo.getOrderNum());
                remoteExitRequest.setType(orderInfo.getType());
                // 无需模糊匹配操作
                carExit(parkId, parkCode, inandoutCode, remoteExitRequest, plateNum, orderInfo,currPlateNum,cacheExit,inandoutName);
            }else{
                // Fuzzy match by park, lane and plate; on success the matched order's plate
                // replaces the read plate from here on, including in the opening record, and if
                // this also fails nothing exits.
                inPark = orderService.fuzzyPlate(parkId, inandoutCode, plateNum);
                if(ResultTools.isSuccess(inPark)){
                    orderInfo=inPark.getData();
                    logger.info("离场车牌：{}, 模糊匹配到车牌：{}", plateNum, orderInfo.getPlateNum());
                    remoteExitRequest.setOrderNum(orderInfo.getOrderNum());
                    plateNum = orderInfo.getPlateNum();
                    remoteExitRequest.setPlateNum(plateNum);
                    remoteExitRequest.setType(orderInfo.getType());
                    carExit(parkId, parkCode, inandoutCode, remoteExitRequest, plateNum, orderInfo,currPlateNum,cacheExit,inandoutName);
                }
            }
        }

        // 缓存删除
        cacheHandle.removeExit(parkCode, inandoutCode);

        // 保存开闸记录
        OpeningDtoRequest openingDtoRequest = new OpeningDtoRequest();
        /* 出场抓拍图片+出场开闸抓拍图片 */
        openingDtoRequest.setRecordType(2);
        openingDtoRequest.setParkCode(parkCode);
        openingDtoRequest.setPlateNum(plateNum);
        openingDtoRequest.setExecuteTime(remoteExitRequest.getOpenTime());
        // Joins the cached image and the real image with a comma, e.g. cached "a.jpg" and real
        // "b.jpg" give "a.jpg,b.jpg"; with no cached image the result is just "b.jpg".
        openingDtoRequest.setImgUrl((cacheExit.getMaxImage()==null?"" : cacheExit.getMaxImage()+",") + remoteExitRequest.getRealImage());
        openingDtoRequest.setAisleCode(inandoutCode);
        // Reason type is 4 for the cash-open code and 99 for any other remote code.
        openingDtoRequest.setReasonType(remoteExitRequest.getRemoteCode().equals("exit_money_open")?4:99);
        openingDtoRequest.setSourcegate(3);
        // Null when neither lookup found an order.
        openingDtoRequest.setOrderNum(orderInfo==null?null:orderInfo.getOrderNum());
        ObjectResponse objectResponse = parkService.saveOpeningRecord(openingDtoRequest);
        if(!ResultTools.isSuccess(objectResponse)){
            logger.info("<遥控器出场开闸> 保存开闸记录失败，原因：{}", objectResponse.getMsg());
        }

        return P2cResultTools.returnSuccessResponse(p2CBaseRequest);
    }

    /**
     * Decides how the matched order leaves; orderInfo must be non-null, because the fee query
     * reads it.
     */
    private void carExit(Long parkId, String parkCode, String inandoutCode, RemoteExitRequest remoteExitRequest,
               String plateNum, OrderInfo orderInfo, boolean currPlateNum, CarExitRequest cacheExit,String inandoutName) {

        // 查询缴费情况是否需要异常放行
        QueryOrderFeeResponse orderFee = cacheHandle.getChannelFee(parkCode, inandoutCode);
        logger.info("<缓存获取费用>车场：{}，车牌号：{}，费用：{}", parkCode, plateNum, orderFee);
        // A missing cached fee triggers a fresh fee query; if that also fails, orderFee stays null
        // and the car takes a normal exit with no fee handling.
        if(orderFee==null){
            logger.info("<重新计费>车场：{}，车牌号：{}", parkCode, plateNum);
            QueryOrderFeeRequest queryOrderFeeRequest = new QueryOrderFeeRequest();
            queryOrderFeeRequest.setOrderNum(orderInfo.getOrderNum());
            queryOrderFeeRequest.setParkCode(parkCode);
            queryOrderFeeRequest.setPlateNum(plateNum);
            ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse = orderService.p2cQueryFee(queryOrderFeeRequest);
            if(ResultTools.isSuccess(queryOrderFeeResponseObjectResponse)){
                orderFee = queryOrderFeeResponseObjectResponse.getData();
            }
        }
        boolean isException=false;
        if(orderFee!=null){
            // The unpaid amount arrives as a string; zero or less means nothing is owed and the
            // exit stays normal.
            float unpayPrice = Float.parseFloat(orderFee.getUnpayPrice());
            if(unpayPrice>0){
                // 现金过车保存缴费记录
                if(remoteExitRequest.getRemoteCode().equals("exit_money_open")){
                    OrderPay orderPay=new OrderPay();
                    orderPay.setParkId(parkId);
                    orderPay.setOrderNum(orderInfo.getOrderNum());
                    orderPay.setTradeNo(CodeTools.GenerateTradeNo());
                    orderPay.setPayDate(new Date());
                    orderPay.setPayTime(DateTools.unixTimestamp());
                    // Total is unpaid plus discount, e.g. unpaid "12.50" and discount "3.00" give
                    // "15.50".
                    orderPay.setTotalPrice(new BigDecimal(orderFee.getUnpayPrice().trim()).add(new BigDecimal(orderFee.getDiscountPrice().trim())).toPlainString());
                    orderPay.setPaidPrice(orderFee.getUnpayPrice());
                    orderPay.setDiscountPrice(orderFee.getDiscountPrice());
                    orderPay.setPayChannel(10);
                    orderPay.setPayTerminal(inandoutName);
                    orderPay.setPayWay(1);
                    orderPay.setChannelId(inandoutCode);
                    orderPay.setIsSync(0);
                    orderPay.setPayStatus(2);//已支付
                    ObjectResponse objectResponse = orderPayService.addOrderPay(orderPay);
                    // A failed remote save is only logged; the local copy below is inserted either
                    // way.
                    if(!ResultTools.isSuccess(objectResponse)){
                        logger.info("<遥控器出口开闸> 保存现金交易失败，参数：{}，返回：{}", orderPay,objectResponse);
                    }

                    // 保存本地缴费记录
                    RemotePay remotePay=new RemotePay();
                    // Copies every property the two types share by name into the local record.
                    BeanUtils.copyProperties(orderPay,remotePay);
                    remotePayDao.insert(remotePay);

                }else{
                    isException=true;
                }

            }
        }

        /* 离场请求设置费用数据 */
        CarExitRequest carExitRequest=new CarExitRequest();
        // Built from this request, with the open time as exit time, when the plate was read now;
        // when the plate came from the cache the cached capture is copied and no exit time is set
        // here.
        if(currPlateNum){
            BeanUtils.copyProperties(remoteExitRequest,carExitRequest);
            carExitRequest.setExitTime(remoteExitRequest.getOpenTime());
        }else{
            BeanUtils.copyProperties(cacheExit,carExitRequest);
        }
        // 异常放行，补充费用数据
        if(isException){
            carExitRequest.setTotalAmount(orderFee.getTotalAmount());
            carExitRequest.setPaidAmount(orderFee.getPaidAmount());
            // Adds the two discount fields into one amount, e.g. 2.0 and 1.5 give "3.5".
            float discountPrice=Float.parseFloat(orderFee.getDiscountPrice())+Float.parseFloat(orderFee.getDiscountAmount());
            carExitRequest.setDiscountAmount(String.valueOf(discountPrice));
        }
        normalExit(carExitRequest,parkCode,inandoutCode,isException);

        //发送小度机器人显示语音
        String robotSerialNumber = cacheHandle.getChannelRobot(parkCode, inandoutCode);
        // The robot hint is sent only when a robot is registered for this lane.
        if(robotSerialNumber!=null){
            ObjectResponse<PlateTypeDto> plateTypeDtoObjectResponse = orderService.getPlateType(parkId, plateNum);
            PlateTypeDto plateTypeDto = plateTypeDtoObjectResponse.getData();
            remoteExitRequest.setType(plateTypeDto.getPlateTypeEnum().getType());
            FlowCondition.ResultCode resultCode=null;
            // Monthly plates get the monthly-card result code; every other plate type gets the
            // no-payment code.
            if(plateTypeDto.getPlateTypeEnum().equals(PlateTypeEnum.月卡车)){
                resultCode= FlowCondition.ResultCode.月卡车;
            }else{
                resultCode= FlowCondition.ResultCode.无需缴费;
            }

            String show = commonShowHandle.exit(parkId,plateNum,orderInfo.getType(), resultCode, null);
            String say = commonSayHandle.exit(parkId,plateNum,orderInfo.getType(), resultCode, null);

            RobotHintRequest robotHintRequest = new RobotHintRequest();
            robotHintRequest.setPlateNum(plateNum);
            robotHintRequest.setShow(show);
            robotHintRequest.setSay(say);
            robotHintService.executeDown(parkId, robotSerialNumber, robotHintRequest);
        }
    }

    /**
     * Pushes the park's current free-space count to the entrance display, but only when parkCode
     * occurs within specialParkCode.
     */
    private void showFreeSpace(Long parkId, String parkCode,String plateNum) {
        if(specialParkCode.contains(parkCode)){
            logger.info("进入定制车场，parkId：{}",parkId);
            ObjectResponse<ParkFreespace> parkFreespaceObjectResponse = parkService.getParkSpace(parkId);
            logger.info("查询空车位，parkFreespaceObjectResponse：{}",parkFreespaceObjectResponse);
            if(ResultTools.isSuccess(parkFreespaceObjectResponse)){
                // The free-space number is formatted into four display rows by LedShowHandle.
                String show= LedShowHandle.complement4Rows(parkFreespaceObjectResponse.getData().getFreeSpace()+"");
                HintRequest hintRequest = new HintRequest();
                hintRequest.setShow(show);
                hintRequest.setPlateNum(plateNum);
                ObjectResponse response = hintService.executeSendEnter(parkId,parkCode,hintRequest);
                if(!ResultTools.isSuccess(response)){
                    logger.info("离场更新入口屏显的空车位失败，离场车牌号：{}",plateNum);
                }
            }
        }
    }

    /**
     * 车辆离场逻辑
     *
     * @param exitRequest
     */
    public void normalExit(CarExitRequest exitRequest, String parkCode, String channelId, boolean isException) {
        // 请求离场
        ObjectResponse<Map<String, Object>> objectResponse =null;
        // Exceptional exits go through exceptionExit with code 99; all others use the plain exit.
        if(isException){
            objectResponse = carOrderExitService.exceptionExit(exitRequest, 99);
        }else{
            objectResponse = carOrderExitService.exit(exitRequest);
        }
        // 离场返回处理
        if (ResultTools.isSuccess(objectResponse)) {
            // Lane exit and fee caches are cleared only on success, so after a failed exit the fee
            // stays cached for the next attempt.
            cacheHandle.removeExit(parkCode, channelId);
            cacheHandle.removeChannelFee(parkCode, channelId);
            Map<String, Object> data = objectResponse.getData();
            Boolean isFull = (Boolean) data.get("isFull");
            //当车场状态为满时,检查通道数据，当有入场主通道满的类型为1时，发送情报板信息
            String key = "PARK_FULL_" + parkCode;
            // Resends the entrance allowance only when the park is reported not full and a full
            // marker exists; the marker is removed only after a successful send, so a failed send
            // is tried again on the next exit.
            if (!isFull && redisUtils.exists(key)) {
                boolean success = channelRulesService.allowTempcarrunSend(exitRequest.getParkId(), parkCode, 1/*入场*/);
                if (success) {
                    redisUtils.remove(key);
                }
            }

            // Runs after each successful exit so the entrance count reflects the space just freed.
            showFreeSpace(exitRequest.getParkId(),parkCode,exitRequest.getPlateNum());

        } else {
            logger.info("<遥控器出口开闸> 离场失败，参数：{}，返回：{}", exitRequest,objectResponse);
        }
    }

}
