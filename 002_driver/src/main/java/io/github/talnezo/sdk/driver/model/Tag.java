/*
 * Mutable Lombok bean of an id and a name, the bound of Field's type parameter.
 */
package io.github.talnezo.sdk.driver.model;

import lombok.Data;

/**
 * 数据点
 */
@Data
public class Tag {
    private String id;
    private String name;
}
