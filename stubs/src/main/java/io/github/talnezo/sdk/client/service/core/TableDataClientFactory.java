/*
 * Replacement for the platform's table-data client (not to be had here): hands out a client for a
 * table, all of them over rows kept in memory.
 */
package io.github.talnezo.sdk.client.service.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TableDataClientFactory {
    private final Map<String, Map<String, Object>> tables = new ConcurrentHashMap<>();

    public <T> SpecificTableDataClient<T> newClient(String tableId, Class<T> rowType) {
        return new SpecificTableDataClient<>(tables.computeIfAbsent(tableId, id -> new ConcurrentHashMap<>()));
    }
}
