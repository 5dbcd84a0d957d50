package com.ellerix.datacenter.api;

import com.ellerix.cloudcenter.api.response.DeviceListDTO;
import com.ellerix.commonbase.domain.Page;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.BatchUpgradeRequest;
import com.ellerix.datacenter.api.request.DeviceUpgradeRequest;
import com.ellerix.datacenter.api.request.FirmwareListRequest;
import com.ellerix.datacenter.api.request.SaveFirmwareRequest;
import com.ellerix.datacenter.api.request.UpgradeLogListRequest;
import com.ellerix.datacenter.api.response.BatchUpgradeValidateResponse;
import com.ellerix.datacenter.api.response.FirmwareListResponse;
import com.ellerix.datacenter.api.response.SupportUpgradeDeviceResponse;
import com.ellerix.datacenter.api.response.UpgradeLogListResponse;
import com.ellerix.datacenter.api.response.ValidateUpgradeResponse;
import com.ellerix.datacenter.api.response.ValidateVersionResponse;

import java.util.List;

/**
 * Firmware upgrade operations keyed by device serial number. BatchUpgradeRequest carries all
 * serial numbers in one comma-separated string, and batchUpgradeValidate also takes them as one
 * string. Both upgrade requests default deviceType to 1 unless the caller sets it. The list
 * queries default to page 1 with 10 rows when the caller does not set paging. In validateVersion,
 * firmwareVersion is the device's local firmware version and is checked against the given product
 * model. Times are passed as strings.
 */
public interface IDeviceManageService {

    /**
     * 设备升级
     * @param request DeviceUpgradeRequest 设备升级请求参数
     * @return ObjectResponse
     */
    ObjectResponse upgrade(DeviceUpgradeRequest request);

    /**
     * 批量设备升级
     * @param request BatchUpgradeRequest 批量升级请求参数
     * @return ObjectResponse
     */
    ObjectResponse batchUpgrade(BatchUpgradeRequest request);

    /**
     * 批量设备升级 验证
     * @param sns 批量设备号
     * @return ObjectResponse
     */
    ObjectResponse<BatchUpgradeValidateResponse> batchUpgradeValidate(String sns);

    /**
     * 固件列表
     * @param request FirmwareListRequest 固件列表请求参数
     * @return ObjectResponse
     */
    ObjectResponse<Page<FirmwareListResponse>> firmwareList(FirmwareListRequest request);

    /**
     * 新增固件
     * @param request SaveFirmwareRequest 新增固件请求参数
     * @return ObjectResponse
     */
    ObjectResponse saveFirmware(SaveFirmwareRequest request);

    /**
     * 根据产品型号id查询固件版本
     * @param productModelId 产品型号id
     * @return ObjectResponse
     */
    ObjectResponse<List<String>> findByProductModelId(Integer productModelId);

    /**
     * 固件版本升级进度查看
     * @param sn 设备序列号
     * @return ObjectResponse
     */
    ObjectResponse upgradeProgress(String sn);

    /**
     * 验证版本
     * @param productModelId 产品型号id
     * @param firmwareVersion 本地固件版本
     * @return ObjectResponse<ValidateVersionResponse>
     */
    ObjectResponse<ValidateVersionResponse> validateVersion(Integer productModelId, String firmwareVersion);

    /**
     * 验证是否可升级
     * @param sn 设备序列号
     * @return ObjectResponse<ValidateUpgradeResponse>
     */
    ObjectResponse<ValidateUpgradeResponse> validateUpgrade(String sn);

    /**
     * 支持升级设备判断
     * @param deviceList List<DeviceListDTO> 车场设备列表
     * @return ObjectResponse<SupportUpgradeDeviceResponse>
     */
    ObjectResponse<List<SupportUpgradeDeviceResponse>> supportUpgradeDevice(List<DeviceListDTO> deviceList);

    /**
     * 重新升级
     * @param sn 设备序列号
     * @return ObjectResponse
     */
    ObjectResponse reUpgrade(String sn);

    /**
     * 升级日志查询
     * @param request UpgradeLogListRequest
     * @return ObjectResponse<UpgradeLogListResponse>
     */
    ObjectResponse<Page<UpgradeLogListResponse>> upgradeLogList(UpgradeLogListRequest request);
}
