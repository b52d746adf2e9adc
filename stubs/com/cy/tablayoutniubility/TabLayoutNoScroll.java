/*
 * Stand-in for TabLayoutNoScroll of TabLayoutNiubility (not served by Maven Central): a row that
 * holds one view per tab, filled by TabAdapterNoScroll.
 */
package com.cy.tablayoutniubility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabLayoutNoScroll extends LinearLayout {

    public TabLayoutNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
