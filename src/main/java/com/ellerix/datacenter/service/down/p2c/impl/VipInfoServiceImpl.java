/*
 * Pushes VIP vehicle records from the cloud side down to park equipment and handles the replies.
 * For one change, send loads the VIP record named by the request's service id and then takes one
 * of three routes. A single park code gets a month-card style push to configured device lists.
 * Operation type 3 gets a clear-list command. Every other case gets a VIP info list, sent to the
 * whole park or, for parks flagged as interior, to each region device except main exits. batchSend
 * loads every valid VIP of a park and pushes them in chunks of 50, and replies go to P2cDownHandle
 * under the VIP vehicle command type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.VipCarService;
import com.ellerix.cloudcenter.api.response.VipInfoDto;
import com.ellerix.cloudcenter.api.response.VipTypeDto;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.monthcar.MonthRecord;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.cloudcenter.domain.park.ParkRegion;
import com.ellerix.cloudcenter.domain.vip.VipRecord;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.CustomInnerparkDao;
import com.ellerix.datacenter.domain.CustomInnerpark;
import com.ellerix.datacenter.domain.request.p2c.ClearListRequest;
import com.ellerix.datacenter.domain.request.p2c.MonthCardRequest;
import com.ellerix.datacenter.domain.request.p2c.QueryListRequest;
import com.ellerix.datacenter.domain.request.p2c.VipInfoRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean named p2cVipInfoServiceImpl that acts as both the downward sender (DownService) and
 * the reply handler (ResponseService) for VIP vehicle data.
 */
@Service("p2cVipInfoServiceImpl")
public class VipInfoServiceImpl extends AbstractService implements DownService, ResponseService {

    /**
     * Delivers a message to one device by serial number and processes device replies; used by the
     * interior-region path and by dealResponse.
     */
    @Autowired
    private P2cDownHandle p2CDownHandle;
    @Autowired
    private VipCarService vipCarService;
    @Autowired
    private CustomInnerparkDao customInnerparkDao;
    /**
     * Handles whole-park and device-list delivery; most routes in send end in one of its calls.
     */
    @Autowired
    private SendMsgService sendMsgService;
    @Autowired
    private ParkService parkService;
    @Autowired
    private ParkDeviceService parkDeviceService;


    /**
     * Sends one VIP record change; if the record lookup fails, its response is returned as is, so
     * the caller sees the original error code.
     */
    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
        Long serviceId = sendRequest.getServiceId();
        ObjectResponse<VipRecord> recordObjectResponse = vipCarService.getOperatorRecordById(serviceId);
        if (!ResultTools.isSuccess(recordObjectResponse)) {
            return recordObjectResponse;
        }

        MonthCardRequest monthCardRequest;
        VipRecord vipRecord = recordObjectResponse.getData();

        // 定制车场 vipId对应的为月卡表主键id，vip_type_id对应为月卡区域
        if (parkCode.equals("P1576224667")) {
            // For the one park code handled by this customized branch, both the service type and
            // the reply type become the month-card command, so devices receive a MonthCardRequest
            // instead of a VIP list.
            sendRequest.setServiceType(P2cDownCmdEnum.月卡.getCmdType());
            sendRequest.setReqServiceType(P2cDownCmdEnum.月卡.getCmdType());
            CustomInnerpark customInnerpark = customInnerparkDao.getByParkId(sendRequest.getParkId());
            // Without a CustomInnerpark row there are no device lists to target, so the call ends
            // with error code 404.
            if (customInnerpark == null) {
                logger.info("<端云-VIP车辆下发> 未配置车场的定制数据，parkCode：{}", parkCode);
                return ResponseUtils.returnErrorResponse("404");
            }
            monthCardRequest = buildRequest(vipRecord);
            // 出入口设备
            String vipAreaDevices = customInnerpark.getOutsideDevices() + "," + customInnerpark.getVipAreaDevices();
            // Both device lists start with the outside devices, so outside gates get records of
            // either zone; outside "A,B" and inner "D" give "A,B,D", passed as "A;B;D" to
            // send2Devices.
            String innerAreaDevices = customInnerpark.getOutsideDevices() + "," + customInnerpark.getInnerAreaDevices();
            // Only the first two configured type ids are used: index 0 selects the VIP-area
            // devices and index 1, read only when present, the inner-area devices. With "5,7",
            // typeId 5 goes to the VIP area, 7 to the inner area, and any other type returns
            // success with nothing sent.
            String[] vipTypeIds = customInnerpark.getVipTypeIds().split(",");
            int length = vipTypeIds.length;
            Integer typeId = vipRecord.getTypeId();
            // 如果属于VIP区
            if (typeId.equals(Integer.parseInt(vipTypeIds[0]))) {
                return sendMsgService.send2Devices(vipAreaDevices.replace(",", ";"), sendRequest, parkCode, monthCardRequest);
            } else if (length > 1 && typeId.equals(Integer.parseInt(vipTypeIds[1]))) {
                // 如果属于内部车区
                return sendMsgService.send2Devices(innerAreaDevices.replace(",", ";"), sendRequest, parkCode, monthCardRequest);

            }else{
                logger.info("<端云-VIP车辆下发> 其他类型的VIP车辆，不在定制范围，直接返回成功，parkCode：{}，vipTypeId：{}", parkCode, typeId);
                return ResponseUtils.returnSuccessResponse();
            }
        }

