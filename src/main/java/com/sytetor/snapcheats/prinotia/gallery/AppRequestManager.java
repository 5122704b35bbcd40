package com.sytetor.snapcheats.prinotia.gallery;

import B.f_2;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.c_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.m_2;

/**
 * Request manager that hands out {@link AppRequestBuilder} instances.
 */
public class AppRequestManager extends j_2 {

    public AppRequestManager(
            c_2 glide, h lifecycle, m_2 requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public AppRequestBuilder k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public AppRequestBuilder j() {
        return (AppRequestBuilder) super.j();
    }

    @Override
    public AppRequestBuilder p(Uri uri) {
        return (AppRequestBuilder) super.p(uri);
    }

    /**
     * Creates the builder directly rather than via super, so results from this method are always
     * AppRequestBuilder. The casts in k, j and p hold only if their builders come from here.
     */
    @Override
    public AppRequestBuilder i(
            Class<?> resourceClass) {
        return new AppRequestBuilder(a, this, resourceClass, b);
    }

    /**
     * Wraps plain request options in {@link AppRequestOptions} before applying them.
     */
    @Override
    protected void u(f_2 requestOptions) {
        // Options that are already AppRequestOptions are applied as they are. Others are merged
        // into a fresh AppRequestOptions first, so the options passed to super are always of that
        // type.
        if (requestOptions instanceof AppRequestOptions) {
            super.u(requestOptions);
        } else {
            super.u(new AppRequestOptions().a(requestOptions));
        }
    }
}
