/*
 * Replacement for the platform's table-data client (not to be had here): the answer to a table call.
 */
package io.github.talnezo.sdk.client.dto;

public class ResponseDTO<T> {
    private final boolean success;
    private final String message;
    private final T data;

    public ResponseDTO(boolean success, String message, T data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
