package io.github.talnezo.sdk.driver;

import io.github.talnezo.sdk.driver.grpc.driver.Debug;
import io.github.talnezo.sdk.driver.listener.BatchCmd;
import io.github.talnezo.sdk.driver.listener.Cmd;

/**
 * Type parameters: DriverConfig is what start receives, Command is carried by run and batchRun,
 * and Tag is carried by writeTag.
 */
public interface DriverApp<DriverConfig, Command, Tag> {

    /**
     *  返回驱动协议的版本
     *
     * @return version 协议版本
     */
    String getVersion();

    /**
     *  启动驱动
     * @param config 启动参数
     */
    void start(DriverConfig config);


    /**
     * 停止驱动
     */
    void stop();

    /**
     * 执行command命令
     * @param command 命令
     * @return 返回命令处理结果
     */
    Object run(Cmd<Command> command);

    /**
     * 批量执行command命令
     * @param cmds 批量命令
     * @return 返回批量执行的结果
     */
    Object batchRun(BatchCmd<Command> cmds);


    /**
     * 写入位号
     * @param tags 位号相关信息
     * @return 返回写入结果
     */
    Object writeTag(Cmd<Tag> tags);



    /**
     * 调试，默认原样返回传入的配置
     * @param config 调试配置
     * @return 调试结果
     */
    default Debug debug(Debug config) {
        // Hands back the same Debug instance it was given, so a null config yields null;
        // implementations override this to report real debug output.
        return config;
    }

    /**
     * 返回驱动的 schema
     * @return schema
     */
    String schema();

}
