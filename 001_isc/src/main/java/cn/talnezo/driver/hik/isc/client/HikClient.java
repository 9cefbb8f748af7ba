package cn.talnezo.driver.hik.isc.client;

import cn.talnezo.driver.hik.isc.models.HikResultMultiplePages;
import cn.talnezo.driver.hik.isc.models.HikResultSingleData;
import cn.talnezo.driver.hik.isc.models.HikResultSinglePage;
import cn.talnezo.driver.hik.isc.utils.CustomException;
import cn.talnezo.driver.hik.isc.utils.CustomExceptionType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hikvision.artemis.sdk.ArtemisHttpUtil;
import com.hikvision.artemis.sdk.config.ArtemisConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 海康 isc 平台二次封装
 *
 **/
public class HikClient {
	// 通过 artemis/签名认证，拼接网关接口访问路径
	private static final String ARTEMIS_PATH = "/artemis";
	// 获取token
	private static final Map<String, String> TOKEN_PATH = new HashMap<String, String>(2) {
		{
			// The key is the scheme and the value is the path, through the /artemis gateway like
			// every other call.
			put("https://", ARTEMIS_PATH + "/api/v1/oauth/token");
		}
	};

	/**
	 * get 请求路径
	 *
	 * @param pathStr
	 * @return
	 */
	static public Map<String, String> getPath(String pathStr) {
		// For example, /api/resource/v2/camera/search becomes
		// /artemis/api/resource/v2/camera/search. A new map is built on each call, so callers
		// never share one.
		String url = ARTEMIS_PATH + pathStr;
		return new HashMap<String, String>(2) {
			{
				put("https://", url);
			}
		};
	}

	/**
	 * artemis请求
	 *
	 * @param artemisConfig
	 * @param pathStr
	 * @param reqBody
	 * @return
	 * @throws Exception
	 */
	public static String artemis(ArtemisConfig artemisConfig, String pathStr, JSONObject reqBody) throws Exception {

		Map<String, String> path = getPath(pathStr);
		String contentType = "application/json";
		String body = reqBody.toJSONString();
		// Returns the raw reply text without checking any result code, unlike the get*Res helpers
		// below.
		return ArtemisHttpUtil.doPostStringArtemis(artemisConfig, path, body, null, null, contentType, null);
	}

	/**
	 * 获取token
	 *
	 * @param artemisConfig
	 * @return
	 * @throws Exception
	 */
	public static String token(ArtemisConfig artemisConfig) throws Exception {

		// Posts a null body to the fixed token path and returns the raw reply; the token is not
		// parsed or kept here.
		return ArtemisHttpUtil.doPostStringArtemis(artemisConfig, TOKEN_PATH, null, null, null, "application/json",
				null);
	}

	/**
	 * 无数据返回的接口
	 *
	 * @param artemisConfig
	 * @param pathStr
	 * @param reqBody
	 */
	public static void getNoDataRes(ArtemisConfig artemisConfig, String pathStr, JSONObject reqBody) throws Exception {
		Map<String, String> path = getPath(pathStr);
		String body = reqBody.toJSONString();
		String contentType = "application/json";
		String result = ArtemisHttpUtil.doPostStringArtemis(artemisConfig, path, body, null, null, contentType, null);
		HikResultSingleData resultSingleData = JSONObject.parseObject(result, HikResultSingleData.class);
		// A reply that parses to null, or that has no code, is treated as a failure too, so only
		// code "0" returns normally.
		if (resultSingleData != null && resultSingleData.getCode() != null) {
			if (!resultSingleData.getCode().equals("0")) {
				// 调用isc平台失败
				throw new CustomException(CustomExceptionType.SYSTEM_ERROR,
						"code: " + resultSingleData.getCode() + ", " + resultSingleData.getMsg());

			}
		} else {
			throw new CustomException(CustomExceptionType.SYSTEM_ERROR, "调用isc平台失败");
		}
	}

	/**
	 * 返回单个对象的接口
	 *
	 * @param artemisConfig
	 * @param pathStr
	 * @param reqBody
	 */
	public static <T> T getSingleDataRes(ArtemisConfig artemisConfig, String pathStr, JSONObject reqBody,
										 Class<T> clazz) throws Exception {
		Map<String, String> path = getPath(pathStr);
		String contentType = "application/json";
		String body = reqBody.toJSONString();
		String result = ArtemisHttpUtil.doPostStringArtemis(artemisConfig, path, body, null, null, contentType, null);
		HikResultSingleData resultSingleData = JSONObject.parseObject(result, HikResultSingleData.class);
		// Success is the string "0" only, and the data object is then converted to clazz through
		// fastjson.
		if (resultSingleData.getCode().equals("0")) {
			// 调用isc平台成功
			return resultSingleData.getData().toJavaObject(clazz);
		} else {
			// 调用isc平台失败
			throw new CustomException(CustomExceptionType.SYSTEM_ERROR,
					"code: " + resultSingleData.getCode() + ", " + resultSingleData.getMsg());
		}
	}

