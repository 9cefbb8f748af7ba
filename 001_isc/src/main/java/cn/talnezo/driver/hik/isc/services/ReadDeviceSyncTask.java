/*
 * Runs syncDevices for one model id as a Runnable, so a sync can be handed to a thread or
 * executor. Any exception is printed and swallowed inside run, so nothing propagates to the
 * caller.
 */
package cn.talnezo.driver.hik.isc.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ReadDeviceSyncTask implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(ReadDeviceSyncTask.class);

    private final String modelId;
    private final HikCameraService hikCameraService;

    public ReadDeviceSyncTask(String modelId, HikCameraService hikCameraService) {
        this.modelId = modelId;
        this.hikCameraService = hikCameraService;
    }

    @Override
    public void run() {
        try {
            hikCameraService.syncDevices(modelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
