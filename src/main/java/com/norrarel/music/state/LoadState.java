package com.norrarel.music.state;

public enum LoadState {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL
}
