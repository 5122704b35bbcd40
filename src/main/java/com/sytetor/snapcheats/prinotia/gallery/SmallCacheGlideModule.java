/*
 * Configures Glide to use a disk cache in the app's internal cache directory.
 */
package com.sytetor.snapcheats.prinotia.gallery;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

public class SmallCacheGlideModule extends AppGlideModule {

    // Caps the cache at 20 MB
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 20 * 1024 * 1024 is 20,971,520 bytes, the size limit handed to the factory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 20 * 1024 * 1024));
    }

}
