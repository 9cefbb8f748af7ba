/*
 * Wraps single ISC camera endpoints as static methods: camera and encoder listing, preview and
 * playback URLs, PTZ moves and presets, event subscription, manual recording and capture, and
 * online status. Each method builds a JSON request body and passes it, with the endpoint path, to
 * one of HikClient's helpers. getPagesRes collects lists that span several pages, getSinglePageRes
 * reads a one-shot list, getSingleDataRes returns a data object, and getNoDataRes is used when
 * only the result code matters. Those helpers throw CustomException on a non-zero code, and most
 * methods here let it propagate; eventSubscriptionByEventTypes instead catches and prints
 * failures. The logger is the only state held by the class.
 */
package cn.talnezo.driver.hik.isc.client;

import cn.talnezo.driver.hik.isc.models.CameraInfo;
import cn.talnezo.driver.hik.isc.models.CameraInfoWithEncode;
import cn.talnezo.driver.hik.isc.models.CameraOnlineStatus;
import cn.talnezo.driver.hik.isc.models.EncodeDeviceInfo;
import cn.talnezo.driver.hik.isc.models.EncodeOnlineStatus;
import cn.talnezo.driver.hik.isc.models.Preset;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.artemis.sdk.config.ArtemisConfig;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 海康isc对监控类接口二次封装
 **/
public class HikCameraClient {
	private static final Logger log = LoggerFactory.getLogger(HikCameraClient.class);

	/**
	 * 获取全部的监控点
	 *
	 * @param artemisConfig
	 * @return
	 * @throws Exception
	 */
	public static List<CameraInfo> GetAllCamera(ArtemisConfig artemisConfig) throws Exception {
		String allCameraApi = "/api/resource/v2/camera/search";
		// A page size of 500 replaces HikClient's default of 100, so 1,200 cameras take three
		// requests (500, 1000 and 1500 checked against 1200) instead of twelve.
		return HikClient.getPagesRes(artemisConfig, allCameraApi, 500, CameraInfo.class);
	}
	/**
	 * 获取全部的编码设备
	 *
	 * @param artemisConfig
	 * @return
	 * @throws Exception
	 */
	public static List<EncodeDeviceInfo> GetAllEncodeDevice(ArtemisConfig artemisConfig) throws Exception {
		String allEncodeDeviceApi = "/api/resource/v2/encodeDevice/search";
		// Posts an empty body, so HikClient adds only pageNo and pageSize and uses its default
		// page size of 100.
		return HikClient.getPagesRes(artemisConfig, allEncodeDeviceApi, EncodeDeviceInfo.class);
	}
	/**
	 * 获取监控点实时流url
	 *
	 * @param artemisConfig
	 * @return
	 * @throws Exception
	 */
	public static String getCameraPreviewURL(ArtemisConfig artemisConfig, String cameraIndexCode, String protocol, int streamType) throws Exception {
		// preview URLs接口
		String previewURLsApi = "/api/video/v2/cameras/previewURLs";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		// A streamType of 0 keeps the key out of the request entirely, and any other value is sent
		// as given.
		if (streamType != 0) {
			jsonBody.put("streamType", streamType);
		}
		jsonBody.put("protocol", protocol);
		// getSingleDataRes converts the reply's data object into a JSONObject, and only its url
		// field is read; if that field is absent, getString returns null.
		JSONObject previewURL = HikClient.getSingleDataRes(artemisConfig, previewURLsApi, jsonBody, JSONObject.class);
		return previewURL.getString("url");
	}
	/**
	 * 获取监控点历史录像视频流URL
	 *
	 * @param artemisConfig
	 * @return
	 * @throws Exception
	 */
	public static String getCameraPlaybackURLs(ArtemisConfig artemisConfig, String cameraIndexCode,
											   String recordLocation, String protocol, String beginTime, String endTime) throws Exception {
		// playback URLs接口
		String playbackURLsApi = "/api/video/v2/cameras/playbackURLs";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		// An empty string means "not specified", so the key is left out. A null argument is not
		// equal to "" and is therefore still put.
		if (!"".equals(recordLocation)) {
			jsonBody.put("recordLocation", recordLocation);
		}
		if (!"".equals(protocol)) {
			jsonBody.put("protocol", protocol);
		}
		// beginTime and endTime are always sent unchecked, in whatever format the caller supplies.
		jsonBody.put("beginTime", beginTime);

		jsonBody.put("endTime", endTime);
		JSONObject playbackURL = HikClient.getSingleDataRes(artemisConfig, playbackURLsApi, jsonBody, JSONObject.class);
		return playbackURL.getString("url");
	}
	/**
	 * 获取监控录像文件列表
	 *
	 * @param artemisConfig
	 * @return
	 * @throws Exception
	 */
	public static JSONArray getCameraPlaybackRecords(ArtemisConfig artemisConfig, String cameraIndexCode,
													 String recordLocation, String protocol, String beginTime, String endTime) throws Exception {
		// playback URLs接口
		String playbackURLsApi = "/api/video/v2/cameras/playbackURLs";
		// Sends the same body to the same playbackURLs endpoint as getCameraPlaybackURLs, and
		// differs only in which field of the returned data it reads.
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		if (!"".equals(recordLocation)) {
			jsonBody.put("recordLocation", recordLocation);
		}
		if (!"".equals(protocol)) {
			jsonBody.put("protocol", protocol);
		}
		jsonBody.put("beginTime", beginTime);

		jsonBody.put("endTime", endTime);
		JSONObject playbackURL = HikClient.getSingleDataRes(artemisConfig, playbackURLsApi, jsonBody, JSONObject.class);
		// Returns the "list" array from the reply data instead of the url, or null if the reply
		// has no such field.
		return playbackURL.getJSONArray("list");
	}

