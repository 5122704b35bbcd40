package com.sytetor.snapcheats.prinotia.gallery;

import B.f_2;

import com.bumptech.glide.g;

import app.options.l_2;

import n.j_2;

import u.m_2;

/**
 * Request options whose chained setters return this type.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {

    /**
     * Every override here only calls the superclass and narrows the return type, so chained calls
     * keep the AppRequestOptions type. A cast throws ClassCastException if the superclass returns
     * an object of another class.
     */
    @Override
    public AppRequestOptions a0(boolean sizeMultiplierSet) {
        return (AppRequestOptions) super.a0(sizeMultiplierSet);
    }
    @Override
    public AppRequestOptions c0(l_2 resourceTransformer) {
        return (AppRequestOptions) super.c0(resourceTransformer);
    }

    @Override
    public AppRequestOptions f0(boolean isMemoryCacheable) {
        return (AppRequestOptions) super.f0(isMemoryCacheable);
    }

    @Override
    public AppRequestOptions a(B.a_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions clone() {
        // The cast holds only while the superclass clone returns an instance of this runtime
        // class, not a plain f_2.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions d(Class<?> resourceClass) {
        return (AppRequestOptions) super.d(resourceClass);
    }

    @Override
    public AppRequestOptions e(j_2 diskCacheStrategy) {
        return (AppRequestOptions) super.e(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions f(m_2 downsampleStrategy) {
        return (AppRequestOptions) super.f(downsampleStrategy);
    }

    /**
     * g and h both take an int and only forward it, so each must match the superclass method of
     * the same name.
     */
    @Override
    public AppRequestOptions g(int errorId) {
        return (AppRequestOptions) super.g(errorId);
    }

    @Override
    public AppRequestOptions h(int errorId) {
        return (AppRequestOptions) super.h(errorId);
    }

    @Override
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions S(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.S(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestOptions T(g priority) {
        return (AppRequestOptions) super.T(priority);
    }

    @Override
    public AppRequestOptions X(k.g option, Object value) {
        return (AppRequestOptions) super.X(option, value);
    }

    @Override
    public AppRequestOptions Y(k.f_2 key) {
        return (AppRequestOptions) super.Y(key);
    }

    @Override
    public AppRequestOptions Z(float sizeMultiplier) {
        return (AppRequestOptions) super.Z(sizeMultiplier);
    }
}
