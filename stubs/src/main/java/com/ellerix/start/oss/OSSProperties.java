/** Stand-in for the maker's starter (com.ellerix.start): object storage account, from the settings oss.*. */
package com.ellerix.start.oss;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "oss")
public class OSSProperties {

    private String accessKeyId;

    private String accessKeySecret;

    private String bucketName;

    private String endpoint;
}
