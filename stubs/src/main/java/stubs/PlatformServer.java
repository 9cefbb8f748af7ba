/*
 * Stand-in for the IoT platform's driver service, which commands other machines and is not rebuilt here.
 * It serves DriverService over gRPC on the port given at start. When a driver connects it sends a
 * SchemaRequest and a StartRequest carrying the config file (stubs/config.json, or the file named), then
 * one request for each line typed on standard input, and prints every result it gets back:
 *   schema | start | run <json> | write <json> | batch <json> | debug <text>
 * where run and write take {"tableId", "id", "serialNo", "command"} and batch the same with "id" a list.
 *
 * Start: java ... stubs.PlatformServer [port, default 9224] [config file]
 */
package stubs;

import io.github.talnezo.sdk.driver.grpc.driver.BatchRunRequest;
import io.github.talnezo.sdk.driver.grpc.driver.BatchRunResult;
import io.github.talnezo.sdk.driver.grpc.driver.Debug;
import io.github.talnezo.sdk.driver.grpc.driver.DriverServiceGrpc;
import io.github.talnezo.sdk.driver.grpc.driver.RunRequest;
import io.github.talnezo.sdk.driver.grpc.driver.RunResult;
import io.github.talnezo.sdk.driver.grpc.driver.SchemaRequest;
import io.github.talnezo.sdk.driver.grpc.driver.SchemaResult;
import io.github.talnezo.sdk.driver.grpc.driver.StartRequest;
import io.github.talnezo.sdk.driver.grpc.driver.StartResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;

import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class PlatformServer extends DriverServiceGrpc.DriverServiceImplBase {
    private final ByteString config;
    private final Map<String, StreamObserver<Object>> drivers = new ConcurrentHashMap<>();

    public PlatformServer(ByteString config) {
        this.config = config;
    }

    public static void main(String[] args) throws Exception {
        ByteString config;
        if (args.length > 1) {
            config = ByteString.copyFrom(Files.readAllBytes(Path.of(args[1])));
        } else {
            try (InputStream in = PlatformServer.class.getResourceAsStream("/stubs/config.json")) {
                config = ByteString.readFrom(in);
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9224;
        PlatformServer platform = new PlatformServer(config);
        io.grpc.Server server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
                .addService(platform).build().start();
        System.out.println("platform stand-in on port " + port + ": type schema | start | run <json> | write <json> | batch <json> | debug <text>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                platform.send(line.trim());
            }
        }
        server.awaitTermination();
    }

    /**
     * Sends the request that a line describes to the connected driver.
     */
    public synchronized void send(String line) {
        String[] words = line.split("\\s+", 2);
        String text = words.length > 1 ? words[1] : "";
        String request = UUID.randomUUID().toString();
        StreamObserver<Object> driver = drivers.get(words[0]);
        if (driver == null) {
            System.out.println("platform: no driver on the " + words[0] + " stream");
            return;
        }
        JSONObject json = words[0].equals("run") || words[0].equals("write") || words[0].equals("batch") ? JSON.parseObject(text) : new JSONObject();
        String tableId = Objects.toString(json.getString("tableId"), "");
        String serialNo = Objects.toString(json.getString("serialNo"), "");
        ByteString command = ByteString.copyFromUtf8(JSON.toJSONString(json.get("command")));
        System.out.println("platform -> " + words[0] + " " + request);
        switch (words[0]) {
            case "schema" -> driver.onNext(SchemaRequest.newBuilder().setRequest(request).build());
            case "start" -> driver.onNext(StartRequest.newBuilder().setRequest(request).setConfig(config).build());
            case "run", "write" -> driver.onNext(RunRequest.newBuilder().setRequest(request).setTableId(tableId)
                    .setId(Objects.toString(json.getString("id"), "")).setSerialNo(serialNo).setCommand(command).build());
            case "batch" -> driver.onNext(BatchRunRequest.newBuilder().setRequest(request).setTableId(tableId)
                    .addAllId(json.getJSONArray("id").toJavaList(String.class)).setSerialNo(serialNo).setCommand(command).build());
            default -> driver.onNext(Debug.newBuilder().setRequest(request).setData(ByteString.copyFromUtf8(text)).build());
        }
    }

    @SuppressWarnings("unchecked")
    private <R> StreamObserver<R> connect(String name, StreamObserver<?> driver, Function<R, String> print) {
        drivers.put(name, (StreamObserver<Object>) driver);
        System.out.println("platform: driver opened the " + name + " stream");
        if (name.equals("schema") || name.equals("start")) {
            send(name);
        }
        return new StreamObserver<>() {
            public void onNext(R result) {
                System.out.println("platform <- " + name + " " + print.apply(result));
            }

            public void onError(Throwable t) {
                drivers.remove(name, driver);
                System.out.println("platform: " + name + " stream ended: " + t.getMessage());
            }

            public void onCompleted() {
                drivers.remove(name, driver);
                driver.onCompleted();
            }
        };
    }

    @Override
    public StreamObserver<SchemaResult> schemaStream(StreamObserver<SchemaRequest> driver) {
        return connect("schema", driver, r -> r.getRequest() + " " + r.getMessage().toStringUtf8());
    }

    @Override
    public StreamObserver<StartResult> startStream(StreamObserver<StartRequest> driver) {
        return connect("start", driver, r -> r.getRequest() + " " + r.getMessage().toStringUtf8());
    }

    @Override
    public StreamObserver<RunResult> runStream(StreamObserver<RunRequest> driver) {
        return connect("run", driver, r -> r.getRequest() + " " + r.getMessage().toStringUtf8());
    }

    @Override
    public StreamObserver<RunResult> writeTagStream(StreamObserver<RunRequest> driver) {
        return connect("write", driver, r -> r.getRequest() + " " + r.getMessage().toStringUtf8());
    }

    @Override
    public StreamObserver<BatchRunResult> batchRunStream(StreamObserver<BatchRunRequest> driver) {
        return connect("batch", driver, r -> r.getRequest() + " " + r.getMessage().toStringUtf8());
    }

    @Override
    public StreamObserver<Debug> debugStream(StreamObserver<Debug> driver) {
        return connect("debug", driver, r -> r.getRequest() + " " + r.getData().toStringUtf8());
    }
}
