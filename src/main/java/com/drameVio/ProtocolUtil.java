package com.drameVio;

import android.content.Context;

public class ProtocolUtil {
    /**
     * Converts dp to pixels with the context's display density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        // Rounds half up for positive dp. For example, 3dp at density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
