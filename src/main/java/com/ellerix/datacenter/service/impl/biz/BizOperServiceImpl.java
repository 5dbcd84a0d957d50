/*
 * Reconciles a park's month-card, blacklist and VIP lists between the platform and the cameras on
 * its channels, and pushes full lists down to the devices. comparison resolves the park code, then
 * compareByBizType picks one channel or every in/out device of the park. compareBiz loads that
 * channel's devices and hands them to one of three compare methods, chosen by type. Each compare
 * method builds the platform list once, queries each online device, and writes one detail row per
 * platform entry through BizComparisonDao and one summary row per device through
 * BizComparisonCountDao. batchSend clears a list type on the devices before sending it again, for
 * each type in turn.
 */
package com.ellerix.datacenter.service.impl.biz;

import com.ellerix.cloudcenter.api.BlacklistService;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.VipCarService;
import com.ellerix.cloudcenter.api.response.MonthCardDto;
import com.ellerix.cloudcenter.api.response.VipInfoDto;
import com.ellerix.cloudcenter.domain.blacklist.Blacklist;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.BizOperService;
import com.ellerix.datacenter.api.request.BizBatchSendRequest;
import com.ellerix.datacenter.api.request.BizComparisonRequest;
import com.ellerix.datacenter.dao.BizComparisonCountDao;
import com.ellerix.datacenter.dao.BizComparisonDao;
import com.ellerix.datacenter.domain.BizComparison;
import com.ellerix.datacenter.domain.BizComparisonCount;
import com.ellerix.datacenter.domain.request.p2c.QueryListRequest;
import com.ellerix.datacenter.domain.response.p2c.QueryListResponse;
import com.ellerix.datacenter.domain.vo.biz.BlacklistCompareVo;
import com.ellerix.datacenter.domain.vo.biz.MonthCardCompareVo;
import com.ellerix.datacenter.domain.vo.biz.VipCompareVo;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.down.p2c.impl.BlacklistServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.ClearListServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.MonthCardServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.QueryListServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.VipInfoServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; it holds no state of its own beyond the injected collaborators below.
 */
@Service
public class BizOperServiceImpl implements BizOperService {

    private static final Logger log = LoggerFactory.getLogger(BizOperServiceImpl.class);

    /**
     * Downlink sender for month cards, used only by batchSend; the platform's valid month cards
     * are read through monthCarService instead.
     */
    @Autowired
    private MonthCardServiceImpl monthCardService;

    /**
     * Downlink blacklist sender picked by the bean name p2cBlacklistServiceImpl; the platform-side
     * blacklist is read through cloudBlacklistService.
     */
    @Autowired
    @Qualifier("p2cBlacklistServiceImpl")
    private BlacklistServiceImpl blacklistService;

    /**
     * Downlink VIP sender picked by the bean name p2cVipInfoServiceImpl; the platform-side VIP
     * list is read through vipCarService.
     */
    @Autowired
    @Qualifier("p2cVipInfoServiceImpl")
    private VipInfoServiceImpl vipInfoService;

    @Autowired
    private ParkService parkService;

    /**
     * Asks one device, addressed by serial number, for the list it currently holds; the compare
     * methods read a "404" reply from it as an empty list.
     */
    @Autowired
    private QueryListServiceImpl queryListService;

    @Autowired
    private ParkDeviceService parkDeviceService;

    @Autowired
    private MonthCarService monthCarService;

    @Autowired
    private BizComparisonCountDao bizComparisonCountDao;

    @Autowired
    private BizComparisonDao bizComparisonDao;

    @Autowired
    private BlacklistService cloudBlacklistService;

    @Autowired
    private VipCarService vipCarService;

    /**
     * Clears one list type on the park's devices; batchSend calls it before each send of that
     * type.
     */
    @Autowired
    private ClearListServiceImpl clearListService;

