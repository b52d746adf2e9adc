package com.lantetia.lucky.value;

/**
 * A member of the grouping page: show is the delete mark, select takes part in the grouping.
 */
public class Member {
    public boolean show;
    public String content;
    public boolean select;

    public Member(boolean show, String content, boolean select) {
        this.show = show;
        this.content = content;
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }
}
