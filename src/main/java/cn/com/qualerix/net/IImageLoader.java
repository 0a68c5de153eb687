/*
 * Loads an image from a source object into an ImageView, either plain or rounded.
 */
package cn.com.qualerix.net;

import android.widget.ImageView;

public interface IImageLoader {
    void loadImageByUIL(Object str, ImageView imageView, int iconSize);

    void loadRoundImageByUIL(Object str, ImageView imageView, int iconSize);
}
