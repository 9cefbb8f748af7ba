package cn.talnezo.driver.hik.isc.client;

import static cn.talnezo.driver.hik.isc.IscFixture.ISC;
import static cn.talnezo.driver.hik.isc.IscFixture.artemis;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.talnezo.driver.hik.isc.models.CameraInfo;
import cn.talnezo.driver.hik.isc.models.CameraOnlineStatus;
import cn.talnezo.driver.hik.isc.models.EncodeDeviceInfo;
import cn.talnezo.driver.hik.isc.models.EncodeOnlineStatus;
import cn.talnezo.driver.hik.isc.utils.CustomException;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

class HikCameraClientTest {

    @Test
    void pagesThroughEveryCameraAndEncodingDevice() throws Exception {
        assertThat(HikClient.getPagesRes(artemis(), "/api/resource/v2/camera/search", 2, CameraInfo.class))
                .extracting(CameraInfo::getIndexCode).containsExactly("cam001", "cam002", "cam003");
        assertThat(HikCameraClient.GetAllEncodeDevice(artemis())).extracting(EncodeDeviceInfo::getIndexCode)
                .containsExactly("nvr01", "nvr02");
        assertThat(HikCameraClient.getAllEnCodeOnlineStatus(artemis())).extracting(EncodeOnlineStatus::getOnline)
                .containsExactly(1, 0);
        assertEquals("nvr02", HikCameraClient.getCameraEncodeDevIndexCode(artemis(), "cam003"));
    }

    @Test
    void onlineStatusIsAskedOnlyForTheCamerasNamed() throws Exception {
        List<CameraOnlineStatus> states = HikCameraClient.getAllCameraOnlineStatus(artemis(), List.of("cam002", "cam003"));
        assertThat(states).extracting(CameraOnlineStatus::getIndexCode, CameraOnlineStatus::getOnline)
                .containsExactly(tuple("cam002", 0), tuple("cam003", 1));
    }

    @Test
    void tokenGoesThroughTheGateway() throws Exception {
        assertEquals("0", JSONObject.parseObject(HikClient.token(artemis())).getString("code"));
    }

    @Test
    void manualRecordStopEndsTheRecordingThatStartBegan() throws Exception {
        assertThat(HikCameraClient.cameraManualRecordStart(artemis(), "cam003", 0)).isNotBlank();
        HikCameraClient.cameraManualRecordStop(artemis(), "cam003", 0);
        // nothing is recording any more, so a second stop is refused
        assertThrows(CustomException.class, () -> HikCameraClient.cameraManualRecordStop(artemis(), "cam003", 0));
    }

    @Test
    void anIscErrorBecomesASystemErrorWithItsMessage() {
        CustomException e = assertThrows(CustomException.class, () -> HikCameraClient.cameraManualCapture(artemis(), "nope"));
        assertEquals(500, e.getCode());
        assertThat(e.getMessage()).contains("no such camera: nope");
        // a call that fails on the ISC side is only logged for a subscription
        HikCameraClient.eventSubscriptionByEventTypes(artemis(), List.of(1), null);
        assertThat(ISC.subscriptions).doesNotContainKey(1);
    }
}
