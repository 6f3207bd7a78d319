// Stand-in for the SDK core's ADContainer (the host, not to be had here): wraps an activity and adds
// ad views to its content.
package com.brilavan.ad.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ADContainer {
    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addADView(View view, String type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view);
    }
}
