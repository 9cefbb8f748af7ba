package cn.talnezo.driver.hik.isc.services;

import static cn.talnezo.driver.hik.isc.IscFixture.ISC;
import static cn.talnezo.driver.hik.isc.IscFixture.config;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import cn.talnezo.driver.hik.isc.config.CameraEventCode;
import cn.talnezo.driver.hik.isc.models.Command;
import cn.talnezo.driver.hik.isc.models.InstanceConfig;
import cn.talnezo.driver.hik.isc.models.Tag;

import com.alibaba.fastjson.JSON;

import io.github.talnezo.sdk.client.service.core.TableDataClientFactory;
import io.github.talnezo.sdk.driver.listener.BatchCmd;
import io.github.talnezo.sdk.driver.listener.Cmd;
import io.github.talnezo.sdk.driver.model.Point;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

class HikCameraDriverTest {

    private final CameraData cameraData = new CameraData();
    private final List<Point> points = new CopyOnWriteArrayList<>();
    private final ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
    private final HikCameraDriver driver;

    HikCameraDriverTest() throws Exception {
        scheduler.initialize();
        driver = new HikCameraDriver(cameraData, new HikCameraService(cameraData, new TableDataClientFactory()),
                points::add, scheduler, "http://localhost/event");
    }

    @AfterEach
    void tearDown() {
        driver.stop();
        scheduler.shutdown();
    }

    private void start(boolean autoSync) {
        InstanceConfig config = config();
        config.getTables().get(0).getDeviceConfig().getSettings().setInterval(0.2f);
        config.getTables().get(0).getDeviceConfig().getSettings().setAutoSync(autoSync);
        driver.start(config);
    }

    @Test
    void startLoadsTheCamerasSubscribesSyncsAndSendsTheirStateEveryInterval() throws Exception {
        int before = ISC.requests.size();
        start(true);
        assertThat(cameraData.getIotCameraMap()).containsOnlyKeys("cam001", "cam002", "cam003");
        assertThat(cameraData.getIotCameraMap().get("cam002").getDeviceConfig().getSettings().getModel()).isEqualTo("hikCamera");
        assertThat(ISC.subscriptions).containsEntry(CameraEventCode.VideoLoss, "http://localhost/event");
        await().until(() -> points.stream().filter(p -> p.getId().equals("cam001")).count() >= 2);
        // cam002 is offline: its 0 is sent once, not again
        assertThat(points).filteredOn(p -> p.getId().equals("cam002")).hasSize(1);
        await().until(() -> ISC.requests.subList(before, ISC.requests.size()).stream().anyMatch(r -> r.contains("camera/search")));
        Thread.sleep(1000);
    }

    @Test
    void runAndBatchRunMoveTheCamerasNamedAndReportUnknownOnes() {
        start(false);
        Command command = JSON.parseObject("{\"op\":\"LEFT\"}", Command.class);
        int before = ISC.requests.size();
        assertThat(driver.run(new Cmd<>("hikCamera", "cam003", "1", command))).isEqualTo(Map.of("cam003", "已执行"));
        assertThat(ISC.requests.subList(before, ISC.requests.size())).filteredOn(r -> r.contains("ptzs"))
                .anyMatch(r -> r.contains("\"action\":0") && r.contains("\"speed\":50") && r.contains("cam003"))
                .anyMatch(r -> r.contains("\"action\":1") && r.contains("cam003"));
        assertThat(driver.batchRun(new BatchCmd<>("hikCamera", List.of("cam001", "camX"), "2", command)))
                .isEqualTo(Map.of("cam001", "已执行", "camX", "未找到设备"));
    }

    @Test
    void stopEndsTheSchedulesUnsubscribesAndForgetsTheCameras() throws Exception {
        start(false);
        await().until(() -> !points.isEmpty());
        driver.stop();
        assertThat(ISC.subscriptions).isEmpty();
        assertThat(cameraData.getIotCameraMap()).isEmpty();
        int sent = points.size();
        Thread.sleep(500);
        assertThat(points).hasSize(sent);
        assertThat(driver.writeTag(new Cmd<>("hikCamera", "cam001", "3", new Tag()))).isEqualTo("摄像头数据点只读, 不写入");
    }
}
