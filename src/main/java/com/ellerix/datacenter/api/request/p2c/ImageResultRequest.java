package com.ellerix.datacenter.api.request.p2c;

import java.io.Serializable;

/**
 * 图片结果上报
 */
public class ImageResultRequest implements Serializable {

}
