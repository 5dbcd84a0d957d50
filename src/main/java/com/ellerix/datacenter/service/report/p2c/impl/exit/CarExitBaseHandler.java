/*
 * Decides and carries out what happens when a car reaches an exit lane. notOpenedFlowHandle takes
 * a flow decision (FlowRet) and picks whether the barrier opens and what the screen and voice say.
 * It may attempt post-exit payment, automatic payment or a stored-card charge. It caches the
 * pending exit and the lane fee and pushes websocket and robot messages on background threads. It
 * then completes the exit through normalExit or saves a standalone exit record. Per-lane state is
 * shared through CacheHandle keyed by park code and lane code, and normalExit clears it only after
 * the cloud exit succeeds. softTrigger, replenishEnter and dealOfflinePay are separate entry
 * helpers for soft triggers and offline events.
 */
package com.ellerix.datacenter.service.report.p2c.impl.exit;

import cn.hutool.core.thread.ThreadUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.util.StringUtil;
import com.ellerix.api.ThirdConfigService;
import com.ellerix.api.domain.ThirdInfo;
import com.ellerix.cloudcenter.api.CarOrderEnterService;
import com.ellerix.cloudcenter.api.CarOrderExitService;
import com.ellerix.cloudcenter.api.OrderEnexService;
import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkFreespace;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.cloudcenter.domain.park.ParkSignPlate;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.JsonTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.OrderEnexRecord;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.domain.response.PageQuery;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.HintRequest;
import com.ellerix.datacenter.domain.request.p2r.RobotHintRequest;
import com.ellerix.datacenter.domain.request.p2r.ShowPayInfoRequest;
import com.ellerix.datacenter.domain.request.pnc.AutopayRequest;
import com.ellerix.datacenter.enumeration.EnexTypeEnum;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.enumeration.ShowTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.down.p2c.impl.ChannelRulesServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.FreeSpaceServiceImpl;
import com.ellerix.datacenter.service.down.p2r.impl.HintServiceImpl;
import com.ellerix.datacenter.service.down.p2r.impl.ShowPayInfoServiceImpl;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition.FlowRet;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition.ResultCode;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.showsay.CommonSayHandle;
import com.ellerix.datacenter.service.handle.showsay.CommonShowHandle;
import com.ellerix.datacenter.service.handle.showsay.LedSayHandle;
import com.ellerix.datacenter.service.handle.showsay.LedShowHandle;
import com.ellerix.datacenter.service.handle.showsay.ShowSayConstants;
import com.ellerix.datacenter.service.report.pnc.impl.AutopayServiceImpl;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import static com.ellerix.datacenter.service.flow.p2c.FlowCondition.NO;
import static com.ellerix.datacenter.service.flow.p2c.FlowCondition.YES;

/**
 * Holds no per-event fields, only injected services and two config strings, so one shared instance
 * can serve concurrent exit events; anything that must survive between events for a lane goes
 * through cacheHandle.
 */
@Component
public class CarExitBaseHandler {
    private static final Logger log = LoggerFactory.getLogger(CarExitBaseHandler.class);

    /**
     * Per park and lane store used below for the pending exit request, the lane's unpaid fee, soft
     * triggers, the no-entry plate and the lane's robot serial number.
     */
    @Autowired
    protected CacheHandle cacheHandle;
    @Autowired
    protected CarOrderEnterService carOrderEnterService;
    @Autowired
    protected OrderPayService orderPayService;
    @Autowired
    protected CarOrderExitService carOrderExitService;
    /**
     * Robot-side hint service, used for robot screens; not the same type as the lane hint service
     * injected further down under a fully qualified name.
     */
    @Autowired
    protected HintServiceImpl robotHintService;
    @Autowired
    protected RedisUtils redisUtils;
    @Autowired
    protected ChannelRulesServiceImpl channelRulesService;
    @Autowired
    protected ParkService parkService;
    /**
     * Lane-side hint service; showFreeSpace uses it to push free-space text to entrance screens.
     */
    @Autowired
    protected com.ellerix.datacenter.service.down.p2c.impl.HintServiceImpl hintService;
    @Autowired
    protected FreeSpaceServiceImpl freeSpaceService;
    @Autowired
    protected AutopayServiceImpl autopayService;
    @Autowired
    protected OrderService orderService;
    @Autowired
    protected ShowPayInfoServiceImpl showPayInfoService;
    /**
     * Base address for the robot payment QR code, to which notOpenedFlowHandle appends
     * /h5/pay/exit with park code and lane code as query parameters.
     */
    @Value("${web.url}")
    private String webUrl;
    /**
     * Template that setCustomShowSay fills, through replacePara, with the park code and the lane
     * code to make the QR link for display terminal type 2.
     */
    @Value("${datacenter.exitPayUrl}")
    private String exitPayUrl;
    @Autowired
    protected CommonShowHandle commonShowHandle;
    @Autowired
    protected CommonSayHandle commonSayHandle;
    @Autowired
    protected OrderEnexService orderEnexService;
    /**
     * Source of the third-party configuration that signAutoPay reads under the key "hangzhou".
     */
    @Autowired
    private ThirdConfigService thirdConfigService;


    /**
     * 软触发
     */
    protected P2cBaseResponse softTrigger(P2cBaseRequest p2CBaseRequest, CarExitRequest exitRequest, CarEnexResponse carEnexResponse, String parkCode, String inandoutCode) {
        // The request is stored under its trigger number before anything else, so a later event
        // carrying the same triggerNo can find it even when the barrier was not opened.
        String triggerNo = exitRequest.getTriggerNo();
        cacheHandle.setSoftTrigger(triggerNo, exitRequest);
        // 软触发自动开闸，清除缓存中的车牌
        if (exitRequest.getOpenFlag().equals(YES))
            cacheHandle.removeExit(parkCode, inandoutCode);
        // No cloud exit call is made here; the returned order number is freshly generated locally
        // rather than taken from an existing order.
        String orderNum = CodeTools.GenerateOrderNum();
        // 表示当前这辆车已经正常放行，那对应的orderNum就是当前新生成的
        log.info("<端云-出场事件> 软触发接口返回，triggerNo：{}，响应的orderNum为：{}", triggerNo, orderNum);
        carEnexResponse.setOrderNum(orderNum);
        // The caller's carEnexResponse is returned with only orderNum changed, so any open flag or
        // text must already be set by the caller.
        return P2cResultTools.returnSuccessResponse(p2CBaseRequest, carEnexResponse);
    }

