/*
 * Replacement for the platform's table-data client (not to be had here): the rows of one table, kept
 * in memory by their id.
 */
package io.github.talnezo.sdk.client.service.core;

import io.github.talnezo.sdk.client.dto.InsertResult;
import io.github.talnezo.sdk.client.dto.ResponseDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class SpecificTableDataClient<T> {
    private final Map<String, Object> rows;

    SpecificTableDataClient(Map<String, Object> rows) {
        this.rows = rows;
    }

    public ResponseDTO<InsertResult> create(T row) {
        String id = ((JSONObject) JSON.toJSON(row)).getString("id");
        if (id == null || rows.putIfAbsent(id, row) != null) {
            return new ResponseDTO<>(false, "row " + id + " already exists or has no id", null);
        }
        return new ResponseDTO<>(true, "ok", new InsertResult(id));
    }

    public ResponseDTO<Void> update(String id, T row) {
        return answer(rows.replace(id, row) != null, id);
    }

    public ResponseDTO<Void> deleteById(String id) {
        return answer(rows.remove(id) != null, id);
    }

    private static ResponseDTO<Void> answer(boolean found, String id) {
        return new ResponseDTO<>(found, found ? "ok" : "row " + id + " not found", null);
    }
}
