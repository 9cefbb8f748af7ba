/*
 * Lombok holder of a device id, its fields, a long time and a map from field id to value type;
 * DataSender.writePoint takes it.
 */
package io.github.talnezo.sdk.driver.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 一个设备在某一时刻的数据点值, fieldTypes 按数据点 id 给出值的类型
 */
@Data
@AllArgsConstructor
public class Point {
    private String id;
    private List<Field<? extends Tag>> fields;
    private long time;
    private Map<String, FieldType> fieldTypes;
}
