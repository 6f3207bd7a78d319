// Stand-in for the Huawei HMS class ResolutionActivity (billing and sign-in services: a plain stand-in), written for this project.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that status resolutions and the sign-in intent point at. It does nothing and
 * finishes at once; it is not declared in any manifest.
 */
public class ResolutionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing without setResult returns RESULT_CANCELED.
        finish();
    }
}
