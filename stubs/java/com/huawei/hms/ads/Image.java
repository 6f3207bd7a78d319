// Stand-in for the Huawei HMS ads SDK class Image (an ad service, so a plain stand-in),
// written for this project.
package com.huawei.hms.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** An ad image: a drawable that is already loaded, or a URI to download, with its size. */
public class Image {
    private final Drawable drawable;
    private final Uri uri;
    private final int width;
    private final int height;

    public Image(Drawable drawable, int width, int height) {
        this(drawable, null, width, height);
    }

    public Image(Uri uri, int width, int height) {
        this(null, uri, width, height);
    }

    private Image(Drawable drawable, Uri uri, int width, int height) {
        this.drawable = drawable;
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
