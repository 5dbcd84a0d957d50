/*
 * Spring HTTP endpoints that call parking-lot, device, messaging and fee services with fixed or
 * request-supplied inputs, then return, log or print what comes back. The longest path,
 * p2cTestFee, goes through park ids and their exit records that have no fee. It pairs each exit
 * with an entry record, asks a remote fee API for a signed calculation and writes the fee back
 * through P2cEnexDao. Many handlers first turn a parkCode into a park id with ParkService and then
 * call a service's execute with that id and code. Other handlers loop with sleeps to send MQTT
 * messages or to repeat comparison and batch-send calls. Handlers share only the injected service
 * beans.
 */
package com.ellerix.datacenter.controller;

import com.ellerix.api.domain.ApiBaseRequest;
import com.ellerix.cloudcenter.api.LedSoundService;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.QueryOrderFeeRequest;
import com.ellerix.cloudcenter.api.request.TestFeeRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.HttpTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.SignTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.CodeConstants;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.BizOperService;
import com.ellerix.datacenter.api.ManageService;
import com.ellerix.datacenter.api.RemoteSwitchService;
import com.ellerix.datacenter.api.request.BizBatchSendRequest;
import com.ellerix.datacenter.api.request.BizComparisonRequest;
import com.ellerix.datacenter.api.request.LocalReconciliationRequest;
import com.ellerix.datacenter.api.request.NoplateEnterRequest;
import com.ellerix.datacenter.api.request.NoplateExitRequest;
import com.ellerix.datacenter.api.request.RemoteSwitchRequest;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.dao.P2cEnexDao;
import com.ellerix.datacenter.domain.P2cEnex;
import com.ellerix.datacenter.domain.request.p2c.HintRequest;
import com.ellerix.datacenter.domain.response.p2c.QueryInparkResponse;
import com.ellerix.datacenter.service.down.p2c.impl.ClearInparkServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.ClearListServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.EnterSyncServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.ExitSyncServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.FreeSpaceServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.HintServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.LedsoundConfigServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.QueryInparkServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.QueryListServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.RemoteSwitchServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.VehicleCheckServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.PncNoplateEnterServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.PncNoplateExitServiceImpl;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.handle.showsay.LedSayHandle;
import com.ellerix.datacenter.service.handle.showsay.LedShowHandle;
import com.ellerix.datacenter.service.impl.ReconciliationServiceImpl;
import com.ellerix.datacenter.service.mqtt.MqttSendServer;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Because this is a RestController, a returned ObjectResponse is serialized as the response body
 * and a returned String is written as is; void handlers send an empty body.
 */
