/*
 * Runs DriverClient against an in-process gRPC server that plays the platform, with App as the
 * driver. The client is started before any server listens; the server then comes up on a port
 * found free, and the test waits until the client has opened its start, run and debug streams. It
 * then pushes a start request, two run requests and a debug message through the streams the
 * platform holds. Every reply from any stream lands in one shared queue, so each check reads the
 * reply to the request just sent, with a five-second wait.
 */
package io.github.talnezo.sdk.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.talnezo.sdk.driver.grpc.driver.Debug;
import io.github.talnezo.sdk.driver.grpc.driver.DriverServiceGrpc;
import io.github.talnezo.sdk.driver.grpc.driver.RunRequest;
import io.github.talnezo.sdk.driver.grpc.driver.RunResult;
import io.github.talnezo.sdk.driver.grpc.driver.StartRequest;
import io.github.talnezo.sdk.driver.grpc.driver.StartResult;
import io.github.talnezo.sdk.driver.listener.BatchCmd;
import io.github.talnezo.sdk.driver.listener.Cmd;

import com.google.protobuf.ByteString;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class DriverClientTest {

    public static class Config {
        public String name;
    }

    /** A driver whose run fails for the id "bad". */
    static class App implements DriverApp<Config, Map<String, Object>, Map<String, Object>> {
        /**
         * Start adds the parsed config and stop adds "stop"; the test polls this queue with
         * timeouts to check that each call happened.
         */
        final BlockingQueue<Object> calls = new LinkedBlockingQueue<>();

        public String getVersion() {
            return "v1";
        }

        public void start(Config config) {
            calls.add(config);
        }

        public void stop() {
            calls.add("stop");
        }

        /**
         * The test expects a thrown message to come back as the reply message ("r1 no such
         * camera") and a returned map as JSON, so id cam1 with op LEFT gives {"cam1":"LEFT"}.
         */
        public Object run(Cmd<Map<String, Object>> command) {
            if (command.getId().equals("bad")) {
                throw new IllegalStateException("no such camera");
            }
            return Map.of(command.getId(), command.getCommand().get("op"));
        }

        public Object batchRun(BatchCmd<Map<String, Object>> cmds) {
            return null;
        }

        public Object writeTag(Cmd<Map<String, Object>> tags) {
            return null;
        }

        public String schema() {
            return "{}";
        }
    }

    /** The platform's side: sends what the test puts in, keeps what the driver answers. */
    static class Platform extends DriverServiceGrpc.DriverServiceImplBase {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        /**
         * Volatile because gRPC threads set these stream handles while the test thread polls them
         * in its wait loop.
         */
        volatile StreamObserver<StartRequest> start;
        volatile StreamObserver<RunRequest> run;
        volatile StreamObserver<Debug> debug;

        public StreamObserver<StartResult> startStream(StreamObserver<StartRequest> driver) {
            start = driver;
            return collect();
        }

        public StreamObserver<RunResult> runStream(StreamObserver<RunRequest> driver) {
            run = driver;
            return collect();
        }

        public StreamObserver<Debug> debugStream(StreamObserver<Debug> driver) {
            debug = driver;
            return collect();
        }

        <R> StreamObserver<R> collect() {
            // Errors and completion are dropped; the test checks only the replies themselves.
            return new StreamObserver<>() {
                public void onNext(R result) {
                    results.add(result);
                }

                public void onError(Throwable t) {
                }

                public void onCompleted() {
                }
            };
        }
    }

    @Test
    void connectsWhenThePlatformComesUpAndAnswersEachRequestWithItsId() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a free port number on which nothing
        // listens when the client starts.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        App app = new App();
        DriverClient client = new DriverClient(app, "localhost", port);
        client.start();
        // Gives the client time to try the port while no server listens, so the test covers a
        // connection made later.
        Thread.sleep(500);
        Platform platform = new Platform();
        Server server = NettyServerBuilder.forPort(port).addService(platform).build().start();
        try {
            long deadline = System.currentTimeMillis() + 15000;
            // Waits up to 15 seconds; if a stream is still missing, the next line fails with a
            // NullPointerException rather than an assertion.
            while ((platform.start == null || platform.run == null || platform.debug == null) && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            platform.start.onNext(StartRequest.newBuilder().setRequest("s1").setConfig(ByteString.copyFromUtf8("{\"name\":\"isc\"}")).build());
            assertEquals("isc", ((Config) app.calls.poll(5, TimeUnit.SECONDS)).name);
            assertEquals("s1", ((StartResult) platform.results.poll(5, TimeUnit.SECONDS)).getRequest());

            platform.run.onNext(run("r1", "bad"));
            RunResult failed = (RunResult) platform.results.poll(5, TimeUnit.SECONDS);
            assertEquals("r1 no such camera", failed.getRequest() + " " + failed.getMessage().toStringUtf8());
            platform.run.onNext(run("r2", "cam1"));
            RunResult ran = (RunResult) platform.results.poll(5, TimeUnit.SECONDS);
            assertEquals("r2 {\"cam1\":\"LEFT\"}", ran.getRequest() + " " + ran.getMessage().toStringUtf8());

            Debug debug = Debug.newBuilder().setRequest("d1").setData(ByteString.copyFromUtf8("ping")).build();
            platform.debug.onNext(debug);
            // The test expects the debug message echoed back unchanged; protobuf messages compare
            // by content.
            assertEquals(debug, platform.results.poll(5, TimeUnit.SECONDS));
        } finally {
            client.stop();
            server.shutdownNow();
        }
        // Reached only if the checks above passed; the test expects client.stop in the finally
        // block to have called App.stop within five seconds.
        assertEquals("stop", app.calls.poll(5, TimeUnit.SECONDS));
    }

    private static RunRequest run(String request, String id) {
        return RunRequest.newBuilder().setRequest(request).setTableId("t").setId(id)
                .setCommand(ByteString.copyFromUtf8("{\"op\":\"LEFT\"}")).build();
    }
}
