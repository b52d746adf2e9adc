/*
 * Stand-in for TabNoScrollViewHolder of TabLayoutNiubility (not served by Maven Central): one tab's
 * view.
 */
package com.cy.tablayoutniubility;

import android.view.View;

public class TabNoScrollViewHolder {
    final View itemView;

    TabNoScrollViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