        // Outside the customized park, the VIP type decides whether anything is sent; if the type
        // can't be found, the call ends with error 401.
        ObjectResponse<VipTypeDto> vipTypeObjectResponse = vipCarService.getVipTypeById(vipRecord.getTypeId());
        if (!ResultTools.isSuccess(vipTypeObjectResponse)) {
            logger.info("<端云-VIP车辆下发> 未找到类型信息，参数：{}", sendRequest);
            return ResponseUtils.returnErrorResponse("401");
        }
        VipTypeDto vipType = vipTypeObjectResponse.getData();
        // Only types whose type value is 1 go further; all others stop with error 406 and nothing
        // is sent.
        if (vipType.getType() != 1) {
            logger.info("<端云-VIP车辆下发> 非全免VIP，暂不下发，参数：{}", sendRequest);
            return ResponseUtils.returnErrorResponse("406");
        }

        Integer operType = vipRecord.getOperType();
        // Operation type 3 takes the else branch and clears this VIP from the park's list; any
        // other value pushes the VIP's current details.
        if (operType != 3) {
            List<VipInfoRequest> list = new ArrayList<>();
            VipInfoRequest vipInfoRequest = new VipInfoRequest();
            // Plates stored with the 、 separator are rewritten as one comma-separated value in a
            // single request entry.
            vipInfoRequest.setPlateNum(vipRecord.getPlateNum().replaceAll("、", ","));
            vipInfoRequest.setVipId((long) vipRecord.getVipId());
            vipInfoRequest.setPhone(vipRecord.getPhone());
            vipInfoRequest.setStartDate(DateTools.getFormat(vipRecord.getStartTime()));
            // The end date keeps only the day and is padded to 23:59:59, so the VIP stays valid
            // through the whole last day.
            vipInfoRequest.setEndDate(DateTools.getFormat("yyyy-MM-dd", vipRecord.getEndTime()) + " 23:59:59");
            vipInfoRequest.setDiscountType(vipType.getType());
            Integer discountType = vipType.getType();
            // Discount conversion: type 3 scales the amount by 100 ("0.5" becomes 50), type 4 by
            // 10 ("8.5" becomes 85), and type 2 is parsed as a whole number; other types leave the
            // discount number unset.
            if (discountType != null && discountType == 3) {
                vipInfoRequest.setDiscountNumber((int) (Float.parseFloat(vipType.getAmount()) * 100));
            } else if (discountType != null && discountType == 4) {
                vipInfoRequest.setDiscountNumber((int) (Float.parseFloat(vipType.getAmount()) * 10));
            } else if (discountType != null && discountType == 2) {
                vipInfoRequest.setDiscountNumber(ToolsUtil.parseInt(vipType.getAmount()));
            }
            vipInfoRequest.setVipTypeName(vipType.getName());
            vipInfoRequest.setBilltypecode(vipType.getBilltypecode());
            list.add(vipInfoRequest);

            //是否是分区停车场
            ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(sendRequest.getParkId());
            // An isInterior value of 1 switches delivery from the whole park to the devices of
            // each region.
            Park park = parkObjectResponse.getData();
            if (park.getIsInterior() != null && park.getIsInterior() == 1) {
                ObjectResponse<List<ParkRegion>> listObjectResponse = parkService.selectRegionById(sendRequest.getParkId());
                // If the regions can't be loaded, delivery falls back to the plain whole-park
                // send.
                if (!ResultTools.isSuccess(listObjectResponse)) {
                    return sendMsgService.send2Park(sendRequest, parkCode, list);
                }
                List<ParkRegion> parkRegions = listObjectResponse.getData();
                for (ParkRegion parkRegion : parkRegions) {
                    // Devices are listed per region with the flag 1; a region whose lookup fails
                    // is skipped, and the other regions still get the record.
                    ObjectResponse<List<ParkDevice>> deviceListObjectResponse = parkDeviceService.getDeviceListByParkRegionId(sendRequest.getParkId(), parkRegion.getId().intValue(), 1);
                    if (!ResultTools.isSuccess(deviceListObjectResponse)) {
                        continue;
                    }
                    List<ParkDevice> parkDeviceList = deviceListObjectResponse.getData();
                    for (ParkDevice parkDevice : parkDeviceList) {
                        Integer channelId = parkDevice.getChannelId();
                        // A device with no channel id skips the exit check and is always sent to,
                        // as is one whose channel lookup fails.
                        if (channelId != null) {
                            ObjectResponse<ParkInoutdevice> inoutdeviceObjectResponse = parkService.getInoutDeviceById(parkDevice.getChannelId().longValue());
                            if (ResultTools.isSuccess(inoutdeviceObjectResponse)) {
                                ParkInoutdevice parkInoutdevice = inoutdeviceObjectResponse.getData();
                                //主出口不发送
                                if (parkInoutdevice.getInandoutType() == 2 && parkInoutdevice.getIsMaster() == 1) {
                                    continue;
                                }
                            }
                        }
                        String serialNumber = parkDevice.getSerialNumber();
                        // Each device gets its own Message carrying the same list, addressed by
                        // serial number through P2cDownHandle rather than SendMsgService.
                        Message message = new Message(sendRequest.getTaskId(), sendRequest.getParkId(), sendRequest.getServiceType(), sendRequest.getServiceId(), list);
                        p2CDownHandle.send(parkCode, serialNumber, message);
                    }
                }
                // Success is returned once every region has been walked, even if a region yielded
                // no devices.
                return ResponseUtils.returnSuccessResponse();
            }
            return sendMsgService.send2Park(sendRequest, parkCode, list);
        } else {
            // The clear command names the VIP data type and the VIP id; the reply type is switched
            // to 名单数据清空, so the answer is matched to a clear-list command.
            ClearListRequest clearListRequest = new ClearListRequest();
            clearListRequest.setDataType(QueryListRequest.DataType.VIP.getVal());
            clearListRequest.setId(vipRecord.getVipId());
            sendRequest.setReqServiceType(P2cDownCmdEnum.名单数据清空.getCmdType());
            return sendMsgService.send2Park(sendRequest, parkCode, clearListRequest);

        }
    }

    /**
     * Converts a VIP record into a month-card request for the customized park: operation type 1
     * maps to CardOpertype.新增, 2 maps to 修改, and every other value maps to 退卡.
     */
    private MonthCardRequest buildRequest(VipRecord vipRecord) {
        Integer typeId = vipRecord.getTypeId();
        String plateNums = vipRecord.getPlateNum();
        MonthCardRequest monthCardRequest = new MonthCardRequest();
        Integer operType = vipRecord.getOperType();
        if (operType == 1) {
            monthCardRequest.setCardOperType(MonthRecord.CardOpertype.新增.getType());
        } else if (operType == 2) {
            monthCardRequest.setCardOperType(MonthRecord.CardOpertype.修改.getType());
        } else {
            monthCardRequest.setCardOperType(MonthRecord.CardOpertype.退卡.getType());
        }

        List<MonthCardRequest.Details> list = new ArrayList<>();
        // One detail row per plate; "AB1、CD2" yields two rows, each with the VIP id as card id,
        // the same start and end times with seconds, one plot and card type 1.
        String[] plates = plateNums.replaceAll("、", ",").split(",");
        for (String plateNum : plates) {
            MonthCardRequest.Details details = new MonthCardRequest.Details();
            details.setPlateNum(plateNum);
            details.setCardId(vipRecord.getVipId());
            // The owner text ends with the VIP type id, so devices can tell which configured zone
            // type a row came from.
            details.setCardOwner("VIP车区或内部车区" + typeId);
            details.setStartDate(DateTools.getFormat("yyyy-MM-dd HH:mm:ss", vipRecord.getStartTime()));
            details.setEndDate(DateTools.getFormat("yyyy-MM-dd HH:mm:ss", vipRecord.getEndTime()));
            details.setPlotCount(1);
            details.setCardType(1);
            list.add(details);
        }
        monthCardRequest.setDetails(list);
        return monthCardRequest;
    }

    /**
     * 批量下发VIP车辆
     */
    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        // Code 404 from the lookup means no VIPs qualify and ends in success; any other failure is
        // returned unchanged.
        ObjectResponse<List<VipInfoDto>> vipInfoDtoRet = vipCarService.getValidByParkId(parkId);
        if (vipInfoDtoRet.getCode().equals("404")) {
            logger.info("<批量VIP下发> 没有符合比对条件的VIP车，忽略下发，车场编号：{}", parkCode);
            return ResponseUtils.returnSuccessResponse();
        }
        if (!ResultTools.isSuccess(vipInfoDtoRet)) {
            return vipInfoDtoRet;
        }
        List<VipInfoDto> vipInfoDtos = vipInfoDtoRet.getData();
        int size = vipInfoDtos.size();
        // Ceiling division into batches of 50: 120 VIPs give sendCS = 3, covering indices 0–49,
        // 50–99 and 100–119; the j < size bound stops the last batch early.
        int sendCS = size % 50 == 0 ? size / 50 : size / 50 + 1;
        for (int i = 0; i < sendCS; i++) {
            List<VipInfoRequest> list = new ArrayList<>();
            for (int j = i * 50; j < size && j < 50 * i + 50; j++) {
                VipInfoDto vipInfoDto = vipInfoDtos.get(j);
                VipInfoRequest vipInfoRequest = new VipInfoRequest();
                // Properties with matching names are copied from the DTO, then the discount and
                // dates are set below using the same scaling rules as the single send.
                BeanUtils.copyProperties(vipInfoDto, vipInfoRequest);
                Integer discountType = vipInfoDto.getDiscountType();
                if (discountType != null && discountType == 3) {
                    vipInfoRequest.setDiscountNumber((int) (Float.parseFloat(vipInfoDto.getDiscountNumber()) * 100));
                } else if (discountType != null && discountType == 4) {
                    vipInfoRequest.setDiscountNumber((int) (Float.parseFloat(vipInfoDto.getDiscountNumber()) * 10));
                } else if (discountType != null && discountType == 2) {
                    vipInfoRequest.setDiscountNumber(ToolsUtil.parseInt(vipInfoDto.getDiscountNumber()));
                }
                // The DTO times are padded to midnight and 23:59:59, so each VIP is valid for
                // whole days.
                vipInfoRequest.setStartDate(vipInfoDto.getStartTime() + " 00:00:00");
                vipInfoRequest.setEndDate(vipInfoDto.getEndTime() + " 23:59:59");
                list.add(vipInfoRequest);
            }
            // Each batch gets a fresh SendRequest with only the park id and VIP service type set;
            // no task or service id goes with it.
            SendRequest sendRequest = new SendRequest();
            sendRequest.setParkId(parkId);
            sendRequest.setServiceType(P2cDownCmdEnum.VIP车辆.getCmdType());
            // 发送VIP车辆列表
            ObjectResponse objectResponse = send(sendRequest, parkCode, list);
            logger.info("<批量VIP下发> 第{}次下发{}条记录，返回结果：{}", i + 1, list.size(), objectResponse);
            try {
                // Waits 100 ms between batches; if interrupted, the trace is printed and the next
                // batch still runs.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returns success after all batches; each batch's own result is only logged.
        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * 批量下发，私有方法
     */
    private ObjectResponse send(SendRequest sendRequest, String parkCode, List<VipInfoRequest> list) {
        // Whole-park delivery of one batch, using the request built by batchSend.
        return sendMsgService.send2Park(sendRequest, parkCode, list);
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Every reply is processed under the VIP vehicle command type; parkCode and deviceNo are
        // not passed on.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.VIP车辆.getCmdType());
    }
}
