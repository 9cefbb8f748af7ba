package cn.talnezo.driver.hik.isc.models;

import lombok.Data;

/**
 * 监控点及其通道所属的编码设备
 */
@Data
public class CameraInfoWithEncode {
    private String encodeDevIndexCode;
}
