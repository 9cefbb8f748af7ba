package cn.talnezo.driver.hik.isc.services;

import cn.talnezo.driver.hik.isc.client.HikCameraClient;
import cn.talnezo.driver.hik.isc.config.CameraEventCode;
import cn.talnezo.driver.hik.isc.models.Command;
import cn.talnezo.driver.hik.isc.models.Device;
import cn.talnezo.driver.hik.isc.models.InstanceConfig;
import cn.talnezo.driver.hik.isc.models.ModelConfigSettings;
import cn.talnezo.driver.hik.isc.models.Table;
import cn.talnezo.driver.hik.isc.models.Tag;

import com.alibaba.fastjson.JSONPath;
import com.hikvision.artemis.sdk.config.ArtemisConfig;

import io.github.talnezo.sdk.driver.DriverApp;
import io.github.talnezo.sdk.driver.data.DataSender;
import io.github.talnezo.sdk.driver.listener.BatchCmd;
import io.github.talnezo.sdk.driver.listener.Cmd;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Service;

/**
 * 海康isc摄像头驱动: 按启动配置填充 CameraData, 定时查询在线状态和同步资产, 订阅事件, 执行云台指令
 */
@Service
public class HikCameraDriver implements DriverApp<InstanceConfig, Command, Tag> {

    private static final Logger log = LoggerFactory.getLogger(HikCameraDriver.class);
    private static final String VERSION = "v1";

    private final CameraData cameraData;
    private final HikCameraService hikCameraService;
    private final DataSender dataSender;
    private final TaskScheduler taskScheduler;
    private final String eventDest;
    private final String schema;
    private final List<ScheduledFuture<?>> schedules = new ArrayList<>();

    public HikCameraDriver(CameraData cameraData, HikCameraService hikCameraService, DataSender dataSender,
                           TaskScheduler taskScheduler, @Value("${isc.event-dest}") String eventDest) throws IOException {
        this.cameraData = cameraData;
        this.hikCameraService = hikCameraService;
        this.dataSender = dataSender;
        this.taskScheduler = taskScheduler;
        this.eventDest = eventDest;
        try (InputStream in = getClass().getResourceAsStream("/schema.json")) {
            this.schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public synchronized void start(InstanceConfig config) {
        stop();
        for (Table table : config.getTables()) {
            ModelConfigSettings settings = table.getDeviceConfig().getSettings();
            settings.setModel(table.getId());
            ArtemisConfig artemisConfig = new ArtemisConfig(settings.getAddress(), settings.getAk(), settings.getSk());
            cameraData.getModelArtemisConfigMap().put(table.getId(), artemisConfig);
            cameraData.getIotModelMap().put(table.getId(), table);
            for (Device device : table.getDevices()) {
                device.setTableId(table.getId());
                device.setDeviceConfig(table.getDeviceConfig());
                device.setArtemisConfig(artemisConfig);
                cameraData.getIotCameraMap().put(device.getId(), device);
            }
        }
        for (Table table : config.getTables()) {
            ModelConfigSettings settings = table.getDeviceConfig().getSettings();
            log.info("启动模型{}, 设备数: {}", table.getId(), table.getDevices().size());
            schedules.add(taskScheduler.scheduleAtFixedRate(
                    new ReadStateTask(dataSender, table.getId(), table.getDevices(), hikCameraService),
                    period(settings.getInterval(), "interval")));
            if (settings.isAutoSync()) {
                schedules.add(taskScheduler.scheduleAtFixedRate(new ReadDeviceSyncTask(table.getId(), hikCameraService),
                        period(settings.getSyncInterval(), "syncInterval")));
            }
            HikCameraClient.eventSubscriptionByEventTypes(cameraData.getModelArtemisConfigMap().get(table.getId()),
                    CameraEventCode.eventTypesList, eventDest);
        }
    }

    /**
     * 周期(秒), 未设置(0)时取 schema 中的默认值
     */
    private Duration period(float seconds, String setting) {
        if (seconds == 0) {
            seconds = ((Number) JSONPath.read(schema, "$.properties.settings.properties." + setting + ".default")).floatValue();
        }
        return Duration.ofMillis((long) (seconds * 1000));
    }

    @Override
    public synchronized void stop() {
        schedules.forEach(schedule -> schedule.cancel(false));
        schedules.clear();
        cameraData.getModelArtemisConfigMap().forEach((modelId, artemisConfig) -> {
            try {
                HikCameraClient.eventUnSubscriptionByEventTypes(artemisConfig, CameraEventCode.eventTypesList);
            } catch (Exception e) {
                log.error("模型{}退订事件失败: {}", modelId, e.getMessage());
            }
        });
        cameraData.getModelArtemisConfigMap().clear();
        cameraData.getIotModelMap().clear();
        cameraData.getIotCameraMap().clear();
    }

    @Override
    public Object run(Cmd<Command> command) {
        return batchRun(new BatchCmd<>(command.getTableId(), List.of(command.getId()), command.getSerialNo(), command.getCommand()));
    }

    /**
     * @return 每个摄像头的执行结果
     */
    @Override
    public Object batchRun(BatchCmd<Command> cmds) {
        Command command = cmds.getCommand();
        Map<String, String> results = new LinkedHashMap<>();
        for (String uid : cmds.getIds()) {
            Device device = cameraData.getIotCameraMap().get(uid);
            if (device == null) {
                log.error("执行指令时未找到设备. uid:{}", uid);
                results.put(uid, "未找到设备");
                continue;
            }
            new CommandTask(uid, command.getOp(), command.getSpeed(), command.getPreset(), device.getArtemisConfig()).run();
            results.put(uid, "已执行");
        }
        return results;
    }

    /**
     * 摄像头唯一的数据点是从isc读取的在线状态, 不可写
     */
    @Override
    public Object writeTag(Cmd<Tag> tags) {
        log.warn("摄像头数据点只读, 不写入. uid:{}", tags.getId());
        return "摄像头数据点只读, 不写入";
    }

    @Override
    public String schema() {
        return schema;
    }
}
