/*
 * Holds one event record; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package cn.talnezo.driver.hik.isc.models;

import lombok.Data;

@Data
public class HikCameraEventVss {
    private String eventId;
    //数字类型
    private long eventType;
    private long eventLvl;
    /**
     * Kept as raw text, not parsed into a Date.
     */
    private String happenTime;
    private String srcIndex;
    private String srcName;
    private String srcParentIndex;
    private String srcType;
    private int status;
    private int timeout;
}
