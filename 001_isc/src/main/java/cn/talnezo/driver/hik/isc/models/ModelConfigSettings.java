/*
 * Holds one model's settings; @Data generates accessors, equals, hashCode and toString.
 */
package cn.talnezo.driver.hik.isc.models;

import lombok.Data;

@Data
public class ModelConfigSettings {
    // 所属模型 id
    private String model;
    private String address;
    private String ak;
    private String sk;
    /**
     * Primitive float, so it is 0 when never set.
     */
    private float interval;
    private boolean autoSync;
    private float syncInterval;
    private String defaultWarnLvl;
}
