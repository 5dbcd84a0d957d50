/*
 * Shared steps for handling a vehicle entering a car park, built from a CarEnterRequest. The steps
 * are: storing a local entry row, registering the entry with the common record service and the
 * entry service, issuing order numbers for soft triggers, choosing display and voice text, pushing
 * robot hints and free-space data, and a VIP-area check for one configured park. Cache handling
 * ties the steps together: addEnterRecord caches the request under park code and channel, and
 * normalEnter removes that entry once the entry service accepts the car. Soft-trigger requests are
 * cached separately under their trigger number.
 */
package com.ellerix.datacenter.service.report.p2c.impl.enter;

import com.ellerix.cloudcenter.api.CarOrderEnterService;
import com.ellerix.cloudcenter.api.OrderEnexService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkFreespace;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.cloudcenter.domain.vip.VipType;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.OrderEnexRecord;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.dao.CustomInnerparkDao;
import com.ellerix.datacenter.dao.P2cEnexDao;
import com.ellerix.datacenter.domain.CustomInnerpark;
import com.ellerix.datacenter.domain.P2cEnex;
import com.ellerix.datacenter.domain.request.p2r.RobotHintRequest;
import com.ellerix.datacenter.enumeration.EnexTypeEnum;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.enumeration.TriggerTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.down.p2c.impl.ChannelRulesServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.FreeSpaceServiceImpl;
import com.ellerix.datacenter.service.down.p2r.impl.HintServiceImpl;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.showsay.CommonSayHandle;
import com.ellerix.datacenter.service.handle.showsay.CommonShowHandle;
import com.ellerix.datacenter.service.handle.showsay.LedShowHandle;
import com.ellerix.datacenter.service.handle.showsay.ShowSayConstants;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class CarEnterBaseHandler extends FlowCondition {

    private static final Logger log = LoggerFactory.getLogger(CarEnterBaseHandler.class);

    @Autowired
    private P2cEnexDao p2cEnexDao;

    @Autowired
    protected CacheHandle cacheHandle;
    @Autowired
    protected OrderService orderService;
    @Autowired
    protected CommonShowHandle commonShowHandle;
    @Autowired
    protected CommonSayHandle commonSayHandle;
    @Autowired
    protected HintServiceImpl robotHintService;
    @Autowired
    protected CarOrderEnterService carOrderEnterService;
    @Autowired
    protected ChannelRulesServiceImpl channelRulesService;
    @Autowired
    protected RedisUtils redisUtils;
    @Autowired
    protected FreeSpaceServiceImpl freeSpaceService;
    @Autowired
    protected ParkService parkService;
    /**
     * Base address for the no-plate QR code link built in setCustomShowSay.
     */
    @Value("${web.url}")
    private String webUrl;
    @Autowired
    protected OrderEnexService orderEnexService;

    protected void insertCarEnex(CarEnterRequest enterRequest) {
        // Writes a local entry row with record type 1 and in/out event 1. Its order number is
        // generated here, independently of the one returned by addEnterRecord or normalEnter.
        P2cEnex p2cEnex = new P2cEnex();
        p2cEnex.setRecordType(1);
        p2cEnex.setCarBrand(enterRequest.getCarBrand());
        p2cEnex.setCarColor(enterRequest.getCarColor());
        p2cEnex.setCarType(enterRequest.getCarType());
        p2cEnex.setChannelId(enterRequest.getInandoutCode());
        p2cEnex.setEnterTime(enterRequest.getEnterTime());
        p2cEnex.setImage(enterRequest.getMaxImage());
        p2cEnex.setInoutEvent(1);
        p2cEnex.setTriggerType(enterRequest.getTriggerType());
        p2cEnex.setOrderNum(CodeTools.GenerateOrderNum());
        p2cEnex.setParkId(enterRequest.getParkId());
        p2cEnex.setPlateNum(enterRequest.getPlateNum());
        p2cEnex.setReliability(enterRequest.getReliability());
        p2cEnex.setSmallImage(enterRequest.getSmallImage());
        p2cEnex.setType(enterRequest.getType());
        p2cEnexDao.insert(p2cEnex);
    }

    /**
     * @Description: 添加入场记录到公共模块
     * @param enterRequest
     * @return: 公共模块返回的orderNum，失败时为null
     */
    public String addEnterRecord(CarEnterRequest enterRequest, String parkCode, String channelId) {

        // Stays null unless the common record service answers with code "200". The null is still
        // stored on the request and cached below.
        String orderNum = null;
        //公共库做一次存储，唯一orderNum
        OrderEnexRecord orderEnexRecord = new OrderEnexRecord();
        // Copies every same-named property first; the setters that follow fill fields whose names
        // differ on the request: channelId from inandoutCode, enterNo from inandoutName, image
        // from maxImage.
        BeanUtils.copyProperties(enterRequest,orderEnexRecord);
        orderEnexRecord.setRecordType(EnexTypeEnum.入场.getType());
        orderEnexRecord.setChannelId(enterRequest.getInandoutCode());
        orderEnexRecord.setEnterNo(enterRequest.getInandoutName());
        orderEnexRecord.setImage(enterRequest.getMaxImage());
        orderEnexRecord.setParkId(enterRequest.getParkId());
        ObjectResponse<String> objectResponse = orderEnexService.addRecord(orderEnexRecord);
        if(objectResponse != null && objectResponse.getCode().equals("200")){
            orderNum = objectResponse.getData();
        } else {
            log.info("<端云-入场事件> 单独保存入场记录失败，参数：{}，响应：{}", enterRequest, objectResponse);
        }
        // The request object itself is changed, so the cached copy carries the order number, or
        // null after a failure. normalEnter later clears this cache entry on success.
        enterRequest.setOrderNum(orderNum);
        cacheHandle.setEntrace(parkCode, channelId, enterRequest);
        return orderNum;
    }

    protected String dealSoftTrigger(CarEnterRequest enterRequest) {
        // 软触发接口，生成orderNum并缓存后返回
        String triggerNo = enterRequest.getTriggerNo();
        // Soft triggers get a locally generated order number and no remote record. The request is
        // cached by triggerNo rather than by park and channel, so it does not touch the entrance
        // cache.
        String orderNum  = CodeTools.GenerateOrderNum();

        enterRequest.setOrderNum(orderNum);
        cacheHandle.setSoftTrigger(triggerNo, enterRequest);
        log.info("<端云-入场事件> 软触发接口返回，triggerNo：{}，响应的orderNum为：{}", triggerNo, orderNum);
        return orderNum;
    }

    /**
     * 机器人语音文字提示
     *
     */
    @Async
    protected void downRobotHint(CarEnterRequest enterRequest, String show, String say) {
        Long parkId = enterRequest.getParkId();
        String parkCode = enterRequest.getParkCode();
        String channelId = enterRequest.getInandoutCode();
        // The robot serial number is looked up from cache by park code and channel code.
        String serialNumber = cacheHandle.getChannelRobot(parkCode, channelId);
        // Without a robot bound to this channel nothing is sent.
        if (null != serialNumber) {
            RobotHintRequest robotHintRequest = new RobotHintRequest();
            robotHintRequest.setPlateNum(enterRequest.getPlateNum());
            robotHintRequest.setShow(show);
            robotHintRequest.setSay(say);
            robotHintService.executeDown(parkId, serialNumber, robotHintRequest);
        }
    }

    @Async
    protected void spaceDown(CarEnterRequest enterRequest, CarEnexResponse carEnexResponse, String version) {
        Long parkId = enterRequest.getParkId();
        String parkCode = enterRequest.getParkCode();
        Integer triggerType = enterRequest.getTriggerType();
        // 版本 < 3 的停车场屏显车位信息
        if(P2cVersionEnum.getIndex(version) < P2cVersionEnum.版本3.getIndex()){
            String specialParkCode = "P1576060397,P1562641618";
            String ledSpecialParkCode = "P1574734634, P1576224667";
            // Applies only to the four park codes listed in the two strings, and never to
            // soft-trigger entries.
            if ((specialParkCode.contains(parkCode) || ledSpecialParkCode.contains(parkCode))
                    && !triggerType.equals(TriggerTypeEnum.软触发.getVal())) {
                String show = carEnexResponse.getShow();
                // When the open flag equals YES, the plate number replaces the prepared display
                // text before free space is appended.
                if(enterRequest.getOpenFlag().equals(YES)){
                    show = enterRequest.getPlateNum();
                }
                ObjectResponse<ParkFreespace> parkFreespaceObjectResponse = parkService.getParkSpace(parkId);
                if (ResultTools.isSuccess(parkFreespaceObjectResponse)) {
                    // The free-space count is passed as text to fill out the LED rows, and the
                    // result overwrites the caller's response show. If the free-space lookup
                    // fails, show is left as it was.
                    show = LedShowHandle.complement4Rows(show, parkFreespaceObjectResponse.getData().getFreeSpace() + "");
                    carEnexResponse.setShow(show);
                }
            }
        }
    }

    public String normalEnter(CarEnterRequest enterRequest, String parkCode, String channelId, String version) {
        // Delegates the actual entry to the entry service. Only code "200" counts as success;
        // otherwise null is returned and the cached entrance stays in place.
        ObjectResponse<Map<String, Object>> objectResponse = carOrderEnterService.enter(enterRequest);
        if (null != objectResponse && objectResponse.getCode().equals("200")) {
            cacheHandle.removeEntrace(parkCode, channelId);

            Map<String, Object> data = objectResponse.getData();
            // 判断参数 是否满位
            Boolean isFull = (Boolean) data.get("isFull");
            // 满位则 向 该停车场 所有通道发送 指令 "通道规则指令设置"
            String key = "PARK_FULL_" + parkCode;
            if (isFull) {
                // The value 0 passed for temporary cars is sent to every channel of the park when
                // it is full.
                boolean success = channelRulesService.allowTempcarrunSend(enterRequest.getParkId(), parkCode, 0);
                if(success){
                    redisUtils.set(key, 1);
                }
            }
            // 版本 >= 3 的停车场 发【剩余空车位】
            if (P2cVersionEnum.getIndex(version) >= P2cVersionEnum.版本3.getIndex()) {
                SendRequest sendRequest = new SendRequest();
                sendRequest.setServiceType(P2cDownCmdEnum.剩余空车位.getCmdType());
                sendRequest.setParkId(enterRequest.getParkId());
                freeSpaceService.send(sendRequest, parkCode);
            }
            // The returned order number comes from the entry service, not from addEnterRecord or
            // insertCarEnex.
            return (String) data.get("orderNum");
        }
        return null;
    }

    protected void setCustomShowSay(Long parkId, CarEnterRequest enterRequest, CarEnexResponse carEnexResponse, Map<String, Object> para, ResultCode resultCode) {
        // The park's display terminal type decides both the text format and, below, whether a QR
        // code is added.
        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkId);
        Integer displayTerminal = parkConfigObjectResponse.getData().getDisplayTerminal();
        carEnexResponse.setShowDeviceType(displayTerminal);
        // When the caller passes a map, regionId is added to that same map; a null map is replaced
        // by a fresh one.
        if (para == null) {
            para = new HashMap<>();
        }
        // 通过设备code查找所属区域
        ObjectResponse<ParkInoutdevice> inoutdeviceObjectResponse = parkService.getInOutDeviceByCode(parkId, enterRequest.getInandoutCode());
        para.put("regionId", inoutdeviceObjectResponse.getData().getRegionId());
        String show = commonShowHandle.enter(parkId, enterRequest.getPlateNum(), enterRequest.getType(), resultCode, para, displayTerminal);
        String say = commonSayHandle.enter(parkId, enterRequest.getPlateNum(), enterRequest.getType(), resultCode, para, displayTerminal);
        carEnexResponse.setShow(show);
        carEnexResponse.setSay(say);
        // The null check comes first because displayTerminal is an Integer and would fail on
        // unboxing. The QR link is added only for terminal type 2 and result codes in the enter-QR
        // list.
        if (displayTerminal != null && displayTerminal == 2 && ShowSayConstants.ENTER_QR_RESULT_LIST.contains(resultCode)) {
            // 二维码
            String qrCodeUr = webUrl + "/noplate/enter/index?parkCode=" + enterRequest.getParkCode() + "&channelId=" + enterRequest.getInandoutCode();
            carEnexResponse.setQrCodeUrl(qrCodeUr);
        }
    }

    /**
     * Park codes matched by substring against this string get the custom VIP-area rules in
     * custParkCode.
     */
    private static String CUSTOM_PARKS = "P1576224667" ;

    @Autowired
    private CustomInnerparkDao customInnerparkDao;
    /**
     * Returns true when it has set a result code on flowRet, and false when the park is not
     * custom, has no custom configuration, or the device belongs to neither area.
     */
    public boolean custParkCode(FlowRet flowRet, String plateNum, Long parkId, String parkCode, String deviceNo,String plateColor) {
        if(CUSTOM_PARKS.contains(parkCode)){//自定义停车场
            // vip区域和内部区域的设备按配置的vip类型判断
            CustomInnerpark innerpark = customInnerparkDao.getByParkId(parkId);
            // Only devices listed for the VIP area or the inner area are checked; others fall
            // through to false.
            if(innerpark !=null && (innerpark.getVipAreaDevices().contains(deviceNo) || innerpark.getInnerAreaDevices().contains(deviceNo))){
                VipType vipCar = getVipCar(parkId,plateNum);
                // A car with no VIP type is handled as a temporary plate at this device.
                if(vipCar==null){
                    ResultCode resultCode = tempPlateHandle(parkId, deviceNo, plateColor);
                    flowRet.setResultCode(resultCode);
                    return true;
                }
                // vipTypeIds is comma-separated: the first id is the VIP type allowed in the VIP
                // area, and the second is the one allowed in the inner area.
                String vipTypeIds = innerpark.getVipTypeIds();
                boolean isCurrVip=true;
                if(innerpark.getVipAreaDevices().contains(deviceNo)){
                    // For example, with vipTypeIds "5,8", a VIP of type 5 passes at a VIP-area
                    // device. The same car at an inner-area device needs type 8, so it fails there
                    // and is treated as temporary.
                    if(vipTypeIds ==null || !String.valueOf(vipCar.getId()).equals(vipTypeIds.split(",")[0])){//验证vip车辆是否允许在vip区域
                        isCurrVip = false;
                    }
                }
                if(innerpark.getInnerAreaDevices().contains(deviceNo)){
                    // A missing second id rejects every car at inner-area devices. A device listed
                    // in both areas must satisfy both checks.
                    if(vipTypeIds ==null || vipTypeIds.split(",").length < 2 || !String.valueOf(vipCar.getId()).equals(vipTypeIds.split(",")[1])){//验证vip车辆是否允许在内部区域
                        isCurrVip = false;
                    }
                }
                if(isCurrVip){
                    Map<String,Object> param = new HashMap<>();
                    // The VIP type name is passed as carDesc so the show and say text can name the
                    // car type.
                    param.put("carDesc",vipCar.getName());
                    flowRet.setResultCode(ResultCode.VIP车辆);
                    flowRet.setPara(param);
                    return true;
                } else {
                    ResultCode resultCode = tempPlateHandle(parkId, deviceNo, plateColor);
                    flowRet.setResultCode(resultCode);
                    return true;
                }
            }
        }
        return false;
    }
}
