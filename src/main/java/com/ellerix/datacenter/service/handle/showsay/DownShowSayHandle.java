/*
 * Builds the display text, voice text and optional QR link for a camera and sends them to it.
 * showSayExec derives the content from the billing result through CommonShowHandle and
 * CommonSayHandle, while fixShowSayExec sends ready-made content. Both choose their path from the
 * park's display terminal setting and end in down. down sends an LCD hint when the setting is 2
 * and a plain hint otherwise, and either waits for the camera's reply or only checks that the
 * message was sent.
 */
package com.ellerix.datacenter.service.handle.showsay;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.domain.request.p2c.HintRequest;
import com.ellerix.datacenter.domain.request.p2c.LcdHintRequest;
import com.ellerix.datacenter.service.down.p2c.impl.HintServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.LcdHintServiceImpl;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition.ResultCode;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 平台下发屏显语音：按车场显示终端（LED/LCD）生成内容并下发给相机
 */
@Component
public class DownShowSayHandle {

    @Autowired
    private ParkService parkService;
    @Autowired
    private CommonShowHandle commonShowHandle;
    @Autowired
    private CommonSayHandle commonSayHandle;
    @Autowired
    private HintServiceImpl hintService;
    @Autowired
    private LcdHintServiceImpl lcdHintService;
    @Value("${web.url}")
    private String webUrl;
    @Value("${datacenter.exitPayUrl}")
    private String exitPayUrl;

    public ObjectResponse showSayExec(Long parkId, String parkCode, String plateNum, Integer type, ResultCode resultCode,
                                      String serialNumber, Integer enexType, String channelId, boolean isSync) {
        // Same as the full method, with no extra template parameters.
        return showSayExec(parkId, parkCode, plateNum, type, resultCode, null, serialNumber, enexType, channelId, isSync);
    }

    /**
     * 按计费结果生成屏显语音并下发
     *
     * @param enexType 1入场 2出场
     * @param isSync   是否等待相机响应
     */
    public ObjectResponse showSayExec(Long parkId, String parkCode, String plateNum, Integer type, ResultCode resultCode,
                                      Map<String, Object> para, String serialNumber, Integer enexType, String channelId, boolean isSync) {
        Integer displayTerminal = getDisplayTerminal(parkId);
        // A map is created when none is given so the region id can be added; a caller's map is
        // modified in place.
        if (para == null) {
            para = new HashMap<>();
        }
        ObjectResponse<ParkInoutdevice> inoutdeviceObjectResponse = parkService.getInOutDeviceByCode(parkId, channelId);
        if (ResultTools.isSuccess(inoutdeviceObjectResponse)) {
            // The region id is added only when the channel lookup succeeds.
            para.put("regionId", inoutdeviceObjectResponse.getData().getRegionId());
        }
        // enexType must not be null; any value other than 1 is handled as exit.
        boolean isEnter = enexType == 1;
        if (resultCode == null) {
            // With no result code, entry uses the temporary-vehicle admit code and exit uses the
            // no-payment code.
            resultCode = isEnter ? ResultCode.有牌车允许临时车进入 : ResultCode.无需缴费;
        }
        String show, say, qrCodeUrl = "";
        if (isEnter) {
            show = commonShowHandle.enter(parkId, plateNum, type, resultCode, para, displayTerminal);
            say = commonSayHandle.enter(parkId, plateNum, type, resultCode, para, displayTerminal);
            // QR links are built only for LCD terminals (2). On entry this happens just for the
            // no-plate result, and the link points to the no-plate entry page for this park and
            // channel.
            if (displayTerminal == 2 && ShowSayConstants.ENTER_QR_RESULT_LIST.contains(resultCode)) {
                qrCodeUrl = webUrl + "/noplate/enter/index?parkCode=" + parkCode + "&channelId=" + channelId;
            }
        } else {
            show = commonShowHandle.exit(parkId, plateNum, type, resultCode, para, displayTerminal);
            say = commonSayHandle.exit(parkId, plateNum, type, resultCode, para, displayTerminal);
            if (displayTerminal == 2 && ShowSayConstants.QR_RESULT_LIST.contains(resultCode)) {
                // The exit payment link fills exitPayUrl with the park code and channel id through
                // replacePara.
                qrCodeUrl = commonSayHandle.replacePara(exitPayUrl, new String[]{parkCode, channelId});
            }
        }
        if (displayTerminal != 2 && show != null && show.startsWith("http://")) {
            // 动态二维码
            show = commonSayHandle.replacePara(show, new String[]{parkCode, channelId});
        }
        return down(parkId, parkCode, plateNum, show, say, qrCodeUrl, serialNumber, isSync, displayTerminal);
    }

    /**
     * 下发指定的屏显语音
     */
    public ObjectResponse fixShowSayExec(Long parkId, String parkCode, String plateNum, String show, String say,
                                         String qrCodeUrl, String serialNumber, boolean isSync) {
        // No region id, default result code or QR link is derived; the given content is sent as
        // is.
        return down(parkId, parkCode, plateNum, show, say, qrCodeUrl, serialNumber, isSync, getDisplayTerminal(parkId));
    }

    private Integer getDisplayTerminal(Long parkId) {
        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkId);
        ResponseUtils.notError(parkConfigObjectResponse);
        Integer displayTerminal = parkConfigObjectResponse.getData().getDisplayTerminal();
        // A park without the setting is treated as terminal 1, the non-LCD path.
        return displayTerminal == null ? 1 : displayTerminal;
    }

    private ObjectResponse down(Long parkId, String parkCode, String plateNum, String show, String say, String qrCodeUrl,
                                String serialNumber, boolean isSync, Integer displayTerminal) {
        String messageId;
        if (displayTerminal == 2) {
            LcdHintRequest lcdHintRequest = new LcdHintRequest();
            lcdHintRequest.setPlateNum(plateNum);
            lcdHintRequest.setShow(show);
            lcdHintRequest.setSay(say);
            lcdHintRequest.setQrCodeUrl(qrCodeUrl);
            // When synchronous, the hint service's response is returned directly; otherwise only a
            // message id is obtained.
            if (isSync) {
                return lcdHintService.execute(parkId, parkCode, serialNumber, lcdHintRequest);
            }
            messageId = lcdHintService.showAndSay(parkId, parkCode, serialNumber, lcdHintRequest);
        } else {
            HintRequest hintRequest = new HintRequest();
            hintRequest.setPlateNum(plateNum);
            hintRequest.setShow(show);
            hintRequest.setSay(say);
            hintRequest.setShowTypeByShow(show);
            if (isSync) {
                return hintService.execute(parkId, parkCode, serialNumber, hintRequest);
            }
            messageId = hintService.showAndSay(parkId, parkCode, serialNumber, hintRequest);
        }
        // A null message id from the asynchronous path means sending failed and gives 3003.
        return messageId == null ? ResponseUtils.returnErrorResponse("3003") : ResponseUtils.returnSuccessResponse();
    }
}
