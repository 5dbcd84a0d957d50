/*
 * Handles the websocket side of park devices: it decides whether a connecting client may connect,
 * routes each incoming text message to a command service, and pushes initial configuration after a
 * connection. Client names are split on underscores into a park code and a second part (serial
 * number, token or channel code), and each method reads these by position. For 端云 devices,
 * connection checks the device and the park mode, redirect checks the token cached by CacheHandle
 * and dispatches on the message's cmd through SendServiceFactory, and init sends configuration in
 * a fixed order. For 端网云 clients, pncconnection verifies the MD5 signature and pncredirect handles
 * heartbeats and replies, and both write the same PNC_HEART_PROFILE_ heartbeat key in Redis.
 */
package com.ellerix.datacenter.service.impl;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONReader;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.JsonTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.SignTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.commonbase.validator.Validator;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.request.p2c.RegisterDeviceRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.api.response.pnc.PncBaseResponse;
import com.ellerix.datacenter.constant.DingZhiFuncConstants;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.SendinfoRecord;
import com.ellerix.datacenter.domain.request.pnc.DataCenterWsRequest;
import com.ellerix.datacenter.domain.vo.p2c.ParkConnectedDeviceVo;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.enumeration.DataCollectionEnum;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.enumeration.ReportCmdEnum;
import com.ellerix.datacenter.enumeration.TriggerTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.Spring;
import com.ellerix.datacenter.service.WsOperService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.down.p2c.impl.ChannelRulesServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.ChargeRuleServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.KeyValueServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.LcdConfigServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.LedsoundConfigServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.OssConfigServiceImpl;
import com.ellerix.datacenter.service.factory.SendServiceFactory;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.report.p2c.impl.RegisterDeviceServiceImpl;
import com.ellerix.datacenter.service.tool.P2cResultTools;
import com.ellerix.datacenter.service.websocket.pnc.PncWsHandler;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WsOperServiceImpl implements WsOperService {

    private static final Logger log = LoggerFactory.getLogger(WsOperServiceImpl.class);
    @Autowired
    private ParkService parkService;
    @Autowired
    private CacheHandle cacheHandle;
    /**
     * Used only from redirect: it classifies dual-camera entry and exit events before the normal
     * command service runs, and it can replace that service's response afterwards.
     */
    @Autowired
    private DualCameraServiceImpl dualCameraService;

    //双摄相机需要特殊处理
    private static String CUSTOM_PARKS = "P1576224667";

    /**
     * Holds heartbeat timestamps, replies stored by message id, and the send records read back for
     * prepay notices.
     */
    @Autowired
    private RedisUtils redisUtils;

    /**
     * Pushes heartbeat replies back to 端网云 clients.
     */
    @Autowired
    private PncWsHandler pncWsHandler;
    /**
     * Notified when a notifyPrepay reply arrives from a 端网云 client.
     */
    @Autowired
    private TaskCenterServiceImpl taskCenterService;

    @Autowired
    private ParkDeviceDao parkDeviceDao;
    @Autowired
    private ChannelRulesServiceImpl channelRulesService;
    @Autowired
    private KeyValueServiceImpl keyValueService;

    @Autowired
    private LedsoundConfigServiceImpl ledsoundConfigService;
    @Autowired
    private LcdConfigServiceImpl lcdConfigService;

    @Autowired
    private ChargeRuleServiceImpl chargeRuleService;
    @Autowired
    private OssConfigServiceImpl ossConfigService;

    @Override
    public boolean connection(String clientName) {
        String[] paraArr = clientName.split("_");
        if (paraArr.length == 1) { // 参数格式有误 不允许连接
        	log.info("<ws协议连接> 参数格式不正确，不允许连接，clientName：{}", clientName);
            return false;
        }
        // The second underscore part is taken as the controller serial number, and any further
        // parts are ignored.
        String serialNumber = paraArr[1];
        // 根据序列号查询设备信息
        ParkDevice parkDevicePara = new ParkDevice();
        parkDevicePara.setSerialNumber(serialNumber); // 序列号
        parkDevicePara.setType(1);// 控制器
        try {
            // Looks up a device of type 1 with this serial. The connection is allowed only if the
            // device exists and its park's dataCollection equals the 端云 type. Any exception from
            // the DAO, the park service or notError is logged and becomes a refusal.
            ParkDevice parkDevice = parkDeviceDao.selectById(parkDevicePara);
            if (parkDevice != null) {
            	ObjectResponse<ParkConfig> parkConfigResponse = parkService.getParkConfig(parkDevice.getParkId().longValue());
            	ResponseUtils.notError(parkConfigResponse);
            	ParkConfig parkConfig = parkConfigResponse.getData();
            	if (DataCollectionEnum.端云.getType().equals(parkConfig.getDataCollection())) {
            		return true;
            	} else {
            		// 连接模式不正确，当前为端网云模式
            		log.info("<ws协议连接> 连接模式不正确，当前为端网云模式，parkId：{}", parkDevice.getParkId());
            		return false;
            	}
            } else {
            	log.info("<ws协议连接> 根据serialNumber: {}未查询到设备信息，不允许连接", serialNumber);
                return false;
            }
        } catch (Exception e) {
        	log.error("[ws协议连接]clientName[{}]", clientName, e);
            return false;
        }
    }
    
    @Override
    public boolean pncconnection(String clientName, DataCenterWsRequest dataCenterWsRequest) {
    	// For 端网云 clients the name is parkCode_channelCode. Channel code "0" marks a heartbeat
    	// connection, and any other value must match an in/out device of the park.
    	String[] paraArr = clientName.split("_");
    	String parkCode = paraArr[0];
    	String channelCode = paraArr[1];
    	ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
    	if(!ResultTools.isSuccess(byParkCode)){
    		return false;
    	}
    	Park park = byParkCode.getData();
    	// Unlike the signature check below, this call and notError sit outside any try, so
    	// whatever they throw reaches the caller instead of becoming false.
    	ObjectResponse<ParkConfig> parkConfigResponse = parkService.getParkConfig(parkCode);
		ResponseUtils.notError(parkConfigResponse);
		ParkConfig parkConfig = parkConfigResponse.getData();
		try {
			// The signature is checked with the park's key before the mode check. Any failure,
			// whether missing fields (400) or a bad MD5 sign (401), is treated as a refused
			// connection.
			verify(dataCenterWsRequest,park.getKey());
		} catch (Exception e1) {
			e1.printStackTrace();
			//签名验证不通过
			return false;
		}
		if (DataCollectionEnum.端网云.getType().equals(parkConfig.getDataCollection())) {
			//通道编号为0，认定为心跳，否则为车流信息请求
			if (!"0".equals(channelCode)) {
				// 根据通道编号查询设备信息
				ObjectResponse<ParkInoutdevice> channelInfo = parkService.getInOutDeviceByCode(park.getId(), channelCode);
				if (channelInfo != null&&channelInfo.getData() != null) {
					return true;
				} else {
					log.info("<端网云ws协议连接> 根据parkCode:{}和deviceNo:{}未查询到设备信息，不允许连接", parkCode, channelCode);
					return false;
				}
			} else {
				//收到心跳记录心跳信息
				redisUtils.set("PNC_HEART_PROFILE_" + parkCode, System.currentTimeMillis(), 180L);
			}
			// Reached only on the heartbeat branch, after the current time has been stored under
			// PNC_HEART_PROFILE_ plus the park code with an expiry argument of 180. pncredirect
			// refreshes the same key.
			return true;
		} else {
			// 连接模式不正确，当前为端网云模式
			log.info("<ws协议连接> 连接模式不正确，当前为端网云模式，parkCode：{}", parkCode);
			return false;
		}
    }

    /**
     * 数据验签
     *
     * @param baseRequest
     * @param secretKey
     */
    private void verify(DataCenterWsRequest baseRequest, String secretKey) {

        // Required fields are validated first, so an incomplete request fails with 400 before the
        // MD5 sign is computed, and a wrong sign fails with 401. Both are thrown as
        // ResponseBodyException, and callers decide how to react.
        if (Validator.validate(baseRequest)) {
            boolean verifyResult = SignTools.verifyMD5Sign(baseRequest, secretKey);
            if (!verifyResult)
                throw new ResponseBodyException("401", "验签未通过");
        } else {
            throw new ResponseBodyException("400", "必填参数为空");
        }
    }

    @Override
    public String redirect(String clientName, String params) {
        // The client name is parkCode_token. CacheHandle maps the token part to the cloud token
        // that the device must send in each message.
        String[] clientNameArr = clientName.split("_");

        // File uploads are detected by a plain substring search on the raw text. They are parsed
        // with a streaming fastjson reader instead of the hutool map used for other commands, and
        // the reader is closed in finally whether or not parsing succeeds.
        if (params.contains("upload_file")) {
            P2cBaseRequest p2cBaseRequest = null;
            JSONReader jsonReader = null;
            try {

                log.info("图片上传开始......");
                StringReader stringReader = new StringReader(params);
                jsonReader = new JSONReader(stringReader);

                p2cBaseRequest = jsonReader.readObject(P2cBaseRequest.class);
                String parkCode = clientNameArr[0];
                String token = clientNameArr[1];

                String cloudToken = cacheHandle.getToken(parkCode, token);
                TokenDeviceVo vo = cacheHandle.getTokenInfo(parkCode, cloudToken);
                String deviceToken = p2cBaseRequest.getToken();
                // The device token must be present and match the cached cloud token, and the
                // cached device info must exist. Otherwise an authentication-failure response is
                // returned without running the command.
                if (deviceToken == null || !deviceToken.equals(cloudToken) || vo == null) {
                    log.info("token已过期，token：{}", deviceToken);
                    return JSONUtil.toJsonStr(P2cResultTools.returnResponse(p2cBaseRequest, CodeEnum.认证失败.getCode()));
                }

                CallService serviceBean = SendServiceFactory.getP2cBean(p2cBaseRequest.getCmd(),CallService.class);
                P2cBaseResponse p2cBaseResponse = serviceBean.execute(p2cBaseRequest, vo.getParkId(), vo.getParkCode(),
                        vo.getDeviceNo(), vo.getInandoutName(), vo.getInandoutCode(), vo.getVersion());
                return DataChangeTools.bean2gson(p2cBaseResponse);
            } catch (Exception e) {
                e.printStackTrace();
                log.error("端云上传文件异常", e);
            } finally {
                if (Objects.nonNull(jsonReader)) {
                    jsonReader.close();
                }
            }
            // Reached only after an exception was caught. p2cBaseRequest may still be null here if
            // parsing itself failed.
            return JSONUtil.toJsonStr(P2cResultTools.returnResponse(p2cBaseRequest, CodeEnum.服务器异常.getCode()));
        }
        Map<String, Object> stringObjectMap = null;
        try {
            // Other messages are first read into a generic map, so cmd, token and messageId are
            // available even before any typed parse. If this parse fails, the error reply carries
            // no request fields.
            stringObjectMap = JSONUtil.toBean(params, Map.class);
        } catch (Exception e) {
            log.info("clientName：{}，参数格式不正确：{}", clientName, params);
            return this.unnormalRet(stringObjectMap, null, CodeEnum.非法参数.getCode());
        }
        String cmd = (String) stringObjectMap.get("cmd");
        P2cBaseResponse p2CBaseResponse = new P2cBaseResponse();
        try {
            // register_device is handled before the token check because it runs without a cached
            // token lookup. It calls the bean named p2cRegisterDeviceServiceImpl directly.
            if ("register_device".equals(cmd)) {
                // 注册设备
                RegisterDeviceRequest registerDeviceRequest = JsonTools.toBean(params, RegisterDeviceRequest.class);
                p2CBaseResponse = ((RegisterDeviceServiceImpl) Spring.getBean("p2cRegisterDeviceServiceImpl")).execute(registerDeviceRequest);
                return DataChangeTools.bean2gson(p2CBaseResponse);
            }
            // 验证参数
            String parkCode = clientNameArr[0];
            String deviceToken = (String) stringObjectMap.get("token");
            String token = clientNameArr[1];
            String cloudToken = cacheHandle.getToken(parkCode, token);
            TokenDeviceVo vo = cacheHandle.getTokenInfo(parkCode, cloudToken);
            // Same token rule as the upload path, except the device token is read from the map.
            if (!deviceToken.equals(cloudToken) || vo == null) {
                log.info("token已过期，token：{}", deviceToken);
                return this.unnormalRet(stringObjectMap, cmd, CodeEnum.认证失败.getCode());
            }
            // 处理响应
            if (cmd.contains("_resp")) {
                Object data = stringObjectMap.get("data");
                P2cBaseResponse p2cResponse = JsonTools.toBean(params, P2cBaseResponse.class);
                // 不需要执行实体类转换，因为不会转成正确类型
                p2cResponse.setData(data);
                cmd = cmd.substring(0, cmd.indexOf("_resp"));
                ResponseService responseService = SendServiceFactory.getP2cBean(cmd, ResponseService.class);
                responseService.dealResponse(p2cResponse, vo.getParkId(), vo.getParkCode(), vo.getDeviceNo());
                return null; // 响应消息处理完，直接返回null；
            }
            // 执行请求命令Server
            P2cBaseRequest p2CBaseRequest = JsonTools.toBean(params, P2cBaseRequest.class);
            CallService serviceBean = SendServiceFactory.getP2cBean(cmd,
                    CallService.class);
            // 定制化：指定停车场的指定设备，入场上报和离场上报请求全部不处理
            if (DingZhiFuncConstants.DZ003_PARKS.contains(parkCode)
            		&& DingZhiFuncConstants.DZ003_DEVICES.contains(clientNameArr[1])
            		&& (ReportCmdEnum.入场上报.getCmd().equals(cmd)
            				|| ReportCmdEnum.离场上报.getCmd().equals(cmd))) {
            	return this.unnormalRet(stringObjectMap, cmd, CodeEnum.请求资源不存在.getCode());
            }

            boolean isDualCamera = false;
            boolean isMaster = vo.isMaster();

            //双摄定制化。入场上报，离场上报时，如果有多摄，走双摄流程，否则不进入双摄流程
            if(CUSTOM_PARKS.contains(parkCode)) {
                if (ReportCmdEnum.入场上报.getCmd().equals(p2CBaseRequest.getCmd())
                        || ReportCmdEnum.离场上报.getCmd().equals(p2CBaseRequest.getCmd())) {
                    List<ParkConnectedDeviceVo> connectedList = cacheHandle.getConnectedList(parkCode, vo.getInandoutCode());
                    LinkedHashMap bizContent = (LinkedHashMap) p2CBaseRequest.getBizContent();
                    if(connectedList != null && connectedList.size() > 1) { //有多摄,判断是否为软触发事件，软触发的话，按普通流程走
                        if(!TriggerTypeEnum.软触发.getVal().equals(bizContent.get("triggerType"))) {
                            isDualCamera = true;
                        }
                    }
                }
            }

            // In the dual-camera flow, preHandle classifies the event first, and then the normal
            // command service still runs. afterHandle replaces its response only for the
            // 从相机识别_主相机在线 and 主从都识别_已开闸 results, and other results return the plain service
            // response.
            if(isDualCamera) {
                // 走双摄流程
                DualCameraServiceImpl.ResultCode resultCode = dualCameraService.preHandle(p2CBaseRequest, vo.getParkId(), vo.getParkCode(),
                        vo.getDeviceNo(), vo.getInandoutCode(), vo.getInandoutType(), isMaster);

                log.info("通道：{}，双摄相机上报事件，判断结果：{}", vo.getInandoutCode(), resultCode.name());

                p2CBaseResponse = serviceBean.execute(p2CBaseRequest, vo.getParkId(), vo.getParkCode(),
                        vo.getDeviceNo(), vo.getInandoutName(), vo.getInandoutCode(), vo.getVersion());

                if(resultCode.equals(DualCameraServiceImpl.ResultCode.从相机识别_主相机在线)
                        || resultCode.equals(DualCameraServiceImpl.ResultCode.主从都识别_已开闸)) {

                    /**
                     * 1.主相机在线，从相机进入双摄流程，后处理
                     * 2.主从都识别，主相机拍到画面，在timeout之前及时开闸，后处理
                     */
                    p2CBaseResponse = dualCameraService.afterHandle(p2CBaseResponse, vo.getParkId(), parkCode, vo.getInandoutCode(), vo.getInandoutType(), p2CBaseRequest, resultCode);

                }

            } else {
                p2CBaseResponse = serviceBean.execute(p2CBaseRequest, vo.getParkId(), vo.getParkCode(),
                        vo.getDeviceNo(), vo.getInandoutName(), vo.getInandoutCode(), vo.getVersion());
            }


        } catch (ResponseBodyException ee) {
        	// ResponseBodyException is caught first so its own error code, parsed as an int,
        	// becomes the reply code. Other exceptions map to 服务器异常. NoClassDefFoundError is an
        	// Error rather than an Exception, so it needs its own catch to get the same reply.
        	return this.unnormalRet(stringObjectMap, cmd, Integer.parseInt(ee.getErrCode()));
        } catch (Exception e) {
            e.printStackTrace();
        	return this.unnormalRet(stringObjectMap, cmd, CodeEnum.服务器异常.getCode());
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        	return this.unnormalRet(stringObjectMap, cmd, CodeEnum.服务器异常.getCode());
        }
        return DataChangeTools.bean2gson(p2CBaseResponse);
    }

    @Override
    public String pncredirect(String clientName, String params) {
        /* 端网云, 只处理响应消息*/
        String[] clientNameArr = clientName.split("_");
        // 端网云 messages are parsed straight into PncBaseResponse. Only the parkStatusWs heartbeat
        // gets a pushed reply, and every other message is stored as the reply for its messageId.
        PncBaseResponse pncBaseResponse = JsonTools.toBean(params, PncBaseResponse.class);
        String serviceName = pncBaseResponse.getServiceName();
        if("parkStatusWs".equals(serviceName)) {
            //上报心跳，回复并记录心跳信息
            pncBaseResponse.setCode(200);
            pncBaseResponse.setSign("");
            pncWsHandler.pushAll(clientName, DataChangeTools.bean2gson(pncBaseResponse));
            redisUtils.set("PNC_HEART_PROFILE_" + pncBaseResponse.getParkCode(), System.currentTimeMillis(), 180L);
            log.info("<端网云> 客户端:{}上报心跳，回复：{}", clientNameArr[0], JsonTools.toString(pncBaseResponse));
        } else {
            // Other replies become an ObjectResponse: data is re-serialised to a JSON string when
            // present, and code becomes a string. The result is stored under RESP_MSG_ plus the
            // messageId, with no expiry argument.
            ObjectResponse objectResponse = new ObjectResponse();
            Object data = pncBaseResponse.getData();
            if(!Objects.isNull(data)) {
                objectResponse.setData(DataChangeTools.bean2gson(data));
            }
            objectResponse.setMsg(pncBaseResponse.getMsg());
            objectResponse.setCode(String.valueOf(pncBaseResponse.getCode()));
            redisUtils.set("RESP_MSG_" + pncBaseResponse.getMessageId(), objectResponse);
            log.info("<端网云> 客户端:{}回复标识：{},存入redis成功", clientNameArr[0], pncBaseResponse.getMessageId());
            // For notifyPrepay replies, the original send record is read from MQ_RECORD_ plus the
            // messageId. Its service id, converted with intValue when present, is passed to the
            // task center together with the service type.
            if("notifyPrepay".equals(serviceName)){ //下行为预缴费
                log.info("<端网云> 客户端:{}回复标识：{},存入redis成功", clientNameArr[0], pncBaseResponse.getMessageId());
                // 预缴费响应通知taskcenter
                Integer serviceType = DownServiceEnum.getServiceType(serviceName);
                SendinfoRecord sendinfoRecord = (SendinfoRecord)redisUtils.get("MQ_RECORD_" + pncBaseResponse.getMessageId());
                Integer serviceId = sendinfoRecord.getServiceId() == null ? null : sendinfoRecord.getServiceId().intValue();
                String notify = taskCenterService.notify(serviceType, serviceId);
                log.info("<端网云 ws> 预缴费通知taskcenter结果：{}", notify);
            }
        }

        // Returns the parsed message, with the heartbeat's code and sign changes applied when it
        // was a heartbeat.
        return DataChangeTools.bean2gson(pncBaseResponse);
    }

    /**
     * Builds an error reply for a p2c message. cmd gets the _resp suffix, and messageId and token
     * are copied from the parsed map when the map exists so the reply can be matched to its
     * request. msg is looked up from CodeEnum for the given code.
     */
    private String unnormalRet(Map<String, Object> stringObjectMap, String cmd, int code) {
        P2cBaseResponse p2CBaseResponse = new P2cBaseResponse();
        p2CBaseResponse.setCmd(cmd + "_resp");
        // 参数解析失败时没有请求内容
        if (stringObjectMap != null) {
            p2CBaseResponse.setMessageId((String) stringObjectMap.get("messageId"));
            p2CBaseResponse.setToken(stringObjectMap.get("token") == null ? null : (String) stringObjectMap.get("token"));
        }
        p2CBaseResponse.setCode(code);
        p2CBaseResponse.setMsg(CodeEnum.getMsg(code));
        return DataChangeTools.bean2gson(p2CBaseResponse);
    }

    @Override
    public void init(String clientName) {
        try {
            // Sends initial configuration to a newly connected device named parkCode_serialNumber.
            // Channel rules are sent first, and their result is only logged, so key values and the
            // OSS config are sent even when that step fails.
            String[] paraArr = clientName.split("_");
            String parkCode = paraArr[0];
            String serialNumber = paraArr[1];
            // 获取设备协议版本
            TokenDeviceVo tokenDeviceVo = cacheHandle.getTokenInfo2(parkCode, serialNumber);
            String version = tokenDeviceVo == null ? null : tokenDeviceVo.getVersion();
            // 通道权限
            boolean success = channelRulesService.send(parkCode, serialNumber);
            if (success) {
                log.info("<初始化> 下发通道权限成功，parkCode：{}，serialNumber：{}", parkCode, serialNumber);
            } else {
                log.info("<初始化> 下发通道权限失败，parkCode：{}，serialNumber：{}", parkCode, serialNumber);
            }
            // keyValue
            keyValueService.send(parkCode, serialNumber);
            // OSS配置
            ossConfigService.send(parkCode, serialNumber);
            log.info("<初始化> 遥控器对应关系下发完成，parkCode：{}，serialNumber：{}", parkCode, serialNumber);
            // 自定义语音配置
            if (P2cVersionEnum.版本3.getIndex() <= P2cVersionEnum.getIndex(version)) {
            	ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkCode);
                Integer displayTerminal = parkConfigObjectResponse.getData().getDisplayTerminal();
                if (displayTerminal != null && displayTerminal.intValue() == 2) {// LCD
                    lcdConfigService.send(parkCode, serialNumber);
                } else {
                    ledsoundConfigService.send(parkCode, serialNumber, version);
                }
                log.info("<初始化> 自定义语音屏显下发完成，parkCode：{}，serialNumber：{}", parkCode, serialNumber);
            }
            // 计费规则
            if (P2cVersionEnum.版本4.getIndex() <= P2cVersionEnum.getIndex(version)) {
                chargeRuleService.send(parkCode, serialNumber,version);
                log.info("<初始化> 计费规则下发完成，parkCode：{}，serialNumber：{}", parkCode, serialNumber);
            }
        } catch (ResponseBodyException e) {
            log.info("websocket初始化失败：" + e.getMessage());
        }
    }

}
