/*
 * Reports the online state of a fixed list of cameras of one model as integer data points. Each
 * run fetches all states for the model through syncDevicesStatesByModel. It then writes one point,
 * using the first tag, for each device that has both a reported state and at least one tag.
 * Successfully written states are remembered in a per-task map, so a device still offline after an
 * offline point was written is skipped. A new task instance starts with an empty map.
 */
package cn.talnezo.driver.hik.isc.services;

import cn.talnezo.driver.hik.isc.models.Device;
import cn.talnezo.driver.hik.isc.models.Tag;

import io.github.talnezo.sdk.driver.data.DataSender;
import io.github.talnezo.sdk.driver.model.Field;
import io.github.talnezo.sdk.driver.model.FieldType;
import io.github.talnezo.sdk.driver.model.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ReadStateTask implements Runnable{

    private static final Logger log = LoggerFactory.getLogger(ReadStateTask.class);

    private final DataSender dataSender;
    private final String modelId;
    private final List<Device> devices;
    private final HikCameraService hikCameraService;
    /**
     * Holds the last state written per device id. It lives as long as this task, so repeated runs
     * of one instance share it.
     */
    private final Map<String,Integer> deviceStateCache;

    public ReadStateTask(DataSender dataSender, String modelId, List<Device> devices, HikCameraService hikCameraService) {
        this.dataSender = dataSender;
        this.devices = devices;
        this.modelId = modelId;
        this.hikCameraService = hikCameraService;
        deviceStateCache = new HashMap<>();
    }

    @Override
    public void run() {
        try{
            //查询摄像头在线状态
            HashMap<String, Integer> deviceStates = hikCameraService.syncDevicesStatesByModel(modelId);

            for (Device device : devices) {
                String deviceId = device.getId();
                // Devices absent from the fetched states produce no point, and this includes every
                // device when the fetch failed and returned an empty map.
                if(deviceStates.containsKey(deviceId)){
                    int online = deviceStates.get(deviceId);
                    if(!device.getDeviceConfig().getTags().isEmpty()){
                        // Only the first tag carries the state. A device whose last written state
                        // was 0 and is still 0 is skipped: states 1, 0, 0, 1 write 1, then 0, then
                        // nothing, then 1.
                        Tag tag = device.getDeviceConfig().getTags().get(0);
                        //设备已经离线，不再发送数据点
                        if(deviceStateCache.containsKey(deviceId) && deviceStateCache.get(deviceId) == 0 && online == 0){
                            log.debug("设备已离线. uid:{}", deviceId);
                        }else{
                            Map<String, FieldType> fieldType = new HashMap<>(1);
                            fieldType.put(tag.getId(), FieldType.INTEGER);
                            List<Field<? extends io.github.talnezo.sdk.driver.model.Tag>> fields = new ArrayList<>();
                            fields.add(new Field<>(tag, online));

                            // The point carries the device id, a single field with the raw online
                            // value and the current time, with the tag typed as INTEGER.
                            Point point = new Point(
                                    deviceId,
                                    fields,
                                    System.currentTimeMillis(),
                                    fieldType
                            );
                            try {
                                dataSender.writePoint(point);
                                // Stored once written, so after a failed write the state is sent again.
                                deviceStateCache.put(deviceId, online);
                            } catch (Exception e) {
                                log.error("更新摄像头在线状态时,写数据点失败. uid:{}", point.getId());
                                e.printStackTrace();
                            }
                            log.info("更新摄像头在线状态时" + point.getId() + "在线状态");
                        }
                    }else{
                        log.trace("无数据点配置. uid:{}", deviceId);
                    }
                }else{
                    //未收到设备状态
                    log.debug("无设备状态. uid:{}", deviceId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
