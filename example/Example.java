import android.app.Activity;
import android.view.WindowManager;

import com.drameVio.dialog.SizedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the host under Robolectric and runs each job once, printing one line a job.
 * It asserts nothing; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        m1SizedDialog(activity);
    }

    private void m1SizedDialog(Activity activity) {
        SizedDialog dialog = new SizedDialog(activity, 300, -2, com.libPay.Huawei.R.layout.hw_native_plaque,
                android.R.style.Theme_Dialog);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        print("M1", "SizedDialog 300dp x -2 shown=" + dialog.isShowing() + " width=" + lp.width + "px height=" + lp.height);
        dialog.dismiss();
    }

    private static void print(String job, String line) {
        System.out.println("[" + job + "] " + line);
    }
}
