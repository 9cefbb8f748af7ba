package cn.talnezo.driver.hik.isc.controller;

import static cn.talnezo.driver.hik.isc.IscFixture.ADDRESS;
import static cn.talnezo.driver.hik.isc.IscFixture.ISC;
import static cn.talnezo.driver.hik.isc.IscFixture.config;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.talnezo.driver.hik.isc.models.InstanceConfig;
import cn.talnezo.driver.hik.isc.services.HikCameraDriver;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

@SpringBootTest(properties = "platform.port=1")
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class HikCameraControllerTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private HikCameraDriver driver;

    @BeforeEach
    void start() {
        driver.start(config());
    }

    @AfterEach
    void stop() {
        driver.stop();
    }

    private String call(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    private Object data(RequestBuilder request) throws Exception {
        JSONObject answer = JSONObject.parseObject(call(request));
        assertThat(answer.getIntValue("code")).as(answer.toJSONString()).isEqualTo(200);
        return answer.get("data");
    }

    private static RequestBuilder json(String path, String body) {
        return post(path).contentType(MediaType.APPLICATION_JSON).content(body);
    }

    @Test
    void tokenAndArtemisProxyTheCallToIsc() throws Exception {
        assertThat(call(post("/token"))).isEqualTo("body不能为空");
        String key = "{\"host\":\"" + ADDRESS + "\",\"appKey\":\"k\",\"appSecret\":\"s\"";
        assertThat(JSONObject.parseObject(call(json("/token", key + "}"))).getJSONObject("data").getString("access_token")).isNotBlank();
        assertThat(call(json("/artemis", key + ",\"path\":\"/api/resource/v2/camera/search\",\"body\":{}}"))).contains("cam002");
        // only the gateways of the configured models are called, not another host the caller names
        String other = key.replace("localhost", "127.0.0.1");
        assertThat(call(json("/artemis", other + ",\"path\":\"/api/resource/v2/camera/search\",\"body\":{}}"))).isEqualTo("host不是已接入的isc地址");
        assertThat(call(json("/token", other + "}"))).isEqualTo("host不是已接入的isc地址");
    }

    @Test
    void cameraCallsAnswerForTheConfiguredCameras() throws Exception {
        assertThat(data(get("/camera/previewURLs?id=cam001&protocol=rtmp&streamType=1"))).isEqualTo("rtmp://" + ADDRESS + "/openUrl/cam001_1");
        String range = "&protocol=rtsp&beginTime=2026-12-01T08:00:00Z&endTime=2026-12-01T10:30:00Z";
        assertThat((String) data(get("/camera/playbackURLs?id=cam001" + range))).startsWith("rtsp://" + ADDRESS + "/playback/cam001");
        assertThat(data(get("/camera/playbackRecords?id=cam001" + range)).toString()).contains("T10:00Z", "T10:30Z");

        data(post("/camera/preset?id=cam002&presetName=gate&presetIndex=3"));
        assertThat(call(get("/camera/preset/cam002"))).contains("\"presetPointIndex\":3");
        data(delete("/camera/preset?id=cam002&presetIndex=3"));
        assertThat(call(get("/camera/preset/cam002"))).isEqualTo("[]");

        data(post("/camera/manualRecordStart?id=cam002&presetIndex=0"));
        data(post("/camera/manualRecordStop?id=cam002&presetIndex=0"));
        assertThat((String) data(get("/camera/manualCapture/cam002"))).endsWith(".jpg");
        assertThat((String) data(post("/camera/manualCapture?id=cam002"))).startsWith("https://" + ADDRESS + "/pic/cam002/");

        int before = ISC.requests.size();
        mvc.perform(post("/syncDevices/hikCamera"));
        assertThat(ISC.requests.subList(before, ISC.requests.size())).anyMatch(r -> r.contains("camera/search"));
    }

    @Test
    void failuresAnswerThroughTheExceptionHandler() throws Exception {
        assertThat(call(get("/camera/manualCapture/nope"))).isEqualTo("{\"code\":999,\"msg\":\"未知错误\",\"data\":null}");
        assertThat(call(delete("/camera/preset?id=cam003&presetIndex=9")))
                .isEqualTo("{\"code\":500,\"msg\":\"code: 0x02401000, no preset 9\",\"data\":null}");
    }

    @Test
    void anIscEventOnAKnownCameraBecomesAWarning(CapturedOutput output) throws Exception {
        data(json("/event", "{\"method\":\"OnEventNotify\",\"params\":{\"events\":[{\"eventType\":131329,\"eventLvl\":3,\"srcIndex\":\"cam003\"}]}}"));
        await().until(() -> output.getOut().contains("收到报警信息"));
        assertThat(output.getOut()).contains("\"model\":{\"id\":\"hikCamera\"}", "\"node\":{\"id\":\"cam003\"}", "\"type\":\"视频丢失\"", "\"level\":\"高\"");
        // a model without defaultWarnLvl gives an event without a level 中
        InstanceConfig noLevel = config();
        noLevel.getTables().get(0).getDeviceConfig().getSettings().setDefaultWarnLvl(null);
        driver.start(noLevel);
        data(json("/event", "{\"method\":\"OnEventNotify\",\"params\":{\"events\":[{\"eventType\":131329,\"srcIndex\":\"cam001\"}]}}"));
        await().until(() -> output.getOut().lines().anyMatch(line -> line.contains("\"node\":{\"id\":\"cam001\"}") && line.contains("\"level\":\"中\"")));
    }
}