	/**
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @param command
	 * @param speed
	 * @throws Exception
	 */
	public static void cameraControlling(ArtemisConfig artemisConfig, String cameraIndexCode, String command,
										 int speed) throws Exception {
		String api = "/api/video/v1/ptzs/controlling";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		// This body differs from cameraControllingStop's only in action 0 here versus 1 there, and
		// in carrying the caller's command and speed.
		jsonBody.put("action", 0);
		jsonBody.put("command", command);
		jsonBody.put("speed", speed);
		HikClient.getNoDataRes(artemisConfig, api, jsonBody);
	}

	/**
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @param command
	 * @param speed
	 * @param preset
	 * @throws Exception
	 */
	public static void cameraControlling(ArtemisConfig artemisConfig, String cameraIndexCode, String command, int speed,
										 int preset) throws Exception {
		String api = "/api/video/v1/ptzs/controlling";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		jsonBody.put("action", 0);
		jsonBody.put("command", command);
		jsonBody.put("speed", speed);
		// Adds presetIndex to a body that is otherwise identical to the four-argument overload.
		jsonBody.put("presetIndex", preset);
		HikClient.getNoDataRes(artemisConfig, api, jsonBody);
	}

	/**
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @throws Exception
	 */
	public static void cameraControllingStop(ArtemisConfig artemisConfig, String cameraIndexCode) throws Exception {
		String api = "/api/video/v1/ptzs/controlling";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		// The body always carries command RIGHT and no speed, whatever command the earlier
		// movement call used.
		jsonBody.put("action", 1);
		jsonBody.put("command", "RIGHT");
		HikClient.getNoDataRes(artemisConfig, api, jsonBody);
	}

	/**
	 * 云台预置点新增
	 *
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @param presetName
	 * @param presetIndex
	 */
	public static void cameraPresetAddition(ArtemisConfig artemisConfig, String cameraIndexCode, String presetName,
											int presetIndex) throws Exception {
		String api = "/api/v1/presets/addition";
		JSONObject jsonBody = new JSONObject();

		jsonBody.put("cameraIndexCode", cameraIndexCode);
		jsonBody.put("presetName", presetName);
		jsonBody.put("presetIndex", presetIndex);
		HikClient.getNoDataRes(artemisConfig, api, jsonBody);
	}

	/**
	 * 获取监控点的云台预置点
	 *
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @return
	 * @throws Exception
	 */
	public static List<Preset> cameraPresetSearches(ArtemisConfig artemisConfig, String cameraIndexCode)
			throws Exception {
		String api = "/api/v1/presets/searches";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);

