/*
 * Declares one method taking a Point; what sending involves lies with the implementation.
 */
package io.github.talnezo.sdk.driver.data;

import io.github.talnezo.sdk.driver.model.Point;

/**
 * 向平台数据服务发送数据点
 */
public interface DataSender {

    void writePoint(Point point);
}
