/*
 * Decides how a vehicle entry event is handled and builds the response sent back to the device:
 * whether the barrier opens, the text to display and speak, and an order number. A request takes
 * one of three paths. For the listed park codes, the entry is only stored. If property is 2 or the
 * open flag is already YES, the request goes down a release path. Otherwise the plate is
 * classified by carEnterFlowProcess and the returned result code picks the open flag, the plate
 * type and the hint text. The request object is shared and changed along the way (setType), so its
 * type must be set before it is handed to normalEnter or addEnterRecord. spaceDown always runs
 * after the order number has been set.
 */
package com.ellerix.datacenter.service.report.p2c.impl.enter;

import cn.hutool.core.thread.ThreadUtil;

import com.google.common.collect.Maps;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.response.PlateTypeDto;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.constant.DingZhiFuncConstants;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.enumeration.TriggerTypeEnum;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.flow.p2c.impl.CarEnterFlowProcessImpl;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring singleton. Each call keeps its state in locals and in the request, plus the
 * collaborators inherited from CarEnterBaseHandler.
 */
@Component
public class CarEnterHandler extends CarEnterBaseHandler {
    private static final Logger log = LoggerFactory.getLogger(CarEnterHandler.class);

    /**
     * Classifies the plate for requests that were not released in advance. It is used only on the
     * last path of execute.
     */
    @Autowired
    private CarEnterFlowProcessImpl carEnterFlowProcess;

