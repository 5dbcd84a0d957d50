/*
 * Sends one channel (gate lane) configuration down to a park's local charging system, behind the
 * same N1.2 heartbeat version gate used for region messages. getInout picks the channel whose id
 * matches the request's service id from all of the park's channels; when there is no match,
 * success is returned and nothing is sent. A channel with status 1 is sent as a delete that
 * carries only its code. Any other channel is sent with its permission flags, its region code,
 * overdue-monthly and VIP fields that are included only when those car kinds are allowed, and the
 * list of devices attached to the channel. The built request is signed and sent through
 * DownHandle, and a null message id is reported as a 500 failure.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.cloudcenter.domain.park.ParkRegion;
import com.ellerix.commonbase.AssertTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.dao.HeartbeatDao;
import com.ellerix.datacenter.domain.Heartbeat;
import com.ellerix.datacenter.domain.request.pnc.ChannelRulesRequest;
import com.ellerix.datacenter.domain.request.pnc.DeviceRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.enumeration.PncVersionEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.handle.DownHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PassageWayConfServiceImpl extends AbstractService implements SendService {
    @Autowired
    private DownHandle downHandle;
    @Autowired
    private ParkService parkService;
    @Autowired
    private ParkDeviceService parkDeviceService;
    @Autowired
    private HeartbeatDao heartbeatDao;

    @Override
    public ObjectResponse send(SendRequest sendRequest) {
        // Here the service id is the channel's id, both for finding the channel and as the id
        // passed to signAndSend.
        Long serviceId=sendRequest.getServiceId();
        // Heartbeat gate: a missing heartbeat, a missing version, or a version ranked below N1.2
        // returns 406 and nothing is sent.
        Heartbeat last = heartbeatDao.getLast(sendRequest.getParkId(), null);
        if (Objects.isNull(last) || Objects.isNull(last.getVersionNum()) || PncVersionEnum.getIndex(last.getVersionNum()) < PncVersionEnum.getIndex("N1.2")) {
            return ResponseUtils.returnErrorResponse("406", "计费系统版本过低，暂不需要下发通道信息");
        }
        ParkInoutdevice parkInoutdevice = getInout(sendRequest);
        logger.info("通道信息==========================={}",parkInoutdevice);
        // A missing channel, whether the channel lookup failed or no id matched, is reported as
        // success with no message sent.
        if (Objects.isNull(parkInoutdevice)){
            return ResponseUtils.returnSuccessResponse();
        }
        ChannelRulesRequest channelRulesRequest = new ChannelRulesRequest();
        // Status 1 produces a delete carrying only the channel code. The other branch never sets
        // operType, so it keeps whatever value ChannelRulesRequest starts with.
        if (parkInoutdevice.getStatus() == 1){
            channelRulesRequest.setOperType(3);//删除
            channelRulesRequest.setInandoutCode(parkInoutdevice.getInandoutCode());//通道编号
        }else {
            channelRulesRequest.setInandoutCode(parkInoutdevice.getInandoutCode());//通道编号

            if (parkInoutdevice.getRegionId() != null){
                // The region id is narrowed through intValue and widened back to long for the
                // lookup; a failed lookup leaves regionCode unset instead of aborting the send.
                ObjectResponse<ParkRegion> parkRegionById = parkService.getParkRegionById((long) parkInoutdevice.getRegionId().intValue());
                if (ResultTools.isSuccess(parkRegionById)){
                    ParkRegion data = parkRegionById.getData();
                    channelRulesRequest.setRegionCode(data.getRegionCode());//区域编码
                }

            }

            channelRulesRequest.setIsMaster(parkInoutdevice.getIsMaster());//是否主通道
            channelRulesRequest.setInandoutName(parkInoutdevice.getInandoutName());//通道名称
            channelRulesRequest.setIsAllowTempcarrun(parkInoutdevice.getIsAllowTempcarrun());//是否支持临时车放行
            channelRulesRequest.setInandoutType(parkInoutdevice.getInandoutType());//通道方向：进场方向,出场方向
            channelRulesRequest.setIsAllowNocardrun(parkInoutdevice.getIsAllowNocardrun());//无牌车是否放行
            channelRulesRequest.setIsAllowYellowcarrun(parkInoutdevice.getIsAllowYellowcarrun());//是否支持黄牌车放行
            channelRulesRequest.setIsOpenVaguetype(parkInoutdevice.getIsOpenVaguetype());//是否开启模糊匹配
            channelRulesRequest.setVagueType(parkInoutdevice.getVaguetype());//模糊匹配类型
            channelRulesRequest.setIsAllowNewenergycarrun(parkInoutdevice.getIsAllowNewenergycarrun());//是否支持新能源车放行
            channelRulesRequest.setIsAllowVisitCar(parkInoutdevice.getIsAllowVisitCar());//是否支持访客车
            channelRulesRequest.setIsAllowMonthCar(parkInoutdevice.getIsAllowMonthCar());//是否支持月租车
            channelRulesRequest.setIsCharge(parkInoutdevice.getIsFee());//是否计费
            // Overdue days, the overdue-monthly flag and the overdue card setting are sent only
            // when monthly cars are allowed (value 1); otherwise those fields stay unset.
            if (parkInoutdevice.getIsAllowMonthCar() == 1){
                channelRulesRequest.setOverTimeDay(parkInoutdevice.getOverTimeDay());//逾期天数
                channelRulesRequest.setIsOverTimeMonth(parkInoutdevice.getIsAllowOvertimeCar());//是否支持逾期月租车
                channelRulesRequest.setOverTimeMonthlyCard(parkInoutdevice.getOverTimeMonthlyCard());
            }

            channelRulesRequest.setIsAllowBackCar(parkInoutdevice.getIsAllowBackCar());
            channelRulesRequest.setIsAllowABcar(parkInoutdevice.getIsAllowAbcar());//是否支持AB车
            channelRulesRequest.setIsAllowBluerun(parkInoutdevice.getIsAllowBluerun());//是否支持蓝牌车
            channelRulesRequest.setIsVipCar(parkInoutdevice.getIsAllowVipCar());//是否允许VIP车放行
            // The VIP car type is sent only when VIP release is enabled (value 1).
            if (parkInoutdevice.getIsAllowVipCar() == 1){
                channelRulesRequest.setVipCarType(parkInoutdevice.getVipCarTypeId());//可放行的VIP车辆类型
            }

            // Devices are fetched by the channel's id with a null second filter argument; if this
            // lookup fails, devices is never set on the request.
            ObjectResponse<List<ParkDevice>> deviceListByChannelId = parkDeviceService.getDeviceListByChannelId(parkInoutdevice.getId(), null);
            if (ResultTools.isSuccess(deviceListByChannelId)){
                List<DeviceRequest> list = new ArrayList<>();
                List<ParkDevice> data = deviceListByChannelId.getData();
                // Only device types 1, 2, 3 and 5 are forwarded, all with code, type, IP and
                // master flag; type 5 also carries a port parsed with Integer.valueOf, which
                // throws on a non-numeric port. Any other type leaves deviceRequest null and is
                // dropped, so devices of types 1, 4 and 5 yield a list of two entries.
                for (int i = 0; i < data.size(); i++) {
                    ParkDevice parkDevice = data.get(i);
                    DeviceRequest deviceRequest =null;
                    if (parkDevice.getType() == 1){
                        //获取通道里的设备信息
                        deviceRequest =new DeviceRequest();
                        deviceRequest.setDeviceCode(parkDevice.getDeviceNo());//设备编号
                        deviceRequest.setType(parkDevice.getType());//设备类型
                        deviceRequest.setIp(parkDevice.getIp());//设备IP
                        deviceRequest.setIsMaster(parkDevice.getIsMaster());//是否是主控设备
                    }else if (parkDevice.getType() == 2){
                        deviceRequest =new DeviceRequest();
                        deviceRequest.setDeviceCode(parkDevice.getDeviceNo());//设备编号
                        deviceRequest.setType(parkDevice.getType());//设备类型
                        deviceRequest.setIp(parkDevice.getIp());//设备IP
                        deviceRequest.setIsMaster(parkDevice.getIsMaster());//是否是主控设备
                    }else if (parkDevice.getType() == 3){
                        deviceRequest =new DeviceRequest();
                        deviceRequest.setDeviceCode(parkDevice.getDeviceNo());//设备编号
                        deviceRequest.setType(parkDevice.getType());//设备类型
                        deviceRequest.setIp(parkDevice.getIp());//设备IP
                        deviceRequest.setIsMaster(parkDevice.getIsMaster());//是否是主控设备
                    }else if (parkDevice.getType() == 5){
                        deviceRequest =new DeviceRequest();
                        deviceRequest.setDeviceCode(parkDevice.getDeviceNo());//设备编号
                        deviceRequest.setType(parkDevice.getType());//设备类型
                        deviceRequest.setIp(parkDevice.getIp());//设备IP
                        deviceRequest.setPort(Integer.valueOf(parkDevice.getPort()));//设备端口
                        deviceRequest.setIsMaster(parkDevice.getIsMaster());//是否是主控设备
                    }
                    if (!Objects.isNull(deviceRequest)){
                        list.add(deviceRequest);
                    }
                }
                channelRulesRequest.setDevices(list);
            }
        }
        String messageId = downHandle.signAndSend(sendRequest.getParkId(), DownServiceEnum.通道信息.getServiceName(), channelRulesRequest, serviceId);
        AssertTools.notNull(messageId, "500", "下发消息失败");

        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * Scans every channel of the park in list order and returns the first whose id equals the
     * service id's int value; it returns null when the channel list lookup fails or no id matches.
     */
    private ParkInoutdevice getInout(SendRequest sendRequest) {
        Long serviceId=sendRequest.getServiceId();
        ObjectResponse<List<ParkInoutdevice>> listObjectResponse = parkService.getAllChannel(sendRequest.getParkId());
        ParkInoutdevice parkInoutdevice =null;
        if (ResultTools.isSuccess(listObjectResponse)){
            List<ParkInoutdevice> list = listObjectResponse.getData();
            for (int i = 0; i < list.size(); i++) {
                parkInoutdevice = list.get(i);
                if (parkInoutdevice.getId() == serviceId.intValue()){
                    return parkInoutdevice;
                }
            }
        }
        // 未找到对应通道
        return null;
    }

}
