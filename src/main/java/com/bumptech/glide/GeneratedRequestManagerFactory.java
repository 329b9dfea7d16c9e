package com.bumptech.glide;

import android.content.Context;

import com.app.presenter.GlideRequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * What Glide's annotation processor generates: builds the app's GlideRequestManager for every
 * request manager Glide creates.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // Every request manager Glide builds through this factory is a GlideRequestManager, so
        // code holding one may cast it to that type.
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
