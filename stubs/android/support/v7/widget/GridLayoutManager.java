// Stand-in for the Android support library's v7 GridLayoutManager (not served here): vertical lines of spanCount equal-width cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Unchecked here; the library rejects spanCount below 1.
        mSpanCount = spanCount;
    }

    @Override
    int getSpanCount() {
        return mSpanCount;
    }
}
