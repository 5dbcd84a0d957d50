/*
 * Builds a region record for one park and sends it down to that park's local charging system. It
 * first checks the park's latest heartbeat and sends nothing when the reported version is missing
 * or ranks below N1.2. It then loads the region by the request's service id, fills names, counts
 * and type flags, resolves the parent region's code, and takes charge-rule codes from the park's
 * region charge configs. Finally it signs and sends the message through DownHandle. The method
 * returns success even when the region lookup fails and nothing is sent.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.cloudcenter.api.ChargeService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.ParkRegion;
import com.ellerix.cloudcenter.domain.park.RegionChargeconfig;
import com.ellerix.commonbase.AssertTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.commonbase.util.StringUtils;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.dao.HeartbeatDao;
import com.ellerix.datacenter.domain.Heartbeat;
import com.ellerix.datacenter.domain.request.pnc.ParkRegionRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.enumeration.PncVersionEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.handle.DownHandle;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkRegionServiceImpl extends AbstractService implements SendService {
    @Autowired
    private DownHandle downHandle;
    @Autowired
    private ParkService parkService;
    @Autowired
    private ChargeService chargeService;
    @Autowired
    private HeartbeatDao heartbeatDao;

    @Override
    public ObjectResponse send(SendRequest sendRequest) {
        // For this message the service id is the region's own id, used directly as the lookup key
        // below.
        Long serviceId=sendRequest.getServiceId();
        Long parkId=sendRequest.getParkId();

        // The heartbeat gate returns 406 without sending when there is no heartbeat, no version
        // number, or a version whose index in PncVersionEnum is lower than that of N1.2.
        Heartbeat last = heartbeatDao.getLast(parkId, null);
        if (Objects.isNull(last) || Objects.isNull(last.getVersionNum()) || PncVersionEnum.getIndex(last.getVersionNum()) < PncVersionEnum.getIndex("N1.2")) {
            return ResponseUtils.returnErrorResponse("406", "计费系统版本过低，暂不需要下发区域信息");
        }
        ObjectResponse<ParkRegion> parkRegionById = parkService.getParkRegionById(serviceId);
        logger.info("下发区域信息======================{}",parkRegionById);

        // A failed region lookup skips the whole build-and-send block, yet execution still falls
        // through to the success response at the end.
        if (ResultTools.isSuccess(parkRegionById)){
            ParkRegionRequest parkRegionRequest = new ParkRegionRequest();
            ParkRegion data = parkRegionById.getData();
            parkRegionRequest.setRegionCode(data.getRegionCode());
            parkRegionRequest.setRegionName(data.getRegionName());//区域名称
            // Only add (1) or delete (3) is produced: a region with status 1 is sent as a delete,
            // any other status as an add, and modify (2) is never chosen here.
            parkRegionRequest.setOperType(1);//1-新增/2-修改/3-删除
            if (data.getStatus() == 1){
                parkRegionRequest.setOperType(3 );//1-新增/2-修改/3-删除
            }
            parkRegionRequest.setRegionTotalPark(data.getRegionPark());//区域总车位数
            parkRegionRequest.setFreeSpace(data.getRegionPark());//区域剩余车位数，设置为总车位数
            // The source region's regionType string becomes the child-entry flag: empty gives 2,
            // otherwise it is parsed with Integer.valueOf, so "1" gives 1 and a non-numeric value
            // throws NumberFormatException.
            if (StringUtils.isEmpty(data.getRegionType())){
                parkRegionRequest.setIsSonRegion(2);//是否允许子区域进场 1 是  2 否
            }else {
                parkRegionRequest.setIsSonRegion(Integer.valueOf(data.getRegionType()));
            }
            // A father id of 0 marks a parent region; any other value is looked up as the parent's
            // id, and parentCode stays unset if that lookup fails.
            if (data.getFatherRelationId()==0){//查询父级区域编码
                parkRegionRequest.setRegionType(0);//区域类型 0-父区域 1-子区域
            }else {
                parkRegionRequest.setRegionType(1);//区域类型 0-父区域 1-子区域
                ObjectResponse<ParkRegion> parkRegionById1 = parkService.getParkRegionById(data.getFatherRelationId());
                if (ResultTools.isSuccess(parkRegionById1)){
                    ParkRegion data1 = parkRegionById1.getData();
                    parkRegionRequest.setParentCode(data1.getRegionCode());
                }

            }
            // Configs are fetched for the whole park and filtered in the loop by comparing each
            // config's region id with this region's id, both through intValue.
            ObjectResponse<List<RegionChargeconfig>> configs = chargeService.getRegionConfigs(sendRequest.getParkId());
            logger.info("计费规则==================={}",configs);
            if (ResultTools.isSuccess(configs)){
                List<RegionChargeconfig> list = configs.getData();
                // Each matching config fills one bill field by plate type: 0 default, 3 blue, 1
                // new energy, 5 fixed, 4 yellow; other types are ignored. If two configs for this
                // region share a type, the later one in the list overwrites the earlier, e.g. type
                // 0 with codes A then B leaves defaultBill as B.
                for (int i = 0; i < list.size(); i++) {
                    RegionChargeconfig parkChargeconfig = list.get(i);
                    if (parkChargeconfig.getRegionId().intValue() == data.getId().intValue()){
                        if (parkChargeconfig.getLicensePlateType()==0){
                            parkRegionRequest.setDefaultBill(parkChargeconfig.getBilltypecode());//默认缴费规则-对应计费规则编号
                        }else if (parkChargeconfig.getLicensePlateType()==3){
                            parkRegionRequest.setBlueCarBill(parkChargeconfig.getBilltypecode());//蓝牌绑定规则-对应计费规则编号
                        }else if (parkChargeconfig.getLicensePlateType()==1){
                            parkRegionRequest.setNewEnergyCarBill(parkChargeconfig.getBilltypecode());//新能源规则-对应计费规则编号
                        }else if (parkChargeconfig.getLicensePlateType()==5){
                            parkRegionRequest.setFixedCarBill(parkChargeconfig.getBilltypecode());//固定车规则-对应计费规则编号
                        }else if (parkChargeconfig.getLicensePlateType()==4){
                            parkRegionRequest.setYellowCarBill(parkChargeconfig.getBilltypecode());//黄牌车规则-对应计费规则编号
                        }
                    }
                }

            }
            // A null message id is treated as a send failure and reported through AssertTools with
            // code 500.
            String messageId = downHandle.signAndSend(sendRequest.getParkId(), DownServiceEnum.区域信息.getServiceName(), parkRegionRequest, serviceId);
            AssertTools.notNull(messageId, "500", "下发消息失败");
        }
        return ResponseUtils.returnSuccessResponse();
    }


}
