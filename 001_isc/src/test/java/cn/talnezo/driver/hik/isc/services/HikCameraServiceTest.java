package cn.talnezo.driver.hik.isc.services;

import static cn.talnezo.driver.hik.isc.IscFixture.artemis;
import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import cn.talnezo.driver.hik.isc.models.Device;
import cn.talnezo.driver.hik.isc.models.IscTableRow;

import io.github.talnezo.sdk.client.service.core.SpecificTableDataClient;
import io.github.talnezo.sdk.client.service.core.TableDataClientFactory;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class HikCameraServiceTest {

    private final CameraData cameraData = new CameraData();
    private final TableDataClientFactory factory = spy(new TableDataClientFactory());
    @SuppressWarnings("unchecked")
    private final SpecificTableDataClient<IscTableRow> table = mock(SpecificTableDataClient.class);
    private final HikCameraService service = new HikCameraService(cameraData, factory);

    private void add(String model, String id, String name) {
        Device device = new Device();
        device.setId(id);
        device.setName(name);
        device.setTableId(model);
        device.setArtemisConfig(artemis());
        cameraData.getIotCameraMap().put(id, device);
        cameraData.getModelArtemisConfigMap().put(model, artemis());
    }

    @Test
    void previewUrlsAreCachedPerProtocol() throws Exception {
        add("a", "cam001", "大门");
        assertThat(service.getPreviewURLs("cam001", "rtsp", "")).startsWith("rtsp://");
        assertThat(service.getPreviewURLs("cam001", "hls", "")).startsWith("hls://");
    }

    @Test
    void syncRenamesAndDeletesOnlyInItsOwnModelsTable() throws Exception {
        doReturn(table).when(factory).newClient(anyString(), any());
        add("a", "cam001", "旧名");
        add("a", "cam002", "停车场");
        add("a", "cam003", "机房");
        add("a", "gone", "已拆除");
        add("b", "other", "别的模型");
        AtomicInteger exits = new AtomicInteger();
        // a sync that changed the table ends the process for a restart: count that instead
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exits.incrementAndGet();
                throw new SecurityException("exit");
            }
        });
        try {
            service.syncDevices("a");
            verify(table).update("cam001", new IscTableRow("cam001", "大门"));
            verify(table).deleteById("gone");
            verify(table, never()).deleteById("other");

            service.syncDevices("b");
            verify(factory).newClient("b", IscTableRow.class);
            Thread.sleep(3500);
            assertThat(exits).hasValue(2);
        } finally {
            System.setSecurityManager(null);
        }
    }
}
