/*
 * Exposes HTTP endpoints that check request parameters and hand each call to HikCameraService. The
 * /artemis and /token handlers read host and credentials from a JSON body, reject blank values and
 * hosts the service does not accept, then build an ArtemisConfig for the service call. The camera
 * endpoints (capture, preview and playback URLs, presets, manual recording) pass their parameters
 * straight through. Most of them wrap the result in Response.success, but the preset query returns
 * its list bare. The artemis, token, syncDevices and event handlers catch an exception, print its
 * stack trace and rethrow it, so Spring's own exception handling decides the error response.
 */
package cn.talnezo.driver.hik.isc.controller;

import cn.talnezo.driver.hik.isc.models.Preset;
import cn.talnezo.driver.hik.isc.services.HikCameraService;
import cn.talnezo.driver.hik.isc.utils.Response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.artemis.sdk.config.ArtemisConfig;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
public class HikCameraController {
    private static final Logger log = LoggerFactory.getLogger(HikCameraController.class);
    private final HikCameraService hikCameraService;

    /**
     * Spring passes the service bean in through this constructor, so the final field is set before
     * any request is handled.
     */
    @Autowired
    public HikCameraController(HikCameraService hikCameraService) {
        this.hikCameraService = hikCameraService;
    }

    /**
     * artemis 接口
     *
     * @param reqBody 包含host、appKey、appSecret、path、body
     * @return 代理请求结果
     */
    @PostMapping("/artemis")
    public String artemis(@RequestBody(required = false) JSONObject reqBody) throws Exception {
        // required=false lets a request with no body reach this check instead of being rejected by
        // Spring. The method then answers with a plain message string rather than throwing.
        if (reqBody == null) {
            return "body不能为空";
        }
        String result = "";
        try {
            String host = reqBody.getString("host");//host,host不能为空
            String appKey = reqBody.getString("appKey");//appKey不能为空
            String appSecret = reqBody.getString("appSecret");//appSecret不能为空
            String reqPath = reqBody.getString("path");

            //body
            JSONObject body = reqBody.getJSONObject("body");
            // Checks run in this order and the first failure wins: a body missing both host and
            // appKey gets only the host message. Null and the empty string both count as missing.
            if (host == null || host.equals("")) return "host不能为空";
            if (appKey == null || appKey.equals("")) return "appKey不能为空";
            if (appSecret == null || appSecret.equals("")) return "appSecret不能为空";
            if (body == null) return "body不能为空";
            // Only a host that isIscHost accepts gets past this point. After every check passes, a
            // config is built from the three values and the request is forwarded with path and
            // body as given.
            if (!hikCameraService.isIscHost(host)) return "host不是已接入的isc地址";
            result = hikCameraService.artemis(new ArtemisConfig(host, appKey, appSecret), reqPath, body);
        } catch (Exception e) {
            // Validation messages above come back as ordinary string results. Only exceptions take
            // this path: they are logged by message, printed, and rethrown to the caller.
            log.error("代理isc请求失败异常:{}", e.getMessage());
            e.printStackTrace();
            throw e;
        }
        return result;
    }

    /**
     * 获取token
     *
     * @param reqBody 包含host、appKey、appSecret
     * @return token
     */
    @PostMapping("/token")
    public String token(@RequestBody(required = false) JSONObject reqBody) throws Exception {
        if (reqBody == null) {
            return "body不能为空";
        }
        String result = "";
        try {
            String host = reqBody.getString("host");//host,host不能为空
            String appKey = reqBody.getString("appKey");//appKey不能为空
            String appSecret = reqBody.getString("appSecret");//appSecret不能为空
            // Uses the same validation as artemis but needs no body field. The service's token
            // string is returned unchanged.
            if (host == null || host.equals("")) return "host不能为空";
            if (appKey == null || appKey.equals("")) return "appKey不能为空";
            if (appSecret == null || appSecret.equals("")) return "appSecret不能为空";
            if (!hikCameraService.isIscHost(host)) return "host不是已接入的isc地址";
            result = hikCameraService.token(new ArtemisConfig(host, appKey, appSecret));
        } catch (Exception e) {
            log.error("获取isc-token异常:{}", e.getMessage());
            e.printStackTrace();
            throw e;
        }
        return result;
    }

