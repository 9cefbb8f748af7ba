/*
 * Plain data holder for one camera record, with identifiers, region path, coordinates, channel and
 * timestamp fields; Lombok's @Data generates its getters, setters, equals, hashCode and toString.
 */
package cn.talnezo.driver.hik.isc.models;

import java.util.Date;

import lombok.Data;

@Data
public class CameraInfo {
    private String indexCode;
    private String regionIndexCode;
    private String name;
    private String parentIndexCode;
    /**
     * Coordinates are kept as text, so nothing here checks their format or range.
     */
    private String longitude;
    private String latitude;
    /**
     * Primitive int fields default to 0 when unset, unlike the String and Date fields, which
     * default to null.
     */
    private int cameraType;
    private String installLocation;
    private int chanNum;
    private String dacIndexCode;
    private String capability;
    private String channelType;
    private String decodeTag;
    private String resourceType;
    private Date createTime;
    private Date updateTime;
    private int sort;
    private int disOrder;
    private String cameraRelateTalk;
    private int transType;
    private String treatyType;
    private int cascadeType;
    private String regionName;
    private String regionPath;
    private String regionPathName;
}
