package com.lantetia.lucky.entity;

/**
 * One draw result; type is the draw mode (0 lots, 1 wheel, 2 cards, 3 shake, 4 grab).
 */
public class History {
    private String date;
    private String content;
    private int type;

    public History(String date, String content, int type) {
        this.date = date;
        this.content = content;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
