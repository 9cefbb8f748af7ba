/*
 * Stand-in for the Artemis gateway of an ISC video platform, which commands cameras and is not rebuilt
 * here. It serves HTTPS on the port given at start (a self-signed key made at start), everything under
 * /artemis, with the cameras and encoding devices of a JSON file (stubs/cameras.json, or the file named).
 * Each answer is {code, msg, data}, computed from the request and the stand-in's own state; each request
 * it gets is printed and kept in requests.
 *
 * Start: java ... stubs.IscServer [port, default 8443] [cameras file]
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.OffsetDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class IscServer {
    private static final String GATEWAY = "/artemis";

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<Integer, String> subscriptions = new ConcurrentHashMap<>();
    private final List<JSONObject> cameras;
    private final List<JSONObject> encodeDevices;
    private final Map<String, Map<Integer, JSONObject>> presets = new ConcurrentHashMap<>();
    private final Map<String, String> recordings = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();

    public IscServer(String json) {
        JSONObject data = JSON.parseObject(json);
        cameras = data.getJSONArray("cameras").toJavaList(JSONObject.class);
        encodeDevices = data.getJSONArray("encodeDevices").toJavaList(JSONObject.class);
    }

    public static void main(String[] args) throws Exception {
        String json;
        if (args.length > 1) {
            json = Files.readString(Path.of(args[1]));
        } else {
            try (InputStream in = IscServer.class.getResourceAsStream("/stubs/cameras.json")) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        int port = new IscServer(json).start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("ISC stand-in: https://localhost:" + port + GATEWAY);
    }

    /**
     * Starts serving on the loopback address, and returns the port (a free one for 0).
     */
    public int start(int port) throws Exception {
        char[] password = "isc-stand-in".toCharArray();
        Path store = Files.createTempDirectory("isc").resolve("key.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "isc", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "365",
                "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", new String(password))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the key");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, password);
        }
        Files.delete(store);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        System.out.println("ISC <- " + path + " " + body);
        JSONObject answer = new JSONObject();
        try {
            if (!path.startsWith(GATEWAY + "/")) {
                throw new IscError("no such path: " + path);
            }
            // No signature is checked and any key is answered here, whereas the real Artemis
            // gateway rejects requests whose x-ca-signature does not match the app key's secret.
            Object data = answer(path.substring(GATEWAY.length()), body.isBlank() ? new JSONObject() : JSON.parseObject(body),
                    exchange.getRequestHeaders().getFirst("x-ca-key"), exchange.getRequestHeaders().getFirst("Host"));
            answer.fluentPut("code", "0").fluentPut("msg", "success").put("data", data);
        } catch (IscError | RuntimeException e) {
            answer.fluentPut("code", "0x02401000").put("msg", e.getMessage());
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object answer(String api, JSONObject req, String appKey, String host) throws IscError {
        switch (api) {
            case "/api/v1/oauth/token":
                return new JSONObject().fluentPut("access_token", tokens.computeIfAbsent(String.valueOf(appKey),
                        key -> UUID.randomUUID().toString())).fluentPut("token_type", "bearer").fluentPut("expires_in", 43200);
            case "/api/resource/v2/camera/search":
                return page(req, cameras);
            case "/api/resource/v2/encodeDevice/search":
                return page(req, encodeDevices);
            case "/api/nms/v1/online/camera/get": {
                JSONArray indexCodes = req.getJSONArray("indexCodes");
                return page(req, cameras.stream()
                        .filter(c -> indexCodes == null || indexCodes.isEmpty() || indexCodes.contains(c.getString("indexCode")))
                        .map(c -> online(c).fluentPut("deviceIndexCode", c.getString("encodeDevIndexCode")))
                        .collect(Collectors.toList()));
            }
            case "/api/nms/v1/online/encode_device/get":
                return page(req, encodeDevices.stream().map(this::online).collect(Collectors.toList()));
            case "/api/resource/v1/cameras/indexCode":
                return camera(req);
            case "/api/video/v2/cameras/previewURLs":
                // The URL is built from the request's Host and the camera code, with no stream
                // served behind it; the real gateway returns an address on its streaming media
                // service.
                return new JSONObject().fluentPut("url", req.getOrDefault("protocol", "rtsp") + "://" + host + "/openUrl/"
                        + camera(req).getString("indexCode") + "_" + req.getIntValue("streamType"));
            case "/api/video/v2/cameras/playbackURLs":
                return playback(req, camera(req).getString("indexCode"), host);
            case "/api/video/v1/ptzs/controlling": {
                String camera = camera(req).getString("indexCode");
                String command = required(req, "command");
                if ("GOTO_PRESET".equals(command) && !presets(camera).containsKey(req.getIntValue("presetIndex"))) {
                    throw new IscError("no preset " + req.getIntValue("presetIndex") + " on " + camera);
                }
                // PTZ control here only prints the command, where the real gateway moves the
                // camera.
                System.out.println("ISC PTZ " + camera + (req.getIntValue("action") == 0 ? " start " : " stop ") + command
                        + " speed " + req.getIntValue("speed") + " preset " + req.getIntValue("presetIndex"));
                return null;
            }
            case "/api/v1/presets/addition": {
                String camera = camera(req).getString("indexCode");
                int index = Integer.parseInt(required(req, "presetIndex"));
                presets(camera).put(index, new JSONObject().fluentPut("presetPointName", required(req, "presetName"))
                        .fluentPut("presetPointIndex", index).fluentPut("cameraIndexCode", camera));
                return null;
            }
            case "/api/v1/presets/searches": {
                List<JSONObject> list = List.copyOf(presets(camera(req).getString("indexCode")).values());
                return new JSONObject().fluentPut("total", list.size()).fluentPut("list", list);
            }
            case "/vms/api/v1/presets/deletion":
                if (presets(camera(req).getString("indexCode")).remove(Integer.parseInt(required(req, "presetIndex"))) == null) {
                    throw new IscError("no preset " + req.getString("presetIndex"));
                }
                return null;
            case "/vms/api/video/v1/manualRecord/start": {
                // Only a task id per camera is kept and nothing is recorded, where the real
                // platform starts recording video; a second start replaces the stored task id.
                String taskID = "record-" + sequence.incrementAndGet();
                recordings.put(camera(req).getString("indexCode"), taskID);
                return new JSONObject().fluentPut("taskID", taskID);
            }
            case "/vms/api/video/v1/manualRecord/stop":
                if (recordings.remove(camera(req).getString("indexCode")) == null) {
                    throw new IscError("camera is not recording");
                }
                return null;
            case "/api/video/v1/manualCapture":
                // The picture path is not served here (any path outside /artemis gets an error
                // answer), where the real gateway returns the address of a captured picture.
                return new JSONObject().fluentPut("picUrl", "https://" + host + "/pic/" + camera(req).getString("indexCode")
                        + "/" + sequence.incrementAndGet() + ".jpg");
            case "/api/eventService/v1/eventSubscriptionByEventTypes": {
                String dest = required(req, "eventDest");
                // Subscriptions are only stored by event type and no event is ever sent, where the
                // real event service pushes events to eventDest.
                eventTypes(req).forEach(type -> subscriptions.put(type, dest));
                return null;
            }
            case "/api/eventService/v1/eventUnSubscriptionByEventTypes":
                eventTypes(req).forEach(subscriptions::remove);
                return null;
            default:
                throw new IscError("no such api: " + api);
        }
    }

    private JSONObject playback(JSONObject req, String camera, String host) throws IscError {
        OffsetDateTime begin = OffsetDateTime.parse(required(req, "beginTime"));
        OffsetDateTime end = OffsetDateTime.parse(required(req, "endTime"));
        if (!begin.isBefore(end)) {
            throw new IscError("beginTime must be before endTime");
        }
        JSONArray list = new JSONArray();
        // The segments are made up, not looked up as the real gateway does: hour by hour, at most
        // 100, so 10:00 to 12:30 gives 10–11, 11–12 and 12–12:30.
        for (OffsetDateTime from = begin; from.isBefore(end) && list.size() < 100; from = from.plusHours(1)) {
            OffsetDateTime to = from.plusHours(1).isBefore(end) ? from.plusHours(1) : end;
            list.add(new JSONObject().fluentPut("beginTime", from.toString()).fluentPut("endTime", to.toString())
                    .fluentPut("recordLocation", req.getOrDefault("recordLocation", "0")));
        }
        return new JSONObject().fluentPut("list", list).fluentPut("url", req.getOrDefault("protocol", "rtsp") + "://"
                + host + "/playback/" + camera + "?begin=" + begin + "&end=" + end);
    }

    private JSONObject page(JSONObject req, List<JSONObject> items) {
        int pageNo = Math.max(1, req.getIntValue("pageNo"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        return new JSONObject().fluentPut("total", items.size()).fluentPut("pageNo", pageNo).fluentPut("pageSize", pageSize)
                .fluentPut("list", items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    private JSONObject online(JSONObject device) {
        return new JSONObject().fluentPut("indexCode", device.getString("indexCode")).fluentPut("cn", device.getString("name"))
                .fluentPut("online", device.getIntValue("online"));
    }

    private JSONObject camera(JSONObject req) throws IscError {
        String indexCode = required(req, "cameraIndexCode");
        return cameras.stream().filter(c -> indexCode.equals(c.getString("indexCode"))).findFirst()
                .orElseThrow(() -> new IscError("no such camera: " + indexCode));
    }

    private Map<Integer, JSONObject> presets(String camera) {
        return presets.computeIfAbsent(camera, c -> new ConcurrentHashMap<>());
    }

    private List<Integer> eventTypes(JSONObject req) throws IscError {
        required(req, "eventTypes");
        return req.getJSONArray("eventTypes").toJavaList(Integer.class);
    }

    private static String required(JSONObject req, String field) throws IscError {
        if (req.get(field) == null) {
            throw new IscError("missing " + field);
        }
        return req.getString(field);
    }

    private static class IscError extends Exception {
        IscError(String message) {
            super(message);
        }
    }
}
