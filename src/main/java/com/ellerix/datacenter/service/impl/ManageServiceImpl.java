/*
 * Handles parking-lane operations: reading the vehicle at a channel, allowing entry and exit,
 * pulling fees, voice prompts, opening and closing the barrier, and editing a cached fee. Every
 * public method first calls publicHandle.cloudType(parkCode). When it equals
 * DataCollectionEnum.端云's type, the method works through the inherited cacheHandle,
 * softTriggerService and remoteSwitchService. Any other value goes to the pnc services and the
 * pnc_ or p2c_ helpers. Each public method catches ResponseBodyException and returns its own code
 * and message, and turns any other exception into CodeConstantsEnum.ERROR, so callers get an
 * ObjectResponse instead of an exception. pullFee and modifyCacheFee read and write the same
 * cached fee entry, keyed by park code and channel.
 */
package com.ellerix.datacenter.service.impl;

import cn.hutool.core.thread.ThreadUtil;

import com.ellerix.cloudcenter.api.CarOrderExitService;
import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.request.QueryOrderFeeRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.charge.dto.OrderSumFeeDto;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DateTools;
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

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring registers this as a bean and injects the fields below. It also uses fields inherited from
 * ManageServiceBase, such as cacheHandle, softTriggerService, remoteSwitchService, orderService,
 * orderPayService, downShowSayHandle and carOrderEnterService, which are not declared in this
 * class.
 */
@Service
public class ManageServiceImpl extends ManageServiceBase implements ManageService {
    private static final Logger log = LoggerFactory.getLogger(ManageServiceImpl.class);

    @Autowired
    private ParkService parkService;

    /**
     * Its cloudType(parkCode) result picks the branch in every public method here, so a park's
     * data-collection mode decides which services are contacted.
     */
    @Autowired
    private PublicHandle publicHandle;
    
    /**
     * Used only on the non-端云 branch of allowExit, which builds a NoplateExitRequest for it.
     */
    @Autowired
	private PncNoplateExitServiceImpl pncNoplateExitService;
    
    /**
     * Used only by the non-端云 branch of modifyCacheFee. The 端云 branch edits the cache directly.
     */
    @Autowired
	private ModifyFeeServiceImpl modifyFeeServiceImpl;
    
    /**
     * Switch service for the non-端云 branch of requestOpenBrake and requestCloseBrake. The 端云
     * branch uses the inherited remoteSwitchService instead.
     */
    @Autowired
    private RemoteSwitchServiceImpl pnc_remoteSwitchService;
    
    @Autowired
	protected CarOrderExitService carOrderExitService;
    
	@Autowired
	private ParkDeviceService parkDeviceService;