		// No pageNo or pageSize is sent and getSinglePageRes does no paging loop, so the caller
		// gets only the items in this one reply's data.list.
		return HikClient.getSinglePageRes(artemisConfig, api, jsonBody, Preset.class);
	}

	/**
	 * 云台预置点删除
	 *
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @param presetIndex
	 * @throws Exception
	 */
	public static void cameraPresetDelete(ArtemisConfig artemisConfig, String cameraIndexCode, int presetIndex)
			throws Exception {
		// Unlike the addition and search endpoints, this one sits under /vms/api. HikClient
		// prefixes every path with /artemis, so the request goes to
		// /artemis/vms/api/v1/presets/deletion.
		String api = "/vms/api/v1/presets/deletion";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		jsonBody.put("presetIndex", presetIndex);
		HikClient.getNoDataRes(artemisConfig, api, jsonBody);
	}

	/**
	 * 按事件订阅
	 *
	 * @param artemisConfig
	 * @param eventTypesList
	 * @param eventDest
	 */
	public static void eventSubscriptionByEventTypes(ArtemisConfig artemisConfig, List<Integer> eventTypesList,
													 String eventDest) {
		String api = "/api/eventService/v1/eventSubscriptionByEventTypes";
		JSONObject jsonBody = new JSONObject();

		JSONArray eventTypes = new JSONArray();
		// A null list throws NullPointerException here, before the try block, so that case does
		// reach the caller.
		eventTypes.addAll(eventTypesList);
		jsonBody.put("eventTypes", eventTypes);
		jsonBody.put("eventDest", eventDest);
		jsonBody.put("subType", 2);
		// Request failures are printed and not rethrown, so callers get no exception from the call
		// itself; success is logged only when ISC accepted the subscription.
		try {
			HikClient.getNoDataRes(artemisConfig, api, jsonBody);
			log.info("订阅成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退订事件
	 *
	 * @param artemisConfig
	 * @param eventTypesList
	 * @throws Exception
	 */
	public static void eventUnSubscriptionByEventTypes(ArtemisConfig artemisConfig, List<Integer> eventTypesList)
			throws Exception {
		String api = "/api/eventService/v1/eventUnSubscriptionByEventTypes";
		JSONObject jsonBody = new JSONObject();

		JSONArray eventTypes = new JSONArray();
		// Only the type list is sent, with no eventDest, so the unsubscription is by event type
		// alone.
		eventTypes.addAll(eventTypesList);
		jsonBody.put("eventTypes", eventTypes);
		HikClient.getNoDataRes(artemisConfig, api, jsonBody);
	}

	/**
	 * 手动录像-启动
	 *
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @param presetIndex
	 * @return
	 * @throws Exception
	 */
	public static String cameraManualRecordStart(ArtemisConfig artemisConfig, String cameraIndexCode, int presetIndex)
			throws Exception {
		// Uses the /vms/api prefix, like preset deletion.
		String api = "/vms/api/video/v1/manualRecord/start";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		jsonBody.put("presetIndex", presetIndex);
		JSONObject taskIDData = HikClient.getSingleDataRes(artemisConfig, api, jsonBody, JSONObject.class);
		// The taskID is read from the returned data object, and getString gives null if the field
		// is absent.
		return taskIDData.getString("taskID");
	}

	/**
	 * 手动录像-停止
	 *
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @param presetIndex
	 * @throws Exception
	 */
	public static void cameraManualRecordStop(ArtemisConfig artemisConfig, String cameraIndexCode, int presetIndex)
			throws Exception {
		// Stop sends the same cameraIndexCode and presetIndex as start and takes no taskID, so the
		// ID returned by cameraManualRecordStart is not needed here.
		String api = "/vms/api/video/v1/manualRecord/stop";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		jsonBody.put("presetIndex", presetIndex);
		HikClient.getNoDataRes(artemisConfig, api, jsonBody);
	}

	/**
	 * 获取监控点的在线状态
	 *
	 * @param artemisConfig
	 * @param indexCodes
	 * @return
	 */
	public static List<CameraOnlineStatus> getAllCameraOnlineStatus(ArtemisConfig artemisConfig,
																	List<String> indexCodes) throws Exception {
		String api = "/api/nms/v1/online/camera/get";
		JSONObject reqBody = new JSONObject();
		// indexCodes travels alongside the paging fields that HikClient adds. With the default
		// page size of 100, 250 statuses take three requests (100, 200 and 300 checked against
		// 250).
		reqBody.put("indexCodes", indexCodes);
		return HikClient.getPagesRes(artemisConfig, api, reqBody, CameraOnlineStatus.class);
	}

	/**
	 * 获取编码设备在线状态
	 *
	 * @param artemisConfig
	 * @return
	 * @throws Exception
	 */
	public static List<EncodeOnlineStatus> getAllEnCodeOnlineStatus(ArtemisConfig artemisConfig) throws Exception {
		String api = "/api/nms/v1/online/encode_device/get";
		// No filter is sent, so the result is whatever the endpoint lists, fetched 100 per
		// request.
		return HikClient.getPagesRes(artemisConfig, api, EncodeOnlineStatus.class);
	}


	/**
	 * 根据监控点编号来获取监控点通道对应的编码设备编号
	 *
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @return
	 */
	public static String getCameraEncodeDevIndexCode(ArtemisConfig artemisConfig, String cameraIndexCode)
			throws Exception {
		String api = "/api/resource/v1/cameras/indexCode";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		// The reply data is converted to CameraInfoWithEncode, and only its encodeDevIndexCode
		// field is used.
		CameraInfoWithEncode encode = HikClient.getSingleDataRes(artemisConfig, api, jsonBody, CameraInfoWithEncode.class);
		// A null encoder code is never returned. It becomes a plain Exception, so callers must
		// catch it to tell "no encoder" apart from a successful lookup.
		if (encode.getEncodeDevIndexCode() != null) {
			return encode.getEncodeDevIndexCode();
		}
		throw new Exception("监控点无对应的编码设备");
	}


	/**
	 * 手动抓图
	 *
	 * @param artemisConfig
	 * @param cameraIndexCode
	 * @return 返回图片 url
	 */
	public static String cameraManualCapture(ArtemisConfig artemisConfig, String cameraIndexCode)
			throws Exception {
		String api = "/api/video/v1/manualCapture";
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("cameraIndexCode", cameraIndexCode);
		JSONObject picUrlData = HikClient.getSingleDataRes(artemisConfig, api, jsonBody, JSONObject.class);
		// Only the picture URL from the reply data is returned; the image itself is not fetched
		// here.
		return picUrlData.getString("picUrl");
	}

}
