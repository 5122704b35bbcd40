package com.sytetor.snapcheats.prinotia.gallery;

import android.content.Context;

import p.f_2;

public class SmallCacheGlideModule extends z.a_2 {

    // Caps the cache at 20 MB
    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        // The size is in bytes: 20 * 1024 * 1024 = 20,971,520.
        builder.b(new f_2(context, 20 * 1024 * 1024));
    }

}
