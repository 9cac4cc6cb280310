/*
 * Serializable wrapper holding one public title set at construction.
 */
package com.norrarel.music.model;

import java.io.Serializable;

public class TitleModel implements Serializable {
    public String title;

    public TitleModel(String t) {
        title = t;
    }
}
