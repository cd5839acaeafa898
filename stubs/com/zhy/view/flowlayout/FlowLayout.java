// Stand-in for com.zhy.view.flowlayout.FlowLayout of the flowlayout library (not served here): lays its children out left to right in rows that wrap, as the app's own FlowLayout does.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends net.eldazo.amwy.tool.widget.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
