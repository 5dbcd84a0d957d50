/*
 * Serves a third-party parking platform's requests against a park's lanes: reading the vehicle at
 * a lane, allowing entry or exit, pulling and changing fees, voice reports, and opening or closing
 * the barrier. Each public method looks up the park's type with publicHandle.cloudType and picks
 * one of two paths. For 端云 parks it works from per-lane cached data in cacheHandle, soft triggers
 * and remoteSwitchService commands; for the other type it hands the work to the pnc services
 * injected here. The cached channel fee, keyed by park code and aisle code, is shared state:
 * pullFee reads and rewrites it, and modifyCacheFee edits it in place. Every public method turns a
 * ResponseBodyException into a failure that carries that exception's code and message, and turns
 * any other exception into the generic ERROR failure.
 */
package com.ellerix.datacenter.service.impl;

import cn.hutool.core.thread.ThreadUtil;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.request.QueryOrderFeeRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.charge.dto.OrderSumFeeDto;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.UUIDTools;
import com.ellerix.commonbase.constants.CodeConstantsEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.ManageService;
import com.ellerix.datacenter.api.request.CloseBrakeRequest;
import com.ellerix.datacenter.api.request.EnterRequest;
import com.ellerix.datacenter.api.request.ExitRequest;
import com.ellerix.datacenter.api.request.ModifyFeeRequest;
import com.ellerix.datacenter.api.request.NoplateExitRequest;
import com.ellerix.datacenter.api.request.OpenBrakeRequest;
import com.ellerix.datacenter.api.request.PullfeeRequest;
import com.ellerix.datacenter.api.request.RemoteSwitchRequest;
import com.ellerix.datacenter.api.request.VoiceReportRequest;
import com.ellerix.datacenter.api.response.EnterCarInfoResponse;
import com.ellerix.datacenter.api.response.ExitCarInfoResponse;
import com.ellerix.datacenter.api.response.PullfeeResponse;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.domain.vo.UpdateFeeVo;
import com.ellerix.datacenter.enumeration.DataCollectionEnum;
import com.ellerix.datacenter.enumeration.EnexTypeEnum;
import com.ellerix.datacenter.enumeration.SwitchTypeEnum;
import com.ellerix.datacenter.service.down.pnc.impl.ModifyFeeServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.PncNoplateExitServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.RemoteSwitchServiceImpl;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.handle.PublicHandle;
import com.ellerix.datacenter.service.impl.base.ManageServiceBase;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 第三方停车平台交互服务
 */
@Service
public class ManageServiceImpl extends ManageServiceBase implements ManageService {

    /**
     * Resolves a park code to its Park record so that methods can pass the numeric park id on to
     * the trigger, switch and display calls.
     */
    @Autowired
    private ParkService parkService;
    /**
     * Its cloudType result is compared with DataCollectionEnum.端云 in every public method to choose
     * between the cache-based path and the pnc path.
     */
    @Autowired
    private PublicHandle publicHandle;
    /**
     * Handles exits in allowExit for parks that are not 端云.
     */
    @Autowired
    private PncNoplateExitServiceImpl pncNoplateExitService;
    /**
     * Applies fee changes in modifyCacheFee for parks that are not 端云; 端云 parks instead have their
     * cached fee edited directly.
     */
    @Autowired
    private ModifyFeeServiceImpl modifyFeeServiceImpl;
    /**
     * Barrier switch service for the pnc path; the 端云 path uses the inherited remoteSwitchService
     * with a different call shape.
     */
    @Autowired
    private RemoteSwitchServiceImpl pnc_remoteSwitchService;

