package com.sytetor.snapcheats.prinotia.gallery;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;

import app.options.f_2;
import app.options.l_2;

import u.m_2;

/**
 * Request builder whose chained calls return this type.
 */
public class AppRequestBuilder
        extends i_2 implements Cloneable {

    /**
     * Package-private: in this code only AppRequestManager.i creates builders, passing its own
     * fields a and b as glide and context.
     */
    AppRequestBuilder(c_2 glide, j_2 requestManager,
                         Class<?> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each override below only narrows the return type so a chain stays an AppRequestBuilder. A
     * superclass result of another class makes the cast throw ClassCastException.
     */
    @Override
    public AppRequestBuilder clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder d(Class<?> resourceClass) {
        return (AppRequestBuilder) super.d(resourceClass);
    }

    @Override
    public AppRequestBuilder e(n.j_2 diskCacheStrategy) {
        return (AppRequestBuilder) super.e(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder f(m_2 downsampleStrategy) {
        return (AppRequestBuilder) super.f(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder g(int errorId) {
        return (AppRequestBuilder) super.g(errorId);
    }

    @Override
    public AppRequestBuilder h(int errorId) {
        return (AppRequestBuilder) super.h(errorId);
    }

    /**
     * t0 and g0 both take a B.e and forward it to different superclass methods, so swapping them
     * changes behaviour.
     */
    @Override
    public AppRequestBuilder t0(
            B.e targetListener) {
        return (AppRequestBuilder) super.t0(targetListener);
    }

    @Override
    public AppRequestBuilder u0(Uri uri) {
        return (AppRequestBuilder) super.u0(uri);
    }

    /**
     * The model is passed on unchanged, so its runtime type must be one the superclass can load.
     */
    @Override
    public AppRequestBuilder v0(Object model) {
        return (AppRequestBuilder) super.v0(model);
    }

    @Override
    public AppRequestBuilder N() {
        return (AppRequestBuilder) super.N();
    }

    @Override
    public AppRequestBuilder O() {
        return (AppRequestBuilder) super.O();
    }

    @Override
    public AppRequestBuilder P() {
        return (AppRequestBuilder) super.P();
    }

    @Override
    public AppRequestBuilder S(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.S(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestBuilder T(g priority) {
        return (AppRequestBuilder) super.T(priority);
    }

    @Override
    public AppRequestBuilder X(
            k.g option, Object value) {
        return (AppRequestBuilder) super.X(option, value);
    }

    @Override
    public AppRequestBuilder Y(
            f_2 key) {
        return (AppRequestBuilder) super.Y(key);
    }

    @Override
    public AppRequestBuilder Z(float sizeMultiplier) {
        return (AppRequestBuilder) super.Z(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder a0(boolean sizeMultiplierSet) {
        return (AppRequestBuilder) super.a0(sizeMultiplierSet);
    }

    @Override
    public AppRequestBuilder c0(
            l_2 resourceTransformer) {
        return (AppRequestBuilder) super.c0(resourceTransformer);
    }

    @Override
    public AppRequestBuilder f0(boolean isMemoryCacheable) {
        return (AppRequestBuilder) super.f0(isMemoryCacheable);
    }

    @Override
    public AppRequestBuilder g0(
            B.e requestListener) {
        return (AppRequestBuilder) super.g0(requestListener);
    }

    @Override
    public AppRequestBuilder a(B.a_2 options) {
        return (AppRequestBuilder) super.a(options);
    }

}
