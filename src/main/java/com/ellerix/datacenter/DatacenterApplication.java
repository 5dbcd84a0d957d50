/*
 * Starts the Spring Boot application. It scans components under every com.ellerix package and
 * registers MyBatis mapper interfaces from the dao package.
 */
package com.ellerix.datacenter;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 数据中心启动类
 */
@SpringBootApplication(scanBasePackages = "com.ellerix")
@MapperScan("com.ellerix.datacenter.dao")
public class DatacenterApplication {

    public static void main(String[] args) {
        SpringApplication.run(DatacenterApplication.class, args);
    }
}