    /**
     * Returns entry or exit data for a lane, using the cache first. For 端云 parks, a type equal to
     * EnexTypeEnum.入场 reads the cached entry record, and any other type value reads the cached
     * exit record. Other parks go to pncChannelData with mode 1, whereas getCarInfoFromCamera
     * passes 2.
     */
    @Override
    public ObjectResponse getCarInfoFromRedis(String parkCode, String aisleCode, Integer type) {
        try {
            //1、先尝试从缓存获取数据
            ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
            // The lookup result is checked before its data is read, because park.getId() below
            // dereferences it.
            ResponseUtils.notError(byParkCode);
            Park park = byParkCode.getData();
            Long parkId = park.getId();

            if (publicHandle.cloudType(parkCode) == DataCollectionEnum.端云.getType()) {
                if (type.equals(EnexTypeEnum.入场.getType())) {
                    CarEnterRequest entrace = cacheHandle.getEntrace(parkCode, aisleCode);
                    EnterCarInfoResponse enterCarInfoResponse;
                    // A cache miss is not a failure: a soft trigger is fired to capture the
                    // vehicle at the lane now, and its result is used in place of the cached
                    // record.
                    if (entrace == null) {
                        // 缓存未查询到进出场数据，触发一次软触发
                        ObjectResponse objectResponse = softTriggerService.execute(parkId, parkCode, aisleCode, type);
                        // Only the exact code "200" counts as success. On failure, only the code
                        // is passed back through returnErrorResponse; getCarInfoFromCamera instead
                        // returns the trigger's own response unchanged.
                        if (!objectResponse.getCode().equals("200")) {
                            return ResponseUtils.returnErrorResponse(objectResponse.getCode());
                        }
                        // The cast depends on softTriggerService returning a CarEnterRequest when
                        // given the entry type, and a CarExitRequest otherwise.
                        entrace = (CarEnterRequest) objectResponse.getData();
                        enterCarInfoResponse = getEntraceCarInfoResponse(entrace);
                    } else {
                        enterCarInfoResponse = getEntraceCarInfoResponse(entrace);
                    }
                    return ResponseUtils.returnSuccessResponse(enterCarInfoResponse);
                } else {
                    ExitCarInfoResponse exitCarInfoResponse = null;
                    CarExitRequest exit = cacheHandle.getExit(parkCode, aisleCode);
                    if (exit == null) {
                        // 缓存未查询到进出场数据，触发一次软触发
                        ObjectResponse objectResponse = softTriggerService.execute(park.getId(), parkCode, aisleCode, type);
                        if (!objectResponse.getCode().equals("200")) {
                            return ResponseUtils.returnErrorResponse(objectResponse.getCode());
                        }

                        CarExitRequest carExitRequest = (CarExitRequest) objectResponse.getData();
                        // Exit data needs the park id and code because getExitCarInfoResponse
                        // receives them along with the exit record; the entry variant takes only
                        // the record.
                        exitCarInfoResponse = getExitCarInfoResponse(parkId, parkCode, carExitRequest);
                    } else {
                        exitCarInfoResponse = getExitCarInfoResponse(parkId, parkCode, exit);
                    }
                    return ResponseUtils.returnSuccessResponse(exitCarInfoResponse);
                }
            }
            // Reached only for parks that are not 端云, since both 端云 branches return above.
            return pncChannelData(parkCode, aisleCode, type, 1, park, parkId);
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    /**
     * Same result shape as getCarInfoFromRedis, but it skips the cache and always fires a soft
     * trigger for 端云 parks, so the data reflects what the lane camera sees now.
     */
    @Override
    public ObjectResponse getCarInfoFromCamera(String parkCode, String aisleCode, Integer type) {
        try {
            logger.info("软触发调用：parkcode:{},aisleCode:{}", parkCode, aisleCode);
            ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
            ResponseUtils.notError(byParkCode);
            Park park = byParkCode.getData();
            Long parkId = park.getId();

            if (publicHandle.cloudType(parkCode) != DataCollectionEnum.端云.getType()) {
                return pncChannelData(parkCode, aisleCode, type, 2, park, parkId);
            }

            // This inner catch reports a trigger failure through ResponseUtils.returnErrorResponse
            // with code and message. It stops the failure before the outer catch, which would
            // build it with ResultTools.fail instead.
            try {
                ObjectResponse objectResponse = softTriggerService.execute(parkId, parkCode, aisleCode, type);
                if (!objectResponse.getCode().equals("200")) {
                    return objectResponse;
                }
                // The entry or exit response builder is chosen by the same type test as in
                // getCarInfoFromRedis, so any type other than 入场 is handled as an exit.
                if (type.equals(EnexTypeEnum.入场.getType())) {
                    CarEnterRequest entrace = (CarEnterRequest) objectResponse.getData();
                    return ResponseUtils.returnSuccessResponse(getEntraceCarInfoResponse(entrace));
                } else {
                    CarExitRequest exit = (CarExitRequest) objectResponse.getData();
                    return ResponseUtils.returnSuccessResponse(getExitCarInfoResponse(parkId, parkCode, exit));
                }
            } catch (ResponseBodyException e) {
                return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    /**
     * Checks the request, then dispatches by park type. Exceptions from verifyParams end in the
     * same catch blocks as failures from either branch.
     */
    @Override
    public ObjectResponse allowEnter(EnterRequest enterRequest) {
        try {
            //数据校验
            verifyParams(enterRequest);
            //判断平台类型
            if (publicHandle.cloudType(enterRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
                return p2c_allowEnter(enterRequest);
            } else {
                return pnc_allowEnter(enterRequest);
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    /**
     * Lets a vehicle leave. For 端云 parks the barrier command is sent asynchronously, a screen and
     * voice message is issued, and the exit is then recorded through exit(). Other parks receive a
     * NoplateExitRequest built from the same fields.
     */
    @Override
    public ObjectResponse allowExit(ExitRequest exitRequest) {
        try {
            //数据校验
            verifyParams(exitRequest);
            //判断平台类型
            String parkCode = exitRequest.getParkCode();
            ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
            ResponseUtils.notError(byParkCode);
            Park park = byParkCode.getData();
            Long parkId = park.getId();
            if (publicHandle.cloudType(parkCode) == DataCollectionEnum.端云.getType()) {
                String aisleCode = exitRequest.getAisleCode();
                String serialNumber = null;
                // A lane with no resolvable device serial ends the request with "3003" before any
                // barrier command or display is sent.
                try {
                    serialNumber = cacheHandle.getSerialNumber(parkCode, aisleCode);
                } catch (ResponseBodyException e) {
                    return ResponseUtils.returnErrorResponse("3003");
                }
                // The lambda below needs an effectively final variable, and serialNumber is not
                // one because it is reassigned inside the try.
                final String finalSerialNumber = serialNumber;
                // Runs on a ThreadUtil pool thread, so this method returns without waiting. The
                // response therefore says nothing about whether the barrier actually opened.
                ThreadUtil.execute(() -> {
                    //一次下发开闸
                    ObjectResponse<RemoteSwitchResponse> objectResponse = remoteSwitchService.execute(SwitchTypeEnum.开闸.getType(), parkId, exitRequest.getParkCode(), finalSerialNumber, exitRequest.getPlateNum());
                    // The command is resent once, and only when the first call succeeded but its
                    // result was not 1. A first call that failed outright is not retried.
                    if (ResultTools.isSuccess(objectResponse) && objectResponse.getData().getResult() != 1) {
                        logger.info("二次下发开闸，参数：{}", exitRequest);
                        remoteSwitchService.execute(SwitchTypeEnum.开闸.getType(), parkId, exitRequest.getParkCode(), finalSerialNumber, exitRequest.getPlateNum());
                    }
                });
                String plateNum = exitRequest.getPlateNum();
                //缴费后屏显播报
                Map<String, Object> paraMap = new HashMap<>();
                // Parking time in whole seconds is passed to the message template. For example,
                // enter at 0 ms and exit at 1,830,500 ms gives 1830500 / 1000 = 1830, because long
                // division drops the remainder.
                paraMap.put("parkTime", (exitRequest.getExitTime().getTime() - exitRequest.getEnterTime().getTime()) / 1000);
                downShowSayHandle.showSayExec(parkId, parkCode, plateNum, exitRequest.getType(), FlowCondition.ResultCode.缴费后屏显播报, paraMap, serialNumber, 2, aisleCode, false);

                // Runs after the barrier task has been queued and the message sent, so an
                // exception thrown here cannot undo either of them.
                return this.exit(exitRequest, parkCode, aisleCode, parkId, plateNum);
            } else {
                NoplateExitRequest noplateExitRequest = new NoplateExitRequest();
                noplateExitRequest.setPlateNum(exitRequest.getPlateNum());
                // The pnc request takes epoch seconds. For example, 12,345 ms becomes 12, and the
                // milliseconds are dropped.
                noplateExitRequest.setExitTime(exitRequest.getExitTime().getTime() / 1000); // 转为秒级时间戳
                noplateExitRequest.setChannelId(exitRequest.getAisleCode());
                noplateExitRequest.setParkCode(parkCode);
                noplateExitRequest.setCarType(exitRequest.getCarType());
                noplateExitRequest.setCarDesc(exitRequest.getSpecialCar());
                return pncNoplateExitService.noplateExit(noplateExitRequest);
            }

        } catch (ResponseBodyException e) {
            // The same two catch clauses close every public method. Codes from
            // ResponseBodyException are kept, and anything else becomes CodeConstantsEnum.ERROR
            // after a stack trace.
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    /**
     * 拉取缓存费用信息
     */
    @Override
    public ObjectResponse<PullfeeResponse> pullFee(PullfeeRequest pullfeeRequest) {
        try {
            //数据校验
            verifyParams(pullfeeRequest);
            // This request is built up front, but only the cache-miss branch and the pnc branch
            // send it.
            QueryOrderFeeRequest queryOrderFeeRequest = new QueryOrderFeeRequest();
            queryOrderFeeRequest.setOrderNum(pullfeeRequest.getOrderNum());
            queryOrderFeeRequest.setPlateNum(pullfeeRequest.getPlateNum());
            queryOrderFeeRequest.setParkCode(pullfeeRequest.getParkCode());
            queryOrderFeeRequest.setChannelId(pullfeeRequest.getAisleCode());
            queryOrderFeeRequest.setCarType(pullfeeRequest.getCarType());
            String parkCode = pullfeeRequest.getParkCode();
            String channelId = pullfeeRequest.getAisleCode();
            PullfeeResponse pullfeeResponse = new PullfeeResponse();
            // For 端云 parks the lane's cached fee is preferred over a fresh query. Fresh results,
            // and cached results with detected payments, are written back so that the next pull
            // can reuse them.
            if (publicHandle.cloudType(pullfeeRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
                // The cached fee is used only when it exists, its plate equals the requested
                // plate, and its car type is either absent or equal to the requested one. Any
                // mismatch falls through to a fresh p2cQueryFee.
                QueryOrderFeeResponse channelFee = cacheHandle.getChannelFee(pullfeeRequest.getParkCode(), pullfeeRequest.getAisleCode());
                //缓存费用存在
                if (channelFee != null && channelFee.getPlateNum().equals(pullfeeRequest.getPlateNum())
                        && (channelFee == null || channelFee.getCarType() == null || channelFee.getCarType().equals(pullfeeRequest.getCarType()))) {
                    // Set when a payment made after the fee was cached is detected. It decides
                    // whether the cached figures or the recalculated ones fill the response.
                    boolean newPayFlag = false;
                    String cacheUnpayPrice = channelFee.getUnpayPrice();
                    // A cached unpaid amount of 0 or less skips the payment lookup, since nothing
                    // remained to be paid.
                    if (ToolsUtil.parseFloat(cacheUnpayPrice) > 0) {
                        //查询用户实际支付金额
                        ObjectResponse<OrderSumFeeDto> sumFee = orderPayService.getSumFee(pullfeeRequest.getParkCode(), pullfeeRequest.getOrderNum());
                        if (sumFee != null && sumFee.getCode().equals("200")) {
                            float unpayPrice = ToolsUtil.parseFloat(channelFee.getUnpayPrice());
                            float paidAmount = ToolsUtil.parseFloat(channelFee.getPaidAmount());
                            OrderSumFeeDto data = sumFee.getData();
                            float paidPrice = data.getPaidPrice();
                            // Amounts are compared in whole cents to absorb float error. For
                            // example, cached paid 5.00 plus unpaid 3.50 gives round(850.0) = 850,
                            // and a recorded payment of 8.5 gives 850, so the order counts as
                            // fully paid. A partial payment of 7.0 gives 700 and leaves the cached
                            // figures in use.
                            if (Math.round(paidPrice * 100) == Math.round((paidAmount + unpayPrice) * 100)) {
                                logger.info("查询到用户已支付，参数：{}", pullfeeRequest);
                                newPayFlag = true;
                                // The response and the cache are both moved to the paid state:
                                // unpaid becomes "0.00", paid becomes the recorded total, and the
                                // discount is taken from the payment record. A later pull for the
                                // same lane then reads the updated cache and skips this lookup,
                                // because unpaid is no longer above 0.
                                pullfeeResponse.setTotalPrice(channelFee.getTotalAmount());
                                pullfeeResponse.setDiscountPrice(String.valueOf(data.getDiscountPrice()));
                                pullfeeResponse.setPaidPrice(String.valueOf(paidPrice));
                                pullfeeResponse.setNeedPayPrice("0.00");
                                channelFee.setUnpayPrice("0.00");
                                channelFee.setPaidAmount(String.valueOf(paidPrice));
                                channelFee.setDiscountAmount(String.valueOf(data.getDiscountPrice()));
                                channelFee.setDiscountPrice("0.00");
                                channelFee.setPayTime(data.getLastPayTime());
                                //更新缓存费用
                                cacheHandle.setChannelFee(parkCode, channelId, channelFee);

                            }
                        }
                    }
                    // With no new payment detected, the cached figures are returned as they are.
                    // The two cached discount fields are summed into one; for example, 1.0 and 0.5
                    // give "1.5".
                    if (!newPayFlag) {
                        logger.info("直接从缓存中加载费用，参数：{}", pullfeeRequest);
                        pullfeeResponse.setTotalPrice(channelFee.getTotalAmount());
                        float discountAmount = ToolsUtil.parseFloat(channelFee.getDiscountAmount());
                        float discountPrice = ToolsUtil.parseFloat(channelFee.getDiscountPrice());
                        pullfeeResponse.setDiscountPrice(String.valueOf(discountAmount + discountPrice));
                        pullfeeResponse.setPaidPrice(channelFee.getPaidAmount());
                        pullfeeResponse.setNeedPayPrice(channelFee.getUnpayPrice());
                    }
                    // Set on both cache-hit paths. The query time stays the time of the original
                    // fee query, not the time of this pull.
                    pullfeeResponse.setQueryTime(channelFee.getQueryTime());
                    pullfeeResponse.setLastPayTime(channelFee.getPayTime());
                } else {
                    logger.info("缓存中无费用信息，查询最新费用，参数：{}", pullfeeRequest);
                    // A null response or any code other than "200" ends the pull with "3001", and
                    // nothing is cached.
                    ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse = orderService.p2cQueryFee(queryOrderFeeRequest);
                    if (queryOrderFeeResponseObjectResponse == null || !queryOrderFeeResponseObjectResponse.getCode().equals("200")) {
                        logger.info("查询最新费用失败，参数：{}", pullfeeRequest);
                        return ResponseUtils.returnErrorResponse("3001");
                    } else {
                        QueryOrderFeeResponse data = queryOrderFeeResponseObjectResponse.getData();
                        String discountPrice = data.getDiscountPrice();
                        String unpayPrice = data.getUnpayPrice();
                        String discountAmount = data.getDiscountAmount();
                        pullfeeResponse.setTotalPrice(data.getTotalAmount());
                        // String.valueOf on a float sum produces forms such as "1.5", not "1.50",
                        // while zero amounts elsewhere in this method are written as "0.00".
                        pullfeeResponse.setDiscountPrice(String.valueOf(ToolsUtil.parseFloat(discountPrice) + ToolsUtil.parseFloat(discountAmount)));
                        pullfeeResponse.setPaidPrice(data.getPaidAmount());
                        pullfeeResponse.setNeedPayPrice(unpayPrice);
                        pullfeeResponse.setQueryTime(data.getQueryTime());
                        pullfeeResponse.setLastPayTime(data.getPayTime());
                        logger.info("将费用保存到缓存，费用：{}", data);
                        // The fresh result is cached so that the next pull for the same lane,
                        // plate and car type takes the cache-hit path above.
                        cacheHandle.setChannelFee(parkCode, channelId, data);
                    }
                }
            } else {
                //1.pnc查询最新费用
                ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse = orderService.pncQueryFee(queryOrderFeeRequest);
                // The pnc branch always queries fresh and only uses the cache as a fallback,
                // unlike the 端云 branch, which prefers the cache.
                if (queryOrderFeeResponseObjectResponse != null && queryOrderFeeResponseObjectResponse.getCode().equals("200")) {
                    QueryOrderFeeResponse data = queryOrderFeeResponseObjectResponse.getData();
                    String discountPrice = data.getDiscountPrice();
                    String unpayPrice = data.getUnpayPrice();
                    String discountAmount = data.getDiscountAmount();
                    pullfeeResponse.setTotalPrice(data.getTotalAmount());
                    pullfeeResponse.setDiscountPrice(String.valueOf(ToolsUtil.parseFloat(discountPrice) + ToolsUtil.parseFloat(discountAmount)));
                    pullfeeResponse.setPaidPrice(data.getPaidAmount());
                    pullfeeResponse.setNeedPayPrice(unpayPrice);
                    pullfeeResponse.setQueryTime(data.getQueryTime());
                    pullfeeResponse.setLastPayTime(data.getPayTime());
                    // Caching the pnc result here is what lets a later "3004" response still be
                    // answered from this lane's last known fee.
                    cacheHandle.setChannelFee(parkCode, channelId, data);
                } else if (queryOrderFeeResponseObjectResponse != null && queryOrderFeeResponseObjectResponse.getCode().equals("3004")) {
                    //车辆已离场
                    QueryOrderFeeResponse data = cacheHandle.getChannelFee(parkCode, channelId);
                    // Without an earlier cached fee there are no figures left to report, so the
                    // "3004" code is passed back to the caller.
                    if (data == null) {
                        logger.info("查询最新费用失败，车辆已离场：{}", pullfeeRequest);
                        return ResponseUtils.returnErrorResponse("3004");
                    } else {
                        String discountPrice = data.getDiscountPrice();
                        String discountAmount = data.getDiscountAmount();
                        pullfeeResponse.setTotalPrice(data.getTotalAmount());
                        pullfeeResponse.setDiscountPrice(String.valueOf(ToolsUtil.parseFloat(discountPrice) + ToolsUtil.parseFloat(discountAmount)));
                        //以已交费用+待缴费用为已缴费；待缴费用为0
                        pullfeeResponse.setPaidPrice(String.valueOf(ToolsUtil.parseFloat(data.getPaidAmount()) + ToolsUtil.parseFloat(data.getUnpayPrice())));
                        // Worked example: cached paid "5.0" and unpaid "3.5" are reported as paid
                        // "8.5" with "0.00" due. The query time is not set in this branch, and the
                        // cache is rewritten with its figures unchanged.
                        pullfeeResponse.setNeedPayPrice("0.00");
                        pullfeeResponse.setLastPayTime(data.getPayTime());
                        cacheHandle.setChannelFee(parkCode, channelId, data);
                    }
                } else {
                    // Any other code, or a null response, ends the pull with "3001" and leaves the
                    // cache unchanged.
                    logger.info("查询最新费用失败，参数：{}", pullfeeRequest);
                    return ResponseUtils.returnErrorResponse("3001");
                }
            }
            return ResponseUtils.returnSuccessResponse(pullfeeResponse);
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    /**
     * Validates the request, then routes 端云 parks to p2n_callVoiceReport and all other parks to
     * pnc_callVoiceReport.
     */
    @Override
    public ObjectResponse callVoiceReport(VoiceReportRequest voiceReportRequest) {
        try {
            //数据校验
            verifyParams(voiceReportRequest);
            if (publicHandle.cloudType(voiceReportRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
                return p2n_callVoiceReport(voiceReportRequest);
            } else {
                return pnc_callVoiceReport(voiceReportRequest);
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    /**
     * Opens a lane's barrier and waits for the outcome, unlike allowExit. Every path that does not
     * return success inside the try falls through to the final "3002" failure.
     */
    @Override
    public ObjectResponse requestOpenBrake(OpenBrakeRequest openBrakeRequest) {
        try {
            //数据校验
            verifyParams(openBrakeRequest);
            if (publicHandle.cloudType(openBrakeRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
                String parkCode = openBrakeRequest.getParkCode();
                Long parkId = getParkId(parkCode);
                String deviceNo = null;
                // An unresolvable device serial is reported with the exception's own code and
                // message, not with "3002".
                try {
                    deviceNo = cacheHandle.getSerialNumber(parkCode, openBrakeRequest.getAisleCode());
                } catch (ResponseBodyException e) {
                    logger.info(e.getMessage());
                    return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
                }
                //发送开闸指令
                ObjectResponse<RemoteSwitchResponse> objectResponse = remoteSwitchService.execute(SwitchTypeEnum.开闸.getType(), parkId, parkCode, deviceNo, openBrakeRequest.getPlateNum());
                // delRemoteSwitchResponse and then secondOpen are consulted in that order. Success
                // is returned as soon as either one returns true, so the second attempt happens
                // only when the first response is not accepted.
                if (objectResponse != null && objectResponse.getCode().equals("200")) {
                    //判断result参数
                    if (delRemoteSwitchResponse(openBrakeRequest, parkCode, objectResponse)) {
                        return ResponseUtils.returnSuccessResponse();
                    }
                    //二次开闸
                    if (secondOpen(openBrakeRequest, parkCode, parkId, deviceNo)) {
                        return ResponseUtils.returnSuccessResponse();
                    }
                } else {
                    logger.info("开闸失败，参数：{}", openBrakeRequest);
                }
            } else {
                // The pnc switch request uses switchType 1 here, while requestCloseBrake uses 2.
                // Each call gets a fresh UUID as its sequence id.
                RemoteSwitchRequest remoteSwitchRequest = new RemoteSwitchRequest();
                remoteSwitchRequest.setParkCode(openBrakeRequest.getParkCode());
                remoteSwitchRequest.setChannelId(openBrakeRequest.getAisleCode());
                remoteSwitchRequest.setSwitchType(1);
                remoteSwitchRequest.setSequenceId(UUIDTools.getUuid());
                ObjectResponse<RemoteSwitchResponse> objectResponse = pnc_remoteSwitchService.remoteSwitch(remoteSwitchRequest);
                if (ResultTools.isSuccess(objectResponse)) {
                    RemoteSwitchResponse switchResponse = objectResponse.getData();
                    // An opening record is written only after a successful switch response, using
                    // the image and execution time that response returns.
                    addOpeningRecord(openBrakeRequest, switchResponse.getImage(), switchResponse.getExecuteTime());
                    return ResponseUtils.returnSuccessResponse();
                }
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
        // Shared fallback for every unsuccessful open attempt on either path that did not already
        // return a more specific failure.
        return ResponseUtils.returnErrorResponse("3002");
    }

    /**
     * Closes a lane's barrier. It mirrors requestOpenBrake, except that the first response is
     * checked inline and the retry decision is left to sendClose.
     */
    @Override
    public ObjectResponse requestCloseBrake(CloseBrakeRequest closeBrakeRequest) {
        try {
            //数据校验
            verifyParams(closeBrakeRequest);
            if (publicHandle.cloudType(closeBrakeRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
                //p2c
                String parkCode = closeBrakeRequest.getParkCode();
                Long parkId = getParkId(parkCode);
                String deviceNo = null;
                try {
                    deviceNo = cacheHandle.getSerialNumber(parkCode, closeBrakeRequest.getAisleCode());
                } catch (ResponseBodyException e) {
                    logger.info(e.getMessage());
                    return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
                }
                ObjectResponse<RemoteSwitchResponse> objectResponse = remoteSwitchService.execute(SwitchTypeEnum.关闸.getType(), parkId, parkCode, deviceNo, closeBrakeRequest.getPlateNum());
                if (objectResponse != null && objectResponse.getCode().equals("200")) {
                    RemoteSwitchResponse remoteSwitchResponse = objectResponse.getData();
                    // A result equal to 1 counts as done at once; any other result hands the first
                    // response to sendClose, which decides on a further attempt.
                    if (remoteSwitchResponse.getResult().equals(1)) {
                        addOpeningRecord(closeBrakeRequest, remoteSwitchResponse.getImage(), remoteSwitchResponse.getExecuteTime());
                        return ResponseUtils.returnSuccessResponse();
                    }
                    if (sendClose(closeBrakeRequest, parkCode, parkId, deviceNo, objectResponse)) {
                        return ResponseUtils.returnSuccessResponse();
                    }
                } else {
                    logger.info("关闸失败，参数：{}", closeBrakeRequest);
                }
            } else {
                RemoteSwitchRequest remoteSwitchRequest = new RemoteSwitchRequest();
                remoteSwitchRequest.setParkCode(closeBrakeRequest.getParkCode());
                remoteSwitchRequest.setChannelId(closeBrakeRequest.getAisleCode());
                // Passes switch type 2 with a fresh UUID sequence id. The success path records the
                // closing through the same addOpeningRecord call as openings.
                remoteSwitchRequest.setSwitchType(2);
                remoteSwitchRequest.setSequenceId(UUIDTools.getUuid());
                ObjectResponse<RemoteSwitchResponse> objectResponse = pnc_remoteSwitchService.remoteSwitch(remoteSwitchRequest);
                if (ResultTools.isSuccess(objectResponse)) {
                    RemoteSwitchResponse switchResponse = objectResponse.getData();
                    addOpeningRecord(closeBrakeRequest, switchResponse.getImage(), switchResponse.getExecuteTime());
                    return ResponseUtils.returnSuccessResponse();
                }
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
        // Reached whenever neither the inline check, sendClose nor the pnc call returned success.
        return ResponseUtils.returnErrorResponse("3002");
    }

    /**
     * Changes the amount still owed at a lane. Unlike the other public methods, it does not call
     * verifyParams first.
     */
    @Override
    public ObjectResponse modifyCacheFee(ModifyFeeRequest modifyFeeRequest) {
        try {
            if (publicHandle.cloudType(modifyFeeRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
                logger.info("端云---请求数据车场号：{}", modifyFeeRequest.getParkCode());
                // Only the cached unpaid amount is overwritten, and the paid and discount fields
                // stay as they were. A later pullFee on this lane therefore tests for a completed
                // payment against the cached paid amount plus this new value.
                QueryOrderFeeResponse channelFee = cacheHandle.getChannelFee(modifyFeeRequest.getParkCode(), modifyFeeRequest.getAisleCode());
                if (channelFee != null) {
                    channelFee.setUnpayPrice(modifyFeeRequest.getUpFee());
                    cacheHandle.setChannelFee(modifyFeeRequest.getParkCode(), modifyFeeRequest.getAisleCode(), channelFee);
                    return ResponseUtils.returnSuccessResponse();
                }
                // With no cached fee for the lane there is nothing to edit, so "404" is returned
                // and no fresh fee is queried.
                return ResponseUtils.returnErrorResponse("404");
            } else {
                logger.info("端网云---请求数据车场号：{}", modifyFeeRequest.getParkCode());
                // Parks that are not 端云 need the numeric park id for UpdateFeeVo. A failed lookup
                // returns "404" before any fee change is attempted.
                ObjectResponse<Park> byParkCode = parkService.findByParkCode(modifyFeeRequest.getParkCode());
                if (!ResultTools.isSuccess(byParkCode)) {
                    return ResultTools.fail("404", "车场编号有误");
                }
                UpdateFeeVo updateFeeVo = new UpdateFeeVo();
                updateFeeVo.setParkId(byParkCode.getData().getId());
                updateFeeVo.setChannelId(modifyFeeRequest.getAisleCode());
                updateFeeVo.setOrderNum(modifyFeeRequest.getOrderNum());
                updateFeeVo.setPlateNum(modifyFeeRequest.getPlateNum());
                updateFeeVo.setNewUnpayPrice(modifyFeeRequest.getUpFee());
                // The new amount, order number, plate and channel are handed over as they are, and
                // the pnc fee service's response is returned unchanged.
                return modifyFeeServiceImpl.execute(updateFeeVo);
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

}
