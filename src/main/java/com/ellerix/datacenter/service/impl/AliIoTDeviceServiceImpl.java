/*
 * Receives device-to-cloud messages from parking cameras over an IoT protocol and routes them to
 * report handlers. Registration runs its handler directly and, on success, queues config pushes to
 * the device on a single background thread. Heartbeat, enter, exit, completeOrder, ack and the
 * remote-control methods share one pattern: look up the cached token for the park code and device
 * number, attach it to the request, and load its token info. If token info is missing they reply
 * 401 or 400; otherwise they pass park and lane context to the handler. deviceStatus updates
 * online state by serial number, and dealResponse forwards command replies by park id.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.api.AliyunIotRpcService;
import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.CodeConstantsEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.AliIoTDeviceService;
import com.ellerix.datacenter.api.request.p2c.AckRequest;
import com.ellerix.datacenter.api.request.p2c.HeartbeatRequest;
import com.ellerix.datacenter.api.request.p2c.ImageResultRequest;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.request.p2c.RegisterDeviceRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.HeartbeatResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.api.response.p2c.RegisterDeviceResponse;
import com.ellerix.datacenter.dao.HeartbeatOfflineDao;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.HeartbeatOffline;
import com.ellerix.datacenter.domain.request.p2c.CompleteOrderRequest;
import com.ellerix.datacenter.domain.request.p2c.RemoteCloseRequest;
import com.ellerix.datacenter.domain.request.p2c.RemoteEnterRequest;
import com.ellerix.datacenter.domain.request.p2c.RemoteExitRequest;
import com.ellerix.datacenter.domain.vo.p2c.ParkConnectedDeviceVo;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.enumeration.TriggerTypeEnum;
import com.ellerix.datacenter.service.down.p2c.impl.ChannelRulesServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.KeyValueServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.LcdConfigServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.LedsoundConfigServiceImpl;
import com.ellerix.datacenter.service.factory.SendServiceFactory;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.report.p2c.impl.AckServiceImpl;
import com.ellerix.datacenter.service.report.p2c.impl.CarEnterServiceImpl;
import com.ellerix.datacenter.service.report.p2c.impl.CarExitServiceImpl;
import com.ellerix.datacenter.service.report.p2c.impl.CompleteOrderServiceImpl;
import com.ellerix.datacenter.service.report.p2c.impl.HeartbeatServiceImpl;
import com.ellerix.datacenter.service.report.p2c.impl.RegisterDeviceServiceImpl;
import com.ellerix.datacenter.service.report.p2c.impl.RemoteCloseServiceImpl;
import com.ellerix.datacenter.service.report.p2c.impl.RemoteEnterServiceImpl;
import com.ellerix.datacenter.service.report.p2c.impl.RemoteExitServiceImpl;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 阿里iot协议接口实现类
 */
@Service
public class AliIoTDeviceServiceImpl implements AliIoTDeviceService {

    private static final Logger log = LoggerFactory.getLogger(AliIoTDeviceServiceImpl.class);

    /**
     * Report handlers each turn one device message into a reply. Registration gets only the bare
     * biz content, while the other handlers also get park id, park code, device number, lane name,
     * lane code and version from the token cache.
     */
    @Autowired private RegisterDeviceServiceImpl registerDeviceService;
    @Autowired private HeartbeatServiceImpl heartbeatService;
    /**
     * Token cache used by almost every method. getToken maps park code plus device number to a
     * token, and getTokenInfo maps park code plus token to the TokenDeviceVo that supplies the
     * handler context.
     */
    @Autowired private CacheHandle cacheHandle;
    @Autowired private CarEnterServiceImpl carEnterService;
    @Autowired private CarExitServiceImpl carExitService;
    @Autowired private CompleteOrderServiceImpl completeOrderService;
    @Autowired private AckServiceImpl ackService;

