/*
 * Reconciles a car park's platform payment totals day by day against a CSV bill file the park
 * uploaded to OSS, and records the outcome per day and per transaction. execute picks one park by
 * code or every park of type 2. timeCheck splits the requested range into whole days of epoch
 * seconds. checkBill handles one day: it stores the platform sums in a Reconciliation row, reads
 * the CSV header totals and sets the day's result. It then writes one ReconciliationInfo per CSV
 * row and classifies each row returned by findBillList. Results travel as ObjectResponse codes,
 * and caught exceptions become "500".
 */
package com.ellerix.datacenter.service.impl;

import com.csvreader.CsvReader;
import com.ellerix.api.OssService;
import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.SumOrderPayRequest;
import com.ellerix.cloudcenter.domain.order.SumOrderPayDto;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.FileTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.ReconciliationService;
import com.ellerix.datacenter.api.request.LocalReconciliationRequest;
import com.ellerix.datacenter.dao.ReconciliationDao;
import com.ellerix.datacenter.dao.ReconciliationInfoDao;
import com.ellerix.datacenter.domain.Reconciliation;
import com.ellerix.datacenter.domain.ReconciliationInfo;
import com.ellerix.datacenter.domain.vo.common.ReconciliationVo;
import com.ellerix.datacenter.enumeration.ReconciliationInfoResultEnum;
import com.ellerix.datacenter.enumeration.ReconciliationResultEnum;
import com.ellerix.datacenter.service.AbstractService;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReconciliationServiceImpl extends AbstractService implements ReconciliationService {

    @Autowired
    private ParkService parkService;
    @Autowired
    private ReconciliationDao reconciliationDao;
    @Autowired
    private ReconciliationInfoDao reconciliationInfoDao;
    @Autowired
    private OrderPayService orderPayService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private OssService ossService;

    @Override
    public ObjectResponse  execute(LocalReconciliationRequest localReconciliationRequest) {

        try {
            String parkCode = localReconciliationRequest.getParkCode();
            Date startTime = localReconciliationRequest.getStartTime();
            Date endTime = localReconciliationRequest.getEndTime();
            logger.info("<对账明细> 对账车场 : {}, 对账时间, startTime : {}, endTime : {}", parkCode, startTime, endTime);

            // With a park code, only that park is reconciled and its result decides the response.
            // Without one, every park from parkListByType(2) is processed, and individual failures
            // are only logged, so the method still reports success.
            if(null != parkCode) {
                ObjectResponse<Park> parkObjectResponse = parkService.findByParkCode(parkCode);
                if (!ResultTools.isSuccess(parkObjectResponse)) {
                    return ResponseUtils.returnErrorResponse("404");
                }

                Park park = parkObjectResponse.getData();
                ObjectResponse objectResponse = timeCheck(startTime, endTime, park.getId(), park.getParkCode());

                if (ResultTools.isSuccess(objectResponse)) {
                    return ResponseUtils.returnSuccessResponse();
                }
                logger.info("<对账明细> 对账失败，请求参数：{}", localReconciliationRequest);
                return ResponseUtils.returnErrorResponse("500");
            }else{
                ObjectResponse<List<Park>> listObjectResponse = parkService.parkListByType(2);
                if (!ResultTools.isSuccess(listObjectResponse)) {
                    return ResponseUtils.returnErrorResponse("404");
                }

                List<Park> parkList = listObjectResponse.getData();
                for(Park park : parkList){
                    Long parkId = park.getId();
                    ObjectResponse objectResponse = timeCheck(startTime, endTime, parkId, park.getParkCode());

                    if (ResultTools.isSuccess(objectResponse)) {
                        logger.info("<对账明细> 车场 {} 对账成功，对账日期：{}至{}", parkId, startTime, endTime);
                    }else{
                        logger.info("<对账明细> 车场 {} 对账失败，对账日期：{}至{}", parkId, startTime, endTime);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception that escapes timeCheck, such as a null start or end time, is logged
            // and ends the whole run with "500", so the remaining parks in the loop are skipped.
            logger.info("<对账明细> 对账时异常: {}", e);
            return ResponseUtils.returnErrorResponse("500");
        }

        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * Converts both dates to epoch seconds and calls checkBill once per day, starting at
     * startTime. Equal dates give exactly one call.
     */
    public ObjectResponse timeCheck(Date startTime,Date endTime, Long parkId, String parkCode){
        int times = 1;
        long startTimeNew = startTime.getTime()/1000;
        if(!startTime.equals(endTime)){
            // 开始时间与结束时间不同时，按天数逐日对账
            long endTimeNew = endTime.getTime()/1000;
            // toIntExact wraps only the seconds difference, which throws if it exceeds int range;
            // the result is then truncated to whole days and one is added so the end day is
            // included. A start at midnight with an end two days later gives 172800 / 86400 + 1 =
            // 3 calls. An end 36 hours later gives 129600 / 86400 = 1, plus 1 = 2. An end a full
            // day or more before the start gives zero calls and a null result.
            times = Math.toIntExact(endTimeNew - startTimeNew) / 60 / 60 / 24  + 1;
        }
        ObjectResponse objectResponse = null;
        for(int i = 0; i < times; i++){
            ObjectResponse dayResponse = checkBill(startTimeNew, parkId, parkCode);
            // A stored failure is never replaced, so the result is the first failing day's
            // response, or the last day's success when every day passes. Every day is still
            // checked either way.
            if (objectResponse == null || ResultTools.isSuccess(objectResponse)) {
                objectResponse = dayResponse;
            }
            // Days advance in fixed 86400-second steps from the original start instant, so each
            // checkBill window begins at the same time of day as startTime.
            startTimeNew += 86400;
        }
        return objectResponse;
    }

    /**
     * Reconciles one park over the window from time to time + 86400 seconds and writes both
     * summary and detail rows. It returns "404" when platform sums cannot be fetched or the bill
     * file cannot be read, "500" on any other exception, and success otherwise.
     */
    public ObjectResponse  checkBill(long time,long park_id, String park_code){
        try {

            long endTime = time + 86400;
            // This formatted date is the report date for summary and detail rows, the basis of the
            // OSS path and file name, and the key for the existence and de-duplication queries.
            // time must fit in an int here.
            String startTime = DateTools.secondTostringDate3(Math.toIntExact(time));

            // The count is taken first so that the summary row is inserted only when none exists
            // for this park and date; later steps always update it.
            int countReconciliationCount = reconciliationDao.countReconciliation(park_id, startTime);


            SumOrderPayRequest sumOrderPayRequest = new SumOrderPayRequest();
            sumOrderPayRequest.setParkId(park_id);
            sumOrderPayRequest.setPayTimeStart(time);
            sumOrderPayRequest.setPayTimeEnd(endTime);
            // Platform sums cover only pay status 2 and pay times inside this day window.
            sumOrderPayRequest.setPayStatus(2);
            ObjectResponse<SumOrderPayDto> sumOrderPayDtoObjectResponse = orderPayService.sumOrderPay(sumOrderPayRequest);
            if (!ResultTools.isSuccess(sumOrderPayDtoObjectResponse)) {
                logger.info("<对账接口>获取平台各项总金额失败;请求参数: {}", sumOrderPayRequest);
                return ResponseUtils.returnErrorResponse("404");

            }

            SumOrderPayDto sumOrderPayDto = sumOrderPayDtoObjectResponse.getData();

            // 平台账单
            BigDecimal platformTotalPrice = sumOrderPayDto.getTotalPrice();  //订单总金额
            BigDecimal platformPaidPrice = sumOrderPayDto.getPaidPrice();    //已支付金额
            BigDecimal platformDiscountPrice = sumOrderPayDto.getDiscountPrice(); // 已减免金额
            BigDecimal platformActualCash = sumOrderPayDto.getActualCash(); // 实收金额
            BigDecimal platformRedpackRet = sumOrderPayDto.getRedpackRet(); // 返红包金额
            Integer platformTotalCount = sumOrderPayDto.getTotalCount();  // 总条数

            Reconciliation reconciliationUpdate = new Reconciliation();
            reconciliationUpdate.setParkId(park_id);
            reconciliationUpdate.setReportDate(startTime);
            reconciliationUpdate.setPlatformCount(platformTotalCount);
            reconciliationUpdate.setPlatformPriceTotal(platformTotalPrice);
            reconciliationUpdate.setPlatformPricePaid(platformPaidPrice);
            reconciliationUpdate.setPlatformPriceDiscount(platformDiscountPrice);
            reconciliationUpdate.setPlatformActualCash(platformActualCash);
            reconciliationUpdate.setPlatformRedpackRet(platformRedpackRet);

            // After this point the summary row exists, whether newly inserted or left from an
            // earlier run, which the update calls below rely on.
            if (countReconciliationCount == 0) {
                reconciliationDao.insert(reconciliationUpdate);
            }

            // 本地账单，从OSS上的csv文件读取
            ArrayList<String[]> csvList = new ArrayList<>();
            String csvFilePath = this.generateBillPath(park_code, startTime);
            logger.info("<对账接口> 下载OSS上文件的路径 csvFilePath : {}", csvFilePath);
            // Any failure getting the URL, downloading or reading the CSV counts as a missing bill
            // file. The summary row is updated with the not-reported result, keeping the platform
            // figures just set, and "404" is returned.
            try {
                String imageUrl = ossService.getImageUrl(csvFilePath);
                File oss2File = FileTools.getFileFromUrl(imageUrl, this.getFileName(park_code, startTime));
                String path = oss2File.getPath();

                // 用来读取csv对账文件
                CsvReader reader = new CsvReader(path, ',', Charset.forName("UTF-8"));
                while (reader.readRecord()) {
                    csvList.add(reader.getValues());
                }

                reader.close();
                // The downloaded copy is deleted once all records are held in memory.
                oss2File.delete();
            } catch (Exception e) {
                logger.info("<对账接口> 对账文件不存在 {}", csvFilePath);
                reconciliationUpdate.setResult(ReconciliationResultEnum.对账文件未上报.getResult());
                reconciliationDao.update(reconciliationUpdate);
                return ResponseUtils.returnErrorResponse("404");
            }

            // The first record is a totals header, not a transaction. Index 1 holds the count, and
            // indexes 2 to 6 hold total, paid, discount, actual cash and red-packet return in
            // cents. An empty file makes get(0) throw, which the outer catch turns into "500".
            String[] csvHeader = csvList.get(0);

            logger.info("<对账接口> 获取csv文件头: {}，{}，{}，{}", csvHeader[0], csvHeader[1], csvHeader[2], csvHeader[3]);

            // 本地账单
            double localPriceTotal = Float.parseFloat(csvHeader[2] == null ? "0" : csvHeader[2]) / 100.0;
            double localPricePaid = Float.parseFloat(csvHeader[3] == null ? "0" : csvHeader[3]) / 100.0;
            double localPriceDiscount = Float.parseFloat(csvHeader[4] == null ? "0" : csvHeader[4]) / 100.0;
            double localActualCash = Float.parseFloat(csvHeader[5] == null ? "0" : csvHeader[5]) / 100.0;
            double localRedpackRet = Float.parseFloat(csvHeader[6] == null ? "0" : csvHeader[6]) / 100.0;

            reconciliationUpdate.setLocalCount(csvHeader[1] == null ? 0 : Integer.parseInt(csvHeader[1]));
            // Stored local amounts are rounded to two decimals with half-down rounding, but the
            // comparison below uses the unrounded doubles.
            reconciliationUpdate.setLocalPriceTotal(new BigDecimal(localPriceTotal).setScale(2,  BigDecimal.ROUND_HALF_DOWN));
            reconciliationUpdate.setLocalPricePaid(new BigDecimal(localPricePaid).setScale(2, BigDecimal.ROUND_HALF_DOWN));
            reconciliationUpdate.setLocalPriceDiscount(new BigDecimal(localPriceDiscount).setScale(2, BigDecimal.ROUND_HALF_DOWN));
            reconciliationUpdate.setLocalActualCash(new BigDecimal(localActualCash).setScale(2, BigDecimal.ROUND_HALF_DOWN));
            reconciliationUpdate.setLocalRedpackRet(new BigDecimal(localRedpackRet).setScale(2, BigDecimal.ROUND_HALF_DOWN));

            logger.info("<对账接口> 开始判断对账结果，参数: price_total:{},{}, price_paid:{},{}, price_discount:{},{}, count:{},{}",
                    localPriceTotal, platformTotalPrice, localPricePaid, platformPaidPrice, localPriceDiscount, platformDiscountPrice, reconciliationUpdate.getLocalCount(), platformTotalCount);

            // 判断对账金额及总条数是否相等
            if (localPriceTotal == ToolsUtil.parseDouble(platformTotalPrice) &&
                    localPricePaid == ToolsUtil.parseDouble(platformPaidPrice) &&
                    localPriceDiscount == ToolsUtil.parseDouble(platformDiscountPrice) &&
                    ToolsUtil.parseFloat(reconciliationUpdate.getLocalCount())
                            .equals(ToolsUtil.parseFloat(platformTotalCount))) {
                reconciliationUpdate.setResult(ReconciliationResultEnum.对账一致.getResult());
            } else {
                reconciliationUpdate.setResult(ReconciliationResultEnum.对账不一致.getResult());
            }

            reconciliationDao.update(reconciliationUpdate);

            // Called with the same park and date just before the detail rows from the file are
            // inserted again.
            reconciliationInfoDao.delRepeat(park_id,startTime);

            // 把文件内容逐条存入对账详情
            for(int row=1;row<csvList.size();row++){
                String[] oneRow = csvList.get(row);
                ReconciliationInfo reconciliationInfo = new ReconciliationInfo();
                reconciliationInfo.setParkId(park_id);
                reconciliationInfo.setReportDate(startTime);
                reconciliationInfo.setTradeNo(oneRow[0]);
                reconciliationInfo.setLocalOrderNum(oneRow[1]);
                reconciliationInfo.setPayChannel(Integer.parseInt(oneRow[2]));
                reconciliationInfo.setPayWay(Integer.parseInt(oneRow[3]));
                BigDecimal defaultPrice = new BigDecimal(0);
                reconciliationInfo.setLocalPriceTotal(oneRow[4] == null ? defaultPrice : new BigDecimal(Double.parseDouble(oneRow[4]) / 100).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                reconciliationInfo.setLocalPricePaid(oneRow[5] == null ? defaultPrice : new BigDecimal(Double.parseDouble(oneRow[5]) / 100).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                reconciliationInfo.setLocalPriceDiscount(oneRow[6] == null ? defaultPrice : new BigDecimal(Double.parseDouble(oneRow[6]) / 100).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                reconciliationInfo.setLocalActualCash(oneRow[7] == null ? defaultPrice : new BigDecimal(Double.parseDouble(oneRow[7]) / 100).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                reconciliationInfo.setLocalRedpackRet(oneRow[8] == null ? defaultPrice : new BigDecimal(Double.parseDouble(oneRow[8]) / 100).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                reconciliationInfo.setPayTime(oneRow[9] == null ? null : Integer.parseInt(oneRow[9]));

                if(reconciliationInfo.getOrderNum() != null) {
                    ObjectResponse<OrderInfo> orderInfoObjectResponse = orderService.findByOrderNum(reconciliationInfo.getOrderNum());
                    if (ResultTools.isSuccess(orderInfoObjectResponse)) {
                        OrderInfo orderInfo = orderInfoObjectResponse.getData();
                        reconciliationInfo.setPlateNum(orderInfo.getPlateNum());
                    }
                }
                reconciliationInfoDao.insert(reconciliationInfo);
            }

            // 获取对账VO列表
            List<ReconciliationVo> reconciliationVoList = reconciliationInfoDao.findBillList(park_id,time,endTime);
            logger.info("<对账接口> 对账详情查询 请求参数: {}, {}, {}, 返回{} 条", park_id, time, endTime, reconciliationVoList.size());
            for (int i=0;i<reconciliationVoList.size();i++) {
                ReconciliationVo reconciliationVo = reconciliationVoList.get(i);
                ReconciliationInfo reconciliationInfo = new ReconciliationInfo();
                // copyProperties fills the fields whose names match; platform amounts come from
                // differently named getters and are mapped by hand below.
                BeanUtils.copyProperties(reconciliationVo, reconciliationInfo);
                reconciliationInfo.setPlatformPriceTotal(reconciliationVo.getTotalPrice());
                reconciliationInfo.setPlatformPricePaid(reconciliationVo.getPaidPrice());
                reconciliationInfo.setPlatformPriceDiscount(reconciliationVo.getDiscountPrice());
                reconciliationInfo.setPlatformActualCash(reconciliationVo.getActualCash());
                reconciliationInfo.setPlatformRedpackRet(reconciliationVo.getRedpackRet());
                // Order matters here. No platform amounts means the transaction exists only
                // locally, and no local amounts means it exists only on the platform. Amounts are
                // compared only when both sides exist, so equals is never called on a null local
                // value.
                if (reconciliationInfo.getPlatformPriceTotal() == null &&
                        reconciliationInfo.getPlatformPricePaid() == null &&
                        reconciliationInfo.getPlatformPriceDiscount() == null) {
                    reconciliationInfo.setResult(ReconciliationInfoResultEnum.本地有平台无.getResult());
                } else if (reconciliationInfo.getLocalPriceTotal()==null &&
                        reconciliationInfo.getLocalPricePaid()==null &&
                        reconciliationInfo.getLocalPriceDiscount()==null) {
                    // A platform-only row has no stored detail yet, so park, date and the
                    // transaction's identity fields are filled from the platform side before it is
                    // inserted.
                    reconciliationInfo.setParkId(park_id);
                    reconciliationInfo.setReportDate(startTime);
                    reconciliationInfo.setTradeNo(reconciliationVo.getPfTradeNo());
                    reconciliationInfo.setPayTime(reconciliationVo.getPfPayTime());
                    reconciliationInfo.setPayChannel(reconciliationVo.getPfPayChannel());
                    reconciliationInfo.setPayWay(reconciliationVo.getPfPayWay());
                    reconciliationInfo.setResult(ReconciliationInfoResultEnum.平台有本地无.getResult());
                } else if (reconciliationInfo.getLocalPriceTotal().equals(reconciliationInfo.getPlatformPriceTotal()) &&
                        reconciliationInfo.getLocalPricePaid().equals(reconciliationInfo.getPlatformPricePaid()) &&
                        reconciliationInfo.getLocalPriceDiscount().equals(reconciliationInfo.getPlatformPriceDiscount())) {
                    // BigDecimal.equals also compares scale, so 1.5 and 1.50 differ and fall to
                    // the inconsistent branch. Only total, paid and discount are compared.
                    reconciliationInfo.setResult(ReconciliationInfoResultEnum.对账一致.getResult());
                } else {
                    reconciliationInfo.setResult(ReconciliationInfoResultEnum.对账不一致.getResult());
                }

                // The plate is fetched only while still missing; a failed order lookup leaves it
                // empty rather than failing the day.
                if(reconciliationInfo.getOrderNum() != null && reconciliationInfo.getPlateNum()== null) {
                    ObjectResponse<OrderInfo> orderInfoObjectResponse = orderService.findByOrderNum(reconciliationInfo.getOrderNum());
                    if (ResultTools.isSuccess(orderInfoObjectResponse)) {
                        OrderInfo orderInfo = orderInfoObjectResponse.getData();
                        reconciliationInfo.setPlateNum(orderInfo.getPlateNum());
                    }
                }

                // Platform-only results become new detail rows; every other result updates the
                // existing one.
                if(reconciliationInfo.getResult().equals(ReconciliationInfoResultEnum.平台有本地无.getResult())) {
                    reconciliationInfoDao.insert(reconciliationInfo);
                }else{
                    reconciliationInfoDao.update(reconciliationInfo);
                }

            }

        } catch (Exception ex) {
            logger.info("<对账接口> 异常: {}", ex);
            return ResponseUtils.returnErrorResponse("500");
        }
        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * Splits the date on hyphens and joins the first two parts as a folder, so a date "A-B-C" maps
     * to parkCode/bill/AB/ABC_parkCode_BILL_1_0.csv. The date must have at least two
     * hyphen-separated parts.
     */
    private String generateBillPath(String parkCode, String startTime) {
        String[] nameParts = startTime.split("-");
        String path = parkCode + "/bill/" + nameParts[0] + nameParts[1] + "/" + this.getFileName(parkCode, startTime);
        return path;
    }

    /**
     * Drops every hyphen from the date and appends the park code and a fixed suffix; the same name
     * is used for the downloaded local file.
     */
    private String getFileName(String parkCode, String startTime) {
        return startTime.replace("-", "") + "_" + parkCode + "_BILL_1_0.csv";
    }
}
