/*
 * Runnable that sends one control operation to a camera through HikCameraClient, waits 200
 * milliseconds, then sends a stop for the same camera from a finally block.
 */
package cn.talnezo.driver.hik.isc.services;

import cn.talnezo.driver.hik.isc.client.HikCameraClient;

import com.hikvision.artemis.sdk.config.ArtemisConfig;

import lombok.extern.slf4j.Slf4j;

@Slf4j
class CommandTask implements Runnable {

  private final String uid;
  private final String op;
  private final int speed;
  private final int preset;
  private final ArtemisConfig artemisConfig;

  CommandTask(String uid, String op, int speed, int preset, ArtemisConfig artemisConfig) {
    this.uid = uid;
    this.op = op;
    this.speed = speed;
    this.preset = preset;
    this.artemisConfig = artemisConfig;
  }

  @Override
  public void run() {
    try {
      // A speed of 0 becomes 50, so speed 0 sends 50 while speed 30 sends 30.
      int s = speed == 0 ? 50 : speed;
      // Only GOTO_PRESET passes the preset number; other ops drop it.
      if (op.equals("GOTO_PRESET")){
        HikCameraClient.cameraControlling(artemisConfig, uid, op, s, preset);
      } else {
        HikCameraClient.cameraControlling(artemisConfig, uid, op, s);
      }
      Thread.sleep(200L);
    } catch (InterruptedException e) {
      // Restores the interrupt flag for the thread's owner before the stop runs.
      Thread.currentThread().interrupt();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Stop is sent even when the op throws or the wait is interrupted, so the camera never keeps moving.
      try {
        HikCameraClient.cameraControllingStop(artemisConfig, uid);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