    /**
     * Pushes lane permission rules. Together with keyValueService, the IoT RPC service and the two
     * display config services, it is used only inside the post-registration task.
     */
    @Autowired private ChannelRulesServiceImpl channelRulesService;
    /**
     * Handlers for remote-control enter, exit and close messages. Their callers answer ERROR_400
     * rather than ERROR_401 when the token context is missing.
     */
    @Autowired private RemoteEnterServiceImpl remoteEnterService;
    @Autowired private RemoteExitServiceImpl remoteExitService;
    @Autowired private RemoteCloseServiceImpl remoteCloseService;
    @Autowired private KeyValueServiceImpl keyValueService;
    @Autowired private AliyunIotRpcService aliyunIotRpcService;
    /**
     * Takes device replies to cloud-sent commands, keyed by park id and service type; see
     * dealResponse.
     */
    @Autowired private P2cDownHandle p2cDownHandle;
    @Autowired private LedsoundConfigServiceImpl ledsoundConfigService;
    /**
     * Used by deviceStatus. The DAO finds a device by serial number, and the park device service
     * records its status changes.
     */
    @Autowired private ParkDeviceDao parkDeviceDao;
    @Autowired private ParkDeviceService parkDeviceService;
    @Autowired private ParkService parkService;
    /**
     * Receives an offline record when a camera reports type 3 in deviceStatus.
     */
    @Autowired private HeartbeatOfflineDao heartbeatOfflineDao;
    @Autowired private LcdConfigServiceImpl lcdConfigService;

    @Autowired
    private DualCameraServiceImpl dualCameraService;

    /**
     * A single worker thread, so post-registration pushes from all registrations run one at a time
     * in submission order, off the request thread. registerDevice returns before any push is sent,
     * and the pool lives as long as this singleton bean.
     */
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

