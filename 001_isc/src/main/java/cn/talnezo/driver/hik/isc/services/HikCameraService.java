/*
 * Links cameras on the ISC platform to local asset tables, using the camera map and per-model
 * ArtemisConfig held by CameraData. Most request methods look a camera up by id in that map and
 * pass its ArtemisConfig to HikCameraClient, and preview URLs are cached for four minutes.
 * syncDevices pulls all cameras of one model from ISC and inserts, renames or deletes table rows
 * through a table client bound to that model. When anything changed, it exits the process a few
 * seconds later. syncDevicesStatesByModel fetches online states in batches, and addEvent turns
 * pushed alarm events into alarm bodies.
 */
package cn.talnezo.driver.hik.isc.services;

import cn.talnezo.driver.hik.isc.client.HikCameraClient;
import cn.talnezo.driver.hik.isc.client.HikClient;
import cn.talnezo.driver.hik.isc.config.CameraEventCode;
import cn.talnezo.driver.hik.isc.models.CameraInfo;
import cn.talnezo.driver.hik.isc.models.CameraOnlineStatus;
import cn.talnezo.driver.hik.isc.models.Device;
import cn.talnezo.driver.hik.isc.models.HikCameraEventVss;
import cn.talnezo.driver.hik.isc.models.IscTableRow;
import cn.talnezo.driver.hik.isc.models.Preset;
import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.artemis.sdk.config.ArtemisConfig;