@RestController
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);
    @Autowired
    private PncNoplateEnterServiceImpl noplateEnterService;
    @Autowired
    private QueryListServiceImpl queryListService;
    @Autowired
    private ClearListServiceImpl clearListService;
    @Autowired
    private ManageService manageService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private ParkService parkService;
    @Autowired
    private P2cEnexDao p2cEnexDao;
    @Autowired
    private VehicleCheckServiceImpl vehicleCheckService;
    @Autowired
    private HintServiceImpl hintService;
    
    /**
     * Mapped with RequestMapping and no method, so any HTTP method reaches it; parkId binds from
     * the query or form parameter of the same name.
     */
    @RequestMapping("/p2cTestFee")
    public ObjectResponse p2cTestFee(Long parkId){
    	Long parkIds[];
    	// With no parkId the loop covers the two fixed ids 190 and 191; with one it covers only
    	// that park.
    	if(parkId==null) {
    		parkIds=new Long[] {190L,191L};
    	}else {
    		parkIds=new Long[] {parkId};
    	}
		for(int i=0;i<parkIds.length;i++) {
			// Reassigns the parameter so every DAO call and fee request in this pass uses the
			// current park id.
			parkId=parkIds[i];
    	//获取无金额的出场
    	List<P2cEnex> p2cEnexes = p2cEnexDao.selectNoFee(parkId);
    	// A null or empty result skips the park with no request sent.
    	if(p2cEnexes!=null && p2cEnexes.size()>0){
    		for (P2cEnex p2cEnex : p2cEnexes) {
    			String plateNum = p2cEnex.getPlateNum();
    			//查询该出场对应的入场记录
    			P2cEnex p2cEnex1 = p2cEnexDao.selectByPlateNum(plateNum,parkId,p2cEnex.getId());
    			// The null check comes first so getRecordType is never called on a missing record;
    			// only a match with recordType 1 is priced, and the plate text 未识别 is skipped.
    			if(p2cEnex1!=null && p2cEnex1.getRecordType().intValue()==1 && !plateNum.equals("未识别")) {
    				log.info("出场id{}匹配入场id{}",p2cEnex.getId(),p2cEnex1.getId());
    				Long enterTime = p2cEnex1.getEnterTime();
    				//查询费用
    				ApiBaseRequest apiBaseRequest = new ApiBaseRequest();
        			apiBaseRequest.setPid("saas");
        			apiBaseRequest.setTimestamp(DateTools.unixTimestamp());
        			TestFeeRequest testFeeRequest = new TestFeeRequest();
        			testFeeRequest.setParkId(parkId);
        			testFeeRequest.setCarType(1);
        			testFeeRequest.setStartTime(enterTime);
        			testFeeRequest.setEndTime(p2cEnex.getExitTime());
        			testFeeRequest.setChargeFlag(0);
        			testFeeRequest.setDiscountTime(0);
        			apiBaseRequest.setBizContent(testFeeRequest);
        			String sign = null;
        			// Signing runs after bizContent is set, so the signature is computed over the
        			// full request body; if reflection fails, the stack trace is printed, sign
        			// stays null and the request is still posted.
        			try {
        				sign = SignTools.sign(apiBaseRequest, "YOUR_SIGN_SECRET");
        			} catch (IllegalAccessException e) {
        				e.printStackTrace();
        			} catch (IntrospectionException e) {
        				e.printStackTrace();
        			} catch (InvocationTargetException e) {
        				e.printStackTrace();
        			}
        			apiBaseRequest.setSign(sign);
        			// The same gson serialization is built again for the log line, so the logged
        			// parameters match the posted body.
        			String res = HttpTools.postJson("http://api.carpark.example/php/test-fee", DataChangeTools.bean2gson(apiBaseRequest));
        			log.info("计费接口，参数：{}，返回：{}", DataChangeTools.bean2gson(apiBaseRequest), res);
        			// Only a successful response updates the record; on failure the exit row keeps
        			// its missing fee.
        			if(ResultTools.isSuccess(res)){
        				ObjectResponse objectResponse = ResultTools.getObjectResponse(res);
        				// The fee is read by serializing the response data to JSON, parsing that
        				// into a Map, taking the "fee" entry and passing it to
        				// ToolsUtil.parseDouble before updateFee stores it on this exit's id.
        				p2cEnexDao.updateFee(p2cEnex.getId(), ToolsUtil.parseDouble(DataChangeTools.json2Map(DataChangeTools.bean2gson(objectResponse.getData())).get("fee")));
        			}
    			}
    		}
    	}
		}
		// Returns success even when some requests failed or nothing matched.
		return ResultTools.success();

    }
    
    /**
     * Ignores both parameters; the park code, plate and order number are fixed, and the response
     * is printed and returned as its toString text.
     */
    @RequestMapping(value = "/queryFee")
    public String queryFee(String empty, HttpServletRequest request) {
    	QueryOrderFeeRequest queryOrderFeeRequest = new QueryOrderFeeRequest();
    	queryOrderFeeRequest.setParkCode("P1553135088");
    	queryOrderFeeRequest.setPlateNum("冀QFW304");
    	queryOrderFeeRequest.setOrderNum("19072315393841972147");
    	ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse = orderService.p2cQueryFee(queryOrderFeeRequest);
        System.out.println(queryOrderFeeResponseObjectResponse);
        return queryOrderFeeResponseObjectResponse.toString();
    }
    @RequestMapping(value = "/pncQueryFee")
    public ObjectResponse<Object> pncQueryFee(Integer cs,HttpServletRequest request) {
    	// cs defaults to 1. A value of 0 or less runs no query and returns success.
    	if(cs==null){cs=1;}
    	for (int i=0;i<cs;i++){
    		QueryOrderFeeRequest queryOrderFeeRequest = new QueryOrderFeeRequest();
        	queryOrderFeeRequest.setParkCode("P1576810928");
        	queryOrderFeeRequest.setPlateNum("津A22222");
        	queryOrderFeeRequest.setOrderNum("19122011261598434894");
			ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse = orderService.pncQueryFee(queryOrderFeeRequest);
			// Stops at the first failed query. With cs=3 and a failure on the second call, two
			// queries run and error code 3001 is returned.
			if(!ResultTools.isSuccess(queryOrderFeeResponseObjectResponse)){
				return ResponseUtils.returnErrorResponse("3001");
			}
    	    System.out.println(queryOrderFeeResponseObjectResponse);
    	}
        return ResponseUtils.returnSuccessResponse();
    }



    /**
     * The /fuzzyPlate path is served by a method named softTrigger; it queries fixed values with
     * id 142 and always returns the literal "test" after printing the result.
     */
    @RequestMapping(value = "/fuzzyPlate")
    public String softTrigger(String empty, HttpServletRequest request) {
    	ObjectResponse<OrderInfo> c155313555043390 = orderService.fuzzyPlate(142L, "C155313555043390", "京LF5139");
    	System.out.println(c155313555043390);
        return "test";
    }
    
    @RequestMapping(value = "/hint")
    public String hint(String deviceNo,String parkCode,String show, HttpServletRequest request) {
    	// Needs findByParkCode to return data for the given code, because getData().getId() is
    	// read with no check.
    	ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
		Long parkId = byParkCode.getData().getId();
    	HintRequest hintRequest = new HintRequest();
    	// Only the show text is set on the HintRequest before it goes to the device given by
    	// deviceNo.
    	hintRequest.setShow(show);
    	ObjectResponse execute = hintService.execute(parkId, parkCode, deviceNo, hintRequest);
        return DataChangeTools.bean2gson(execute);
    }
    
    @RequestMapping(value = "/querylist")
    public String querylist(String plateNum,Integer dataType,String parkCode, HttpServletRequest request) {
    	ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
		Long parkId = byParkCode.getData().getId();
    	ObjectResponse p1553135088 = queryListService.execute(parkId,parkCode,dataType, plateNum);
        // The service response is wrapped as the payload of a 200 envelope, whatever code it
        // carries itself.
        return ResultTools.setResponse("200", CodeConstants.getName("200"),p1553135088);
    }
    @RequestMapping(value = "/querylistloop")
    public String querylistloop(String key,String plateNum,Integer dataType,String parkCode, int cs, HttpServletRequest request) {
    	ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
		Long parkId = byParkCode.getData().getId();
		// The loop runs only when key is "666"; any other key returns the literal text
		// {'code':401} without calling the service.
		if(key.equals("666")){
			for (int i=0;i<cs;i++){
				// start is reset each pass, so each printed figure is the time of a single execute
				// call, not a running total.
				long start = System.currentTimeMillis();
				queryListService.execute(parkId,parkCode,dataType,plateNum);
				System.out.println("第"+i+"次查询用了"+(System.currentTimeMillis()-start)+"ms");
			}
			return ResultTools.setResponse("200",CodeConstants.getName("200"));
		}
        return "{'code':401}";
    }

    @RequestMapping(value = "/clearlist")
    public String clearlist(Integer dataType,String parkCode,Integer id, HttpServletRequest request) {
    	ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
		Long parkId = byParkCode.getData().getId();
		// The clear runs on the resolved park id together with dataType and id, and its own result
		// is discarded; the reply is always the 200 envelope.
		clearListService.execute(parkId,parkCode,dataType,id);
        return ResultTools.setResponse("200", CodeConstants.getName("200"));
    }

    @RequestMapping(value = "/checkVehicle")
    public String checkVehiclePlate(String parkCode, HttpServletRequest request) {
        // No park lookup here; the park code goes straight to the check and the result is returned
        // as gson text.
        return DataChangeTools.bean2gson(vehicleCheckService.check(parkCode));
    }



    private static String camera_data = "";
    @Autowired
    private EnterSyncServiceImpl enterSyncService;
    @Autowired
    private ExitSyncServiceImpl exitSyncService;
    @Autowired
    private PncNoplateExitServiceImpl noplateExitService;
    @Autowired
    private RemoteSwitchService remoteSwitchService;
    @Autowired
    private RemoteSwitchServiceImpl p2cRemoteSwitchService;
    @Autowired
    private MqttSendServer mqttSendServer;
    @Autowired
    private ReconciliationServiceImpl reconciliationService;
    @Autowired
    private LedSoundService ledSoundService;
    @Autowired
    private LedsoundConfigServiceImpl ledsoundConfigService;
    @Autowired
    private FreeSpaceServiceImpl freeSpaceService;
    @Autowired
    private LedShowHandle ledShowHandle;
    @Autowired
    private LedSayHandle ledSayHandle;
    @Autowired
    private MonthCarService monthCarService;
    @Autowired
    private QueryInparkServiceImpl queryInparkService;
    @Autowired
    private ClearInparkServiceImpl clearInparkService;
    @Autowired
    private BizOperService bizOperService;


    @RequestMapping(value = "/enterSync")
    public String enterSync(SendRequest sendRequest, HttpServletRequest request) {
        // The bound SendRequest is sent to the fixed park code, whatever it contains, and the
        // reply is always the 200 envelope.
        enterSyncService.send(sendRequest,"P1553059708");
        return ResultTools.setResponse("200", CodeConstants.getName("200"));
    }

    @RequestMapping(value = "/exitSync")
    public String exitSync(SendRequest sendRequest, HttpServletRequest request) {
        // Same pattern as enterSync but through the exit sync service.
        exitSyncService.send(sendRequest,"P1553059708");
        return ResultTools.setResponse("200", CodeConstants.getName("200"));
    }

    @RequestMapping(value = "/test")
    public String test(String param, HttpServletRequest request) {
        // Returns the 200 envelope without using param.
        return ResultTools.setResponse("200", CodeConstants.getName("200"));
    }

    @RequestMapping(value = "/noplateEnter")
    public String executeReport(String param, HttpServletRequest request) throws IOException
    {
        // The start time is stored as a request attribute, where other request-scoped code can
        // read it.
        request.setAttribute("startTime", System.currentTimeMillis());
        NoplateEnterRequest noplateEnterRequest = new NoplateEnterRequest();
        noplateEnterRequest.setParkCode("P001");
        noplateEnterRequest.setChannelId("C001");
        // Fixed enter time; the exit time used by noplateExit is 100 greater (1538123677 -
        // 1538123577 = 100).
        noplateEnterRequest.setEnterTime(1538123577L);
        noplateEnterRequest.setPlateNum("京A12345");

        return DataChangeTools.bean2gson(noplateEnterService.noplateEnter(noplateEnterRequest));
    }

    /**
     * The only handler limited to GET; the others use RequestMapping with no method and accept
     * any.
     */
    @GetMapping(value = "/noplateExit")
    public ObjectResponse noplateExit(String param, HttpServletRequest request) throws IOException
    {
        request.setAttribute("startTime", System.currentTimeMillis());
        NoplateExitRequest noplateEnterRequest = new NoplateExitRequest();
        noplateEnterRequest.setParkCode("P001");
        noplateEnterRequest.setChannelId("C001");
        noplateEnterRequest.setExitTime(1538123677L);
        noplateEnterRequest.setPlateNum("京A12345");

        return noplateExitService.noplateExit(noplateEnterRequest);
    }

    @RequestMapping(value = "/remoteSwitch")
    public String remoteSwitch(String parkCode,String channelId, HttpServletRequest request){
		System.out.println("当前时间："+System.currentTimeMillis());
        request.setAttribute("startTime", System.currentTimeMillis());
        // execute receives switch type 1, the parkCode and channelId from the request and null;
        // the fields set on remoteSwitchRequest do not reach that call.
        RemoteSwitchRequest remoteSwitchRequest = new RemoteSwitchRequest();
        remoteSwitchRequest.setParkCode("P1569557590");
        remoteSwitchRequest.setChannelId("C157724617155331");
        remoteSwitchRequest.setDeviceNo("VW83");
        remoteSwitchRequest.setSwitchType(1);
        remoteSwitchRequest.setOperAccount("operator01");
        remoteSwitchRequest.setSequenceId("12456");
        ObjectResponse<RemoteSwitchResponse> execute = p2cRemoteSwitchService.execute(1,parkCode,channelId,null);
		System.out.println(execute);
        return DataChangeTools.bean2gson(execute);
    }

    @RequestMapping(value = "/batch-send")
    public void batchSendMqttMsg(String param, HttpServletRequest request) throws IOException,InterruptedException{
        // Sends 10000 numbered messages to one park code with 200 ms between them, so the request
        // thread is held for at least 2000 seconds.
        for (int i = 1; i <= 10000; i++) {
            boolean b = mqttSendServer.sendMessage("P1542003439", "msg>>>>" + i);
            System.out.println("第" + i + "次发送：" + b);
            Thread.sleep(200);
        }
    }

    @RequestMapping(value = "/send-park")
    public void batchSendMqttMsg(Integer cs, Integer interval) throws IOException,InterruptedException{
        if (interval==null){
            interval=200;
        }
        if (cs==null){
            cs=100;
        }
        for (int i = 1; i <= cs; i++) {
            // The loop counter is put in as the first JSON field "cs"; the rest of the message,
            // including its sign, stays the same on every send.
            boolean b = mqttSendServer.sendMessage("P1542003439", "{\"cs\":"+ i+"," +
                    "\"bizContent\":{\"parkCode\":\"P1542003439\"," +
                    "\"orderId\":\"F984A77C0CFC4A8EB2C93B881D82D7EA\"," +
                    "\"plateNum\":\"临000038\"," +
                    "\"channelId\":\"1\"}," +
                    "\"messageId\":\"7faa16cec7b148e6b1028eda83757e73\"," +
                    "\"parkCode\":\"P1542003439\"," +
                    "\"serviceName\":\"queryFee\"," +
                    "\"timestamp\":1545893409," +
                    "\"sign\":\"19AA297206A706108A6342BDD89E896A\"}");
            System.out.println("第" + i + "次发送：" + b);
            Thread.sleep(interval);
        }
    }

    @RequestMapping(value = "/check")
    public void check(String startTime,String endTime,String parkCode){
        LocalReconciliationRequest reconciliationRequest = new LocalReconciliationRequest();
        reconciliationRequest.setParkCode(parkCode);
        // Both times go through DateTools.getParse, so the strings must be in the format it
        // accepts; the result is printed, and the caller gets an empty body.
        reconciliationRequest.setStartTime(DateTools.getParse(startTime));
        reconciliationRequest.setEndTime(DateTools.getParse(endTime));
        ObjectResponse execute = reconciliationService.execute(reconciliationRequest);
        System.out.println(execute);
    }

    @RequestMapping(value = "/ledsound")
    public void ledsound(Long parkId,String endTime,String parkCode){
        // A missing parkId falls back to 164.
        if (parkId==null){
            parkId=164L;
        }
    }

    @RequestMapping(value = "/ledsoundConfig")
    public void ledsoundConfig(Long parkId,String endTime,String parkCode){
        // All three parameters are ignored; the fixed park 165 and service type 23 are sent to a
        // fixed park code.
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(165L);
        sendRequest.setServiceId(165L);
        sendRequest.setServiceType(23);
        ledsoundConfigService.send(sendRequest,"P1553135088");
    }

    @RequestMapping(value = "/freeSpace")
    public void freeSpace(Long parkId,String endTime,String parkCode){
        // Same as ledsoundConfig but with park 164, service type 24 and another fixed park code.
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(164L);
        sendRequest.setServiceId(164L);
        sendRequest.setServiceType(24);
        freeSpaceService.send(sendRequest,"P1556610603");
    }

    @RequestMapping(value = "/enterShow")
    public ObjectResponse enterShow(Long parkId,int type,int resultCode,String parkCode){
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(164L);
        sendRequest.setServiceId(164L);
        sendRequest.setServiceType(24);
        Map<String, Object> para = new HashMap<>();
        // The numeric resultCode is mapped to a FlowCondition.ResultCode before the show handler
        // is called; the sendRequest built above is not passed on.
        FlowCondition.ResultCode resultCodeIns = FlowCondition.ResultCode.getInstance(resultCode);
        // Enter display text comes from an empty parameter map for park 164 and a fixed plate.
        String show = ledShowHandle.enterHandle(164L, "京A12345", type, resultCodeIns, para);
        return ResponseUtils.returnSuccessResponse(show);
    }

    @RequestMapping(value = "/exitShow")
    public ObjectResponse exitShow(Long parkId,int type,int resultCode,String parkCode){
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(164L);
        sendRequest.setServiceId(164L);
        sendRequest.setServiceType(24);
        Map<String, Object> para = new HashMap<>();
        // The exit show gets fee "1" in its parameter map, while exitSay below gets "0".
        para.put("fee","1");
        FlowCondition.ResultCode resultCodeIns = FlowCondition.ResultCode.getInstance(resultCode);
        String show = ledShowHandle.exitHandle(164L, "京A12345", type, resultCodeIns, para);
        return ResponseUtils.returnSuccessResponse(show);
    }

    @RequestMapping(value = "/enterSay")
    public ObjectResponse enterSay(Long parkId,int type,int resultCode,String parkCode){
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(164L);
        sendRequest.setServiceId(164L);
        sendRequest.setServiceType(24);
        Map<String, Object> para = new HashMap<>();
        FlowCondition.ResultCode resultCodeIns = FlowCondition.ResultCode.getInstance(resultCode);
        // Same inputs as enterShow but through the sound handler, so the returned text is what
        // would be spoken.
        String show = ledSayHandle.enterHandle(164L, "京A12345", type, resultCodeIns, para);
        return ResponseUtils.returnSuccessResponse(show);
    }

    @RequestMapping(value = "/exitSay")
    public ObjectResponse exitSay(Long parkId,int type,int resultCode,String parkCode){
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(164L);
        sendRequest.setServiceId(164L);
        sendRequest.setServiceType(24);
        Map<String, Object> para = new HashMap<>();
        para.put("fee","0");
        FlowCondition.ResultCode resultCodeIns = FlowCondition.ResultCode.getInstance(resultCode);
        // Exit sound text built with fee "0".
        String show = ledSayHandle.exitHandle(164L, "京A12345", type, resultCodeIns, para);
        return ResponseUtils.returnSuccessResponse(show);
    }

    @RequestMapping(value = "/monthTest")
    public ObjectResponse monthTest(Long parkId,String plateNum){
        // Passes both parameters straight through and returns the service response unchanged.
        return monthCarService.getMonthCarDetail(parkId,plateNum);
    }

    @RequestMapping(value = "/afterPay")
    public void afterPay(Long parkId,int type,int resultCode,String parkCode){
        // Uses the fixed result code constant and a null parameter map, where the other show and
        // say handlers pass a HashMap; both texts are printed and nothing is returned.
        String show = ledShowHandle.exitHandle(164L, "桂C08C0C", 1, FlowCondition.ResultCode.缴费后屏显播报, null);
        String say = ledSayHandle.exitHandle(164L, "桂C08C0C", 1, FlowCondition.ResultCode.缴费后屏显播报, null);
        System.out.println(show);
        System.out.println(say);
    }

    @RequestMapping(value = "/queryInpark")
    public ObjectResponse query_inpark(String plateNum,String parkCode, HttpServletRequest request) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        // Same lookup rule as the other handlers: the park code must resolve or getData() fails.
        Long parkId = byParkCode.getData().getId();
        ObjectResponse<List<QueryInparkResponse>> objectResponse = queryInparkService.execute(parkId,parkCode,plateNum);
        return objectResponse;
    }

    @RequestMapping(value = "/clearInpark")
    public ObjectResponse clear_inpark(String orderNum,String parkCode, HttpServletRequest request) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        Long parkId = byParkCode.getData().getId();
        // The order number and resolved park are passed to the in-park clear service, and its
        // response is returned as is.
        ObjectResponse objectResponse = clearInparkService.execute(parkId,parkCode,orderNum);
        return objectResponse;
    }

    @RequestMapping(value = "/testConnection")
    public ObjectResponse testConnection(int cs,int sleep, HttpServletRequest request) {
        for (int i = 0; i < cs; i++) {
            BizComparisonRequest bizComparisonRequest = new BizComparisonRequest();
            bizComparisonRequest.setBizType(6);
            bizComparisonRequest.setChannelId(190L);
            // The comparison code is the current millisecond count as text, so two iterations in
            // the same millisecond would share a code.
            bizComparisonRequest.setComparisonCode(System.currentTimeMillis() + "");
            bizComparisonRequest.setParkId(501L);
            bizComparisonRequest.setUserId(1);
            ObjectResponse response = bizOperService.comparison(bizComparisonRequest);
            // A failed comparison is only logged; the batch send below still runs in the same
            // iteration.
            if (!ResultTools.isSuccess(response)) {
                log.info("第{}次比对未成功，响应结果：{}", i, response);
            }
            BizBatchSendRequest bizBatchSendRequest = new BizBatchSendRequest();
            bizBatchSendRequest.setParkId(501L);
            bizBatchSendRequest.setChannelId(190L);
            bizBatchSendRequest.setBizType(6);
            bizBatchSendRequest.setDeviceNo("D158519095019950");
            ObjectResponse response2 = bizOperService.batchSend(bizBatchSendRequest);
            if (!ResultTools.isSuccess(response2)) {
                log.info("第{}次重新下发未成功，响应结果：{}", i, response2);
            }
            try {
                // An interrupt during the pause prints the stack trace and the loop goes on to the
                // next iteration.
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returns success whatever the individual comparison and batch-send results were.
        return ResponseUtils.returnSuccessResponse();
    }

}
