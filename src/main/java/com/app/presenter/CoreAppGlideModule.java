package com.app.presenter;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor builds the app's Glide API from it
 * (GlideRequestManager, GlideRequestBuilder, GlideRequestOptions) and the generated module
 * (com.bumptech.glide.GeneratedAppGlideModuleImpl) that makes Glide.with() hand out
 * GlideRequestManager. It keeps Glide's defaults and reads no modules from the manifest.
 */
@GlideModule
public final class CoreAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // False: Glide does not look for GlideModule entries in the manifest; this annotated
        // module alone configures it.
        return false;
    }
}
