/** Stand-in for the parking cloud (com.ellerix.cloudcenter): parks, their settings, channels, regions and free spaces. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.request.OpeningDtoRequest;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkFreespace;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.cloudcenter.domain.park.ParkRegion;
import com.ellerix.cloudcenter.domain.park.ParkSignPlate;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

public interface ParkService {

    ObjectResponse<Park> findByParkCode(String parkCode);

    ObjectResponse<Park> findByParkId(Long parkId);

    /** parks whose data collection (1 device-cloud, 2 device-local-cloud) is the given one */
    ObjectResponse<List<Park>> parkListByType(Integer dataCollection);

    ObjectResponse<ParkConfig> getParkConfig(Long parkId);

    ObjectResponse<ParkConfig> getParkConfig(String parkCode);

    ObjectResponse<ParkFreespace> getParkSpace(Long parkId);

    /** free minutes of the park's temporary-car charge rule */
    ObjectResponse<Integer> getFreeTime(Long parkId);

    ObjectResponse<String> selectGroupPayType(String parkCode);

    ObjectResponse<ParkSignPlate> selectPlateSign(String parkingCode, String plateNum);

    ObjectResponse saveOpeningRecord(OpeningDtoRequest openingDtoRequest);

    /** the channel of the device with this serial number or device number */
    ObjectResponse<ParkInoutdevice> getChannelInfo(Long parkId, String deviceNo);

    ObjectResponse<ParkInoutdevice> getInOutDeviceByCode(Long parkId, String inandoutCode);

    ObjectResponse<ParkInoutdevice> getInoutDeviceById(Long id);

    /** inandoutType 1 entry, 2 exit */
    ObjectResponse<List<ParkInoutdevice>> getChannelByType(Long parkId, Integer inandoutType);

    ObjectResponse<List<ParkInoutdevice>> getAllChannel(Long parkId);

    ObjectResponse<List<ParkInoutdevice>> getInoutByParkId(Long parkId);

    ObjectResponse<ParkRegion> getParkRegionById(Long id);

    /** the regions of a park */
    ObjectResponse<List<ParkRegion>> selectRegionById(Long parkId);
}
