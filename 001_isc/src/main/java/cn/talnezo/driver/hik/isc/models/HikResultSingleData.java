package cn.talnezo.driver.hik.isc.models;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * isc 平台的返回: code 为 "0" 时成功
 */
@Data
public class HikResultSingleData {
    private String code;
    private String msg;
    private JSONObject data;
}
