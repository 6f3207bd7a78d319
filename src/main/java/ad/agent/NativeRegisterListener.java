/*
 * Pairs one SDK native item with the load that produced it. When the ad module calls registerAd,
 * the item registers that view group with the SDK and a NativeInteractionListener, which reads
 * this object's fields to report clicks and shows.
 */
package ad.agent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.nat.NativeData;

import java.util.List;

class NativeRegisterListener implements NativeData.RegisterListener {
    final NativeLoadListener loadListener;
    final com.qapp.appunion.sdk.newapi.NativeData nativeData;

    NativeRegisterListener(NativeLoadListener loadListener, com.qapp.appunion.sdk.newapi.NativeData nativeData) {
        this.loadListener = loadListener;
        this.nativeData = nativeData;
    }

    @Override
    public void registerAd(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        nativeData.registerView(viewGroup, new NativeInteractionListener(this));
    }
}