	/**
	 * 返回分页一次返回list的接口
	 *
	 * @param artemisConfig
	 * @param pathStr
	 * @param reqBody
	 */
	public static <T> List<T> getSinglePageRes(ArtemisConfig artemisConfig, String pathStr, JSONObject reqBody,
											   Class<T> clazz) throws Exception {
		Map<String, String> path = getPath(pathStr);
		String body = reqBody.toJSONString();
		String contentType = "application/json";
		String result = ArtemisHttpUtil.doPostStringArtemis(artemisConfig, path, body, null, null, contentType, null);
		HikResultSinglePage hikResultSinglePage = JSONObject.parseObject(result, HikResultSinglePage.class);
		// Reads data.list from this one reply, with no paging loop, and converts each element to
		// clazz.
		if (hikResultSinglePage.getCode().equals("0")) {
			// 调用isc平台成功，返回对象列表
			return hikResultSinglePage.getData().getJSONArray("list").stream()
					.map(d -> JSON.toJavaObject((JSONObject) d, clazz))
					.collect(Collectors.toList());
		} else {
			// 调用isc平台失败
			throw new CustomException(CustomExceptionType.SYSTEM_ERROR,
					"code: " + hikResultSinglePage.getCode() + ", " + hikResultSinglePage.getMsg());
		}
	}
	/***************************************多页面返回list的*************************************/
	/**
	 * 无参返回多个列表的接口函数，默认为pageSize = 100;
	 */
	public static <T> List<T> getPagesRes(ArtemisConfig artemisConfig, String pathStr, Class<T> clazz)
			throws Exception {
		// With an empty body, the paging method below sends only pageNo and pageSize.
		JSONObject reqBody = new JSONObject();
		return getPagesRes(artemisConfig, pathStr, reqBody, clazz);
	}

	/**
	 * 无参返回多个列表的接口函数，默认为pageSize自定义
	 */
	public static <T> List<T> getPagesRes(ArtemisConfig artemisConfig, String pathStr, int pageSize, Class<T> clazz)
			throws Exception {
		JSONObject reqBody = new JSONObject();
		return getPagesRes(artemisConfig, pathStr, pageSize, reqBody, clazz);
	}

	/**
	 * 有参返回多个列表的接口函数，客户自定义参数，默认为pageSize = 100
	 */
	public static <T> List<T> getPagesRes(ArtemisConfig artemisConfig, String pathStr, JSONObject reqBody,
										  Class<T> clazz) throws Exception {
		// The page size of 100 applies unless reqBody itself carries a pageSize.
		return getPagesRes(artemisConfig, pathStr, 100, reqBody, clazz);
	}

	/**
	 * 有参返回多个列表的接口函数，客户自定义参数,以及pageSize
	 */
	public static <T> List<T> getPagesRes(ArtemisConfig artemisConfig, String pathStr, int pageSize, JSONObject reqBody,
										  Class<T> clazz) throws Exception {
		Map<String, String> path = getPath(pathStr);
		String contentType = "application/json";
		List<T> dataList = new ArrayList<T>();

		int pageNo = 1;
		// A pageNo or pageSize in the caller's body overrides the defaults and the pageSize
		// argument, so paging can start partway through. For example, pageNo 3 with pageSize 50
		// skips the first 100 items.
		if (reqBody.getInteger("pageNo") != null) {
			pageNo = reqBody.getInteger("pageNo");
		}
		if (reqBody.getInteger("pageSize") != null) {
			pageSize = reqBody.getInteger("pageSize");
		}
		// The loop works on a parsed copy, so putting pageNo and pageSize into it never changes
		// the caller's reqBody.
		JSONObject jsonBody = JSONObject.parseObject(reqBody.toJSONString());
		int total;
		do {
			// 动态更改页面
			jsonBody.put("pageNo", pageNo);
			jsonBody.put("pageSize", pageSize);
			String body = jsonBody.toJSONString();
			String result = ArtemisHttpUtil.doPostStringArtemis(artemisConfig, path, body, null, null, contentType, null);
			HikResultMultiplePages hikResultMultiplePages = JSONObject.parseObject(result, HikResultMultiplePages.class);
			if (hikResultMultiplePages != null) {
				// 调用 isc 平台失败
				if (!hikResultMultiplePages.getCode().equals("0")) {

					throw new CustomException(CustomExceptionType.SYSTEM_ERROR,
							"code: " + hikResultMultiplePages.getCode() + ", " + hikResultMultiplePages.getMsg());

				}
			} else {
				throw new CustomException(CustomExceptionType.SYSTEM_ERROR, "未找到监控点");
			}

			// 总条数
			total = hikResultMultiplePages.getData().getInteger("total");
			dataList.addAll(hikResultMultiplePages.getData().getJSONArray("list").stream()
					.map(d -> JSON.toJavaObject((JSONObject) d, clazz))
					.collect(Collectors.toList()));

		} while (pageSize * (++pageNo - 1) < total);
		return dataList;
	}

}
