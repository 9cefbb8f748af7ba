package cn.talnezo.driver.hik.isc.models;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 摄像头的数据点: 在线状态
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Tag extends io.github.talnezo.sdk.driver.model.Tag {
}
