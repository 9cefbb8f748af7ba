/*
 * Lombok data holder for one target id, with its table id, serial number and command value.
 */
package io.github.talnezo.sdk.driver.listener;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发给一个设备的命令
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Cmd<Command> {
    private String tableId;
    private String id;
    private String serialNo;
    private Command command;
}
