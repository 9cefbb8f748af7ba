package cn.talnezo.driver.hik.isc.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 模型表中的一行资产
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class IscTableRow {
    private String id;
    private String name;
}