    /**
     * 补充入场信息
     */
    protected String replenishEnter(CarExitRequest carExitRequest) {
        // Builds an entry request by copying same-named properties from the exit event, then uses
        // the exit time as entry time, so the made-up order starts at the moment of exit (exit at
        // 10:00 gives entry at 10:00, zero duration).
        CarEnterRequest carEnterRequest = new CarEnterRequest();
        BeanUtils.copyProperties(carExitRequest, carEnterRequest);
        carEnterRequest.setEnterTime(carExitRequest.getExitTime());
        // On success the new order number is read from the "orderNum" key of the data map; on
        // failure null is returned and only logged, so callers must cope with a null order number.
        ObjectResponse<Map<String, Object>> enterObjectResponse = carOrderEnterService.enter(carEnterRequest);
        if (ResultTools.isSuccess(enterObjectResponse)) {
            Map<String, Object> data = enterObjectResponse.getData();
            return (String) data.get("orderNum");
        } else {
            log.info("<端云-脱机补充入场订单> 入场失败，原因：{}", enterObjectResponse.getMsg());
            return null;
        }
    }

    /**
     * Saves one offline payment row for an exit event, skipping the save if an equal row already
     * exists, so repeated delivery of the same offline event does not add a second payment.
     */
    protected void dealOfflinePay(CarExitRequest exitRequest, String orderNum) {
        // 如果是脱机出场事件且有支付金额，需要保存交易记录
        Integer paidAmountFen = exitRequest.getPaidAmountFen();
        // Only offline events (property 2) with a positive paid amount go further; a null or zero
        // paidAmountFen skips everything. property must be non-null because it is unboxed for the
        // comparison.
        if (exitRequest.getProperty() == 2 && paidAmountFen != null && paidAmountFen > 0) {
            //判断是否已保存过脱机支付记录
            PageQuery pageQuery = new PageQuery();
            OrderPay orderPayPara = new OrderPay();
            orderPayPara.setParkId(exitRequest.getParkId());
            orderPayPara.setOrderNum(orderNum);
            orderPayPara.setPayStatus(2);
            pageQuery.setParam(orderPayPara);
            ObjectResponse<List<OrderPay>> orderPayListObjectResponse = orderPayService.findList(pageQuery);
            if (ResultTools.isSuccess(orderPayListObjectResponse)) {
                List<OrderPay> orderPayList = orderPayListObjectResponse.getData();
                for (OrderPay orderPay : orderPayList) {
                    // A row counts as a duplicate only when its pay terminal equals this lane's
                    // name and its pay channel is 10, the channel used for offline rows below;
                    // rows from other channels do not stop the save.
                    if (Objects.equals(orderPay.getPayTerminal(), exitRequest.getInandoutName()) && Objects.equals(orderPay.getPayChannel(), 10)) {
                        return;
                    }
                }
            }
            OrderPay orderPay = new OrderPay();
            orderPay.setPayStatus(2);
            orderPay.setOrderNum(orderNum);
            orderPay.setChannelId(exitRequest.getInandoutCode());
            orderPay.setPayWay(1);
            orderPay.setTradeNo(CodeTools.GenerateTradeNo());
            // Amounts arrive in fen and are stored as yuan strings: paid 1500 and discount 500
            // give total "20.0", paid "15.0" and discount "5.0". discountAmountFen must be
            // non-null because it is unboxed in the sum.
            orderPay.setTotalPrice(String.valueOf((paidAmountFen + exitRequest.getDiscountAmountFen()) / 100.0));
            orderPay.setPaidPrice(String.valueOf(paidAmountFen / 100.0));
            orderPay.setPayTime(exitRequest.getExitTime());
            orderPay.setPayTerminal(exitRequest.getInandoutName());
            orderPay.setPayChannel(10);
            orderPay.setDiscountPrice(String.valueOf(exitRequest.getDiscountAmountFen()/100.0));
            // Saved with isSync 0 and the exit time as pay time, so the row is dated to the exit,
            // not to when this code runs.
            orderPay.setIsSync(0);
            // Success means a non-null response with code "200"; a failed save is only logged,
            // with no retry and no exception to the caller.
            ObjectResponse orderPayResponse = orderPayService.addOrderPay(orderPay);
            if (orderPayResponse != null && "200".equals(orderPayResponse.getCode())) {
                log.info("<端云-脱机出场事件>保存交易记录成功,参数=[{}],响应=[{}]", orderPay, JsonTools.toString(orderPayResponse));
            } else {
                log.error("<端云-脱机出场事件>保存交易记录失败,参数=[{}],响应=[{}]", orderPay, JsonTools.toString(orderPayResponse));
            }
        }
    }

    /**
     * 从缓存里面拿机器人序列号
     */
    protected void downRobotHint(CarExitRequest exitRequest, String show, String say) {
        // 查询当前出口是否存在机器人，如果存在，则下发一个屏显和语音给机器人
        Long parkId = exitRequest.getParkId();
        // Park code and lane code form the cache key that holds the lane's robot serial number.
        String parkCode = exitRequest.getParkCode();
        String channelId = exitRequest.getInandoutCode();
        // 获取机器人序列号
        String serialNumber = cacheHandle.getChannelRobot(parkCode, channelId);
        // If no robot is registered for the lane, nothing is sent and the method returns silently.
        if (serialNumber != null) {
            RobotHintRequest robotHintRequest = new RobotHintRequest();
            robotHintRequest.setPlateNum(exitRequest.getPlateNum());
            robotHintRequest.setShow(show);
            robotHintRequest.setSay(say);
            // The show and say strings are passed through unchanged; callers build them
            // beforehand.
            robotHintService.executeDown(parkId, serialNumber, robotHintRequest);
        }
    }

