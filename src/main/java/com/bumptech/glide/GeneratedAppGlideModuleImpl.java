/*
 * Forwards Glide's generated-module hooks to one SmallCacheGlideModule instance: option setup and
 * component registration go to it, manifest parsing is off, no module classes are excluded, and
 * request managers are built as AppRequestManager through a constructor reference.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.sytetor.snapcheats.prinotia.gallery.AppRequestManager;
import com.sytetor.snapcheats.prinotia.gallery.SmallCacheGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Registers the app's Glide module where Glide looks for it (by this class name), so that its
 * options apply and Glide.with(...) hands out {@link AppRequestManager}s.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SmallCacheGlideModule appGlideModule = new SmallCacheGlideModule();

    /**
     * The context goes unused; the wrapped module is built by the field initializer.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false means Glide does not also scan the manifest for modules, so only the
        // wrapped module's settings apply.
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's build signature, so request managers made
        // through this factory are AppRequestManager instances.
        return AppRequestManager::new;
    }
}
