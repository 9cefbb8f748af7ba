/*
 * Holds an online-status record with the same fields as CameraOnlineStatus; Lombok @Data supplies
 * accessors, equals, hashCode and toString.
 */
package cn.talnezo.driver.hik.isc.models;

import java.util.Date;

import lombok.Data;

@Data
public class EncodeOnlineStatus {
    private String deviceType;
    private String regionIndexCode;
    private Date collectTime;
    private String deviceIndexCode;
    private String port;
    private String ip;
    private String regionName;
    private String indexCode;
    /**
     * Primitive, so it defaults to 0.
     */
    private int    online;
    private String cn;
    private String treatyType;
    private String manufacturer;
}
