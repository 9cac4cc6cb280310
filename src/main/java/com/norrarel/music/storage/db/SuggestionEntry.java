package com.norrarel.music.storage.db;

/**
 * Suggestion text with its time. The id is a Long so it can be null; time is a primitive and
 * defaults to 0.
 */
public class SuggestionEntry {
    private Long id;
    public long time;
    public String text;

    public SuggestionEntry(String text, long time, Long id) {
        this.text = text;
        this.time = time;
        this.id = id;
    }

    public SuggestionEntry() {
    }

    public String getText() {
        return this.text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return this.time;
    }

    public Long getId() {
        return this.id;
    }


}
