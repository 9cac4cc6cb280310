package com.norrarel.music.qqsearch;

/**
 * The parsed body of a search reply, null when the request did not succeed.
 */
public class ApiResponse<T> {
    private final T body;

    public ApiResponse(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
