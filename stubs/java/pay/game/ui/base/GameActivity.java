// Stand-in for the SDK core's GameActivity (the host, not to be had here): the game's activity,
// which forwards its results and its resume/pause to the pay manager.
package pay.game.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.brilavan.pay.manager.PayManagerImpl;

public class GameActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayManagerImpl.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManagerImpl.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayManagerImpl.getInstance().onPause(this);
    }
}
