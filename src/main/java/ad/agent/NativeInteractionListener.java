/*
 * Forwards events from a registered native ad view to the ADParam of its load, reached through
 * NativeRegisterListener and NativeLoadListener. Shows report onADShow. Clicks report onClicked
 * and, for open type "banner" with native data type 1, also open AdAgent's mini video dialog.
 */
package ad.agent;

import android.util.Log;

import com.qapp.appunion.sdk.newapi.NativeAd;

class NativeInteractionListener implements NativeAd.NativeAdInteractionListener {
    final NativeRegisterListener registerListener;

    NativeInteractionListener(NativeRegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    @Override
    public void onClick() {
        Log.i("VigameNewAgent", "Msg video onClick");
        registerListener.loadListener.param.onClicked();
        if (registerListener.loadListener.param.getOpenType().equals("banner") && registerListener.nativeData.getType() == 1) {
            registerListener.loadListener.agent.showMiniVideo(registerListener.nativeData, registerListener.loadListener.likeData);
        }
    }

    @Override
    public void onError() {
        Log.i("VigameNewAgent", "Msg video onClick");
    }

    @Override
    public void onShow() {
        Log.i("VigameNewAgent", "Msg video onShow");
        registerListener.loadListener.param.onADShow();
    }
}
