package cn.talnezo.driver.hik.isc.models;

import java.util.List;

import lombok.Data;

/**
 * 模型: 它的配置和设备
 */
@Data
public class Table {
    private String id;
    private TableConfig deviceConfig;
    private List<Device> devices;
}
