package cn.talnezo.driver.hik.isc.models;

import lombok.Data;

/**
 * 云台指令
 */
@Data
public class Command {
    private String op;
    private int speed;
    // 预置点序号, 仅 GOTO_PRESET 使用
    private int preset;
}
