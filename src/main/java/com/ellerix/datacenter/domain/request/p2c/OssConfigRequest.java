/*
 * Object storage settings sent to cameras: an access key pair, a bucket name and an endpoint.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * OSS配置下发
 */
@Getter
@Setter
@ToString
public class OssConfigRequest implements Serializable {

    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    private String endpoint;
}
