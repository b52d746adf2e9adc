/*
 * One subject: a title, its options in one comma-separated string, and an all flag that can be set
 * but is not read here.
 */
package com.lantetia.lucky.entity;

import java.io.Serializable;

/**
 * One subject: a title and its options, separated by commas.
 */
public class MainModel implements Serializable {
    /**
     * Taken from System.nanoTime when the object is built and kept through serialization, so a
     * copy carries the same id.
     */
    private long id = System.nanoTime();
    private String title;
    private String content;
    private boolean all;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAll(boolean all) {
        this.all = all;
    }
}