    /**
     * Returns entry or exit car info for one channel. type equal to EnexTypeEnum.入场's type means
     * entry; any other non-null value means exit. A null type throws inside the try and becomes
     * CodeConstantsEnum.ERROR.
     */
    public ObjectResponse getCarInfoFromRedis(String parkCode, String aisleCode, Integer type) {
    	try {
			ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
			ResponseUtils.notError(byParkCode);
			
			Park park = byParkCode.getData();
			Long parkId = park.getId();
			// Checks for devices with kind 1 on this channel before anything is triggered. If the
			// lookup does not succeed, the method fails with code 3003 and contacts no camera.
			ObjectResponse<List<ParkDevice>> deviceByChannel = parkDeviceService.getDeviceByChannel(parkId, aisleCode, 1);
			if(!ResultTools.isSuccess(deviceByChannel)){
				return ResultTools.fail("3003", "该通道尚未添加识别相机");
			}
			
    		
    		if(publicHandle.cloudType(parkCode) == DataCollectionEnum.端云.getType()) {
    			// The camera call acts only as a gate: a failure is returned unchanged, but its
    			// data is not used. The response is built below from the cached entry or exit
    			// request instead.
    			ObjectResponse carInfoFromCamera = this.getCarInfoFromCamera(parkCode, aisleCode, type);
    			
    			if(!ResultTools.isSuccess(carInfoFromCamera)){
    				return carInfoFromCamera;
    			}
    			
    			if(type.equals(EnexTypeEnum.入场.getType())) {
    				// Prefers the entry request cached for this park and channel. A soft trigger
    				// runs only when the cache holds none, and that trigger's data must cast to
    				// CarEnterRequest.
    				CarEnterRequest entrace = cacheHandle.getEntrace(parkCode, aisleCode);
    				EnterCarInfoResponse enterCarInfoResponse;
    				if(entrace == null) {
    					ObjectResponse objectResponse = softTriggerService.execute(parkId, parkCode, aisleCode, type);
    					// Only the literal code "200" counts as success. Any other code is
    					// re-wrapped through returnErrorResponse, so only the code is passed on.
    					if(!objectResponse.getCode().equals("200")) {
    						return ResponseUtils.returnErrorResponse(objectResponse.getCode());
    					}
    					entrace = (CarEnterRequest) objectResponse.getData();
    					enterCarInfoResponse = getEntraceCarInfoResponse(entrace);
    				}else {
    					enterCarInfoResponse = getEntraceCarInfoResponse(entrace);
    				}
    				return ResponseUtils.returnSuccessResponse(enterCarInfoResponse);
    			}else {
    				ExitCarInfoResponse exitCarInfoResponse = null;
    				// The exit side mirrors entry: a cached CarExitRequest is used if present;
    				// otherwise a fresh soft trigger supplies one. getExitCarInfoResponse also
    				// needs parkId and parkCode.
    				CarExitRequest exit = cacheHandle.getExit(parkCode, aisleCode);
    				if(exit == null) {
    					ObjectResponse objectResponse = softTriggerService.execute(park.getId(), parkCode, aisleCode, type);
    					if(!objectResponse.getCode().equals("200")) {
    						return ResponseUtils.returnErrorResponse(objectResponse.getCode());
    					}
    					CarExitRequest carExitRequest = (CarExitRequest) objectResponse.getData();
    					exitCarInfoResponse = getExitCarInfoResponse(parkId, parkCode, carExitRequest);
    				}else {
    					exitCarInfoResponse = getExitCarInfoResponse(parkId, parkCode, exit);
    				}
    				return ResponseUtils.returnSuccessResponse(exitCarInfoResponse);
    			}
    		}else {
    			// The fifth argument is 1 here, while getCarInfoFromCamera passes 2 for the same
    			// park data.
    			return this.pncChannelData(parkCode, aisleCode, type, 1, park, parkId);
    		}
    	} catch (ResponseBodyException e) {
    		// Listed before the generic catch so a ResponseBodyException keeps its own error code
    		// and message instead of collapsing to CodeConstantsEnum.ERROR.
    		return ResultTools.fail(e.getErrCode(), e.getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    		return ResultTools.fail(CodeConstantsEnum.ERROR);
    	}
    }

    /**
     * Always runs a fresh soft trigger on the 端云 branch and never reads the entry or exit cache.
     * This makes it the live counterpart of getCarInfoFromRedis.
     */
    public ObjectResponse getCarInfoFromCamera(String parkCode, String aisleCode, Integer type) {
    	try {
    		log.info("[软触发调用：parkcode:] [{}] [aisleCode:] [{}]", parkCode, aisleCode);
    		ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
    		ResponseUtils.notError(byParkCode);
    		
    		Park park = byParkCode.getData();
    		Long parkId = park.getId();
    		
    		if(publicHandle.cloudType(parkCode) == DataCollectionEnum.端云.getType()) {
    			try {
    				// A non-"200" result is returned exactly as the trigger produced it, not
    				// re-wrapped. A ResponseBodyException from the trigger alone is caught by the
    				// inner handler and returned through ResponseUtils.returnErrorResponse.
    				ObjectResponse objectResponse = softTriggerService.execute(parkId, parkCode, aisleCode, type);
    				if(!objectResponse.getCode().equals("200")) {
    					return objectResponse;
    				}else {
    					// The cast depends on type. The trigger's data must be a CarEnterRequest
    					// for entry and a CarExitRequest for any other type, or a
    					// ClassCastException ends up as CodeConstantsEnum.ERROR.
    					if(type.equals(EnexTypeEnum.入场.getType())) {
    						CarEnterRequest entrace = (CarEnterRequest) objectResponse.getData();
    						return ResponseUtils.returnSuccessResponse(this.getEntraceCarInfoResponse(entrace));
    					}else {
    						CarExitRequest exit = (CarExitRequest) objectResponse.getData();
    						return ResponseUtils.returnSuccessResponse(this.getExitCarInfoResponse(parkId, parkCode, exit));
    					}
    					
    				}
    			} catch (ResponseBodyException e) {
    				return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
    			}
    			
    		}else {
    			return this.pncChannelData(parkCode, aisleCode, type, 2, park, parkId);
    		}
    		
		}catch (ResponseBodyException e) {
    		return ResultTools.fail(e.getErrCode(), e.getMessage());
    	} catch (Exception e) {
    		log.info("[软触发调用：parkcode:] [{}] [aisleCode:] [{}] [type] [{}]", parkCode, aisleCode, type,e);
    		return ResultTools.fail(CodeConstantsEnum.ERROR);
    	}
    }

    /**
     * Validates the request, then hands it whole to p2c_allowEnter or pnc_allowEnter. Unlike
     * allowExit, it does not look up the park here.
     */
    public ObjectResponse allowEnter(EnterRequest enterRequest) {
        try {
            // 验证参数
            verifyParams(enterRequest);
            
            if(publicHandle.cloudType(enterRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
            	return p2c_allowEnter(enterRequest);
            }else{
            	return pnc_allowEnter(enterRequest);
            }
            
        }catch (ResponseBodyException e) {
        	return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            log.info("[allowEnter：enterRequest:] [{}]",enterRequest,e);
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    @Override
    public ObjectResponse allowExit(ExitRequest exitRequest) {
        try {
            verifyParams(exitRequest);
            String parkCode = exitRequest.getParkCode();
            ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
            ResponseUtils.notError(byParkCode);

            Park park = byParkCode.getData();
            Long parkId = park.getId();

            // The 端云 exit sends an open command asynchronously, triggers the paid-exit display and
            // voice, then records the exit. The record does not wait for the barrier result.
            if(publicHandle.cloudType(parkCode) == DataCollectionEnum.端云.getType()) {

                String aisleCode =exitRequest.getAisleCode();

                String serialNumber = null;
                try {
                    // A serial-number lookup failure maps to code 3003 and drops the exception's
                    // message, unlike requestOpenBrake, which passes the message on.
                    serialNumber = cacheHandle.getSerialNumber(parkCode, aisleCode);
                }catch (ResponseBodyException e) {
                    return ResponseUtils.returnErrorResponse("3003");
                }
                // serialNumber is assigned twice, so it is not effectively final and cannot be
                // captured by the lambda. This final copy exists only for the lambda.
                String finalSerialNumber = serialNumber;
                // Hutool's ThreadUtil.execute runs the lambda on a pool thread, so allowExit
                // returns before the gate answers. Any failure in the lambda is not seen by the
                // catches here.
                ThreadUtil.execute(()->{
                    ObjectResponse<RemoteSwitchResponse> objectResponse = remoteSwitchService.execute(SwitchTypeEnum.开闸.getType(), parkId, exitRequest.getParkCode(), finalSerialNumber, exitRequest.getPlateNum());
                    // Resends the open command once, only when the first call succeeded but
                    // reported a result other than 1. A failed first call gets no retry, and the
                    // second call's outcome is ignored.
                    if(ResultTools.isSuccess(objectResponse) && objectResponse.getData().getResult() != 1){
                        log.info("[二次下发开闸，参数：] [{}]",exitRequest);
                        remoteSwitchService.execute(SwitchTypeEnum.开闸.getType(), parkId, exitRequest.getParkCode(), finalSerialNumber, exitRequest.getPlateNum());
                    }
                });


                String plateNum = exitRequest.getPlateNum();
                Map<String, Object> paraMap = new HashMap<>();
                // Parking time in whole seconds, from millisecond timestamps. For example, entry
                // at 10:00:00 and exit at 10:30:00 give 1,800,000 ms / 1000 = 1800. Both times
                // must be non-null or the method returns CodeConstantsEnum.ERROR.
                paraMap.put("parkTime", (exitRequest.getExitTime().getTime() - exitRequest.getEnterTime().getTime())/1000);
                downShowSayHandle.showSayExec(parkId, parkCode, plateNum, exitRequest.getType(),
                        FlowCondition.ResultCode.缴费后屏显播报, paraMap, serialNumber, 2, aisleCode, false);

                return exit(exitRequest, parkCode, aisleCode, parkId, plateNum);
            }else{
            	NoplateExitRequest noplateExitRequest = new NoplateExitRequest();
            	noplateExitRequest.setPlateNum(exitRequest.getPlateNum());
            	// The exit time is sent as epoch seconds, and the aisle code becomes the channel
            	// id. specialCar is carried as the car description.
            	noplateExitRequest.setExitTime(exitRequest.getExitTime().getTime()/1000);
            	noplateExitRequest.setChannelId(exitRequest.getAisleCode());
            	noplateExitRequest.setParkCode(parkCode);
            	noplateExitRequest.setCarType(exitRequest.getCarType());
            	noplateExitRequest.setCarDesc(exitRequest.getSpecialCar());
                return pncNoplateExitService.noplateExit(noplateExitRequest);
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            log.info("[allowExit ，参数：] [{}]", exitRequest,e);
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    /**
     * Builds the fee view shown at an exit lane. On 端云, the cached channel fee is reused when it
     * fits this car, with a paid-check against the order. Otherwise the latest fee is queried and
     * cached.
     */
    public ObjectResponse<PullfeeResponse> pullFee(PullfeeRequest pullfeeRequest) {
        try {
            // 验证参数
			verifyParams(pullfeeRequest);
			
			QueryOrderFeeRequest queryOrderFeeRequest = new QueryOrderFeeRequest();
			queryOrderFeeRequest.setOrderNum(pullfeeRequest.getOrderNum());
			queryOrderFeeRequest.setPlateNum(pullfeeRequest.getPlateNum());
			queryOrderFeeRequest.setParkCode(pullfeeRequest.getParkCode());
			queryOrderFeeRequest.setChannelId(pullfeeRequest.getAisleCode());
			queryOrderFeeRequest.setCarType(pullfeeRequest.getCarType());
            
			String parkCode = pullfeeRequest.getParkCode();
			String channelId = pullfeeRequest.getAisleCode();
			
			PullfeeResponse pullfeeResponse =new PullfeeResponse();
			ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse=null;
			
            if(publicHandle.cloudType(pullfeeRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
            	
            	QueryOrderFeeResponse channelFee = cacheHandle.getChannelFee(pullfeeRequest.getParkCode(), pullfeeRequest.getAisleCode());

            	// The cache is reused only when an entry exists, its plate equals the request's
            	// plate, and its car type is null or equal to the request's. A cached entry with a
            	// null plate throws and becomes CodeConstantsEnum.ERROR. The inner channelFee ==
            	// null test can never be true here.
            	if(channelFee == null || !channelFee.getPlateNum().equals(pullfeeRequest.getPlateNum()) 
            			|| !(channelFee == null || channelFee.getCarType() == null || channelFee.getCarType().equals(pullfeeRequest.getCarType()))) {
            		
            		log.info("[缓存中无费用信息，查询最新费用，参数：] [{}]",pullfeeRequest);
            		queryOrderFeeResponseObjectResponse = orderService.p2cQueryFee(queryOrderFeeRequest);
            		if(queryOrderFeeResponseObjectResponse == null || !queryOrderFeeResponseObjectResponse.getCode().equals("200")) {
            			log.info("[查询最新费用失败，参数：][{}]",pullfeeRequest);
            			return ResponseUtils.returnErrorResponse("3001");
            		}else {
            			QueryOrderFeeResponse data = queryOrderFeeResponseObjectResponse.getData();
            			String discountPrice = data.getDiscountPrice();
            			String unpayPrice = data.getUnpayPrice();
            			String discountAmount = data.getDiscountAmount();
            			
            			pullfeeResponse.setTotalPrice(data.getTotalAmount());
            			// The shown discount is discountPrice plus discountAmount, parsed as
            			// floats. For example, "2.00" and "3.50" give 5.5 and the string "5.5",
            			// not "5.50".
            			pullfeeResponse.setDiscountPrice(String.valueOf(ToolsUtil.parseFloat(discountPrice) + ToolsUtil.parseFloat(discountAmount)));
            			pullfeeResponse.setPaidPrice(data.getPaidAmount());
            			pullfeeResponse.setNeedPayPrice(unpayPrice);
            			pullfeeResponse.setQueryTime(data.getQueryTime());
            			pullfeeResponse.setLastPayTime(data.getPayTime());
            			log.info("[将费用保存到缓存，费用：][{}]",data);
            			// Caches the fresh result so the next pull for this channel, and
            			// modifyCacheFee, can read it.
            			cacheHandle.setChannelFee(parkCode, channelId, data);
            		}
            	}else {
            		
            		boolean newPayFlag = false;	//是否已支付

            		String cacheUnpayPrice = channelFee.getUnpayPrice();
            		// The paid-check runs only while the cache still shows an unpaid amount above
            		// zero. A fully paid cache entry is served as it stands.
            		if(ToolsUtil.parseFloat(cacheUnpayPrice) > 0) {
            			//有欠费金额，调用欠费金额查询接口 
            			ObjectResponse<OrderSumFeeDto> sumFee = orderPayService.getSumFee(pullfeeRequest.getParkCode(), pullfeeRequest.getOrderNum() );
            			if(sumFee != null && sumFee.getCode().equals("200")) {
            				float unpayPrice = ToolsUtil.parseFloat(channelFee.getUnpayPrice());	//缓存中未缴费用
            				float paidAmount = ToolsUtil.parseFloat(channelFee.getPaidAmount());		//缓存中已缴费用
            				OrderSumFeeDto data = sumFee.getData();
            				float paidPrice = data.getPaidPrice();
            				// Compares in rounded cents to avoid float error. For example, cached
            				// paid 5.00 and unpaid 10.00 give 1500; a sum-fee paidPrice of 15.0
            				// also gives 1500, so the order counts as paid.
            				if(Math.round(paidPrice * 100) == Math.round((paidAmount + unpayPrice) * 100)) {
            					//支付成功，更新缓存信息
            					log.info("[查询到用户已支付，参数：][{}]", pullfeeRequest);
            					
            					newPayFlag = true;
            					pullfeeResponse.setTotalPrice(channelFee.getTotalAmount());
            					pullfeeResponse.setDiscountPrice(String.valueOf(data.getDiscountPrice()));
            					pullfeeResponse.setPaidPrice(String.valueOf(paidPrice));
            					pullfeeResponse.setNeedPayPrice("0.00");
            					
            					// Clears the unpaid amount and moves the sum-fee discount into
            					// discountAmount, with discountPrice set to 0.00. This keeps later
            					// cache reads, which add the two, showing the same discount as
            					// this response.
            					channelFee.setUnpayPrice("0.00");
            					channelFee.setPaidAmount(String.valueOf(paidPrice));
            					channelFee.setDiscountAmount(String.valueOf(data.getDiscountPrice()));
            					channelFee.setDiscountPrice("0.00");
            					channelFee.setPayTime(data.getLastPayTime());
            					
            					cacheHandle.setChannelFee(parkCode, channelId, channelFee);
            				}
            			}
            		}
            		
            		// Reached when nothing is owed, when the sum-fee query fails, or when the paid
            		// amounts differ. In each case the response comes from the cache unchanged, so
            		// a failed query is not reported.
            		if(!newPayFlag) {
            			log.info("[直接从缓存中加载费用，参数：][{}]", pullfeeRequest);
            			pullfeeResponse.setTotalPrice(channelFee.getTotalAmount());
            			float discountAmount = ToolsUtil.parseFloat(channelFee.getDiscountAmount());
    					float discountPrice = ToolsUtil.parseFloat(channelFee.getDiscountPrice());
    					pullfeeResponse.setDiscountPrice(String.valueOf(discountAmount + discountPrice));
    					pullfeeResponse.setPaidPrice(channelFee.getPaidAmount());
    					pullfeeResponse.setNeedPayPrice(channelFee.getUnpayPrice());
            		}
            		
            		// Query and pay times come from the cache on both cache branches. After a
            		// detected payment they reflect the payTime just written.
            		pullfeeResponse.setQueryTime(channelFee.getQueryTime());
        			pullfeeResponse.setLastPayTime(channelFee.getPayTime());
            	}
            	
            }else {	//端网云
            	// The non-端云 branch always queries the fee and never tries the cache first. The
            	// cache is only a fallback for code 3004 below.
            	queryOrderFeeResponseObjectResponse = orderService.pncQueryFee(queryOrderFeeRequest);
            	
            	if(queryOrderFeeResponseObjectResponse != null && queryOrderFeeResponseObjectResponse.getCode().equals("200")) {
            		//离场费用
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
        			
        			cacheHandle.setChannelFee(parkCode, channelId, data);
            	}else if(queryOrderFeeResponseObjectResponse != null && queryOrderFeeResponseObjectResponse.getCode().equals("3004")) {
            		//缴费
            		QueryOrderFeeResponse data = cacheHandle.getChannelFee(parkCode, channelId);
            		if(data == null){
						log.info("[查询最新费用失败，车辆已离场：][{}]",pullfeeRequest);
            			// Without a cached fee there is nothing to report for code 3004, so that
            			// code is returned as the error.
            			return ResponseUtils.returnErrorResponse("3004");
            		}
            		
            		String discountPrice = data.getDiscountPrice();
        			String discountAmount = data.getDiscountAmount();
        			
        			pullfeeResponse.setTotalPrice(data.getTotalAmount());
        			pullfeeResponse.setDiscountPrice(String.valueOf(ToolsUtil.parseFloat(discountPrice) + ToolsUtil.parseFloat(discountAmount)));
        			pullfeeResponse.setPaidPrice(String.valueOf(ToolsUtil.parseFloat(data.getPaidAmount()) + ToolsUtil.parseFloat(data.getUnpayPrice())));
        			pullfeeResponse.setNeedPayPrice("0.00");
        			pullfeeResponse.setLastPayTime(data.getPayTime());
        			
        			// Writes back the same cached object unchanged. The paid figures above exist
        			// only in the response.
        			cacheHandle.setChannelFee(parkCode, channelId, data);
        			
            	}else {
            		log.info("[查询最新费用失败，参数：][{}]", pullfeeRequest);
            		// Any other code, or a null response, maps to code 3001.
            		return ResponseUtils.returnErrorResponse("3001");
            	}
            }
            
            return ResponseUtils.returnSuccessResponse(pullfeeResponse);
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            log.info("[查询最新费用异常，参数：][{}]", pullfeeRequest, e);
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

    /**
     * Logs the start time, formatted yyMMddHHmmssSSS, through the inherited logger. It then
     * validates and hands the request to p2n_callVoiceReport or pnc_callVoiceReport.
     */
    public ObjectResponse callVoiceReport(VoiceReportRequest voiceReportRequest) {
        try {
        	logger.info("callVoiceReport start 01 time > {}", DateTools.getFormat("yyMMddHHmmssSSS", new Date()));
        	
            // 验证参数
            verifyParams(voiceReportRequest);

            if(publicHandle.cloudType(voiceReportRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
            	return p2n_callVoiceReport(voiceReportRequest);
            }else{
            	return pnc_callVoiceReport(voiceReportRequest);
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            log.info("[语音播放异常，参数：][{}]", voiceReportRequest,e);
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
    }

	/**
	 * On 端云, sends an open command to the channel's device and records the opening once the call
	 * returns "200". It then accepts success through delRemoteSwitchResponse or one secondOpen
	 * attempt. Otherwise it answers with code 3002.
	 */
	public ObjectResponse requestOpenBrake(OpenBrakeRequest openBrakeRequest) {
		try {
			// 验证参数
			verifyParams(openBrakeRequest);
			
            if(publicHandle.cloudType(openBrakeRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
            	String parkCode = openBrakeRequest.getParkCode();
            	Long parkId = getParkId(parkCode);
            	String deviceNo = null;
            	try {
                    deviceNo = cacheHandle.getSerialNumber(parkCode, openBrakeRequest.getAisleCode());
                }catch (ResponseBodyException e) {
                	log.info(e.getMessage());
                	return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
                }
                ObjectResponse<RemoteSwitchResponse> objectResponse = remoteSwitchService.execute(SwitchTypeEnum.开闸.getType(), parkId, parkCode, deviceNo, openBrakeRequest.getPlateNum());
                // The record below is sent as soon as the command call succeeds, before its result
                // field is examined.
                if(objectResponse != null && objectResponse.getCode().equals("200")) {
                	//添加开闸记录
                	
                	if(openBrakeRequest.getRecordType() == 1) {
                		//入场记录
                		CarEnterRequest enterRequest = new CarEnterRequest();
                		enterRequest.setEnterTime(System.currentTimeMillis()/1000);
                		enterRequest.setType(new Integer(3));
                		enterRequest.setCarType(new Integer(1));
                		enterRequest.setInandoutCode(openBrakeRequest.getAisleCode());
                		enterRequest.setParkCode(openBrakeRequest.getParkCode());
                		enterRequest.setPlateNum(openBrakeRequest.getPlateNum());
                		enterRequest.setProperty(new Integer(2));
                		enterRequest.setOpenFlag(new Integer(1));
                		enterRequest.setOrderNum(openBrakeRequest.getOrderNum());
                		carOrderEnterService.sendWebsocketMessage(enterRequest, 1);
                	}else {
                		//出场记录
                		CarExitRequest exitRequest = new CarExitRequest();
                		exitRequest.setType(3);
                		exitRequest.setCarType(1);
                		exitRequest.setExitTime(System.currentTimeMillis()/1000);
                		exitRequest.setInandoutCode(openBrakeRequest.getAisleCode());
                		exitRequest.setParkCode(openBrakeRequest.getParkCode());
                		exitRequest.setPlateNum(openBrakeRequest.getPlateNum());
                		exitRequest.setOrderNum(openBrakeRequest.getOrderNum());
                		exitRequest.setOpenFlag(new Integer(1));
                		carOrderExitService.sendWebsocketMessage(exitRequest, "5", FlowCondition.YES, FlowCondition.NO);
                	}
                	
                    // Success is returned if delRemoteSwitchResponse accepts the first response.
                    // Only if it does not does secondOpen try again, and code 3002 follows when
                    // both fail.
                    if(delRemoteSwitchResponse(openBrakeRequest, parkCode, objectResponse)) {
                    	return ResponseUtils.returnSuccessResponse();
                    }
                    if(secondOpen(openBrakeRequest, parkCode, parkId, deviceNo)) {
                    	return ResponseUtils.returnSuccessResponse();
                    }
                }else {
                	log.info("[开闸失败，参数：][{}]",openBrakeRequest);
                }
                return ResponseUtils.returnErrorResponse("3002");
            }else{
            	// The pnc open uses switch type 1 and a new UUID sequence id per call. The opening
            	// record is added only after a successful switch, with the device's image and
            	// execution time.
            	RemoteSwitchRequest remoteSwitchRequest = new RemoteSwitchRequest();
            	remoteSwitchRequest.setParkCode(openBrakeRequest.getParkCode());
            	remoteSwitchRequest.setChannelId(openBrakeRequest.getAisleCode());
            	remoteSwitchRequest.setSwitchType(1);
            	remoteSwitchRequest.setSequenceId(UUIDTools.getUuid());
            	ObjectResponse<RemoteSwitchResponse> objectResponse = pnc_remoteSwitchService.remoteSwitch(remoteSwitchRequest);
            	if(ResultTools.isSuccess(objectResponse)) {
            		RemoteSwitchResponse switchResponse = objectResponse.getData();
            		//添加开闸记录
        			addOpeningRecord(openBrakeRequest, switchResponse.getImage(), switchResponse.getExecuteTime());
            		return ResponseUtils.returnSuccessResponse();
            	}else {
            		return ResponseUtils.returnErrorResponse("3002");
            	}
            }
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            log.info("[开闸异常，参数：][{}]", openBrakeRequest,e);
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
	}

	/**
	 * Closing mirrors opening but checks the result directly. A result of 1 adds the record at
	 * once; otherwise sendClose may still confirm the close. A null result throws and becomes
	 * CodeConstantsEnum.ERROR.
	 */
	public ObjectResponse requestCloseBrake(CloseBrakeRequest closeBrakeRequest) {
		try {
			// 验证参数
			verifyParams(closeBrakeRequest);
			
            if(publicHandle.cloudType(closeBrakeRequest.getParkCode()) == DataCollectionEnum.端云.getType()) { 
            	String parkCode = closeBrakeRequest.getParkCode();
            	Long parkId = getParkId(parkCode);
            	String deviceNo = null;
            	
            	try {
                    deviceNo = cacheHandle.getSerialNumber(parkCode, closeBrakeRequest.getAisleCode());
                }catch (ResponseBodyException e) {
                	log.info(e.getMessage());
                    return ResponseUtils.returnErrorResponse(e.getErrCode(), e.getMessage());
                }
                ObjectResponse<RemoteSwitchResponse> objectResponse = remoteSwitchService.execute(SwitchTypeEnum.关闸.getType(), parkId, parkCode, deviceNo, closeBrakeRequest.getPlateNum());
                if(objectResponse != null && objectResponse.getCode().equals("200")) {
                	RemoteSwitchResponse remoteSwitchResponse = objectResponse.getData();
                	if(remoteSwitchResponse.getResult().equals(1)) {
                		//上报关闸结果，添加开闸记录
                		addOpeningRecord(closeBrakeRequest, remoteSwitchResponse.getImage(), remoteSwitchResponse.getExecuteTime());
                		return ResponseUtils.returnSuccessResponse();
                	}else {
                		if(sendClose(closeBrakeRequest, parkCode, parkId, deviceNo, objectResponse)) {
                			return ResponseUtils.returnSuccessResponse();
                        }
                	}
                }else {
                	log.info("[关闸失败，参数：][{}]",closeBrakeRequest);
                }
                return ResponseUtils.returnErrorResponse("3002");
            }else{
            	RemoteSwitchRequest remoteSwitchRequest = new RemoteSwitchRequest();
            	remoteSwitchRequest.setParkCode(closeBrakeRequest.getParkCode());
            	remoteSwitchRequest.setChannelId(closeBrakeRequest.getAisleCode());
            	// Switch type 2 here, against 1 in requestOpenBrake. Otherwise the pnc request is
            	// built the same way.
            	remoteSwitchRequest.setSwitchType(2);
            	remoteSwitchRequest.setSequenceId(UUIDTools.getUuid());
            	ObjectResponse<RemoteSwitchResponse> objectResponse = pnc_remoteSwitchService.remoteSwitch(remoteSwitchRequest);
            	if(ResultTools.isSuccess(objectResponse)) {
            		RemoteSwitchResponse switchResponse = objectResponse.getData();
            		//添加开闸记录
        			addOpeningRecord(closeBrakeRequest, switchResponse.getImage(), switchResponse.getExecuteTime());
            		return ResponseUtils.returnSuccessResponse();
            	}else {
            		return ResponseUtils.returnErrorResponse("3002");
            	}
            }
            
            
        } catch (ResponseBodyException e) {
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
	}

	/**
	 * Unlike the other public methods, this one skips verifyParams. The 端云 branch changes only the
	 * cached unpaid amount; the other branch delegates to modifyFeeServiceImpl.
	 */
	public ObjectResponse modifyCacheFee(ModifyFeeRequest modifyFeeRequest) {
        try {

            if(publicHandle.cloudType(modifyFeeRequest.getParkCode()) == DataCollectionEnum.端云.getType()) {
            	log.info("[端云---请求数据车场号：][{}]",modifyFeeRequest.getParkCode());
            	QueryOrderFeeResponse channelFee = cacheHandle.getChannelFee(modifyFeeRequest.getParkCode(), modifyFeeRequest.getAisleCode());
            	if(channelFee != null) {
            		// Only unpayPrice is overwritten. Paid and discount figures stay as cached,
            		// and the next pullFee on this channel serves the new amount unless its
            		// paid-check overrides it.
            		channelFee.setUnpayPrice(modifyFeeRequest.getUpFee());
            		cacheHandle.setChannelFee(modifyFeeRequest.getParkCode(), modifyFeeRequest.getAisleCode(), channelFee);
                	return ResponseUtils.returnSuccessResponse();
            	}else {
            		// With no cached fee for the channel there is nothing to edit, so the method
            		// returns code 404.
            		return ResponseUtils.returnErrorResponse("404");
            	}
            	
            }else{
            	log.info("[端网云---请求数据车场号：][{}]",modifyFeeRequest.getParkCode());
            	ObjectResponse<Park> byParkCode = parkService.findByParkCode(modifyFeeRequest.getParkCode());
                // Checked with isSuccess rather than notError, so a bad park code returns 404
                // directly instead of going through the ResponseBodyException handler.
                if(!ResultTools.isSuccess(byParkCode)){
                    return ResultTools.fail("404", "车场编号有误");
                }
                UpdateFeeVo updateFeeVo = new UpdateFeeVo();
                updateFeeVo.setParkId(byParkCode.getData().getId());
                updateFeeVo.setChannelId(modifyFeeRequest.getAisleCode());
                updateFeeVo.setOrderNum(modifyFeeRequest.getOrderNum());
                updateFeeVo.setPlateNum(modifyFeeRequest.getPlateNum());
                updateFeeVo.setNewUnpayPrice(modifyFeeRequest.getUpFee());
                // The modify service's response is returned as is, so its codes reach the caller
                // unchanged.
                ObjectResponse execute = modifyFeeServiceImpl.execute(updateFeeVo);
            	return execute;
            }
        } catch (ResponseBodyException e) {
        	log.info("[端网云---请求参数异常：][{}]", modifyFeeRequest, e);
            return ResultTools.fail(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
        	log.info("[端网云---请求数据异常：][{}]", modifyFeeRequest, e);
            return ResultTools.fail(CodeConstantsEnum.ERROR);
        }
		
	}

}