    /**
     * With a bizType, runs that one comparison and returns its response, which is an error only
     * when the park's channel listing fails. Without one, runs month card, blacklist and VIP in
     * that order, ignores their responses and returns success. The park is looked up first only
     * for parkCode, which the device queries need.
     */
    @Override
    public ObjectResponse comparison(BizComparisonRequest bizComparisonRequest) {
        Long parkId = bizComparisonRequest.getParkId();
        Integer bizType = bizComparisonRequest.getBizType();
        Long channelId = bizComparisonRequest.getChannelId();

        ObjectResponse<Park> objectResponse = parkService.findByParkId(parkId);
        Park park = objectResponse.getData();
        String parkCode = park.getParkCode();

        if (bizType != null) {
        	return compareByBizType(bizComparisonRequest, parkId, bizType, channelId, parkCode);
        } else {
            compareByBizType(bizComparisonRequest, parkId, P2cDownCmdEnum.月卡.getCmdType(), channelId, parkCode);
            compareByBizType(bizComparisonRequest, parkId, P2cDownCmdEnum.黑名单下发.getCmdType(), channelId, parkCode);
            compareByBizType(bizComparisonRequest, parkId, P2cDownCmdEnum.VIP车辆.getCmdType(), channelId, parkCode);
            return ResponseUtils.returnSuccessResponse();
        }
    }

    /**
     * 批量下发
     *
     * @param bizBatchSendRequest 参数
     * @return ObjectResponse
     */
    @Override
    public ObjectResponse batchSend(BizBatchSendRequest bizBatchSendRequest) {
        // Each type follows clear-then-send: the clear result is only logged, so a failed clear
        // does not stop the send that follows it.
        Long parkId = bizBatchSendRequest.getParkId();
        Integer bizType = bizBatchSendRequest.getBizType();

        ObjectResponse<Park> objectResponse = parkService.findByParkId(parkId);
        Park park = objectResponse.getData();
        String parkCode = park.getParkCode();

        // Without a bizType, all three types are cleared and sent in turn, month card, blacklist,
        // VIP; every send runs even if an earlier one failed.
        if (bizType == null) {

            ObjectResponse monthClearResponse = clearListService.execute(parkId, parkCode, QueryListRequest.DataType.月卡.getVal(), null);
            if (ResultTools.isSuccess(monthClearResponse)) {
                log.info("<全量下发> parkCode：{} 月卡清除成功", parkCode);
            }
            ObjectResponse objectResponse1 = monthCardService.batchSend(parkCode, parkId);
            ObjectResponse blacklistClearResponse = clearListService.execute(parkId, parkCode, QueryListRequest.DataType.黑名单.getVal(), null);
            if (ResultTools.isSuccess(blacklistClearResponse)) {
                log.info("<全量下发> parkCode：{} 黑名单清除成功", parkCode);
            }
            ObjectResponse objectResponse2 = blacklistService.batchSend(parkCode, parkId);
            ObjectResponse vipClearResponse = clearListService.execute(parkId, parkCode, QueryListRequest.DataType.VIP.getVal(), null);
            if (ResultTools.isSuccess(vipClearResponse)) {
                log.info("<全量下发> parkCode：{} VIP清除成功", parkCode);
            }
            ObjectResponse objectResponse3 = vipInfoService.batchSend(parkCode, parkId);
            // Collects one message per failed send; a "404" code is not counted as a failure.
            // Example: month card fails with msg "x", blacklist returns "404", VIP succeeds, so sb
            // ends as "月卡下发不成功【x】;".
            StringBuffer sb = new StringBuffer();
            if (!ResultTools.isSuccess(objectResponse1) && !objectResponse1.getCode().equals("404")) {
                sb.append("月卡下发不成功【").append(objectResponse1.getMsg()).append("】;");
            }
            if (!ResultTools.isSuccess(objectResponse2) && !objectResponse2.getCode().equals("404")) {
                sb.append("黑名单下发不成功【").append(objectResponse2.getMsg()).append("】;");
            }
            if (!ResultTools.isSuccess(objectResponse3) && !objectResponse3.getCode().equals("404")) {
                sb.append("VIP车辆下发不成功【").append(objectResponse3.getMsg()).append("】;");
            }

            // Any collected message turns the whole call into a single "500" error carrying all of
            // them; an empty buffer means success.
            if (sb.toString().length() > 0) {
                return ResponseUtils.returnErrorResponse("500", sb.toString());
            }
            return ResponseUtils.returnSuccessResponse();
        } else {
            // With a bizType, only that type is cleared and sent, and the sender's response is
            // returned as it is, "404" included.
            if (bizType.equals(P2cDownCmdEnum.月卡.getCmdType())) {
                ObjectResponse monthClearResponse = clearListService.execute(parkId, parkCode, QueryListRequest.DataType.月卡.getVal(), null);
                if (ResultTools.isSuccess(monthClearResponse)) {
                    log.info("<全量下发> parkCode：{} 月卡清除成功", parkCode);
                }
                return monthCardService.batchSend(parkCode, parkId);
            } else if (bizType.equals(P2cDownCmdEnum.黑名单下发.getCmdType())) {
                ObjectResponse blacklistClearResponse = clearListService.execute(parkId, parkCode, QueryListRequest.DataType.黑名单.getVal(), null);
                if (ResultTools.isSuccess(blacklistClearResponse)) {
                    log.info("<全量下发> parkCode：{} 黑名单清除成功", parkCode);
                }
            	return blacklistService.batchSend(parkCode, parkId);
            } else if (bizType.equals(P2cDownCmdEnum.VIP车辆.getCmdType())) {
                ObjectResponse vipClearResponse = clearListService.execute(parkId, parkCode, QueryListRequest.DataType.VIP.getVal(), null);
                if (ResultTools.isSuccess(vipClearResponse)) {
                    log.info("<全量下发> parkCode：{} VIP清除成功", parkCode);
                }
            	return vipInfoService.batchSend(parkCode, parkId);
            } else {
            	// A bizType matching none of the three command types returns a "402" error without
            	// clearing or sending anything.
            	return ResponseUtils.returnErrorResponse("402");
            }
        }
    }

