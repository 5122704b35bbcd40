/*
 * Extends Glide's RequestBuilder so every chained option call returns
 * AppRequestBuilder<TranscodeType>, which keeps a chain started from AppRequestManager typed
 * through to load without casts. Each override only forwards its arguments to the superclass
 * method of the same name and casts the result back. The casts rely on the superclass returning an
 * object of this runtime class. All request state lives in the superclass, because this class
 * declares no fields.
 */
package com.sytetor.snapcheats.prinotia.gallery;

import android.content.Context;
import android.net.Uri;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose chained calls return this type.
 */
public class AppRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private: in this code only AppRequestManager.as creates builders, passing its own
     * fields glide and context.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager,
                         Class<TranscodeType> transcodeClass, Context context) {
        // transcodeClass fixes the type the finished request yields, for example Bitmap when as
        // receives Bitmap.class.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * super.clone ends in Object.clone, which copies the object with its runtime class, so the
     * cast to AppRequestBuilder holds.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    /**
     * error shows the given resource when the load fails, while fallback shows its resource when
     * the model passed to load is null.
     */
    @Override
    public AppRequestBuilder<TranscodeType> error(int errorId) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * listener and addListener both take a RequestListener and forward it to different superclass
     * methods, so swapping them changes behaviour.
     */
    @Override
    public AppRequestBuilder<TranscodeType> listener(
            RequestListener<TranscodeType> targetListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(targetListener);
    }

    /**
     * The overload is chosen at compile time: an argument typed as Uri reaches this method, and
     * any other model, including a Uri held in an Object variable, reaches load(Object).
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * The optional transformations apply only to resource types that have a matching
     * transformation and leave other types unchanged instead of failing.
     */
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * For example override(200, 100) asks Glide to load at 200 by 100 pixels instead of at the
     * size of the target view.
     */
    @Override
    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(
            Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * The key becomes part of the cache key, so a different key makes the request miss results
     * cached under the old one.
     */
    @Override
    public AppRequestBuilder<TranscodeType> signature(
            Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * The multiplier scales the target size: 0.5 on a 400 by 300 target loads at 200 by 150.
     */
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(
            Transformation<Bitmap> resourceTransformer) {
        return (AppRequestBuilder<TranscodeType>) super.transform(resourceTransformer);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * addListener keeps listeners added before and appends this one, whereas listener first drops
     * earlier listeners.
     */
    @Override
    public AppRequestBuilder<TranscodeType> addListener(
            RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * apply copies the options set in the given object onto this builder, replacing values already
     * set here for the same options.
     */
    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

}