    /**
     * 正常离场服务
     */
    protected P2cBaseResponse normalExit(P2cBaseRequest p2cBaseRequest, CarExitRequest exitRequest, String parkCode, String channelId, CarEnexResponse carEnexResponse, String version) {
        // Called when the barrier opens for a car that has an order; it closes the order in the
        // cloud and then tidies lane state.
        log.info("<端云-出场事件> 准备请求cloudcenter离场服务，参数：{}", exitRequest);
        ObjectResponse<Map<String, Object>> objectResponse;

        // Cloud exit call; its response is checked for code "200".
        objectResponse= carOrderExitService.exit(exitRequest);

        if (objectResponse != null && objectResponse.getCode().equals("200")) {
            // 离场成功，删除相应的出场缓存信息和收费金额
            cacheHandle.removeExit(parkCode, channelId);
            // Both the cached pending exit and the lane fee are cleared only after the cloud
            // accepts the exit, so a failed exit leaves them in place for a later payment or
            // retry.
            cacheHandle.removeChannelFee(parkCode, channelId);
            Map<String, Object> data = objectResponse.getData();
            // The order number from the cloud response replaces whatever orderNum the response
            // held before.
            carEnexResponse.setOrderNum((String) data.get("orderNum"));
            // 获取返回的相关数据，判断车场状态是否为从满位变成到有剩余车位，如果是，则需要判断是否允许临时车辆进入，允许得话则需要下发一条允许临时车通行的指令
            Boolean isFull = (Boolean) data.get("isFull");
            String key = "PARK_FULL_" + parkCode;
            // PARK_FULL_ plus park code marks a park that was full. When the cloud reports it is
            // no longer full and the marker exists, a rule allowing temporary cars is sent. The
            // marker is removed only if that send succeeds, so a failed send is tried again on the
            // next exit.
            if(!isFull && redisUtils.exists(key)){
                // 判断规则是否允许临时车辆进入
                boolean success = channelRulesService.allowTempcarrunSend(exitRequest.getParkId(), parkCode, 1);
                if (success){
                    redisUtils.remove(key);
                }
            }
            // 发送命令，自动更新停车场剩余车位
            if (P2cVersionEnum.getIndex(version) < P2cVersionEnum.版本3.getIndex()) {
                // Lanes below protocol 版本3 get free-space text pushed to entrance screens by
                // showFreeSpace; 版本3 and later get a 剩余空车位 command through freeSpaceService
                // instead.
                showFreeSpace(exitRequest.getParkId(), parkCode, exitRequest.getPlateNum());
            }else {
                SendRequest sendRequest = new SendRequest();
                sendRequest.setServiceType(P2cDownCmdEnum.剩余空车位.getCmdType());
                sendRequest.setParkId(exitRequest.getParkId());
                freeSpaceService.send(sendRequest, parkCode);
            }
            return P2cResultTools.returnSuccessResponse(p2cBaseRequest, carEnexResponse);
        } else { //业务服务错误
            log.error("<正常离场服务失败>parkcode{}{}", parkCode, objectResponse);
            // On failure the cloud's string code is parsed as an integer and used as the protocol
            // result code.
            return P2cResultTools.returnResponse(p2cBaseRequest, Integer.parseInt(objectResponse.getCode()));
        }
    }

    protected void showFreeSpace(Long parkId, String parkCode, String plateNum) {
        // The park code is tested with String.contains against these joined strings, a substring
        // test rather than an exact match on list items; the second string also has a space after
        // its comma.
        String specialParkCode = "P1576060397,P1562641618";
        String ledSpecialParkCode = "P1574734634, P1576224667";
        if (specialParkCode.contains(parkCode) || ledSpecialParkCode.contains(parkCode) ) {
            log.info("进入定制车场，parkId：{}", parkId);
            // 查询停车场空车位
            ObjectResponse<ParkFreespace> parkFreespaceObjectResponse = parkService.getParkSpace(parkId);
            // For matched parks the current free-space count is read from the park service; if
            // that read fails, nothing is sent.
            log.info("查询空车位，parkFreespaceObjectResponse：{}", parkFreespaceObjectResponse);
            if (ResultTools.isSuccess(parkFreespaceObjectResponse)) {
                // The free-space number is turned into text and passed through complement4Rows to
                // make the screen content.
                String show = LedShowHandle.complement4Rows("" + parkFreespaceObjectResponse.getData().getFreeSpace());
                // 入口更新空车位
                HintRequest hintRequest = new HintRequest();
                hintRequest.setShow(show);
                hintRequest.setPlateNum(plateNum);
                // The hint goes to the park's entrance screens with the leaving car's plate
                // attached; a failed send is only logged.
                ObjectResponse response = hintService.executeSendEnter(parkId, parkCode, hintRequest);
                if (!ResultTools.isSuccess(response)) {
                    log.info("离场更新入口屏显的空车位失败，离场车牌号：{}", plateNum);
                }
            }
        }
    }

