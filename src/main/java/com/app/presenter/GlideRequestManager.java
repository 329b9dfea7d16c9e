/*
 * Hands out typed builders for the requests a context starts. Because as() is overridden, each
 * builder Glide makes here is a GlideRequestBuilder, whether it comes directly, through asBitmap,
 * asGif or asDrawable, or through a load method. That is what makes the casts in this class hold.
 * Default options are kept as GlideRequestOptions.
 */
package com.app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out GlideRequestBuilder instead of the plain builder, so typed
 * chaining is available from the first load call (what Glide's annotation processor generates as
 * the app's request manager; GeneratedRequestManagerFactory creates it).
 */
public class GlideRequestManager extends RequestManager {
   @Override
   public GlideRequestBuilder<Drawable> load(Uri model) {
      return this.loadUri(model);
   }

   @Override
   public GlideRequestBuilder<Drawable> load(File model) {
      return this.loadFile(model);
   }

   @Override
   public GlideRequestBuilder<Drawable> load(Integer model) {
      return this.loadResourceId(model);
   }

   @Override
   public GlideRequestBuilder<Drawable> load(String model) {
      return this.loadString(model);
   }

   /**
    * Takes the same arguments as Glide's RequestManager: the Glide instance, the lifecycle that
    * starts and stops its requests, and the tree node used to find child managers.
    */
   public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
      super(glide, lifecycle, treeNode, context);
   }

   @Override
   public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
      return this.asType(resourceClass);
   }

   public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
      // Each call builds a fresh builder tied to this manager, its Glide instance and its context.
      // resourceClass is the result type, for example Bitmap for asBitmap.
      return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
   }

   @Override
   public GlideRequestBuilder<Bitmap> asBitmap() {
      // Glide's asBitmap calls as(Bitmap.class), which lands in asType, so the object is already a
      // GlideRequestBuilder.
      return (GlideRequestBuilder)super.asBitmap();
   }

   @Override
   public GlideRequestBuilder<GifDrawable> asGif() {
      return (GlideRequestBuilder)super.asGif();
   }

   @Override
   public GlideRequestBuilder<Drawable> asDrawable() {
      return (GlideRequestBuilder)super.asDrawable();
   }

   public GlideRequestBuilder<Drawable> loadString(String string) {
      // Glide builds this through asDrawable, so the builder is typed, and its load override then
      // runs loadString on it.
      return (GlideRequestBuilder)super.load(string);
   }

   public GlideRequestBuilder<Drawable> loadUri(Uri uri) {
      return (GlideRequestBuilder)super.load(uri);
   }

   public GlideRequestBuilder<Drawable> loadFile(File file) {
      return (GlideRequestBuilder)super.load(file);
   }

   public GlideRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
      return (GlideRequestBuilder)super.load(resourceId);
   }

   @Override
   protected void setRequestOptions(RequestOptions toApply) {
      // always store the app's own options type
      if (toApply instanceof GlideRequestOptions) {
         super.setRequestOptions(toApply);
      } else {
         // A foreign options object is not stored itself. Its settings are applied onto a new
         // GlideRequestOptions, so later changes to the caller's object do not reach this manager.
         super.setRequestOptions((new GlideRequestOptions()).applyOptions(toApply));
      }

   }
}
