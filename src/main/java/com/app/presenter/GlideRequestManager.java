package com.app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out GlideRequestBuilder instead of the plain builder, so typed
 * chaining is available from the first load call.
 */
public class GlideRequestManager extends RequestManager {
   @Override
   public RequestBuilder b(Uri model) {
      return this.loadUri(model);
   }

   @Override
   public RequestBuilder b(File model) {
      return this.loadFile(model);
   }

   @Override
   public RequestBuilder b(Class resourceClass) {
      return this.asType(resourceClass);
   }

   @Override
   public RequestBuilder b(Integer model) {
      return this.loadResourceId(model);
   }

   @Override
   public RequestBuilder b(String model) {
      return this.loadString(model);
   }

   @Override
   public RequestBuilder d() {
      return this.asDrawable();
   }

   @Override
   public RequestBuilder e() {
      return this.asGif();
   }

   @Override
   public RequestBuilder f() {
      return this.asBitmap();
   }

   public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
      super(glide, lifecycle, treeNode, context);
   }

   /**
    * Builds the typed builder directly from the manager's Glide and context fields, instead of
    * going through super.
    */
   public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
      return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
   }

   public GlideRequestBuilder<Bitmap> asBitmap() {
      return (GlideRequestBuilder)super.f();
   }

   public GlideRequestBuilder<GifDrawable> asGif() {
      return (GlideRequestBuilder)super.e();
   }

   public GlideRequestBuilder<Drawable> asDrawable() {
      return (GlideRequestBuilder)super.d();
   }

   public GlideRequestBuilder<Drawable> loadString(String string) {
      return (GlideRequestBuilder)super.b(string);
   }

   public GlideRequestBuilder<Drawable> loadUri(Uri uri) {
      return (GlideRequestBuilder)super.b(uri);
   }

   public GlideRequestBuilder<Drawable> loadFile(File file) {
      return (GlideRequestBuilder)super.b(file);
   }

   public GlideRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
      return (GlideRequestBuilder)super.b(resourceId);
   }

   /**
    * Every options object stored here is turned into GlideRequestOptions, so later casts to that
    * type on stored options do not fail.
    */
   @Override
   protected void a(RequestOptions toApply) {
      // always store the app's own options type
      if (toApply instanceof GlideRequestOptions) {
         super.a(toApply);
      } else {
         // Options of another type are copied into a new GlideRequestOptions rather than stored as
         // they are.
         super.a((new GlideRequestOptions()).applyOptions(toApply));
      }

   }
}
