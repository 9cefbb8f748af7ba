package cn.talnezo.driver.hik.isc.models;

import com.hikvision.artemis.sdk.config.ArtemisConfig;

import lombok.Data;

/**
 * 摄像头设备, id 为监控点编号
 */
@Data
public class Device {
    private String id;
    private String name;
    private String tableId;
    private TableConfig deviceConfig;
    private ArtemisConfig artemisConfig;
}