    /**
     * Runs registration and queues the config pushes only when the handler returns CodeEnum.成功.
     * The device gets the handler's own response no matter how the background pushes end. An
     * exception thrown inside the task stays on the worker thread and never reaches the catch
     * clauses below.
     */
    @Override
    public P2cBaseResponse<RegisterDeviceResponse> registerDevice(P2cBaseRequest<RegisterDeviceRequest> baseRequest,
                                                                  String parkCode, String deviceNo) {
        try {
            RegisterDeviceRequest bizContent = baseRequest.getBizContent();
            // Source is set to 2 on the biz content before the handler runs. The same object is
            // read again for its version inside the task.
            bizContent.setSource(2);
            P2cBaseResponse execute = registerDeviceService.execute(baseRequest.getBizContent());
            // Any non-success code from the handler is returned to the device unchanged and
            // triggers no pushes.
            if (CodeEnum.成功.getCode().equals(execute.getCode())) {
                fixedThreadPool.execute(() -> {
                    // The park code for pushes comes from the handler's result data under key
                    // parkCode, not from the parkCode argument. The data must therefore be a Map
                    // holding that key, or the cast and lookup fail inside the task.
                    String realParkCode = (String) ((Map) execute.getData()).get("parkCode");
                    log.info("iot 通道权限和遥控器键值对应下发，parkCode{},deviceNo{}", realParkCode, deviceNo);
                    // Order within the task: lane rules, remote key values, storage config, then
                    // display config. Each call waits for the previous one on the same thread.
                    channelRulesService.send(realParkCode, deviceNo);
                    keyValueService.send(realParkCode, deviceNo);
                    aliyunIotRpcService.downOssConfig(deviceNo);
                    // The park config fetched here decides which display config the device
                    // receives.
                    ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(realParkCode);
                    Integer displayTerminal = parkConfigObjectResponse.getData().getDisplayTerminal();
                    // Only a display terminal of exactly 2 sends the LCD config. For example, 2
                    // goes to lcdConfigService, while 1 or null goes to the LED/sound service
                    // along with the version the device reported at registration.
                    if (displayTerminal != null && displayTerminal == 2) {
                        lcdConfigService.send(realParkCode, deviceNo);
                    }else{
                        ledsoundConfigService.send(realParkCode, deviceNo,bizContent.getVersion());
                    }

                });
            }
            return execute;
        } catch (ResponseBodyException e) {
            // A business error becomes a reply that echoes the request's message id, adds _resp to
            // the cmd (a cmd x yields x_resp), and carries the exception's code and message.
            // Integer.parseInt requires the error code to be numeric. A NumberFormatException
            // raised here is not handled by the next catch clause and leaves the method.
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot设备注册异常]e=", e);
            // Any other exception is logged and answered with the server-error code and message
            // from CodeEnum. The device still receives a reply it can match by message id.
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;
        }
    }

    /**
     * Heartbeat flow, shared by enter, exit, completeOrder and ack. It fetches the token cached
     * for this park and device and sets it on the request so the handler sees it. It then resolves
     * token info under the park code. A null token info means the cache holds no context for that
     * token and yields a 401 reply without calling the handler.
     */
    @Override
    public P2cBaseResponse<HeartbeatResponse> heartbeat(P2cBaseRequest<HeartbeatRequest> baseRequest,
                                                        String parkCode, String deviceNo) {
        try {
            String token = cacheHandle.getToken(parkCode, deviceNo);
            // The token is attached before the null check, so a rejected request still carries
            // whatever getToken returned.
            baseRequest.setToken(token);
            TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
            log.info("<iot获取tokenvo>:{}", tokenInfo);
            if (Objects.isNull(tokenInfo)) {
                return P2cResultTools.returnResponse(baseRequest, Integer.valueOf(CodeConstantsEnum.ERROR_401.getCode()));
            }
            // Park id, lane name, lane code and version come from the cached token info rather
            // than from the message body.
            return heartbeatService.execute(baseRequest, tokenInfo.getParkId(), parkCode,
                    deviceNo, tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(),tokenInfo.getVersion());
        } catch (ResponseBodyException e) {
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot设备心跳异常]e=", e);
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;
        }
    }


    /**
     * Vehicle-entry report, with the same token resolution and 401 rule as heartbeat, handed to
     * the entry handler. Token info is logged here only after it is known to be non-null.
     */
    @Override
    public P2cBaseResponse<CarEnexResponse> enter(P2cBaseRequest<CarEnterRequest> baseRequest,
                                                  String parkCode, String deviceNo) {
        try {
            String token = cacheHandle.getToken(parkCode, deviceNo);
            baseRequest.setToken(token);
            TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
            if (Objects.isNull(tokenInfo)) {
                return P2cResultTools.returnResponse(baseRequest, Integer.valueOf(CodeConstantsEnum.ERROR_401.getCode()));
            }
            log.info("<iot获取tokenvo>:{}", tokenInfo);
            return carEnterService.execute(baseRequest, tokenInfo.getParkId(), parkCode, deviceNo,
                    tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(),tokenInfo.getVersion());
        } catch (ResponseBodyException e) {
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot车辆入场异常]e=", e);
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;        }
    }

    /**
     * Vehicle-exit report, resolved and answered exactly like enter but routed to the exit
     * handler.
     */
    @Override
    public P2cBaseResponse<CarEnexResponse> exit(P2cBaseRequest<CarExitRequest> baseRequest,
                                                 String parkCode, String deviceNo) {
        try {
            String token = cacheHandle.getToken(parkCode, deviceNo);
            baseRequest.setToken(token);
            TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
            if (Objects.isNull(tokenInfo)) {
                return P2cResultTools.returnResponse(baseRequest, Integer.valueOf(CodeConstantsEnum.ERROR_401.getCode()));
            }
            log.info("<iot获取tokenvo>:{}", tokenInfo);
            return carExitService.execute(baseRequest, tokenInfo.getParkId(), parkCode,
                    deviceNo, tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(),tokenInfo.getVersion());
        } catch (ResponseBodyException e) {
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot车辆离场异常]e=", e);
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;
        }
    }

    /**
     * Complete-order report. The declared response type is raw, so whatever the handler returns
     * passes through to the device as is.
     */
    @Override
    public P2cBaseResponse completeOrder(P2cBaseRequest<CompleteOrderRequest> baseRequest,
                                         String parkCode, String deviceNo) {
        try {
            String token = cacheHandle.getToken(parkCode, deviceNo);
            baseRequest.setToken(token);
            TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
            if (Objects.isNull(tokenInfo)) {
                return P2cResultTools.returnResponse(baseRequest, Integer.valueOf(CodeConstantsEnum.ERROR_401.getCode()));
            }
            log.info("<iot获取tokenvo>:{}", tokenInfo);
            return completeOrderService.execute(baseRequest, tokenInfo.getParkId(), parkCode, deviceNo,
                    tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(),tokenInfo.getVersion());
        } catch (ResponseBodyException e) {
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot车辆完整订单上报异常]e=", e);
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;
        }
    }

    /**
     * Device acknowledgement of an earlier message, routed to the ack handler with the same token
     * context and 401 rule.
     */
    @Override
    public P2cBaseResponse ack(P2cBaseRequest<AckRequest> baseRequest,
                               String parkCode, String deviceNo) {
        try {
            String token = cacheHandle.getToken(parkCode, deviceNo);
            baseRequest.setToken(token);
            TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
            if (Objects.isNull(tokenInfo)) {
                return P2cResultTools.returnResponse(baseRequest, Integer.valueOf(CodeConstantsEnum.ERROR_401.getCode()));
            }
            log.info("<iot获取tokenvo>:{}", tokenInfo);
            return ackService.execute(baseRequest, tokenInfo.getParkId(), parkCode,
                    deviceNo, tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(),tokenInfo.getVersion());
        } catch (ResponseBodyException e) {
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot确认ack异常]e=", e);
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;
        }
    }

    /**
     * Remote-control entry. Unlike the vehicle reports, a missing token context is answered with
     * ERROR_400 instead of ERROR_401.
     */
    @Override
    public P2cBaseResponse<CarEnexResponse> remoteEnter(P2cBaseRequest<RemoteEnterRequest> baseRequest,
                                                        String parkCode, String deviceNo) {
        try {
            String token = cacheHandle.getToken(parkCode, deviceNo);
            baseRequest.setToken(token);
            TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
            if (Objects.isNull(tokenInfo)) {
                return P2cResultTools.returnResponse(baseRequest, Integer.valueOf(CodeConstantsEnum.ERROR_400.getCode()));
            }
            log.info("<iot获取tokenvo>:{}", tokenInfo);
            return remoteEnterService.execute(baseRequest, tokenInfo.getParkId(), parkCode,
                    deviceNo, tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(),tokenInfo.getVersion());
        } catch (ResponseBodyException e) {
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot遥控器入场异常]e=", e);
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;
        }
    }

    /**
     * Remote-control exit, with the same 400-on-missing-context rule as remoteEnter.
     */
    @Override
    public P2cBaseResponse remoteExit(P2cBaseRequest<RemoteExitRequest> baseRequest,
                                      String parkCode, String deviceNo) {
        try {
            String token = cacheHandle.getToken(parkCode, deviceNo);
            baseRequest.setToken(token);
            TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
            if (Objects.isNull(tokenInfo)) {
                return P2cResultTools.returnResponse(baseRequest, Integer.valueOf(CodeConstantsEnum.ERROR_400.getCode()));
            }
            log.info("<iot获取tokenvo>:{}", tokenInfo);
            return remoteExitService.execute(baseRequest, tokenInfo.getParkId(), parkCode,
                    deviceNo, tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(),tokenInfo.getVersion());
        } catch (ResponseBodyException e) {
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot遥控器离场异常]e=", e);
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;
        }
    }

    /**
     * Remote-control gate close, with the same resolution and 400 rule. The handler's response is
     * returned unchanged.
     */
    @Override
    public P2cBaseResponse remoteClose(P2cBaseRequest<RemoteCloseRequest> baseRequest,
                                       String parkCode, String deviceNo) {
        try {
            String token = cacheHandle.getToken(parkCode, deviceNo);
            baseRequest.setToken(token);
            TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
            if (Objects.isNull(tokenInfo)) {
                return P2cResultTools.returnResponse(baseRequest, Integer.valueOf(CodeConstantsEnum.ERROR_400.getCode()));
            }
            log.info("<iot获取tokenvo>:{}", tokenInfo);
            return remoteCloseService.execute(baseRequest, tokenInfo.getParkId(), parkCode,
                    deviceNo, tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(),tokenInfo.getVersion());
        } catch (ResponseBodyException e) {
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(Integer.parseInt(e.getErrCode()));
            p2cBaseResponse.setMsg(e.getMessage());
            return p2cBaseResponse;
        } catch (Exception e) {
            log.error("[iot遥控器关闸]e=", e);
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(baseRequest.getMessageId());
            p2cBaseResponse.setCmd(baseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.服务器异常.getCode());
            p2cBaseResponse.setMsg(CodeEnum.服务器异常.getMsg());
            return p2cBaseResponse;
        }
    }

    @Override
    public P2cBaseResponse imageResultReport(P2cBaseRequest<ImageResultRequest> baseRequest,
                                             String parkCode, String deviceNo) {
        return null;
    }

    /**
     * Applies a camera's online or offline report to its device record. The serial number locates
     * the device, and an unknown serial gets an error response with code 404 and changes nothing.
     * Both time and type must be non-null, because both are unboxed in the arithmetic and
     * comparisons below.
     */
    @Override
    public ObjectResponse deviceStatus(String serialNumber, Long time, Integer type) {
        log.info("<识别相机设备状态行为上报> serialNumber：{}，状态为：{}", serialNumber, type);
        ParkDevice parkDevicePara = new ParkDevice();
        parkDevicePara.setSerialNumber(serialNumber);
        // The lookup uses a probe object holding only the serial number, not a primary key.
        ParkDevice parkDevice = parkDeviceDao.selectById(parkDevicePara);
        if (parkDevice != null) {
            String deviceNo = parkDevice.getDeviceNo();
            Long parkId = parkDevice.getParkId().longValue();

            //时间秒级
            Long reportTime = time / 1000;

            // Type 3 sets status 2 with reason 断网 at the report time. It then inserts an offline
            // record whose last connection time is that same value in seconds.
            if (type == 3) {
                //断网处理逻辑
                parkDeviceService.modifyStatus(parkDevice.getParkId().longValue(), parkDevice.getDeviceNo(), 2, "断网", reportTime);

                HeartbeatOffline heartbeatOffline = new HeartbeatOffline();
                heartbeatOffline.setParkId(parkDevice.getParkId().longValue());
                heartbeatOffline.setLastConnectionTime(reportTime);
                heartbeatOffline.setDeviceNo(deviceNo);
                heartbeatOfflineDao.insertOffLine(heartbeatOffline);
            } else if (type == 1) {
                //联网逻辑
                parkDeviceService.modifyStatus(parkId, parkDevice.getDeviceNo(), 1, null, null);
                // After status 1 is set with no reason or time, the report time in seconds is also
                // passed to the heartbeat service's handleService for this device.
                heartbeatService.handleService(parkDevice.getParkId().longValue(), reportTime, parkDevice.getDeviceNo(), null);

            }
            // Types other than 1 and 3 leave the device untouched but still return success.
            return ResponseUtils.returnSuccessResponse();
        }
        return ResponseUtils.returnErrorResponse("404");
    }

    /**
     * Routes a device's reply to a cloud-sent command to the down handle, which needs the park id.
     * The id comes from cached token info when present. Otherwise the park is looked up by code,
     * and if that lookup does not succeed the reply is dropped with no log and no error.
     */
    @Override
    public void dealResponse(P2cBaseResponse p2cBaseResponse, String parkCode, String deviceNo,
                             Integer serviceType) {
        String token = cacheHandle.getToken(parkCode, deviceNo);
        TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
        if (tokenInfo == null) {
            ObjectResponse<Park> parkObjectResponse = parkService.findByParkCode(parkCode);
            if (ResultTools.isSuccess(parkObjectResponse)) {
                // The fallback path uses the park's database id from the park service, the same
                // kind of id the token info would supply.
                Long parkId = parkObjectResponse.getData().getId();
                p2cDownHandle.dealResponse(p2cBaseResponse, parkId, serviceType);
            }
        } else {
            p2cDownHandle.dealResponse(p2cBaseResponse, tokenInfo.getParkId(), serviceType);
        }
    }

    /**
     * 双摄相机的处理
     */
    private P2cBaseResponse<CarEnexResponse> dualCameraDeal(P2cBaseRequest baseRequest,
                                                            Integer triggerType, String parkCode, TokenDeviceVo tokenInfo) {
        boolean isDualCamera = false;
        boolean isMaster = tokenInfo.isMaster();
        List<ParkConnectedDeviceVo> connectedList = cacheHandle.getConnectedList(parkCode, tokenInfo.getInandoutCode());
        if (connectedList != null && connectedList.size() > 1 && !TriggerTypeEnum.软触发.getVal().equals(triggerType)) {
            isDualCamera = true;
        }

        CallService serviceBean = SendServiceFactory.getP2cBean(baseRequest.getCmd(), CallService.class);
        P2cBaseResponse p2CBaseResponse = null;

        if (isDualCamera) {
            DualCameraServiceImpl.ResultCode resultCode = dualCameraService.preHandle(baseRequest, tokenInfo.getParkId(),
                    tokenInfo.getParkCode(), tokenInfo.getDeviceNo(), tokenInfo.getInandoutCode(), tokenInfo.getInandoutType(), isMaster);
            log.info("通道：{}，双摄相机上报事件，判断结果：{}", tokenInfo.getInandoutCode(), resultCode.name());

            p2CBaseResponse = serviceBean.execute(baseRequest, tokenInfo.getParkId(), tokenInfo.getParkCode(),
                    tokenInfo.getDeviceNo(), tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(), tokenInfo.getVersion());
            if (resultCode.equals(DualCameraServiceImpl.ResultCode.从相机识别_主相机在线) || resultCode.equals(DualCameraServiceImpl.ResultCode.主从都识别_已开闸)) {

                p2CBaseResponse = dualCameraService.afterHandle(p2CBaseResponse, tokenInfo.getParkId(), parkCode, tokenInfo.getInandoutCode(),
                        tokenInfo.getInandoutType(), baseRequest, resultCode);
            }

        } else {
            p2CBaseResponse = serviceBean.execute(baseRequest, tokenInfo.getParkId(), tokenInfo.getParkCode(),
                    tokenInfo.getDeviceNo(), tokenInfo.getInandoutName(), tokenInfo.getInandoutCode(), tokenInfo.getVersion());
        }
        return p2CBaseResponse;
    }
}
