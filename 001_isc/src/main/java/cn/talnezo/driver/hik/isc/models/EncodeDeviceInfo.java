package cn.talnezo.driver.hik.isc.models;

import lombok.Data;

/**
 * 编码设备
 */
@Data
public class EncodeDeviceInfo {
    private String indexCode;
    private String name;
}
