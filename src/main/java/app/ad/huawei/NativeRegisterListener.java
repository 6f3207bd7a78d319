/*
 * Links a loaded NativeAdData to the agent. When the host app registers its own ad layout, the
 * container and click views go to registerView, together with the code and param kept by the
 * loaded listener.
 */
package app.ad.huawei;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeData;

import java.util.List;

class NativeRegisterListener implements NativeData.RegisterListener {

    final NativeAdLoadedListener loadedListener;
    final NativeAdData adData;

    NativeRegisterListener(NativeAdLoadedListener loadedListener, NativeAdData adData) {
        this.loadedListener = loadedListener;
        this.adData = adData;
    }

    @Override
    public void registerAd(ViewGroup v, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        loadedListener.agent.registerView(v, clickViews, loadedListener.code, loadedListener.param, adData);
    }
}
