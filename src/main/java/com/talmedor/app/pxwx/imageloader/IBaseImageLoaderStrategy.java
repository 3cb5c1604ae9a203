/*
 * Contract for image loaders that take a context and a config of type T.
 */
package com.talmedor.app.pxwx.imageloader;

import android.content.Context;

public interface IBaseImageLoaderStrategy<T extends ImageConfig> {

    void loadImage(Context ctx, T config);

}