    /**
     * version is turned into an index by P2cVersionEnum.getIndex and compared with 版本3. At or
     * above that index, display and voice text come from setCustomShowSay. Below it, fixed strings
     * are used.
     */
    public CarEnexResponse execute(CarEnterRequest enterRequest, String deviceNo, String version) {
        CarEnexResponse carEnexResponse = new CarEnexResponse();

        Long parkId = enterRequest.getParkId();
        String parkCode = enterRequest.getParkCode();
        Integer triggerType = enterRequest.getTriggerType();
        String channelId = enterRequest.getInandoutCode();

        // A switch on a String throws a NullPointerException when the value is null, so parkCode
        // must be present.
        switch (parkCode){
            //以下车场只保存入场数据，不走后续流程
            case "P1571032393":
            case "P1571107662":
            case "P1571107970":
                // Returns an empty response right after storing the entry. openFlag, show, say and
                // orderNum are not set, and neither spaceDown nor the websocket message runs.
                insertCarEnex(enterRequest);
                return carEnexResponse;
            default:
                break;
        }

        //参数为2进行放行，无需走后面流程
        if(2 == enterRequest.getProperty() || enterRequest.getOpenFlag().equals(FlowCondition.YES)){
            // triggerType must be non-null because equals is called on it. A soft trigger bypasses
            // the plate lookups below.
            if(triggerType.equals(TriggerTypeEnum.软触发.getVal())){
                //1.处理软触发业务（云中台→NC）
                String orderNum = dealSoftTrigger(enterRequest);
                // The channel's entrance cache entry is removed only on this release path. The
                // soft trigger on the later flow path does not remove it.
                cacheHandle.removeEntrace(parkCode, channelId);
                carEnexResponse.setOrderNum(orderNum);
            }else {
                //2.处理正常入场业务(带参数放行)
                if(2 != enterRequest.getProperty()){
                    // The task runs on a hutool pool thread and is not waited for, so execute can
                    // return before it finishes. Its setType on enterRequest has no fixed order
                    // relative to the normalEnter call below.
                    ThreadUtil.execute(()-> {
                        ObjectResponse<ParkInoutdevice> inoutdeviceObjectResponse = parkService.getInOutDeviceByCode(parkId, enterRequest.getInandoutCode());
                        ParkInoutdevice parkInoutdevice = inoutdeviceObjectResponse.getData();
                        ObjectResponse<PlateTypeDto> plateTypeDtoObjectResponse = orderService.getPlateType(parkId,enterRequest.getPlateNum());
                        PlateTypeDto plateTypeDto = plateTypeDtoObjectResponse.getData();
                        enterRequest.setType(plateTypeDto.getPlateTypeEnum().getType());
                        Map<String,Object> para = Maps.newHashMap();
                        FlowCondition.ResultCode resultCode;
                        PlateTypeEnum plateTypeEnum = plateTypeDto.getPlateTypeEnum();
                        // Maps the looked-up plate type to a result code that drives the hint
                        // text. For VIP车辆, carDesc is added to para only when it is non-null.
                        // Every other type falls back to 有牌车允许临时车进入.
                        switch (plateTypeEnum) {
                            case 月卡车: resultCode = FlowCondition.ResultCode.月卡车; break;
                            case VIP车辆:
                                resultCode = FlowCondition.ResultCode.VIP车辆;
                                String carDesc = plateTypeDto.getCarDesc();
                                if (carDesc != null) {
                                    para.put("carDesc", carDesc);
                                }
                                break;
                            //TODO 剩下的有牌车情况
                            default: resultCode = FlowCondition.ResultCode.有牌车允许临时车进入; break;
                        }
                        // The region of the in/out device goes into para together with any
                        // carDesc, so both hint builders can use it.
                        para.put("regionId",parkInoutdevice.getRegionId());
                        //提示语播报（不需要等待NC的返回，可提前播报）
                        String show = commonShowHandle.enter(parkId, enterRequest.getPlateNum(), plateTypeDto.getPlateTypeEnum().getType(), resultCode, para);
                        String say = commonSayHandle.enter(parkId, enterRequest.getPlateNum(), plateTypeDto.getPlateTypeEnum().getType(), resultCode, para);
                        downRobotHint(enterRequest, show, say);
                    });
                }
                // This runs on the calling thread, and its return value becomes the response's
                // order number.
                String orderNum = normalEnter(enterRequest, parkCode, channelId, version);
                carEnexResponse.setOrderNum(orderNum);
            }
            //车位计数处理
            spaceDown(enterRequest, carEnexResponse, version);
            log.info("sendWebsocketMessage  =  >  {},{}" ,enterRequest.getPlateNum(),carEnexResponse.getOpenFlag());
            //设置为不起杆
            if(2 == enterRequest.getProperty()){
                carEnexResponse.setOpenFlag(0);
                carEnexResponse.setShow(null);
                carEnexResponse.setSay(null);
            }
            return carEnexResponse;
        }


        // Reached only when the park is not listed, property is not 2 and openFlag is not YES. A
        // soft trigger here gets an order number but does not set openFlag.
        if(triggerType.equals(TriggerTypeEnum.软触发.getVal())){
            //1.处理软触发业务（云中台→NC）
            String orderNum = dealSoftTrigger(enterRequest);
            carEnexResponse.setOrderNum(orderNum);
        }else {
            //2.处理正常入场业务
            FlowCondition.FlowRet flowRet = carEnterFlowProcess.flowHandle(enterRequest.getPlateNum(), parkId, parkCode, deviceNo, enterRequest.getPlateColor(), enterRequest.getEnterTime(),enterRequest.getInandoutCode());
            FlowCondition.ResultCode resultCode = flowRet.getResultCode();
            log.info("FlowCondition.ResultCode   >   {},{}" , resultCode, enterRequest.getPlateNum());
            // Every case below sets openFlag, and several also set enterRequest's type. That type
            // is what addEnterRecord or normalEnter later receive.
            switch (resultCode) {
                case 月卡车:
                    enterRequest.setType(PlateTypeEnum.月卡车.getType());
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    // Example: if getIndex(version) is lower than 版本3's index, the display becomes
                    // the plate plus "/月租车" and the voice becomes "欢迎光临". Otherwise
                    // setCustomShowSay builds both from the flow's para.
                    if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                        setCustomShowSay(parkId, enterRequest, carEnexResponse, (Map<String, Object>) flowRet.getPara(),resultCode);
                    }else{
                        carEnexResponse.setShow(enterRequest.getPlateNum()+"/月租车");
                        carEnexResponse.setSay("欢迎光临");
                    }
                    break;
                case 预约车:
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    enterRequest.setType(PlateTypeEnum.预约车辆.getType());
                    setCustomShowSay(parkId, enterRequest, carEnexResponse, (Map<String, Object>) flowRet.getPara(),resultCode);
                    break;
                case 过期卡:
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    // para must contain the key isMonth as a Boolean. When it is true, the type
                    // becomes 月卡车. When it is false, the type keeps whatever value the request
                    // already had.
                    Map<String, Object> param = (Map<String, Object>) flowRet.getPara();
                    Boolean isMonth = (Boolean)param.get("isMonth");
                    if (isMonth){
                        enterRequest.setType(PlateTypeEnum.月卡车.getType());
                    }
                    setCustomShowSay(parkId, enterRequest, carEnexResponse,param,resultCode);
                    break;
                case 内部车辆:
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    enterRequest.setType(PlateTypeEnum.VIP车辆.getType());
                    carEnexResponse.setShow(enterRequest.getPlateNum() + "/欢迎光临");
                    carEnexResponse.setSay("欢迎光临");
                case VIP车辆:
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    enterRequest.setType(PlateTypeEnum.VIP车辆.getType());
                    setCustomShowSay(parkId, enterRequest, carEnexResponse, (Map<String, Object>) flowRet.getPara(),resultCode);
                    break;
                case 无牌车允许进出:
                    carEnexResponse.setOpenFlag(FlowCondition.NO);
                    if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                        setCustomShowSay(parkId, enterRequest, carEnexResponse, null,resultCode);
                    }else{
                        carEnexResponse.setShow( "请扫二维码进场");
                        carEnexResponse.setSay("请扫码进场");
                    }
                    break;
                case 有牌车允许临时车进入:
                    // For parks in DZ002_PARKS whose plate number contains this character, the
                    // barrier stays closed with a wait-for-manual-confirmation message and no type
                    // is set. The same check opens the next three cases.
                    if(DingZhiFuncConstants.DZ002_PARKS.contains(parkCode) && enterRequest.getPlateNum().contains("鄂")){
                        carEnexResponse.setOpenFlag(FlowCondition.NO);
                        carEnexResponse.setShow( enterRequest.getPlateNum() + "/请等待人工确认");
                        carEnexResponse.setSay( enterRequest.getPlateNum() +"、请等待人工确认");
                        break;
                    }
                    enterRequest.setType(PlateTypeEnum.临时车.getType());
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                        setCustomShowSay(parkId, enterRequest, carEnexResponse, null, resultCode);
                    }else{
                        carEnexResponse.setShow( enterRequest.getPlateNum() + "/欢迎光临");
                        carEnexResponse.setSay( "欢迎光临");
                    }
                    break;
                case 储值卡车允许进入:
                    if(DingZhiFuncConstants.DZ002_PARKS.contains(parkCode) && enterRequest.getPlateNum().contains("鄂")){
                        carEnexResponse.setOpenFlag(FlowCondition.NO);
                        carEnexResponse.setShow( enterRequest.getPlateNum() + "/请等待人工确认");
                        carEnexResponse.setSay( enterRequest.getPlateNum() +"、请等待人工确认");
                        break;
                    }
                    enterRequest.setType(resultCode.equals(FlowCondition.ResultCode.储值卡车允许进入)? PlateTypeEnum.储值卡车.getType():PlateTypeEnum.临时车.getType());
                    carEnexResponse.setOpenFlag(FlowCondition.YES);
                    if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                        setCustomShowSay(parkId, enterRequest, carEnexResponse, null,resultCode);
                    }else{
                        carEnexResponse.setShow( enterRequest.getPlateNum() + "/欢迎光临");
                        carEnexResponse.setSay( "欢迎光临");
                    }
                    break;
                case 有牌车不允许临时车进入:
                    if(DingZhiFuncConstants.DZ002_PARKS.contains(parkCode) && enterRequest.getPlateNum().contains("鄂")){
                        carEnexResponse.setOpenFlag(FlowCondition.NO);
                        carEnexResponse.setShow( enterRequest.getPlateNum() + "/请等待人工确认");
                        carEnexResponse.setSay( enterRequest.getPlateNum() +"、请等待人工确认");
                        break;
                    }
                    // For parks in DZ004_PARKS whose plate colour contains this character, the
                    // barrier opens. The hint text is built as if the code were 有牌车允许临时车进入, and
                    // the request's type is left unchanged.
                    if(DingZhiFuncConstants.DZ004_PARKS.contains(parkCode) && enterRequest.getPlateColor().contains("绿")){
                        carEnexResponse.setOpenFlag(FlowCondition.YES);
                        FlowCondition.ResultCode tempResultCode = FlowCondition.ResultCode.有牌车允许临时车进入;
                        setCustomShowSay(parkId,enterRequest,carEnexResponse,null,tempResultCode);
                        break;
                    }else{
                        carEnexResponse.setOpenFlag(FlowCondition.NO);
                        if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                            setCustomShowSay(parkId,enterRequest,carEnexResponse,null,resultCode);
                        }else{
                            carEnexResponse.setShow(enterRequest.getPlateNum()+"/禁止通行");
                            carEnexResponse.setSay("临时车、禁止通行");
                        }
                    }
                    break;
                case 储值卡车禁止进入:
                    if(DingZhiFuncConstants.DZ002_PARKS.contains(parkCode) && enterRequest.getPlateNum().contains("鄂")){
                        carEnexResponse.setOpenFlag(FlowCondition.NO);
                        carEnexResponse.setShow( enterRequest.getPlateNum() + "/请等待人工确认");
                        carEnexResponse.setSay( enterRequest.getPlateNum() +"、请等待人工确认");
                        break;
                    }
                    if(DingZhiFuncConstants.DZ004_PARKS.contains(parkCode) && enterRequest.getPlateColor().contains("绿")){
                        carEnexResponse.setOpenFlag(FlowCondition.YES);
                        FlowCondition.ResultCode tempResultCode = FlowCondition.ResultCode.有牌车允许临时车进入;
                        setCustomShowSay(parkId,enterRequest,carEnexResponse,null,tempResultCode);
                        break;
                    }else{
                        carEnexResponse.setOpenFlag(FlowCondition.NO);
                        if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                            setCustomShowSay(parkId,enterRequest,carEnexResponse,null,resultCode);
                        }else{
                            carEnexResponse.setShow(enterRequest.getPlateNum()+"/禁止通行");
                            carEnexResponse.setSay("临时车、禁止通行");
                        }
                    }
                    break;
                case 车位已满禁止入场:
                    carEnexResponse.setOpenFlag(FlowCondition.NO);
                    if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                        setCustomShowSay(parkId,enterRequest,carEnexResponse,null,resultCode);
                    }else{
                        carEnexResponse.setShow("车位已满/禁止通行");
                        carEnexResponse.setSay("车位已满 、禁止通行");
                    }
                    break;
                // This case skips everything after the switch. No hint is sent to the device, no
                // record is added, spaceDown is not called, and only the websocket message is sent
                // asynchronously.
                case 入场限制:
                    carEnexResponse.setOpenFlag(FlowCondition.NO);
                    ThreadUtil.execute(()-> carOrderEnterService.sendWebsocketMessage(enterRequest, FlowCondition.NO));
                    return carEnexResponse;
                case 黄牌车禁止入场:
                    carEnexResponse.setOpenFlag(FlowCondition.NO);
                    if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                        setCustomShowSay(parkId,enterRequest,carEnexResponse,null,resultCode);
                    }else{
                        carEnexResponse.setShow("黄牌车/禁止通行");
                        carEnexResponse.setSay("黄牌车 、禁止通行");
                    }
                    break;
                case 黑名单车:
                    carEnexResponse.setOpenFlag(FlowCondition.NO);
                    // When para has isShow equal to 0, show and say are never set, so the robot
                    // hint receives whatever the response held before. A missing isShow is treated
                    // as showing the hint.
                    if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                        //isShow为0时不播报黑名单提示
                        Map<String,Object> para = (Map<String,Object>) flowRet.getPara();
                        Integer isShow = (Integer) para.get("isShow");
                        if(isShow == null || isShow != 0) {
                            setCustomShowSay(parkId, enterRequest, carEnexResponse, (Map<String, Object>) flowRet.getPara(), resultCode);
                        }
                    }else{
                        carEnexResponse.setShow(enterRequest.getPlateNum()+"/禁止通行");
                        carEnexResponse.setSay("限行车辆 、禁止通行");
                    }
                    break;
                // Every result code without a case of its own lands here and is refused, with a
                // fixed unplated-vehicle message for old versions.
                default:
                    carEnexResponse.setOpenFlag(FlowCondition.NO);
                    if(P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()){
                        setCustomShowSay(parkId,enterRequest,carEnexResponse,null,resultCode);
                    }else{
                        carEnexResponse.setShow("无牌车/禁止通行");
                        carEnexResponse.setSay("禁止通行");
                    }
            }
            // The hint is read back from the response, so whichever case ran decides what
            // downRobotHint sends.
            String show = carEnexResponse.getShow();
            String say = carEnexResponse.getSay();
            downRobotHint(enterRequest, show, say);
            // A refused entry is recorded through addEnterRecord, and an opened entry goes through
            // normalEnter. Either way the returned string becomes the order number.
            if (carEnexResponse.getOpenFlag().equals(FlowCondition.NO)) {
                //云中台直接记录入场记录
                log.info("<端云-入场事件> 单独保存入场记录，参数：{}", enterRequest);
                String orderNum = addEnterRecord(enterRequest, parkCode, channelId);
                carEnexResponse.setOrderNum(orderNum);
            } else {
                String orderNum = normalEnter(enterRequest, parkCode,channelId,version);
                carEnexResponse.setOrderNum(orderNum);
            }
        }

        // Writing NO.equals(...) tolerates a null openFlag, which the soft-trigger branch above
        // leaves unset. The message is sent on a pool thread and not waited for.
        if(FlowCondition.NO.equals(carEnexResponse.getOpenFlag())){
            //未放行时异步推送websocket消息
            ThreadUtil.execute(()-> carOrderEnterService.sendWebsocketMessage(enterRequest, carEnexResponse.getOpenFlag()));
        }
        //车位计数处理
        spaceDown(enterRequest, carEnexResponse, version);
        log.info("sendWebsocketMessage  =  >  {},{}" ,enterRequest.getPlateNum(),carEnexResponse.getOpenFlag());
        return carEnexResponse;
    }

}
