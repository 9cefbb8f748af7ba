package cn.talnezo.driver.hik.isc.utils;

/**
 * 错误类型: 错误码和默认信息
 */
public enum CustomExceptionType {
    SYSTEM_ERROR(500, "系统错误"),
    OTHER_ERROR(999, "未知错误");

    private final int code;
    private final String message;

    CustomExceptionType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