    /**
     * Chooses the channels to compare: the given channelId alone, or, when it is null, the id of
     * each in/out device the park lists, each used as a channel id. Returns a "500" error only
     * when that listing fails; an empty list returns success with nothing compared.
     */
    private ObjectResponse compareByBizType(BizComparisonRequest bizComparisonRequest, Long parkId, Integer bizType, Long channelId, String parkCode) {
        if (channelId != null) {
        	compareBiz(bizComparisonRequest, parkId, bizType, parkCode, channelId);
        } else {
            ObjectResponse<List<ParkInoutdevice>> listObjectResponse = parkService.getInoutByParkId(parkId);
            if (!ResultTools.isSuccess(listObjectResponse)) {
                log.info("<数据比对> 车场【{}】无通道", parkCode);
                return ResponseUtils.returnErrorResponse("500", "未添加通道信息");
            }
            List<ParkInoutdevice> list = listObjectResponse.getData();
            list.forEach(inout -> compareBiz(bizComparisonRequest, parkId, bizType, parkCode, inout.getId()));
        }
        return ResponseUtils.returnSuccessResponse();
    }
    
    /**
     * Loads the channel's devices once and passes them to the compare method for bizType; an
     * unknown bizType still loads the devices but compares and records nothing.
     */
    private void compareBiz(BizComparisonRequest bizComparisonRequest, Long parkId, Integer bizType, String parkCode, Long channelId) {
        List<ParkDevice> parkDevices = getParkDevicesByChannelId(parkId, channelId);

        if (bizType.equals(P2cDownCmdEnum.月卡.getCmdType())) {
        	compareMonthCardByChannelId(bizComparisonRequest, parkId, bizType, parkDevices, parkCode);
        } else if (bizType.equals(P2cDownCmdEnum.黑名单下发.getCmdType())) {
            compareBlacklistByChannelId(bizComparisonRequest, parkId, bizType, parkDevices, parkCode);
        } else if (bizType.equals(P2cDownCmdEnum.VIP车辆.getCmdType())) {
            compareVipByChannelId(bizComparisonRequest, parkId, bizType, parkDevices, parkCode);
        }
    }

    /**
     * The Long channelId is narrowed with intValue for the device service call; the response goes
     * through ResponseUtils.notError before its data is returned.
     */
    private List<ParkDevice> getParkDevicesByChannelId(Long parkId, Long channelId) {
        ObjectResponse<List<ParkDevice>> parkDeviceListRet = parkDeviceService.getDeviceListByParkChannelId(parkId, channelId.intValue(), 1);
        ResponseUtils.notError(parkDeviceListRet);
        return parkDeviceListRet.getData();
    }

