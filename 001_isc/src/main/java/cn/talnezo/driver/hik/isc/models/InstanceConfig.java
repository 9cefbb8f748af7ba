/*
 * Top-level config that holds a list of Table entries; @Data generates its accessors.
 */
package cn.talnezo.driver.hik.isc.models;

import java.util.List;

import lombok.Data;

@Data
public class InstanceConfig {
    // 驱动的模型及其设备
    private List<Table> tables;
}
