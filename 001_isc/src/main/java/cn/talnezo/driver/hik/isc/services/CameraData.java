package cn.talnezo.driver.hik.isc.services;

import cn.talnezo.driver.hik.isc.models.Device;
import cn.talnezo.driver.hik.isc.models.Table;

import com.hikvision.artemis.sdk.config.ArtemisConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * 模型配置数据
 */
@Data
@Component
public class CameraData {

  // 存储模型配置数据
  private Map<String, Table> iotModelMap = new ConcurrentHashMap<>();

  // 存储设备数据
  private Map<String, Device> iotCameraMap = new ConcurrentHashMap<>();

  // 存储hik客户端配置
  private Map<String, ArtemisConfig> modelArtemisConfigMap = new ConcurrentHashMap<>();
}
