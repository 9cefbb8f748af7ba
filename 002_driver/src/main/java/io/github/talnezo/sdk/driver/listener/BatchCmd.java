/*
 * Lombok data holder pairing one command value with a list of target ids, a table id and a serial
 * number.
 */
package io.github.talnezo.sdk.driver.listener;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发给多个设备的同一命令
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BatchCmd<Command> {
    private String tableId;
    private List<String> ids;
    private String serialNo;
    private Command command;
}
