/** Stand-in for the parking cloud (com.ellerix.cloudcenter): what kind of vehicle a plate is in a park (carDesc: the VIP type name). */
package com.ellerix.cloudcenter.api.response;

import com.ellerix.commonbase.constants.PlateTypeEnum;
import lombok.Data;

import java.io.Serializable;

@Data
public class PlateTypeDto implements Serializable {
    private PlateTypeEnum plateTypeEnum;
    private String carDesc;
}
