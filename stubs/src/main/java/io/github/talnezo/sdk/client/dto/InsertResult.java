/*
 * Replacement for the platform's table-data client (not to be had here): the answer to an insert.
 */
package io.github.talnezo.sdk.client.dto;

public class InsertResult {
    private final String insertedID;

    public InsertResult(String insertedID) {
        this.insertedID = insertedID;
    }

    public String getInsertedID() {
        return insertedID;
    }
}