    /**
     * Compares the platform's valid month cards with the list each online device reports. For each
     * device that answers, one BizComparison row is written per platform card; one
     * BizComparisonCount row is written per device in parkDevices.
     */
    private void compareMonthCardByChannelId(BizComparisonRequest bizComparisonRequest, Long parkId, Integer bizType, List<ParkDevice> parkDevices, String parkCode) {
        List<MonthCardCompareVo> platformList = new ArrayList<>();
        List<MonthCardCompareVo> cameraList = null;
        BizComparisonCount bizComparisonCount = new BizComparisonCount();
        bizComparisonCount.setParkId(parkId);
        bizComparisonCount.setBizType(bizType);
        bizComparisonCount.setComparisonCode(bizComparisonRequest.getComparisonCode());
        bizComparisonCount.setUserId(bizComparisonRequest.getUserId());
        // Result code 2 is the starting value; it is set to 1 only when a device's count and every
        // card match.
        bizComparisonCount.setResult(2);

        ObjectResponse<List<MonthCardDto>> monthCardRet = monthCarService.getValidByParkId(parkId);
        // A failed platform lookup leaves platformList empty, so platformCount is 0 and no detail
        // rows are written for any device.
        if (ResultTools.isSuccess(monthCardRet)) {
            List<MonthCardDto> monthCardDtos = monthCardRet.getData();
            monthCardDtos.forEach(monthCardDto -> {
                MonthCardCompareVo vo = new MonthCardCompareVo();
                // copyProperties copies same-named properties from the DTO, so the compare VO
                // carries only the fields it declares.
                BeanUtils.copyProperties(monthCardDto, vo);
                platformList.add(vo);
            });
        } else {
            log.info("<比对月卡数据> 平台没有生效月卡数据，车场ID【{}】", parkId);
        }
        bizComparisonCount.setPlatformCount(platformList.size());

        // The same count object is updated and inserted once per device, taking channel and device
        // number from the device in hand.
        for (ParkDevice parkDevice : parkDevices) {
            String serialNumber = parkDevice.getSerialNumber();
            bizComparisonCount.setChannelId(parkDevice.getChannelId().longValue());
            bizComparisonCount.setDeviceNo(parkDevice.getDeviceNo());
            // Only devices with status 1 are queried; the rest are logged and still get a count
            // row below.
            if (parkDevice.getStatus() == 1) {
                ObjectResponse objectResponse1 = queryListService.queryByDeviceNo(parkId, parkCode, QueryListRequest.DataType.月卡.getVal(), null, serialNumber);

                // A "404" reply is taken as an empty device list, not as a timeout; any other
                // failure is logged as a timeout and writes no detail rows.
                if (ResultTools.isSuccess(objectResponse1) || objectResponse1.getCode().equals("404")) {
                    QueryListResponse queryListResponse = (QueryListResponse) objectResponse1.getData();
                    if (objectResponse1.getCode().equals("404")) {
                        cameraList = new ArrayList<>();
                    } else {
                        Object details = queryListResponse.getDetails();
                        // The details object is turned into JSON and parsed back as
                        // MonthCardCompareVo, so device entries have the same type as platform
                        // entries for contains and the field checks.
                        cameraList = DataChangeTools.gson2List(DataChangeTools.bean2gson(details), MonthCardCompareVo.class);
                    }
                    bizComparisonCount.setCameraCount(cameraList.size());
                    // Counts are checked on their own because the loop below walks platform
                    // entries only; extra cards on the device show up only here. Example: 2
                    // platform cards, both matched, and 3 on the device give countEquals false and
                    // result 2.
                    boolean countEquals = cameraList.size() == platformList.size();

                    boolean detailEquals = true;
                    Date date = new Date();
                    // One BizComparison takes the same-named fields of the count record and is
                    // reused for every platform card; plate, result and remark are set again
                    // before each insert.
                    BizComparison bizComparison = new BizComparison();
                    BeanUtils.copyProperties(bizComparisonCount, bizComparison);
                    bizComparison.setComparisonTime(date);
                    for (MonthCardCompareVo platform : platformList) {
                        bizComparison.setPlateNums(platform.getPlateNum());
                        // A full match relies on the VO's equals; the remark is cleared so a
                        // previous card's remark is not inserted with this one.
                        if (cameraList.contains(platform)) {
                            bizComparison.setResult(1);
                            bizComparison.setRemark(null);
                        } else {
                            detailEquals = false;
                            StringBuffer remark = new StringBuffer();
                            bizComparison.setResult(2);
                            boolean deviceHas = false;
                            // Without a full match, the device entry with the same cardId is found
                            // and each differing field adds a remark. Example: same cardId and
                            // plate but a different end date gives "到期时间不一致；" with result 2.
                            for (MonthCardCompareVo camera : cameraList) {
                                if (platform.getCardId().equals(camera.getCardId())) {
                                    deviceHas = true;
                                    if (!platform.getPlateNum().equals(camera.getPlateNum())) {
                                        remark.append("车牌号不一致；");
                                    }
                                    if (!platform.getStartDate().equals(camera.getStartDate())) {
                                        remark.append("生效时间不一致；");
                                    }
                                    if (!platform.getEndDate().equals(camera.getEndDate())) {
                                        remark.append("到期时间不一致；");
                                    }
                                    if (!platform.getPlotCount().equals(camera.getPlotCount())) {
                                        remark.append("车位数不一致；");
                                    }
                                    if (!platform.getCardType().equals(camera.getCardType())) {
                                        remark.append("月卡类型不一致；");
                                    }
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            // No device entry with that cardId means the card exists on the
                            // platform only.
                            if (!deviceHas) {
                                remark.append("平台有相机无；");
                            }
                            bizComparison.setRemark(remark.toString());
                        }

                        bizComparisonDao.insert(bizComparison);
                    }
                    // Device verdict: 1 only if the counts are equal and every platform card
                    // matched; an empty platform list against an empty device list also gives 1.
                    bizComparisonCount.setResult(countEquals && detailEquals ? 1 : 2);
                } else {
                    log.info("<比对月卡数据> 设备【{}】响应超时", parkDevice.getDeviceNo());
                }
            } else {
                log.info("<比对月卡数据> 设备【{}】不在线", parkDevice.getDeviceNo());
            }
            // Inserted for every device in the list, offline and timed-out ones included.
            bizComparisonCountDao.insert(bizComparisonCount);
        }
    }

    /**
     * Same flow as the month-card comparison, but for the platform's valid blacklist, with device
     * entries matched by blackId and only the plate number checked field by field.
     */
    private void compareBlacklistByChannelId(BizComparisonRequest bizComparisonRequest, Long parkId, Integer bizType, List<ParkDevice> parkDevices, String parkCode) {
        List<BlacklistCompareVo> platformList = new ArrayList<>();
        List<BlacklistCompareVo> cameraList = null;
        BizComparisonCount bizComparisonCount = new BizComparisonCount();
        bizComparisonCount.setParkId(parkId);
        bizComparisonCount.setBizType(bizType);
        bizComparisonCount.setComparisonCode(bizComparisonRequest.getComparisonCode());
        bizComparisonCount.setUserId(bizComparisonRequest.getUserId());
        bizComparisonCount.setResult(2);

        // Platform VOs are built by hand, so only blackId and plateNum are set on the platform
        // side of each comparison.
        ObjectResponse<List<Blacklist>> blacklistRet = cloudBlacklistService.getValidByParkId(parkId);
        if (ResultTools.isSuccess(blacklistRet)) {
            List<Blacklist> blacklists = blacklistRet.getData();
            blacklists.forEach(blacklist -> {
                BlacklistCompareVo vo = new BlacklistCompareVo();
                vo.setBlackId(blacklist.getId());
                vo.setPlateNum(blacklist.getPlate());
                platformList.add(vo);
            });
        } else {
            // On failure platformList stays empty, giving platformCount 0 and no detail rows.
            log.info("<比对黑名单数据> 平台没有生效黑名单数据，车场ID【{}】", parkId);
        }
        bizComparisonCount.setPlatformCount(platformList.size());

        for (ParkDevice parkDevice : parkDevices) {
            String serialNumber = parkDevice.getSerialNumber();
            bizComparisonCount.setChannelId(parkDevice.getChannelId().longValue());
            bizComparisonCount.setDeviceNo(parkDevice.getDeviceNo());
            // Devices without status 1 are logged as offline but still get a count row.
            if (parkDevice.getStatus() == 1) {
                ObjectResponse objectResponse1 = queryListService.queryByDeviceNo(parkId, parkCode, QueryListRequest.DataType.黑名单.getVal(), null, serialNumber);

                // A "404" reply counts as an empty blacklist on the device; other failures skip
                // the detail rows for this device.
                if (ResultTools.isSuccess(objectResponse1) || objectResponse1.getCode().equals("404")) {
                    QueryListResponse queryListResponse = (QueryListResponse) objectResponse1.getData();
                    if (objectResponse1.getCode().equals("404")) {
                        cameraList = new ArrayList<>();
                    } else {
                        Object details = queryListResponse.getDetails();
                        // JSON round trip maps the device details onto BlacklistCompareVo so they
                        // can be compared with platform entries.
                        cameraList = DataChangeTools.gson2List(DataChangeTools.bean2gson(details), BlacklistCompareVo.class);
                    }
                    bizComparisonCount.setCameraCount(cameraList.size());
                    // Extra plates held only by the device change the verdict only through this
                    // count check. Example: 4 on the platform, all matched, and 5 on the device
                    // give result 2.
                    boolean countEquals = cameraList.size() == platformList.size();

                    boolean detailEquals = true;
                    Date date = new Date();
                    BizComparison bizComparison = new BizComparison();
                    // Reused detail row seeded from the count record; plate, result and remark are
                    // reset for each platform entry before it is inserted.
                    BeanUtils.copyProperties(bizComparisonCount, bizComparison);
                    bizComparison.setComparisonTime(date);
                    for (BlacklistCompareVo platform : platformList) {
                        bizComparison.setPlateNums(platform.getPlateNum());
                        // On a full match the remark is set to null so the previous entry's remark
                        // does not carry over.
                        if (cameraList.contains(platform)) {
                            bizComparison.setResult(1);
                            bizComparison.setRemark(null);
                        } else {
                            detailEquals = false;
                            StringBuffer remark = new StringBuffer();
                            bizComparison.setResult(2);
                            boolean deviceHas = false;
                            for (BlacklistCompareVo camera : cameraList) {
                                // The device entry with the same blackId is the one compared; a
                                // differing plate adds "车牌号不一致；", and the loop stops at the first
                                // id match.
                                if (platform.getBlackId().equals(camera.getBlackId())) {
                                    deviceHas = true;
                                    if (!platform.getPlateNum().equals(camera.getPlateNum())) {
                                        remark.append("车牌号不一致；");
                                    }
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            // No entry with that blackId on the device records the plate as
                            // platform-only.
                            if (!deviceHas) {
                                remark.append("平台有相机无；");
                            }
                            bizComparison.setRemark(remark.toString());
                        }

                        bizComparisonDao.insert(bizComparison);
                    }
                    // 1 only when counts are equal and every platform entry matched in full.
                    bizComparisonCount.setResult(countEquals && detailEquals ? 1 : 2);
                } else {
                    log.info("<比对黑名单数据> 设备【{}】响应超时", parkDevice.getDeviceNo());
                }
            } else {
                log.info("<比对黑名单数据> 设备【{}】不在线", parkDevice.getDeviceNo());
            }
            // One count row per device, whether or not it was queried.
            bizComparisonCountDao.insert(bizComparisonCount);
        }
    }

    /**
     * Same flow again for the platform's valid VIP cars, with device entries matched by vipId and
     * seven fields checked one by one.
     */
    private void compareVipByChannelId(BizComparisonRequest bizComparisonRequest, Long parkId, Integer bizType, List<ParkDevice> parkDevices, String parkCode) {
        List<VipCompareVo> platformList = new ArrayList<>();
        List<VipCompareVo> cameraList = null;
        BizComparisonCount bizComparisonCount = new BizComparisonCount();
        bizComparisonCount.setParkId(parkId);
        bizComparisonCount.setBizType(bizType);
        bizComparisonCount.setComparisonCode(bizComparisonRequest.getComparisonCode());
        bizComparisonCount.setUserId(bizComparisonRequest.getUserId());
        bizComparisonCount.setResult(2);

        // Platform VIP DTOs are copied into VipCompareVo by same-named properties.
        ObjectResponse<List<VipInfoDto>> vipInfoRet = vipCarService.getValidByParkId(parkId);
        if (ResultTools.isSuccess(vipInfoRet)) {
            List<VipInfoDto> vipInfoDtos = vipInfoRet.getData();
            vipInfoDtos.forEach(vipInfoDto -> {
                VipCompareVo vo = new VipCompareVo();
                BeanUtils.copyProperties(vipInfoDto, vo);
                platformList.add(vo);
            });
        } else {
            log.info("<比对VIP数据> 平台没有生效VIP数据，车场ID【{}】", parkId);
        }
        bizComparisonCount.setPlatformCount(platformList.size());

        for (ParkDevice parkDevice : parkDevices) {
            String serialNumber = parkDevice.getSerialNumber();
            bizComparisonCount.setChannelId(parkDevice.getChannelId().longValue());
            bizComparisonCount.setDeviceNo(parkDevice.getDeviceNo());
            // Devices without status 1 are logged as offline and skipped, but their count row is
            // still written.
            if (parkDevice.getStatus() == 1) {
                ObjectResponse objectResponse1 = queryListService.queryByDeviceNo(parkId, parkCode, QueryListRequest.DataType.VIP.getVal(), null, serialNumber);

                // A "404" reply stands for an empty VIP list on the device; other failures are
                // logged as a timeout.
                if (ResultTools.isSuccess(objectResponse1) || objectResponse1.getCode().equals("404")) {
                    QueryListResponse queryListResponse = (QueryListResponse) objectResponse1.getData();
                    if (objectResponse1.getCode().equals("404")) {
                        cameraList = new ArrayList<>();
                    } else {
                        Object details = queryListResponse.getDetails();
                        // JSON round trip turns the device details into VipCompareVo for
                        // comparison with the platform list.
                        cameraList = DataChangeTools.gson2List(DataChangeTools.bean2gson(details), VipCompareVo.class);
                    }

                    bizComparisonCount.setCameraCount(cameraList.size());
                    // Example: 3 platform VIPs with one field differing and 3 on the device give
                    // countEquals true, detailEquals false, result 2.
                    boolean countEquals = cameraList.size() == platformList.size();
                    boolean detailEquals = true;
                    Date date = new Date();
                    // Reused detail row; only plate, result and remark change between inserts.
                    BizComparison bizComparison = new BizComparison();
                    BeanUtils.copyProperties(bizComparisonCount, bizComparison);
                    bizComparison.setComparisonTime(date);

                    for (VipCompareVo platform : platformList) {
                        bizComparison.setPlateNums(platform.getPlateNum());
                        // A full match relies on the VO's equals and clears any remark left by the
                        // previous entry.
                        if (cameraList.contains(platform)) {
                            bizComparison.setResult(1);
                            bizComparison.setRemark(null);
                        } else {
                            detailEquals = false;
                            StringBuffer remark = new StringBuffer();
                            bizComparison.setResult(2);
                            boolean deviceHas = false;
                            // Logged only for platform entries that did not match in full, before
                            // the field-by-field check.
                            log.info("准备比对，平台数据：{}", platform);
                            for (VipCompareVo camera : cameraList) {
                                // With the same vipId, plate, type name, discount type, discount
                                // number, start date, end date and billing code are compared, each
                                // difference adding its own remark.
                                if (platform.getVipId().equals(camera.getVipId())) {
                                    deviceHas = true;
                                    if (!platform.getPlateNum().equals(camera.getPlateNum())) {
                                        remark.append("车牌号不一致；");
                                    }
                                    if (!platform.getVipTypeName().equals(camera.getVipTypeName())) {
                                        remark.append("车辆类型名称不一致；");
                                    }
                                    if (!platform.getDiscountType().equals(camera.getDiscountType())) {
                                        remark.append("优惠类型不一致；");
                                    }
                                    // The discount number is compared only when the platform has
                                    // one; a null platform value adds no remark whatever the
                                    // device holds.
                                    if (platform.getDiscountNumber() != null && !platform.getDiscountNumber().equals(camera.getDiscountNumber())) {
                                        remark.append("优惠数额不一致；");
                                    }
                                    if (!platform.getStartDate().equals(camera.getStartDate())) {
                                        remark.append("生效时间不一致；");
                                    }
                                    if (!platform.getEndDate().equals(camera.getEndDate())) {
                                        remark.append("到期时间不一致；");
                                    }
                                    if (!platform.getBilltypecode().equals(camera.getBilltypecode())) {
                                        remark.append("计费规则编号不一致；");
                                    }
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            // No device entry with that vipId marks the VIP as platform-only.
                            if (!deviceHas) {
                                remark.append("平台有相机无；");
                            }
                            bizComparison.setRemark(remark.toString());
                        }

                        bizComparisonDao.insert(bizComparison);
                    }
                    // 1 only when counts are equal and every platform VIP matched in full.
                    bizComparisonCount.setResult(countEquals && detailEquals ? 1 : 2);
                } else {
                    log.info("<比对VIP数据> 设备【{}】响应超时", parkDevice.getDeviceNo());
                }
            } else {
                log.info("<比对VIP数据> 设备【{}】不在线", parkDevice.getDeviceNo());
            }
            // One count row per device in the list, queried or not.
            bizComparisonCountDao.insert(bizComparisonCount);
        }
    }

}
