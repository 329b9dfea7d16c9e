/*
 * Holds reusable image-request settings that chain as GlideRequestOptions. They can be built up
 * once and passed to a builder's apply, or set as a manager's defaults, where
 * GlideRequestManager.setRequestOptions converts other options to this class. The class is final,
 * so every instance seen here is exactly this type. That is why the casts on what Glide returns
 * (this object or its clone) hold.
 */
package com.app.presenter;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed wrapper over Glide's RequestOptions (what Glide's annotation processor generates as the
 * app's options class). Each override of a Glide method sends the call to a readable method, and
 * that method calls the matching super method and casts the result back, so chained calls keep the
 * GlideRequestOptions type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
   @Override
   public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
      // The readable method must call super, never this override. Calling the override would
      // recurse between the pair until the stack overflows.
      return this.setSizeMultiplier(sizeMultiplier);
   }

   @Override
   public GlideRequestOptions override(int width, int height) {
      return this.setOverrideSize(width, height);
   }

   @Override
   public GlideRequestOptions apply(BaseRequestOptions<?> other) {
      return this.applyOptions(other);
   }

   @Override
   public GlideRequestOptions priority(Priority priority) {
      return this.setPriority(priority);
   }

   @Override
   public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
      return this.setDiskCacheStrategy(diskCacheStrategy);
   }

   @Override
   public GlideRequestOptions signature(Key key) {
      return this.setSignature(key);
   }

   @Override
   public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
      return this.setOption(option, value);
   }

   @Override
   public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
      return this.setTransformation(transformation);
   }

   @Override
   public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
      return this.setDownsample(downsampleStrategy);
   }

   @Override
   public GlideRequestOptions decode(Class<?> resourceClass) {
      return this.setResourceClass(resourceClass);
   }

   @Override
   public GlideRequestOptions skipMemoryCache(boolean skip) {
      // Inverts the flag, and setIsCacheable inverts it back: skip=true becomes isCacheable=false,
      // then skipMemoryCache(true).
      return this.setIsCacheable(!skip);
   }

   /**
    * The copy is a GlideRequestOptions rather than the plain base type (cloneOptions is the same).
    */
   @Override
   public GlideRequestOptions clone() {
      return (GlideRequestOptions)super.clone();
   }

   @Override
   public GlideRequestOptions error(int errorId) {
      return this.setErrorId(errorId);
   }

   @Override
   public GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
      // Passes the flag through unchanged. True means a load may only come from cache.
      return this.setOnlyRetrieveFromCache(onlyRetrieveFromCache);
   }

   @Override
   public GlideRequestOptions placeholder(int placeholderId) {
      return this.setPlaceholderId(placeholderId);
   }

   @Override
   public GlideRequestOptions fallback(int overrideWidth) {
      return this.setOverrideWidth(overrideWidth);
   }

   @Override
   public GlideRequestOptions lock() {
      // After locking, Glide rejects further changes to these options with an exception. Clone
      // first to get an editable copy.
      return this.lockOptions();
   }

   public GlideRequestOptions setSizeMultiplier(float sizeMultiplier) {
      return (GlideRequestOptions)super.sizeMultiplier(sizeMultiplier);
   }

   public GlideRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
      return (GlideRequestOptions)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
   }

   public GlideRequestOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
      return (GlideRequestOptions)super.diskCacheStrategy(strategy);
   }

   public GlideRequestOptions setPriority(Priority priority) {
      return (GlideRequestOptions)super.priority(priority);
   }

   /**
    * Glide's fallback(int): callers pass a drawable id, shown when the model is null.
    */
   public GlideRequestOptions setOverrideWidth(int width) {
      return (GlideRequestOptions)super.fallback(width);
   }

   public GlideRequestOptions setPlaceholderId(int id) {
      return (GlideRequestOptions)super.placeholder(id);
   }

   public GlideRequestOptions setErrorId(int id) {
      return (GlideRequestOptions)super.error(id);
   }

   public GlideRequestOptions setIsCacheable(boolean isCacheable) {
      // Turns the readable flag back into Glide's skip flag: isCacheable=true becomes
      // skipMemoryCache(false).
      return (GlideRequestOptions)super.skipMemoryCache(!isCacheable);
   }

   public GlideRequestOptions setOverrideSize(int width, int height) {
      return (GlideRequestOptions)super.override(width, height);
   }

   public GlideRequestOptions setSignature(Key key) {
      return (GlideRequestOptions)super.signature(key);
   }

   public GlideRequestOptions cloneOptions() {
      // Same result as clone: a separate copy whose changes leave this one untouched.
      return this.clone();
   }

   public <Y> GlideRequestOptions setOption(Option<Y> option, Y value) {
      return (GlideRequestOptions)super.set(option, value);
   }

   public GlideRequestOptions setResourceClass(Class<?> clazz) {
      return (GlideRequestOptions)super.decode(clazz);
   }

   public GlideRequestOptions setDownsample(DownsampleStrategy downsample) {
      return (GlideRequestOptions)super.downsample(downsample);
   }

   /**
    * These shortcuts override Glide's methods directly with a narrower return type. The optional
    * variants skip resource types that have no matching transformation instead of failing.
    */
   public GlideRequestOptions dontAnimate() {
      return (GlideRequestOptions)super.dontAnimate();
   }

   public GlideRequestOptions centerCrop() {
      return (GlideRequestOptions)super.centerCrop();
   }

   public GlideRequestOptions fitCenter() {
      return (GlideRequestOptions)super.fitCenter();
   }

   public GlideRequestOptions circleCrop() {
      return (GlideRequestOptions)super.circleCrop();
   }

   public GlideRequestOptions optionalCenterCrop() {
      return (GlideRequestOptions)super.optionalCenterCrop();
   }

   public GlideRequestOptions optionalFitCenter() {
      return (GlideRequestOptions)super.optionalFitCenter();
   }

   public GlideRequestOptions setTransformation(Transformation<Bitmap> transformation) {
      return (GlideRequestOptions)super.transform(transformation);
   }

   public GlideRequestOptions applyOptions(BaseRequestOptions<?> other) {
      // GlideRequestManager.setRequestOptions calls this on a fresh instance to copy in another
      // options object's settings.
      return (GlideRequestOptions)super.apply(other);
   }

   public GlideRequestOptions autoClone() {
      // Glide locks the options and makes each later change act on a copy, which it returns, so
      // shared options stay as they are.
      return (GlideRequestOptions)super.autoClone();
   }

   public GlideRequestOptions lockOptions() {
      return (GlideRequestOptions)super.lock();
   }
}
