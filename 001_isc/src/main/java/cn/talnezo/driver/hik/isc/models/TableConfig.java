/*
 * Bundles a model's data points, commands and custom settings into one Lombok bean with empty and
 * all-field constructors.
 */
package cn.talnezo.driver.hik.isc.models;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TableConfig {

  // 数据点
  private List<Tag> tags;

  // 指令
  private List<Command> commands;

  // 自定义配置
  private ModelConfigSettings settings;
}
