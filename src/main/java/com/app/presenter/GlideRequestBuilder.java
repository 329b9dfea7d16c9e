/*
 * Builds a single image request in which every chained call returns GlideRequestBuilder, so the
 * model and options can be set in any order without casts at the call site. GlideRequestManager
 * creates instances through asType, passing its Glide instance, itself and its context. Callers
 * may use either Glide's method name or the readable name, because both reach the same super call.
 * Load methods set the model. Option methods set size, caching, placeholders, transforms and
 * listeners. The clone methods copy the request.
 */
package com.app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Typed wrapper over Glide's RequestBuilder that keeps TranscodeType through chained calls (what
 * Glide's annotation processor generates as the app's request class). Each override of a Glide
 * method forwards to a readable method, and that method calls super and casts the result back.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
   /**
    * The readable method must call super, never this override. Calling the override would bounce
    * between the two methods until the stack overflows.
    */
   @Override
   public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
      return this.setThumbnailSize(sizeMultiplier);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> override(int width, int height) {
      return this.setOverrideSize(width, height);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
      return this.setPriority(priority);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
      return this.setDiskCacheStrategy(diskCacheStrategy);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> signature(Key key) {
      return this.setSignature(key);
   }

   @Override
   public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
      return this.setOption(option, value);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
      return this.setTransformation(transformation);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
      return this.setDownsample(downsampleStrategy);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
      return this.setResourceClass(resourceClass);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(Uri model) {
      return this.loadUri(model);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
      return this.setTransitionOptions(transitionOptions);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(File model) {
      return this.loadFile(model);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(Integer model) {
      return this.loadResourceId(model);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(Object model) {
      return this.loadObject(model);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(String model) {
      return this.loadString(model);
   }

   /**
    * Inverts the flag, and setIsCacheable inverts it back, so skip=true reaches Glide as
    * skipMemoryCache(true).
    */
   @Override
   public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
      return this.setIsCacheable(!skip);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> other) {
      return this.applyOptions(other);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
      return this.addRequestListener(requestListener);
   }

   /**
    * The copy keeps this subclass and its transcode type (cloneRequest is the same).
    */
   @Override
   public GlideRequestBuilder<TranscodeType> clone() {
      return (GlideRequestBuilder)super.clone();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> error(int errorId) {
      return this.setErrorId(errorId);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean skipCache) {
      // Passes the flag through unchanged. True makes the request use the cache only and fail
      // rather than fetch.
      return this.setSkipCache(skipCache);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
      return this.setRequestListener(requestListener);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> placeholder(int placeholderId) {
      return this.setPlaceholderId(placeholderId);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> fallback(int overrideWidth) {
      return this.setOverrideWidth(overrideWidth);
   }

   /**
    * Package-private, so only code in this package can build one; here that is
    * GlideRequestManager.asType. transcodeClass is the type the loaded result is converted to.
    */
   GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
      super(glide, requestManager, transcodeClass, context);
   }

   public GlideRequestBuilder<TranscodeType> setThumbnailSize(float sizeMultiplier) {
      // The cast holds because Glide returns this builder, or a clone of it when auto-clone is on,
      // and a clone keeps this subclass. The same reasoning covers every cast below.
      return (GlideRequestBuilder)super.sizeMultiplier(sizeMultiplier);
   }

   public GlideRequestBuilder<TranscodeType> setSkipCache(boolean skipCache) {
      return (GlideRequestBuilder)super.onlyRetrieveFromCache(skipCache);
   }

   public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy strategy) {
      return (GlideRequestBuilder)super.diskCacheStrategy(strategy);
   }

   public GlideRequestBuilder<TranscodeType> setPriority(Priority priority) {
      return (GlideRequestBuilder)super.priority(priority);
   }

   /**
    * Glide's fallback(int): callers pass a drawable id, shown when the model is null.
    */
   public GlideRequestBuilder<TranscodeType> setOverrideWidth(int width) {
      return (GlideRequestBuilder)super.fallback(width);
   }

   public GlideRequestBuilder<TranscodeType> setPlaceholderId(int id) {
      return (GlideRequestBuilder)super.placeholder(id);
   }

   public GlideRequestBuilder<TranscodeType> setErrorId(int id) {
      return (GlideRequestBuilder)super.error(id);
   }

   public GlideRequestBuilder<TranscodeType> setIsCacheable(boolean isCacheable) {
      // Turns the readable flag back into Glide's skip flag: isCacheable=false becomes
      // skipMemoryCache(true).
      return (GlideRequestBuilder)super.skipMemoryCache(!isCacheable);
   }

   public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
      return (GlideRequestBuilder)super.override(width, height);
   }

   public GlideRequestBuilder<TranscodeType> setSignature(Key key) {
      return (GlideRequestBuilder)super.signature(key);
   }

   public <Y> GlideRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value) {
      return (GlideRequestBuilder)super.set(option, value);
   }

   public GlideRequestBuilder<TranscodeType> setResourceClass(Class<?> clazz) {
      return (GlideRequestBuilder)super.decode(clazz);
   }

   public GlideRequestBuilder<TranscodeType> setDownsample(DownsampleStrategy downsample) {
      return (GlideRequestBuilder)super.downsample(downsample);
   }

   public GlideRequestBuilder<TranscodeType> cloneBuilder() {
      // Same result as clone and cloneRequest: a copy of this request that can then be changed on
      // its own.
      return this.clone();
   }

   /**
    * dontAnimate and the crop and fit methods below override Glide's methods directly with a
    * narrower return type, so they have no readable partner.
    */
   public GlideRequestBuilder<TranscodeType> dontAnimate() {
      return (GlideRequestBuilder)super.dontAnimate();
   }

   public GlideRequestBuilder<TranscodeType> centerCrop() {
      return (GlideRequestBuilder)super.centerCrop();
   }

   public GlideRequestBuilder<TranscodeType> fitCenter() {
      return (GlideRequestBuilder)super.fitCenter();
   }

   public GlideRequestBuilder<TranscodeType> circleCrop() {
      return (GlideRequestBuilder)super.circleCrop();
   }

   public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
      return (GlideRequestBuilder)super.optionalCenterCrop();
   }

   public GlideRequestBuilder<TranscodeType> setTransformation(Transformation<Bitmap> transformation) {
      return (GlideRequestBuilder)super.transform(transformation);
   }

   public GlideRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> other) {
      return (GlideRequestBuilder)super.apply(other);
   }

   public GlideRequestBuilder<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
      // Sets how the result is shown when it arrives, for example a cross-fade.
      return (GlideRequestBuilder)super.transition(transitionOptions);
   }

   public GlideRequestBuilder<TranscodeType> setRequestListener(RequestListener<TranscodeType> requestListener) {
      // Replaces any listeners already set with this one. addRequestListener below appends to them
      // instead.
      return (GlideRequestBuilder)super.listener(requestListener);
   }

   public GlideRequestBuilder<TranscodeType> addRequestListener(RequestListener<TranscodeType> requestListener) {
      return (GlideRequestBuilder)super.addListener(requestListener);
   }

   public GlideRequestBuilder<TranscodeType> loadObject(Object o) {
      // Sets the model to fetch. This form takes any model Glide has a loader for; the typed forms
      // below take a string, Uri, file or resource id.
      return (GlideRequestBuilder)super.load(o);
   }

   public GlideRequestBuilder<TranscodeType> loadString(String s) {
      return (GlideRequestBuilder)super.load(s);
   }

   public GlideRequestBuilder<TranscodeType> loadUri(Uri uri) {
      return (GlideRequestBuilder)super.load(uri);
   }

   public GlideRequestBuilder<TranscodeType> loadFile(File file) {
      return (GlideRequestBuilder)super.load(file);
   }

   public GlideRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
      // The Integer is an Android resource id, loaded from the app's resources.
      return (GlideRequestBuilder)super.load(resourceId);
   }

   public GlideRequestBuilder<TranscodeType> cloneRequest() {
      return this.clone();
   }
}
