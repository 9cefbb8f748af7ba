package cn.talnezo.driver.hik.isc.models;

import lombok.Data;

@Data
public class InstanceConfig {
}