import io.github.talnezo.sdk.client.dto.InsertResult;
import io.github.talnezo.sdk.client.dto.ResponseDTO;
import io.github.talnezo.sdk.client.service.core.SpecificTableDataClient;
import io.github.talnezo.sdk.client.service.core.TableDataClientFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class HikCameraService {

    private static final Logger log = LoggerFactory.getLogger(HikCameraService.class);
    /**
     * Supplies the camera map keyed by camera index code and the model-to-ArtemisConfig map that
     * every other method reads; this class only reads it.
     */
    private final CameraData cameraData;
    /**
     * Bound to the model of the sync in progress; each syncDevices call binds it anew.
     */
    private SpecificTableDataClient<IscTableRow> tableDataClient;
    private final TableDataClientFactory factory;

    @Autowired
    public HikCameraService(CameraData cameraData, TableDataClientFactory factory) {
        this.cameraData = cameraData;
        this.factory = factory;
    }

    /**
     * 超过四分钟的缓存过期
     */
    static TimedCache<String, String> timedCache = CacheUtil.newTimedCache(240000);

    /**
     * 设备状态缓存
     */
    static Map<String, Integer> deviceStateCache = new HashMap<>();

    /**
     * 只代理到已接入模型的isc地址(模型配置中的 address)
     */
    public boolean isIscHost(String host) {
        // Compares the given host by exact string equality with each model's configured host, so a
        // host that differs only in case gives false.
        return cameraData.getModelArtemisConfigMap().values().stream().anyMatch(config -> config.getHost().equals(host));
    }

    /**
     * Like token below, this forwards straight to HikClient with the caller's ArtemisConfig, so no
     * camera lookup happens here.
     */
    public String artemis(ArtemisConfig artemisConfig, String path, JSONObject body) throws Exception {
        return HikClient.artemis(artemisConfig, path, body);
    }

    public String token(ArtemisConfig artemisConfig) throws Exception {
        return HikClient.token(artemisConfig);
    }

    /**
     * Results are cached per camera id, protocol and stream type for 240000 ms, under keys like
     * "cam1_rtsp_0".
     */
    public String getPreviewURLs(String id, String protocol, String streamType) throws Exception {
        // A null or empty stream type becomes "0", so it shares the cache entry of an explicit
        // "0". A non-numeric type fails at Integer.parseInt with NumberFormatException, and
        // because nothing is cached for it, every such call fails.
        if (streamType == null || streamType.equals("")) {
            streamType = "0";
        }
        String k = id + "_" + protocol + "_" + streamType;

        String cameraPreviewURL;
        if (timedCache.containsKey(k)) {
            // Passing false reads the entry without refreshing its access time, so each URL
            // expires 240000 ms after it was stored, however often it is read.
            cameraPreviewURL = timedCache.get(k, false);
        } else {
            Device device = cameraData.getIotCameraMap().get(id);
            if (device == null) {
                throw new Exception("未找到地址");
            }
            cameraPreviewURL = HikCameraClient.getCameraPreviewURL(device.getArtemisConfig(),id, protocol, Integer.parseInt(streamType));
            // The URL is stored only after the client call returns, so a failed lookup throws
            // without leaving a cache entry behind.
            timedCache.put(k, cameraPreviewURL);
        }
        log.info("监控点预览流地址, id: {}, streamType: {}, url: {}", id, streamType, cameraPreviewURL);
        return cameraPreviewURL;
    }

    /**
     * This method and those below resolve the camera by id in the camera map. Each then forwards
     * that camera's ArtemisConfig, with the other arguments unchanged, to the matching
     * HikCameraClient call.
     */
    public String getCameraPlaybackURLs(String uid, String recordLocation, String protocol, String beginTime, String endTime)
            throws Exception {
        Device device = cameraData.getIotCameraMap().get(uid);
        return HikCameraClient.getCameraPlaybackURLs(device.getArtemisConfig(),uid,recordLocation, protocol, beginTime, endTime);
    }

    public JSONArray getCameraPlaybackRecords(String uid, String recordLocation, String protocol, String beginTime, String endTime)
            throws Exception {
        Device device = cameraData.getIotCameraMap().get(uid);
        return HikCameraClient.getCameraPlaybackRecords(device.getArtemisConfig(),uid,recordLocation, protocol, beginTime, endTime);
    }

    public String manualCapture(String uid) throws Exception {
        Device device = cameraData.getIotCameraMap().get(uid);
        return HikCameraClient.cameraManualCapture(device.getArtemisConfig(), uid);
    }

    public void cameraPresetAddition(String uid, String presetName, int presetIndex) throws Exception {
        Device device = cameraData.getIotCameraMap().get(uid);
        HikCameraClient.cameraPresetAddition(device.getArtemisConfig(), uid, presetName, presetIndex);
    }

    public List<Preset> cameraPresetSearches(String uid) throws Exception {
        Device device = cameraData.getIotCameraMap().get(uid);
        return HikCameraClient.cameraPresetSearches(device.getArtemisConfig(), uid);
    }

    public void cameraPresetDelete(String uid, int presetIndex) throws Exception {
        Device device = cameraData.getIotCameraMap().get(uid);
        HikCameraClient.cameraPresetDelete(device.getArtemisConfig(), uid, presetIndex);
    }

    public void cameraManualRecordStart(String uid, int presetIndex) throws Exception {
        Device device = cameraData.getIotCameraMap().get(uid);
        HikCameraClient.cameraManualRecordStart(device.getArtemisConfig(), uid, presetIndex);
    }

    public void cameraManualRecordStop(String uid, int presetIndex) throws Exception {
        Device device = cameraData.getIotCameraMap().get(uid);
        HikCameraClient.cameraManualRecordStop(device.getArtemisConfig(), uid, presetIndex);
    }

    /**
     * @param hikWarning 海康威视报警信息
     */
    @Async("taskExecutor")
    public void addEvent(JSONObject hikWarning) {
        // Runs on the taskExecutor pool, so the caller returns before parsing starts and no
        // exception reaches it. A missing params or events object is caught by the outer handler,
        // and the whole message is dropped.
        try {
            log.info(hikWarning.toJSONString());
            JSONObject params = hikWarning.getJSONObject("params");
            JSONArray events = params.getJSONArray("events");
            for (Object event : events) {
                // Each event has its own try, so one event that fails to convert or build does not
                // stop the rest of the batch.
                try {
                    // Round-trips the event through a JSON string to bind it to HikCameraEventVss.
                    // Events whose source index code is not in the camera map are skipped without
                    // a log line.
                    HikCameraEventVss hikCameraEventVss = JSON.parseObject(JSON.toJSONString(event),
                            HikCameraEventVss.class
                    );
                    if (cameraData.getIotCameraMap().containsKey(hikCameraEventVss.getSrcIndex())) {
                        Device device = cameraData.getIotCameraMap().get(hikCameraEventVss.getSrcIndex());
                        JSONObject jsonBody = new JSONObject();

                        JSONObject model = new JSONObject();
                        model.put("id", device.getDeviceConfig().getSettings().getModel());
                        jsonBody.put("model", model);

                        JSONObject node = new JSONObject();
                        node.put("id", device.getId());
                        jsonBody.put("node", node);

                        // The event type is narrowed to int and looked up in
                        // CameraEventCode.eventTypesMap to give the stored type.
                        jsonBody.put(
                                "type",
                                CameraEventCode.eventTypesMap.get((int) hikCameraEventVss.getEventType())
                        );
                        jsonBody.put("status", "未确认");
                        jsonBody.put("processed", "未处理");
                        String eLvl = "中";
                        // The device default is used only when it is set and non-empty; otherwise
                        // the level stays 中.
                        String defaultWarnLvl = device.getDeviceConfig().getSettings().getDefaultWarnLvl();
                        if (defaultWarnLvl != null && !defaultWarnLvl.equals("")) {
                            eLvl = defaultWarnLvl;
                        }

                        // An event level of 1, 2 or 3 overrides the device default; 0 or any other
                        // value keeps it. For example, with a device default of 高, level 1 gives 低
                        // and level 7 keeps 高.
                        if (hikCameraEventVss.getEventLvl() != 0) {
                            switch ((int) hikCameraEventVss.getEventLvl()) {
                                case 1:
                                    eLvl = "低";
                                    break;
                                case 2:
                                    eLvl = "中";
                                    break;
                                case 3:
                                    eLvl = "高";
                                    break;
                                default:
                                    break;
                            }
                        }
                        jsonBody.put("level", eLvl);
                        jsonBody.put("handle", true);
                        log.info("收到报警信息 {}", jsonBody.toJSONString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("添加报警错误");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public HashMap<String, Integer> syncDevicesStatesByModel(String modelId) {
        log.info("查询模型({})下的资产状态", modelId);
        // 获取模型下的摄像头
        List<String> deviceIds = new LinkedList<>();
        // Selects the cameras whose table id equals the model id. A model with no cameras still
        // reaches the client, with an empty list.
        cameraData.getIotCameraMap().forEach((deviceId, device) -> {
            if (device.getTableId().equals(modelId)) {
                deviceIds.add(deviceId);
            }
        });
        HashMap<String, Integer> deviceStates = new HashMap<>();
        ArtemisConfig artemisConfig = cameraData.getModelArtemisConfigMap().get(modelId);

        try {
            // Above 500 ids the query is split into batches of 400: 1000 ids go out as 400, 400
            // and 200, while exactly 500 go in one call.
            if (deviceIds.size() > 500) {
                List<List<String>> lists = subListByCount(deviceIds, 400);
                for (List<String> list : lists) {
                    List<CameraOnlineStatus> cameraOnlineStatusList = HikCameraClient.getAllCameraOnlineStatus(artemisConfig, list);
                    cameraOnlineStatusList.forEach(cameraOnlineStatus -> {
                        deviceStates.put(cameraOnlineStatus.getIndexCode(), cameraOnlineStatus.getOnline());
                    });
                }
            } else {
                List<CameraOnlineStatus> cameraOnlineStatusList = HikCameraClient.getAllCameraOnlineStatus(artemisConfig, deviceIds);
                cameraOnlineStatusList.forEach(cameraOnlineStatus -> deviceStates.put(cameraOnlineStatus.getIndexCode(), cameraOnlineStatus.getOnline()));
            }
        } catch (Exception e) {
            // A failure in any batch ends the loop, and the states gathered so far are still
            // returned, so callers may get a partial or empty map.
            log.error("模型{}查询资产状态失败:", modelId);
            e.printStackTrace();
        }
        return deviceStates;
    }


    public void syncAllDevices() {
        log.info("同步所有的模型下的资产");
        // Each model is synced on its own, so one failure does not stop the others. A sync that
        // adds, renames or deletes anything schedules the process exit.
        cameraData.getModelArtemisConfigMap().forEach((modelId, artemisConfig) -> {
            try {
                log.info("同步模型{}", modelId);
                syncDevices(modelId);
            } catch (Exception e) {
                log.error("模型{}更新资产失败:", modelId);
                e.printStackTrace();
            }
        });
    }

    /**
     * 同步ISC设备信息
     */
    public void syncDevices(String modelId) throws Exception {
        log.debug("开始同步监控点");
        // Rebinds the shared table client to this model before any add, rename or delete below
        // uses it.
        tableDataClient = factory.newClient(modelId, IscTableRow.class);
        ArtemisConfig artemisConfig = cameraData.getModelArtemisConfigMap().get(modelId);
        // Index codes missing from the camera map are inserted; known cameras renamed in ISC are
        // renamed in the table.
        List<CameraInfo> cameraInfoList = HikCameraClient.GetAllCamera(artemisConfig);
        log.debug("从isc查询到{}个监控点", cameraInfoList.size());
        List<String> cameraIdList = new ArrayList<>();
        boolean changed = false;
        int count = 0;
        Map<String, Device> iotCameraMap = cameraData.getIotCameraMap();
        log.info(iotCameraMap.keySet().toString());
        for (CameraInfo cameraInfo : cameraInfoList) {
            try {
                // Pauses 100 ms per camera, so 300 cameras add at least 30 seconds to the sync. An
                // interrupt is printed, and the loop goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String cameraIndexCode = cameraInfo.getIndexCode();
            log.debug("cameraIndexCode:{}", cameraIndexCode);

            // Every ISC index code is recorded, whether added, renamed or unchanged, so the
            // deletion pass below keeps all of them.
            cameraIdList.add(cameraIndexCode);
            if (iotCameraMap.containsKey(cameraIndexCode)) {
                log.warn("资产：" + cameraIndexCode + "已存在");
                if (modNode(iotCameraMap.get(cameraIndexCode), cameraInfo)) {
                    changed = true;
                }
            } else {
                // Only a non-null inserted id counts as an addition; a failed insert leaves
                // changed as it was.
                String insertedID = addNode(modelId, cameraInfo);
                if (insertedID != null) {
                    log.info("添加资产，NodeId: {}", insertedID);
                    count++;
                    changed = true;
                }
            }

        }

        log.debug("新添加{}个监控点", count);

        // 将不在列表中的相机从数据库中删除
        Iterator<Device> deviceListIt = new ArrayList<>(cameraData.getIotCameraMap().values()).iterator();
        // Walks a copy of the camera map, deleting only this model's devices. remove() affects
        // only the copy; the camera map is left unchanged.
        while (deviceListIt.hasNext()) {
            Device device = deviceListIt.next();
            // A device of this model that ISC no longer reports is deleted from the table. changed
            // is set only when deleteById and the parse after it return without throwing.
            if (device.getTableId().equals(modelId) && !cameraIdList.contains(device.getId())) {
                try {
                    Object result = tableDataClient.deleteById(
                            device.getId());
                    JSON.parseObject(JSON.toJSONString(result));
                    log.info("删除资产，uid: {}", device.getId());
                    changed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error(e.getMessage());
                }
                deviceListIt.remove();
            }
        }
        if (changed) {
            // 如果有资产更新，则重启
            new Thread(() -> {
                try {
                    // The exit runs on its own thread after a 3000 ms pause with status 0.
                    // syncDevices returns at once, and syncAllDevices goes on with further models
                    // until the process ends.
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }).start();
        }
    }

    private String addNode(String modelId, CameraInfo cameraInfo) {
        // Creates a client only when none is bound yet; during syncDevices a client for the same
        // model is already bound.
        if (tableDataClient == null) {
            tableDataClient = factory.newClient(modelId, IscTableRow.class);
        }
        log.debug("添加资产:{} {}", cameraInfo.getName(), cameraInfo.getIndexCode());
        // Spaces become underscores in the passed CameraInfo itself, so the stored row and later
        // log lines show "Gate 1" as "Gate_1".
        if (cameraInfo.getName().contains(" ")) {
            cameraInfo.setName(cameraInfo.getName().replace(' ', '_'));
        }
        String res = null;
        try {
            IscTableRow tableRow = new IscTableRow(
                    cameraInfo.getIndexCode(),
                    cameraInfo.getName());

            ResponseDTO<InsertResult> response = tableDataClient.create(tableRow);
            // Returns the inserted id on success; a failed response or any exception gives null.
            if (response.isSuccess()) {
                res = response.getData().getInsertedID();
            } else {
                log.error("添加资产错误, uid: {}, name: {}, err: {}", cameraInfo.getIndexCode(), cameraInfo.getName(), response.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.error("添加资产错误, uid: {}, name: {}", cameraInfo.getIndexCode(), cameraInfo.getName());
            return null;
        }
        return res;
    }

    private boolean modNode(Device device, CameraInfo cameraInfo) {
        if (tableDataClient == null) {
            tableDataClient = factory.newClient(device.getTableId(), IscTableRow.class);
        }

        // The same space-to-underscore rewrite as in addNode runs before the comparison, so ISC
        // name "Gate 1" matches stored "Gate_1" and no update is made.
        if (cameraInfo.getName().contains(" ")) {
            cameraInfo.setName(cameraInfo.getName().replace(' ', '_'));
        }
        String newName = cameraInfo.getName();
        if (device.getName().equals(newName)) {
            return false;
        }
        try {
            log.info("修改资产名,原名称:{},新名称:{}, {}", device.getName(), cameraInfo.getName(), cameraInfo.getIndexCode());
            // The row is rebuilt from the device id and the new name. true is returned whenever
            // update does not throw, whatever its response holds.
            tableDataClient.update(
                    device.getId(),
                    new IscTableRow(device.getId(), cameraInfo.getName()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("修改资产名称错误, uid: {}, name: {}", cameraInfo.getIndexCode(), cameraInfo.getName());
            return false;
        }
    }

    /**
     * Cuts the list into the given number of views of size/segments elements, with the last view
     * taking the rest: 10 items in 3 segments give 3, 3 and 4. With fewer items than segments,
     * every view but the last is empty. An empty list or a non-positive count yields one entry
     * holding the list itself.
     */
    private <T> List<List<T>> subListBySegment(List<T> data, int segments) {
        List<List<T>> result = new ArrayList<>();
        int size = data.size();
        if (size > 0 && segments > 0) {
            int count = size / segments;
            for (int i = 0; i < segments; i++) {
                List<T> cutList;
                if (i == segments - 1) {
                    cutList = data.subList(count * i, size);
                } else {
                    cutList = data.subList(count * i, count * (i + 1));
                }
                result.add(cutList);
            }
        } else {
            result.add(data);
        }
        return result;
    }


    /**
     * Cuts the list into views of count elements, rounding the number of views up: 1000 items at
     * 400 give 400, 400 and 200. Views are subList views backed by the source list, and an empty
     * list or a non-positive count yields one entry holding the list itself.
     */
    private <T> List<List<T>> subListByCount(List<T> data, int count) {
        List<List<T>> result = new ArrayList<>();
        int size = data.size();
        if (size > 0 && count > 0) {
            int segments = size / count;
            segments = size % count == 0 ? segments : segments + 1;
            for (int i = 0; i < segments; i++) {
                List<T> cutList;
                if (i == segments - 1) {
                    cutList = data.subList(count * i, size);
                } else {
                    cutList = data.subList(count * i, count * (i + 1));
                }
                result.add(cutList);
            }
        } else {
            result.add(data);
        }
        return result;
    }
}
