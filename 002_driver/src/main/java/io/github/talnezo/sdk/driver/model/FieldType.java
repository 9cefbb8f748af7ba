/*
 * Only one value type, INTEGER, is defined for a field.
 */
package io.github.talnezo.sdk.driver.model;

/**
 * 数据点值的类型
 */
public enum FieldType {
    INTEGER
}
