/*
 * Loads a URL or a resource into an ImageView with one Glide call, optionally with a placeholder.
 * Glide.with(view) ties each request to the lifecycle of the view's host.
 */
package app.town.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void load(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    public static void load(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).into(view);
    }
}
