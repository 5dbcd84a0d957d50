/*
 * Pairs a product model name with its numeric ID for model listings.
 */
package com.ellerix.datacenter.api.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class ProductModelsResponse implements Serializable {

    private String productModel;

    private Integer productModelId;

}
