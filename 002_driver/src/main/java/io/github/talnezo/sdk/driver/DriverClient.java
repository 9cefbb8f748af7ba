package io.github.talnezo.sdk.driver;

import io.github.talnezo.sdk.driver.grpc.driver.BatchRunResult;
import io.github.talnezo.sdk.driver.grpc.driver.Debug;
import io.github.talnezo.sdk.driver.grpc.driver.DriverServiceGrpc;
import io.github.talnezo.sdk.driver.grpc.driver.RunResult;
import io.github.talnezo.sdk.driver.grpc.driver.SchemaResult;
import io.github.talnezo.sdk.driver.grpc.driver.StartResult;
import io.github.talnezo.sdk.driver.listener.BatchCmd;
import io.github.talnezo.sdk.driver.listener.Cmd;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.ByteString;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.context.SmartLifecycle;
import org.springframework.core.ResolvableType;
import org.springframework.util.ClassUtils;

/**
 * 把应用的 DriverApp 接入平台的 DriverService: 打开各个请求流, 每个请求交给 DriverApp 处理,
 * 以相同的 request 回复. 平台未启动或断开时每隔几秒重连. 应用关闭时调用 DriverApp.stop.
 */
@AutoConfiguration
@ConditionalOnBean(DriverApp.class)
public class DriverClient implements SmartLifecycle {

    private static final Logger log = LoggerFactory.getLogger(DriverClient.class);
    private static final long RETRY_SECONDS = 5;

    private final DriverApp<Object, Object, Object> app;
    /**
     * DriverApp 的类型参数: 启动配置, 命令, 数据点
     */
    private final Type[] types = new Type[3];
    private final ManagedChannel channel;
    private final ScheduledExecutorService retry = Executors.newSingleThreadScheduledExecutor();
    private final List<Stream<?, ?>> streams;
    private volatile boolean running;

    @SuppressWarnings("unchecked")
    public DriverClient(DriverApp<?, ?, ?> app, @Value("${platform.host:localhost}") String host,
                        @Value("${platform.port:9224}") int port) {
        this.app = (DriverApp<Object, Object, Object>) app;
        ResolvableType appType = ResolvableType.forClass(ClassUtils.getUserClass(app)).as(DriverApp.class);
        for (int i = 0; i < types.length; i++) {
            types[i] = appType.getGeneric(i).getType();
        }
        Metadata metadata = new Metadata();
        metadata.put(Metadata.Key.of("version", Metadata.ASCII_STRING_MARSHALLER), app.getVersion());
        channel = ManagedChannelBuilder.forAddress(host, port).usePlaintext().build();
        DriverServiceGrpc.DriverServiceStub stub = DriverServiceGrpc.newStub(channel)
                .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(metadata));
        streams = List.of(
                new Stream<>(stub::schemaStream, req -> SchemaResult.newBuilder().setRequest(req.getRequest())
                        .setMessage(answer(this.app::schema)).build()),
                new Stream<>(stub::startStream, req -> StartResult.newBuilder().setRequest(req.getRequest())
                        .setMessage(answer(() -> {
                            this.app.start(JSON.parseObject(req.getConfig().toStringUtf8(), types[0]));
                            return "";
                        })).build()),
                new Stream<>(stub::runStream, req -> RunResult.newBuilder().setRequest(req.getRequest())
                        .setMessage(answer(() -> JSON.toJSONString(this.app.run(new Cmd<>(req.getTableId(), req.getId(),
                                req.getSerialNo(), JSON.parseObject(req.getCommand().toStringUtf8(), types[1])))))).build()),
                new Stream<>(stub::writeTagStream, req -> RunResult.newBuilder().setRequest(req.getRequest())
                        .setMessage(answer(() -> JSON.toJSONString(this.app.writeTag(new Cmd<>(req.getTableId(), req.getId(),
                                req.getSerialNo(), JSON.parseObject(req.getCommand().toStringUtf8(), types[2])))))).build()),
                new Stream<>(stub::batchRunStream, req -> BatchRunResult.newBuilder().setRequest(req.getRequest())
                        .setMessage(answer(() -> JSON.toJSONString(this.app.batchRun(new BatchCmd<>(req.getTableId(),
                                req.getIdList(), req.getSerialNo(), JSON.parseObject(req.getCommand().toStringUtf8(), types[1])))))).build()),
                new Stream<>(stub::debugStream, req -> {
                    try {
                        return this.app.debug(req);
                    } catch (Exception e) {
                        log.error("调试失败: {}", e.getMessage());
                        return Debug.newBuilder().setRequest(req.getRequest()).setData(ByteString.copyFromUtf8(String.valueOf(e.getMessage()))).build();
                    }
                }));
    }

    /**
     * 调用的返回值, 调用抛出异常时为异常信息
     */
    private static ByteString answer(Callable<String> call) {
        try {
            return ByteString.copyFromUtf8(call.call());
        } catch (Exception e) {
            log.error("处理平台请求失败: {}", e.getMessage());
            return ByteString.copyFromUtf8(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void start() {
        running = true;
        streams.forEach(Stream::open);
    }

    @Override
    public void stop() {
        running = false;
        retry.shutdownNow();
        channel.shutdownNow();
        app.stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * 一个请求流: 平台发来请求 Q, 驱动回复结果 R; 流断开后重新打开
     */
    private class Stream<Q, R> implements StreamObserver<Q> {
        private final Function<StreamObserver<Q>, StreamObserver<R>> call;
        private final Function<Q, R> handler;
        private StreamObserver<R> results;

        Stream(Function<StreamObserver<Q>, StreamObserver<R>> call, Function<Q, R> handler) {
            this.call = call;
            this.handler = handler;
        }

        synchronized void open() {
            if (running) {
                results = call.apply(this);
            }
        }

        @Override
        public synchronized void onNext(Q request) {
            results.onNext(handler.apply(request));
        }

        @Override
        public void onError(Throwable t) {
            reopen(t.getMessage());
        }

        @Override
        public void onCompleted() {
            reopen("平台关闭了请求流");
        }

        private void reopen(String reason) {
            if (running) {
                log.warn("与平台的连接断开({}), {}秒后重连", reason, RETRY_SECONDS);
                retry.schedule(this::open, RETRY_SECONDS, TimeUnit.SECONDS);
            }
        }
    }
}
