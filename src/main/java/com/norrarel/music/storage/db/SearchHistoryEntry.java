package com.norrarel.music.storage.db;

/**
 * One past query. timestamp is a Long and stays null with the no-arg constructor.
 */
public class SearchHistoryEntry {

    public String query;
    public Long timestamp;

    public SearchHistoryEntry(String query, Long timestamp) {
        this.query = query;
        this.timestamp = timestamp;
    }

    public SearchHistoryEntry() {
    }

    public String getQuery() {
        return this.query;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

}
