// Stand-in for the SDK core's NewPictureLoader (the host, not to be had here): downloads a picture
// on a worker thread and answers on the main looper.
package com.brilavan.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brilavan.core.common.GlobalHandler;
import com.brilavan.core.common.task.TaskManager;

import java.io.InputStream;
import java.net.URL;

public class NewPictureLoader {
    private static final NewPictureLoader INSTANCE = new NewPictureLoader();

    public interface PictureBitmapListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String message);
    }

    public static NewPictureLoader getInstance() {
        return INSTANCE;
    }

    public void getPictureBitmap(Context context, String url, PictureBitmapListener listener) {
        downPictureBitmap(context, url, listener);
    }

    public void downPictureBitmap(Context context, final String url, final PictureBitmapListener listener) {
        TaskManager.getInstance().runProxy(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String message = "no picture";
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    message = String.valueOf(e.getMessage());
                }
                final Bitmap result = bitmap;
                final String failure = message;
                GlobalHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onLoadSuccess(url, result);
                        } else {
                            listener.onLoadFail(url, failure);
                        }
                    }
                });
            }
        });
    }
}