    /**
     * 同步资产
     */
    @PostMapping("/syncDevices/{modelId}")
    public void syncDevices(@PathVariable(value = "modelId") String modelId) throws Exception {
        try {
            // modelId from the path is forwarded untouched. The handler returns nothing, so a
            // successful sync produces an empty response.
            hikCameraService.syncDevices(modelId);
        } catch (Exception e) {
            log.error("同步资产异常:{}", e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 事件订阅地址
     */
    @PostMapping("/event")
    public Response subEvent(@RequestBody JSONObject json) throws Exception {
        try {
            // @RequestBody defaults to required here, so Spring rejects an empty push before this
            // runs. The whole JSON is logged at warn level and also printed to standard output
            // before being handed on.
            log.warn("收到事件推送:{}", json.toJSONString());
            System.out.println(json.toJSONString());
            hikCameraService.addEvent(json);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // Success is acknowledged only after addEvent returns. If it throws, the exception
        // propagates and no success Response is sent.
        return Response.success();
    }

    /**
     * 手动抓拍
     *
     * @param uid
     * @return Response
     * @throws Exception
     */
    @GetMapping("/camera/manualCapture/{uid}")
    public Response manualCapture(@PathVariable(value = "uid") String uid) throws Exception {
        // Makes the same service call as cameraManualCapture below, reached by GET with the uid in
        // the path instead of POST with an id parameter.
        return Response.success(hikCameraService.manualCapture(uid));
    }

    /**
     * 获取取流URL
     *
     * @param id
     * @param protocol
     * @param streamType 主子码流
     * @return Response
     * @throws Exception
     */
    @GetMapping("/camera/previewURLs")
    public Response getPreviewURLs(@RequestParam(value = "id") String id, @RequestParam(value = "protocol") String protocol, @RequestParam(value = "streamType", required = false) String streamType) throws Exception {
        // streamType is optional and arrives as null when absent. id and protocol are required, so
        // Spring rejects the request if either is missing.
        String previewURLs = hikCameraService.getPreviewURLs(id, protocol, streamType);
        return Response.success(previewURLs);
    }

    /**
     * 获取录像回放地址
     *
     * @param uid            摄像机唯一标识
     * @param recordLocation 录像存储位置
     * @param protocol       取流协议
     * @param beginTime      开始时间
     * @param endTime        结束时间
     * @return Response
     * @throws Exception
     */
    @GetMapping("/camera/playbackURLs")
    public Response getCameraPlaybackURLs(@RequestParam(value = "id") String uid, @RequestParam(value = "recordLocation", required = false) String recordLocation, @RequestParam(value = "protocol") String protocol, @RequestParam(value = "beginTime") String beginTime, @RequestParam(value = "endTime") String endTime) throws Exception {
        // The query parameter named id is bound to uid. recordLocation may be null, while
        // protocol, beginTime and endTime are required. The times are forwarded as strings without
        // being parsed here.
        String cameraPlaybackURLs = hikCameraService.getCameraPlaybackURLs(uid, recordLocation, protocol, beginTime, endTime);
        return Response.success(cameraPlaybackURLs);
    }

    /**
     * 获取录像回放信息
     *
     * @param uid            摄像机唯一标识码
     * @param recordLocation 录像存储位置
     * @param protocol       取流协议
     * @param beginTime      开始时间
     * @param endTime        结束时间
     * @return Response
     * @throws Exception
     */
    @GetMapping("/camera/playbackRecords")
    public Response getCameraPlaybackRecords(@RequestParam(value = "id") String uid, @RequestParam(value = "recordLocation", required = false) String recordLocation, @RequestParam(value = "protocol") String protocol, @RequestParam(value = "beginTime") String beginTime, @RequestParam(value = "endTime") String endTime) throws Exception {
        // Takes the same parameters as playbackURLs but returns the service's JSON array of
        // records instead of a URL string.
        JSONArray cameraPlaybackRecords = hikCameraService.getCameraPlaybackRecords(uid, recordLocation, protocol, beginTime, endTime);
        return Response.success(cameraPlaybackRecords);
    }

    /**
     * 设置预置点
     *
     * @param uid         摄像机唯一标识
     * @param presetName  预置点名称
     * @param presetIndex 预置点编号
     * @return Response
     * @throws Exception
     */
    @PostMapping("/camera/preset")
    public Response cameraPresetAddition(@RequestParam(value = "id") String uid, @RequestParam(value = "presetName") String presetName, @RequestParam(value = "presetIndex") int presetIndex) throws Exception {
        // presetIndex binds to a primitive int, so Spring rejects a missing or non-numeric value
        // before the service is called.
        hikCameraService.cameraPresetAddition(uid, presetName, presetIndex);
        return Response.success();
    }

    /**
     * 查询预置点
     *
     * @param uid 摄像机唯一标识
     * @return List<Preset>
     * @throws Exception
     */
    @GetMapping("/camera/preset/{uid}")
    public List<Preset> cameraPresetSearches(@PathVariable(value = "uid") String uid) throws Exception {
        // Unlike the other camera endpoints, this one returns the list directly, not wrapped in
        // Response.
        return hikCameraService.cameraPresetSearches(uid);
    }

    /**
     * 删除预置点
     */
    @DeleteMapping("/camera/preset")
    public Response cameraPresetDelete(@RequestParam(value = "id") String uid, @RequestParam(value = "presetIndex") int presetIndex) throws Exception {
        // Removes the preset identified by camera id and index. Both parameters are required.
        hikCameraService.cameraPresetDelete(uid, presetIndex);
        return Response.success();
    }

    /**
     * presetIndex is required here as well and is forwarded to the service together with the
     * camera id.
     */
    @PostMapping("/camera/manualRecordStart")
    public Response cameraManualRecordStart(@RequestParam(value = "id") String uid, @RequestParam(value = "presetIndex") int presetIndex) throws Exception {
        hikCameraService.cameraManualRecordStart(uid, presetIndex);
        return Response.success();
    }

    /**
     * Counterpart of manualRecordStart, taking the same two required parameters.
     */
    @PostMapping("/camera/manualRecordStop")
    public Response cameraManualRecordStop(@RequestParam(value = "id") String uid, @RequestParam(value = "presetIndex") int presetIndex) throws Exception {
        hikCameraService.cameraManualRecordStop(uid, presetIndex);
        return Response.success();
    }

    /**
     * Wraps the picture URL string from the service in the response.
     */
    @PostMapping("/camera/manualCapture")
    public Response cameraManualCapture(@RequestParam(value = "id") String uid) throws Exception {
        String picUrl = hikCameraService.manualCapture(uid);
        return Response.success(picUrl);
    }

}
