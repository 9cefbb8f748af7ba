package cn.talnezo.driver.hik.isc.utils;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 接口响应: code 为 200 时成功
 */
@Data
@AllArgsConstructor
public class Response {
    private int code;
    private String msg;
    private Object data;

    public static Response success() {
        return success(null);
    }

    public static Response success(Object data) {
        return new Response(200, "成功", data);
    }

    public static Response error(CustomException e) {
        return new Response(e.getCode(), e.getMessage(), null);
    }
}
