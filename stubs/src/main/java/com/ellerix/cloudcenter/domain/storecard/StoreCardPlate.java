/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a plate that pays with a stored-value card (table store_card_plate). */
package com.ellerix.cloudcenter.domain.storecard;

import lombok.Data;

import java.io.Serializable;

@Data
public class StoreCardPlate implements Serializable {
    private Integer cardId;
    private String plateNum;
}
