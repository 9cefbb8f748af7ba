package cn.talnezo.driver.hik.isc.services;

import static cn.talnezo.driver.hik.isc.IscFixture.artemis;
import static cn.talnezo.driver.hik.isc.IscFixture.config;
import static org.assertj.core.api.Assertions.assertThat;

import cn.talnezo.driver.hik.isc.models.Device;
import cn.talnezo.driver.hik.isc.models.Table;

import io.github.talnezo.sdk.client.service.core.TableDataClientFactory;
import io.github.talnezo.sdk.driver.model.Point;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadStateTaskTest {

    @Test
    void anOfflineStateIsSentAgainOnlyUntilItsPointIsWritten() {
        CameraData cameraData = new CameraData();
        Table table = config().getTables().get(0);
        Device offline = table.getDevices().get(1);
        offline.setTableId(table.getId());
        offline.setDeviceConfig(table.getDeviceConfig());
        cameraData.getIotCameraMap().put(offline.getId(), offline);
        cameraData.getModelArtemisConfigMap().put(table.getId(), artemis());
        List<Point> tried = new ArrayList<>();
        ReadStateTask task = new ReadStateTask(point -> {
            tried.add(point);
            if (tried.size() == 1) {
                throw new IllegalStateException("data service down");
            }
        }, table.getId(), List.of(offline), new HikCameraService(cameraData, new TableDataClientFactory()));

        task.run();
        task.run();
        task.run();

        assertThat(tried).hasSize(2);
        assertThat(tried.get(1).getFields().get(0).getValue()).isEqualTo(0);
    }
}