    /**
     * Drives the exit decision. The switch sets openFlag and show and say, using setCustomShowSay
     * templates for 版本3 and later and fixed strings for older versions. It then queues a robot
     * push, caches the pending exit when the barrier stays closed, reads the lane fee and queues a
     * websocket push. Finally it closes the order through normalExit, saves a standalone exit
     * record or just answers. Two cases return early and skip all of these later steps.
     */
    public P2cBaseResponse notOpenedFlowHandle(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode, String inandoutName, String inandoutCode, CarExitRequest exitRequest, FlowRet flowRet, String version, long parkTime, OrderInfo orderInfo) {
        String plateNum = exitRequest.getPlateNum();
        // para holds template parameters for setCustomShowSay; parkTime starts as the argument and
        // some fee cases overwrite it with the fee response's parkTime and add fee.
        Map<String, Object> para = new HashMap<>();
        para.put("parkTime", parkTime);
        CarEnexResponse carEnexResponse = new CarEnexResponse();
        ResultCode resultCode = flowRet.getResultCode();
        QueryOrderFeeResponse queryOrderFeeResponse = null;
        log.info("FlowCondition.ResultCode  exit > {} {}", resultCode, plateNum);
        switch (resultCode) {
            case 离场限制:
                carEnexResponse.setOpenFlag(NO);
                // Returns at once with the barrier closed: no caching, no robot message and no
                // exit record. The websocket push uses status "1" and passes NO for both flag
                // arguments.
                ThreadUtil.execute(() -> carOrderExitService.sendWebsocketMessage(exitRequest, "1", carEnexResponse.getOpenFlag(), carEnexResponse.getOpenFlag()));

                return P2cResultTools.returnSuccessResponse(p2CBaseRequest, carEnexResponse);
            // 月卡车, 内部车辆 and 特殊车辆免费 all open the barrier with the same old-version text.
            case 月卡车:
                carEnexResponse.setOpenFlag(YES);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow(plateNum + "/一路顺风");
                    carEnexResponse.setSay("一路顺风");
                }
                break;
            case 内部车辆:
                carEnexResponse.setOpenFlag(FlowCondition.YES);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow(plateNum + "/一路顺风");
                    carEnexResponse.setSay("一路顺风");
                }
                break;
            case 特殊车辆免费:
                carEnexResponse.setOpenFlag(YES);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow(plateNum + "/一路顺风");
                    carEnexResponse.setSay("一路顺风");
                }
                break;
            case 无需缴费:
                carEnexResponse.setOpenFlag(YES);
                // For 无需缴费, flowRet's parameter is a fee response or null. If unpaid plus discount
                // is above zero, a paid row is recorded: unpay "0" and discount "5" give 5 > 0, so
                // savePay stores total "5.0".
                queryOrderFeeResponse = (QueryOrderFeeResponse) flowRet.getPara();
                if (queryOrderFeeResponse != null) {
                    final double unpayPrice = ToolsUtil.parseDouble(queryOrderFeeResponse.getUnpayPrice());
                    final double discountPrice = ToolsUtil.parseDouble(queryOrderFeeResponse.getDiscountPrice());
                    if (unpayPrice + discountPrice > 0) {
                        savePay(inandoutName, inandoutCode, queryOrderFeeResponse, unpayPrice, discountPrice);
                    }
                }
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow(plateNum + "/无需缴费/一路顺风");
                    carEnexResponse.setSay("一路顺风");
                }
                break;
            case 免费时间内:
                Map<String, Object> paraMap = (Map<String, Object>) flowRet.getPara();
                // For 免费时间内, the parameter is a map with an isreleaseFreetm flag and the fee under
                // "orderFee". The flag must be present because the cast unboxes it.
                int isreleaseFreetm = (int) paraMap.get("isreleaseFreetm");
                queryOrderFeeResponse = (QueryOrderFeeResponse) paraMap.get("orderFee");
                if (isreleaseFreetm == 1) {
                    carEnexResponse.setOpenFlag(YES);
                } else {
                    carEnexResponse.setOpenFlag(NO);
                    // If the free period does not release the car, the barrier stays shut and the
                    // fee is cached for this lane, which makes isNeedPay true further down.
                    cacheHandle.setChannelFee(parkCode, inandoutCode, queryOrderFeeResponse);
                }
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow(plateNum + "/无需缴费/一路顺风");
                    carEnexResponse.setSay("一路顺风");
                }
                break;
            case 有全免优惠:
                carEnexResponse.setOpenFlag(YES);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow(plateNum + "/无需缴费/一路顺风");
                    carEnexResponse.setSay("一路顺风");
                }
                break;
            case 预缴费未超时:
                carEnexResponse.setOpenFlag(YES);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    Object isDo = flowRet.getPara();
                    // From 版本3, a parameter equal to 0 returns with the barrier shut and no text,
                    // skipping caching, the robot push and the websocket push; a null or other
                    // value opens normally.
                    if (isDo != null && ((int) isDo) == 0) {
                        carEnexResponse.setOpenFlag(NO);
                        return P2cResultTools.returnSuccessResponse(p2CBaseRequest, carEnexResponse);
                    } else {
                        setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                    }
                } else {
                    carEnexResponse.setShow(plateNum + "/已缴费/一路顺风");
                    carEnexResponse.setSay("一路顺风");
                }
                break;
            case 黑名单车:
                carEnexResponse.setOpenFlag(NO);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    Integer isShow = (Integer) flowRet.getPara();
                    // The isShow value is also passed to the templates; when it is 0 the blacklist
                    // car gets no show or say at all.
                    para.put("isShow", (Integer) flowRet.getPara());
                    if (isShow != null && isShow == 0) {
                    } else {
                        setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                    }
                } else {
                    carEnexResponse.setShow("限行车辆/禁止通行");
                    carEnexResponse.setSay("限行车辆 、禁止通行");
                }
                break;
            case 需缴费:
                // For 需缴费, three ways to settle are tried in order: registering post-exit payment,
                // automatic payment, then a stored-card charge. Only when all three fail is the
                // fee cached and the barrier kept shut.
                queryOrderFeeResponse = (QueryOrderFeeResponse) flowRet.getPara();
                if (signAutoPay(queryOrderFeeResponse, parkCode, parkId)) {
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                        para.put("fee", queryOrderFeeResponse.getUnpayPrice());
                        para.put("parkTime", queryOrderFeeResponse.getParkTime());
                        // A successful post-exit registration opens the barrier with the 无需缴费 text
                        // but still passes the real unpaid fee and park time to the template.
                        setCustomShowSay(parkId, exitRequest, carEnexResponse, para, ResultCode.无需缴费);
                    } else {
                        carEnexResponse.setShow(plateNum + "/一路顺风");
                        carEnexResponse.setSay("一路顺风");
                    }
                    exitRequest.setTotalAmount(queryOrderFeeResponse.getTotalAmount());
                    exitRequest.setPaidAmount(queryOrderFeeResponse.getPaidAmount());
                    // The discount sent with the exit adds both discount fields and skips empty
                    // ones: "3" and "2" give "5.0"; an empty discountAmount with "2" gives "2.0".
                    double dis = 0;
                    final String discountAmount = queryOrderFeeResponse.getDiscountAmount();
                    final String discountPrice = queryOrderFeeResponse.getDiscountPrice();
                    if(StringUtil.isNotEmpty(discountAmount)){
                        final double aDouble = Double.valueOf(discountAmount);
                        dis+=aDouble;
                    }
                    if(StringUtil.isNotEmpty(discountPrice)){
                        final double aDouble = Double.valueOf(discountPrice);
                        dis+=aDouble;
                    }
                    exitRequest.setDiscountAmount(String.valueOf(dis));
                    exitRequest.setUnpayPrice(queryOrderFeeResponse.getUnpayPrice());
                    // isAfterPay 1 and the unpaid price travel with the exit request, so the order
                    // is closed with the debt recorded rather than paid.
                    exitRequest.setIsAfterPay(1);
                    break;
                }
                boolean autoPayStatus = autoPay(queryOrderFeeResponse, parkCode, parkId);
                if (!autoPayStatus) {
                    // The stored-card charge is tried only if automatic payment was not accepted.
                    autoPayStatus = enterChargeStoreCard(queryOrderFeeResponse.getOrderNum(), parkId, queryOrderFeeResponse);
                }
                if (autoPayStatus) {
                    // The plate type is switched to 储值卡车 before the text is built, so
                    // setCustomShowSay and the robot text see the new type.
                    exitRequest.setType(PlateTypeEnum.储值卡车.getType());
                    carEnexResponse.setOpenFlag(YES);
                    if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                        para.put("fee", queryOrderFeeResponse.getUnpayPrice());
                        para.put("parkTime", queryOrderFeeResponse.getParkTime());
                        setCustomShowSay(parkId, exitRequest, carEnexResponse, para, ResultCode.无需缴费);
                    } else {
                        carEnexResponse.setShow(plateNum + "/一路顺风");
                        carEnexResponse.setSay("一路顺风");
                    }
                    break;
                }
                // The cached lane fee is what a later payment for this lane reads, and it also
                // sets isNeedPay below.
                cacheHandle.setChannelFee(parkCode, inandoutCode, queryOrderFeeResponse);
                carEnexResponse.setOpenFlag(NO);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    para.put("fee", queryOrderFeeResponse.getUnpayPrice());
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow(LedShowHandle.needPay(parkCode, plateNum, queryOrderFeeResponse.getParkTime(), queryOrderFeeResponse.getUnpayPrice()));
                    carEnexResponse.setSay(LedSayHandle.needPay(parkCode, plateNum, queryOrderFeeResponse.getUnpayPrice(), queryOrderFeeResponse.getParkTime()));
                }

                break;
            case 无入场记录:
                // No entry record: the barrier stays shut and the websocket status below becomes
                // "6" instead of "1".
                carEnexResponse.setOpenFlag(NO);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow("无入场信息/请扫码联系管理员");
                    carEnexResponse.setSay("无入场信息，请扫码联系管理员协助");
                }
                break;
            case 固定费用:
                queryOrderFeeResponse = (QueryOrderFeeResponse) flowRet.getPara();
                if (signAutoPay(queryOrderFeeResponse, parkCode, parkId)) {
                    // 固定费用 copies the fee's order number onto the exit request in every path, so a
                    // car that ends up with an open barrier goes through normalExit at the end.
                    exitRequest.setOrderNum(queryOrderFeeResponse.getOrderNum());
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                        para.put("fee", queryOrderFeeResponse.getUnpayPrice());
                        para.put("parkTime", queryOrderFeeResponse.getParkTime());
                        setCustomShowSay(parkId, exitRequest, carEnexResponse, para, ResultCode.无需缴费);
                    } else {
                        carEnexResponse.setShow(plateNum + "/一路顺风");
                        carEnexResponse.setSay("一路顺风");
                    }
                    exitRequest.setTotalAmount(queryOrderFeeResponse.getTotalAmount());
                    exitRequest.setPaidAmount(queryOrderFeeResponse.getPaidAmount());
                    double dis = 0;
                    final String discountAmount = queryOrderFeeResponse.getDiscountAmount();
                    final String discountPrice = queryOrderFeeResponse.getDiscountPrice();
                    if(StringUtil.isNotEmpty(discountAmount)){
                        final double aDouble = Double.valueOf(discountAmount);
                        dis+=aDouble;
                    }
                    if(StringUtil.isNotEmpty(discountPrice)){
                        final double aDouble = Double.valueOf(discountPrice);
                        dis+=aDouble;
                    }
                    exitRequest.setDiscountAmount(String.valueOf(dis));
                    exitRequest.setUnpayPrice(queryOrderFeeResponse.getUnpayPrice());
                    exitRequest.setIsAfterPay(1);
                    break;
                }
                // The unpaid price is parsed as a float. Above zero, a successful stored-card
                // charge sets it to 0. An unpaid price of "0" or less opens the barrier without
                // any charge attempt.
                float fixedFee = Float.parseFloat(queryOrderFeeResponse.getUnpayPrice());
                if (fixedFee > 0) {
                    fixedFee = enterChargeStoreCard(queryOrderFeeResponse.getOrderNum(), parkId, queryOrderFeeResponse) ? 0 : fixedFee;
                }
                exitRequest.setOrderNum(queryOrderFeeResponse.getOrderNum());
                if (fixedFee <= 0) {
                    exitRequest.setType(PlateTypeEnum.储值卡车.getType());
                    carEnexResponse.setOpenFlag(YES);
                    if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                        setCustomShowSay(parkId, exitRequest, carEnexResponse, para, ResultCode.无需缴费);
                    } else {
                        carEnexResponse.setShow(plateNum + "/一路顺风");
                        carEnexResponse.setSay("一路顺风");
                    }
                    break;
                }
                // On the unpaid path the plate is remembered as a no-entry plate for the lane as
                // well as caching the fee.
                cacheHandle.setNoEnterPlate(parkCode, inandoutCode, plateNum);
                cacheHandle.setChannelFee(parkCode, inandoutCode, queryOrderFeeResponse);
                carEnexResponse.setOpenFlag(FlowCondition.NO);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    // The template gets the fee as the float's string form, so "10" from the fee
                    // response appears as "10.0".
                    para.put("fee", String.valueOf(fixedFee));
                    para.put("parkTime", queryOrderFeeResponse.getParkTime());
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow(plateNum + "/请缴费" + queryOrderFeeResponse.getUnpayPrice() + "元");
                    carEnexResponse.setSay(LedSayHandle.needPay(parkCode, plateNum, queryOrderFeeResponse.getUnpayPrice(), queryOrderFeeResponse.getParkTime()));
                }
                break;
            case 无牌车允许进出:
                // Cars without plates are held at this lane and told to pay by scanning.
                carEnexResponse.setOpenFlag(NO);

                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow("请扫二维码缴费后出场");
                    carEnexResponse.setSay("请扫码缴费");
                }
                break;
            default:
                carEnexResponse.setOpenFlag(NO);
                if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                    setCustomShowSay(parkId, exitRequest, carEnexResponse, para, resultCode);
                } else {
                    carEnexResponse.setShow("请扫二维码缴费后出场");
                    carEnexResponse.setSay("请扫码缴费");
                }
        }

        //向机器人下发预付费信息
        ThreadUtil.execute(() -> {
            // Runs on a pooled thread after the switch. A robot on the lane normally mirrors the
            // lane's show and say. For 需缴费 and 固定费用 it gets a payment panel with a QR link, then a
            // hint with empty show that carries only the voice.
            String serialNumber = cacheHandle.getChannelRobot(parkCode, inandoutCode);
            if (serialNumber !=  null){
                if (!resultCode.equals(FlowCondition.ResultCode.需缴费) && !resultCode.equals(FlowCondition.ResultCode.固定费用)){
                    String show = carEnexResponse.getShow();
                    String say = carEnexResponse.getSay();
                    RobotHintRequest robotHintRequest = new RobotHintRequest();
                    robotHintRequest.setPlateNum(exitRequest.getPlateNum());
                    robotHintRequest.setShow(show);
                    robotHintRequest.setSay(say);
                    robotHintService.executeDown(parkId, serialNumber, robotHintRequest);
                }else {
                    // For these two result codes the switch above always read flowRet's parameter
                    // as a fee response, so the same cast holds here.
                    QueryOrderFeeResponse queryOrderFeeResponse1 = (QueryOrderFeeResponse) flowRet.getPara();
                    ShowPayInfoRequest showPayInfoRequest = new ShowPayInfoRequest();
                    showPayInfoRequest.setOrderNum(exitRequest.getOrderNum());
                    showPayInfoRequest.setNoticeMsg("请使用微信支付宝扫码支付");
                    // Panel text is plate/price元/duration/type name, e.g. a 3600 s stay turned
                    // into text by DateTools.secondTotime between the price and the type name.
                    showPayInfoRequest.setShow(plateNum + "/" + queryOrderFeeResponse1.getUnpayPrice() + "元/" + DateTools.secondTotime(queryOrderFeeResponse1.getParkTime().intValue()) + "/" + PlateTypeEnum.getName(exitRequest.getType()));
                    showPayInfoRequest.setQrCodeUrl(webUrl + "/h5/pay/exit?parkCode=" + parkCode + "&channelId=" + inandoutCode);
                    showPayInfoService.executeDown(parkId, serialNumber, showPayInfoRequest);

                    RobotHintRequest robotHintRequest = new RobotHintRequest();
                    robotHintRequest.setPlateNum(exitRequest.getPlateNum());
                    robotHintRequest.setShow("");
                    String say = carEnexResponse.getSay();
                    robotHintRequest.setSay(say);
                    robotHintService.executeDown(parkId, serialNumber, robotHintRequest);
                }
            }
        });
        // When the barrier stays shut, the event is cached as the lane's pending exit so a later
        // payment or manual open can complete it.
        if (carEnexResponse.getOpenFlag().equals(NO)) {
            CarExitRequest cacheExit = cacheHandle.getExit(parkCode, inandoutCode);
            // "未识别" is the plate value used for an unrecognised plate.
            if (!exitRequest.getPlateNum().equals("未识别")) {
                //出场事件中车牌已识别，直接更新缓存
                if (cacheExit != null) {
                    String cachePlateNum = cacheExit.getPlateNum();
                    // A repeat event for the same plate keeps the first exit time: a first trigger
                    // at 10:00 and a repeat at 10:02 store 10:00.
                    if (plateNum.equals(cachePlateNum)) {
                        //出场触发时间以原来的为准
                        exitRequest.setExitTime(cacheExit.getExitTime());
                    }
                }
                cacheHandle.setExit(parkCode, inandoutCode, exitRequest);
            } else {
                // An unrecognised event replaces the cache only when it is empty or also
                // unrecognised, so it never overwrites a recognised plate.
                if (cacheExit == null || cacheExit.getPlateNum().equals("未识别")) {
                    //如果出场事件中车牌未识别，则只在缓存为空或缓存中车牌也未识别时更新
                    //程序里面规则是已经存在且带车牌了才不更新，其他情况都可以更新。
                    cacheHandle.setExit(parkCode, inandoutCode, exitRequest);
                }
            }
        }
        // 判断通道是否有待缴费用，有则带上金额信息推送
        QueryOrderFeeResponse cachePay = cacheHandle.getChannelFee(parkCode, inandoutCode);
        // isNeedPay depends on the lane cache, which this call or an earlier event may have
        // filled. It also sets the last websocket flag to NO when a fee is pending.
        boolean isNeedPay = null != cachePay;
        if (isNeedPay) {
            // Cached amounts are copied onto the request so the websocket push carries the money
            // owed. Websocket status is "6" for 无入场记录, else "2" when open and "1" when shut.
            exitRequest.setUnpayPrice(cachePay.getUnpayPrice());
            exitRequest.setPaidAmount(cachePay.getPaidAmount());
            exitRequest.setDiscountAmount(cachePay.getDiscountAmount());
        }

        //推送websocket消息
        ThreadUtil.execute(() -> carOrderExitService.sendWebsocketMessage(exitRequest, ResultCode.无入场记录.equals(resultCode) ? "6" : carEnexResponse.getOpenFlag().equals(YES) ? "2" : "1", YES, isNeedPay ? NO : YES));

        // Without an order number, a standalone exit record is saved and its returned value,
        // possibly null, becomes the response order number. With an order number and an open
        // barrier, normalExit closes the order. With an order number and a shut barrier, only a
        // success response is returned.
        if (ToolsUtil.isNull(exitRequest.getOrderNum())) {
            // 没有订单号时单独保存出场记录
            log.info("<端云-出场事件> 单独保存出场记录，参数：{}", exitRequest);
            String orderNum = addExitRecord(exitRequest);
            carEnexResponse.setOrderNum(orderNum);

        } else if (carEnexResponse.getOpenFlag().equals(YES)) {
            return normalExit(p2CBaseRequest, exitRequest, parkCode, inandoutCode, carEnexResponse, version);
        }
        return P2cResultTools.returnSuccessResponse(p2CBaseRequest, carEnexResponse);
    }


    protected void setCustomShowSay(Long parkId, CarExitRequest exitRequest, CarEnexResponse carEnexResponse, Map<String, Object> para, ResultCode resultCode) {
        // Park config supplies the display terminal type, copied onto the response as the show
        // device type.
        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkId);
        Integer displayTerminal = parkConfigObjectResponse.getData().getDisplayTerminal();
        carEnexResponse.setShowDeviceType(displayTerminal);
        // A null para is replaced only inside this method; the caller's map is not affected.
        if (para == null) {
            para = new HashMap<>();
        }
        //获取出入口设备
        ObjectResponse<ParkInoutdevice> inoutdeviceObjectResponse = parkService.getInOutDeviceByCode(parkId, exitRequest.getInandoutCode());
        // The lane device's region id is added to the template parameters, so templates can differ
        // per region.
        para.put("regionId", inoutdeviceObjectResponse.getData().getRegionId());
        // Show and say are rendered from templates chosen by park, plate, plate type, result code
        // and terminal type.
        String show = commonShowHandle.exit(parkId, exitRequest.getPlateNum(), exitRequest.getType(), resultCode, para, displayTerminal);
        String say = commonSayHandle.exit(parkId, exitRequest.getPlateNum(), exitRequest.getType(), resultCode, para, displayTerminal);
        // For terminal type 2, show is kept as rendered and a QR url is added only for result
        // codes in QR_RESULT_LIST. Otherwise the show type is worked out from the show text, and a
        // 动态二维码 show gets park code and lane code filled in.
        if (displayTerminal != null && displayTerminal == 2) {
            if (ShowSayConstants.QR_RESULT_LIST.contains(resultCode)) {
                carEnexResponse.setQrCodeUrl(commonSayHandle.replacePara(exitPayUrl, new String[]{exitRequest.getParkCode(), exitRequest.getInandoutCode()}));
            }
        } else {
            carEnexResponse.setShowTypeByShow(show);
            if (carEnexResponse.getShowType() == ShowTypeEnum.动态二维码.getVal()) {
                show = commonSayHandle.replacePara(show, new String[]{exitRequest.getParkCode(), exitRequest.getInandoutCode()});
            }
        }
        carEnexResponse.setShow(show);
        carEnexResponse.setSay(say);
    }

    /**
     * Checks whether this car may leave now and pay later. The park's third-party config under
     * "hangzhou" holds a JSON object mapping park code to a parking code. The signed plate's money
     * limit, in fen, must cover the unpaid fee, and the post-exit order must register. Any
     * exception gives false.
     */
    private boolean signAutoPay(QueryOrderFeeResponse queryOrderFeeResponse, String parkCode, Long parkId) {
        try {
            boolean result = false;
            String mes = "";
            ThirdInfo thirdInfo = thirdConfigService.selectParkThirdConf(parkId, "hangzhou");
            log.info("<杭州城市大脑-先离场后付费验证> start，参数{}", DataChangeTools.bean2gson(queryOrderFeeResponse));
            if (Objects.nonNull(thirdInfo)) {
                String params = thirdInfo.getParams();
                if (StringUtil.isNotEmpty(params)) {
                    Map map = (Map) JSON.parse(params);
                    Object o = map.get(parkCode);
                    // A park code missing from the map ends the check at once with false.
                    if (Objects.isNull(o)) {
                        log.info("车场" + parkCode + "没有配置城市大脑相关对接");
                        return false;
                    }
                    String parkingCode = map.get(parkCode).toString();
                    if (StringUtil.isNotEmpty(parkingCode)) {
                        //根据车牌查询签约信息，并判断缴费金额是否在限制金额以下
                        ObjectResponse<ParkSignPlate> objectResponse = parkService.selectPlateSign(parkingCode, queryOrderFeeResponse.getPlateNum());
                        if (ResultTools.isSuccess(objectResponse)) {
                            ParkSignPlate data = objectResponse.getData();
                            String unpayPrice = queryOrderFeeResponse.getUnpayPrice();
                            // The unpaid yuan amount is converted to fen and truncated: "12.50"
                            // becomes 1250, allowed when moneyLimit is 1250 or more.
                            Double aDouble = Double.valueOf(unpayPrice) * 100;
                            int moneyLimit = data.getMoneyLimit();
                            if (aDouble.intValue() <= moneyLimit) {
                                result = true;
                            }
                        }
                        if (result) {
                            //登记先离场后付费订单
                            ObjectResponse objectResponse1 = orderService.addOrderAfterPay(parkId, queryOrderFeeResponse);
                            if (!ResultTools.isSuccess(objectResponse1)) {
                                result = false;
                            }
                        }
                    } else {
                        mes = "找不到" + parkCode + "对应parkingCode值";
                    }
                } else {
                    mes = "第三方配置对应params参数为空";
                }
            } else {
                mes = "车场" + parkCode + "没有配置城市大脑相关对接";
            }
            log.info("<杭州城市大脑-先离场后付费验证> end，结果：{},原因：{}", result, mes);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends an automatic payment request with total equal to unpaid plus discount as floats: unpay
     * "8" and discount "2" give total "10.0". The fee query time is used as pay time, and the call
     * counts as success only if the service response is a success.
     */
    private boolean autoPay(QueryOrderFeeResponse queryOrderFeeResponse, String parkCode, Long parkId) {
        AutopayRequest autopayRequest = new AutopayRequest();
        autopayRequest.setOrderNum(queryOrderFeeResponse.getOrderNum());
        autopayRequest.setPlateNum(queryOrderFeeResponse.getPlateNum());
        String unpayPrice = queryOrderFeeResponse.getUnpayPrice();
        String discountPrice = queryOrderFeeResponse.getDiscountPrice();
        autopayRequest.setTotalPrice(String.valueOf(ToolsUtil.parseFloat(unpayPrice) + ToolsUtil.parseFloat(discountPrice)));
        autopayRequest.setUnpayPrice(unpayPrice);
        autopayRequest.setDiscountPrice(discountPrice);
        autopayRequest.setParkTime(queryOrderFeeResponse.getParkTime().intValue());
        autopayRequest.setPayTime(queryOrderFeeResponse.getQueryTime());
        ObjectResponse objectResponse = autopayService.report(parkCode, parkId, autopayRequest);
        return ResultTools.isSuccess(objectResponse);
    }

    /**
     * Records a zero-charge settlement found at exit with pay channel 1, unlike the offline rows,
     * which use 10. The paid price is the fee's unpaid string as is, and the total is the double
     * sum.
     */
    private void savePay(String inandoutName, String inandoutCode, QueryOrderFeeResponse queryOrderFeeResponse, double unpayPrice, double discountPrice) {
        OrderPay orderPay = new OrderPay();
        orderPay.setPayStatus(2);
        orderPay.setOrderNum(queryOrderFeeResponse.getOrderNum());
        orderPay.setChannelId(inandoutCode);
        orderPay.setPayWay(1);
        orderPay.setTradeNo(CodeTools.GenerateTradeNo());
        orderPay.setLastPayTime(queryOrderFeeResponse.getPayTime());
        orderPay.setTotalPrice(String.valueOf(unpayPrice + discountPrice));
        orderPay.setPaidPrice(queryOrderFeeResponse.getUnpayPrice());
        // Pay time is the fee query time, and last pay time carries the fee response's earlier pay
        // time.
        orderPay.setPayTime(queryOrderFeeResponse.getQueryTime());
        orderPay.setPayTerminal(inandoutName);
        orderPay.setPayChannel(1);
        orderPay.setDiscountPrice(queryOrderFeeResponse.getDiscountPrice());
        // As with offline rows, success means a non-null response with code "200"; a failure is
        // only logged.
        ObjectResponse orderPayResponse = orderPayService.addOrderPay(orderPay);
        if (orderPayResponse != null && "200".equals(orderPayResponse.getCode())) {
            log.info("<端云-出场事件>保存交易记录成功,参数=[{}],响应=[{}]", orderPay, JsonTools.toString(orderPayResponse));
        } else {
            log.error("<端云-出场事件>保存交易记录失败,参数=[{}],响应=[{}]", orderPay, JsonTools.toString(orderPayResponse));
        }
    }

    public boolean enterChargeStoreCard(String orderNum, Long parkId, QueryOrderFeeResponse queryOrderFeeResponse) {
        // Succeeds only when the stored-card service answers non-null with code "200"; any other
        // answer counts as not charged.
        ObjectResponse objectResponse = orderService.chargeStoreCardComplete(queryOrderFeeResponse, orderNum, parkId);
        return null != objectResponse && "200".equals(objectResponse.getCode());
    }

    public String addExitRecord(CarExitRequest exitRequest) {
        OrderEnexRecord orderEnexRecord = new OrderEnexRecord();
        // Same-named properties are copied first, then record type 出场, lane code, lane name and
        // image are set explicitly.
        BeanUtils.copyProperties(exitRequest, orderEnexRecord);
        orderEnexRecord.setRecordType(EnexTypeEnum.出场.getType());
        orderEnexRecord.setChannelId(exitRequest.getInandoutCode());
        orderEnexRecord.setExitNo(exitRequest.getInandoutName());
        orderEnexRecord.setImage(exitRequest.getMaxImage());
        orderEnexRecord.setParkId(exitRequest.getParkId());
        // The exit time is written into the record's enter time field as well.
        orderEnexRecord.setEnterTime(exitRequest.getExitTime());
        ObjectResponse<String> objectResponse = orderEnexService.addRecord(orderEnexRecord);
        // Returns the string data from a "200" response, otherwise null after logging.
        if (objectResponse != null && objectResponse.getCode().equals("200")) {
            return objectResponse.getData();
        } else {
            log.info("<端云-出场事件> 单独保存出场记录失败，参数：{}，响应：{}", orderEnexRecord, objectResponse);
            return null;
        }
    }
}
