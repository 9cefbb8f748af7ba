package cn.talnezo.driver.hik.isc.utils;

/**
 * 带错误码的异常, 由 WebExceptionHandler 转为错误响应
 */
public class CustomException extends RuntimeException {
    private final int code;

    public CustomException(CustomExceptionType type) {
        this(type, type.getMessage());
    }

    public CustomException(CustomExceptionType type, String message) {
        super(message);
        this.code = type.getCode();
    }

    public int getCode() {
        return code;
    }
}
