/*
 * Carries a remote gate command value and four string keys, each marked with the project's NotNull
 * annotation. The class is a plain bean with hand-written accessors and a toString that prints all
 * five fields, keys included.
 */
package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;

public class KeyValueRequest {

    @NotNull
    private Integer remoteType; // 1:开闸 0:关闸
    /**
     * The four keys are stored and returned exactly as given; this class neither checks their form
     * nor relates them to remoteType.
     */
    @NotNull
    private String key1;
    @NotNull
    private String key2;
    @NotNull
    private String key3;
    @NotNull
    private String key4;

    public void setRemoteType(Integer remoteType) {
        this.remoteType = remoteType;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    public Integer getRemoteType() {
        return this.remoteType;
    }

    public String getKey1() {
        return this.key1;
    }

    public String getKey2() {
        return this.key2;
    }

    public String getKey3() {
        return this.key3;
    }

    public String getKey4() {
        return this.key4;
    }

    @Override
    public String toString() {
        return "KeyValueRequest(remoteType=" + this.getRemoteType() + ", key1=" + this.getKey1() + ", key2=" + this.getKey2() + ", key3=" + this.getKey3() + ", key4=" + this.getKey4() + ")";
    }
}
