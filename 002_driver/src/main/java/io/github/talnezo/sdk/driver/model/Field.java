/*
 * Pairs a Tag or subtype with an untyped value; Lombok adds accessors.
 */
package io.github.talnezo.sdk.driver.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 一个数据点的值
 */
@Data
@AllArgsConstructor
public class Field<T extends Tag> {
    private T tag;
    private Object value;
}
