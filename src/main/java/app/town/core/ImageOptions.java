/*
 * Shared Glide options whose disk cache keeps only the decoded resource, not the source data.
 */
package app.town.core;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageOptions {

    public static final RequestOptions GIF_OPTIONS = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE);
}
