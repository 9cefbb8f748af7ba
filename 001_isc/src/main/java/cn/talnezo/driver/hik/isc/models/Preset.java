/*
 * Lombok @Data bean describing one camera preset and its owning camera.
 */
package cn.talnezo.driver.hik.isc.models;

import lombok.Data;

@Data
public class Preset {
    private String presetPointName;
    // 预置点序号
    private int presetPointIndex;
    private String cameraIndexCode;
}
