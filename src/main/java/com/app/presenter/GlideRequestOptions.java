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
 * Typed wrapper over Glide's RequestOptions. Each short-named override sends the call to a
 * readable method, and that method calls the matching super method and casts the result back, so
 * chained calls keep the GlideRequestOptions type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
   /**
    * Each override below only forwards. The readable method then calls super, so none of these
    * calls back into itself.
    */
   @Override
   public BaseRequestOptions b(float sizeMultiplier) {
      return this.setSizeMultiplier(sizeMultiplier);
   }

   @Override
   public BaseRequestOptions b(int width, int height) {
      return this.setOverrideSize(width, height);
   }

   @Override
   public BaseRequestOptions b(BaseRequestOptions other) {
      return this.applyOptions(other);
   }

   @Override
   public BaseRequestOptions b(Priority priority) {
      return this.setPriority(priority);
   }

   @Override
   public BaseRequestOptions b(DiskCacheStrategy diskCacheStrategy) {
      return this.setDiskCacheStrategy(diskCacheStrategy);
   }

   @Override
   public BaseRequestOptions b(Key key) {
      return this.setSignature(key);
   }

   @Override
   public BaseRequestOptions b(Option option, Object value) {
      return this.setOption(option, value);
   }

   @Override
   public BaseRequestOptions b(Transformation transformation) {
      return this.setTransformation(transformation);
   }

   @Override
   public BaseRequestOptions b(DownsampleStrategy downsampleStrategy) {
      return this.setDownsample(downsampleStrategy);
   }

   @Override
   public BaseRequestOptions b(Class resourceClass) {
      return this.setResourceClass(resourceClass);
   }

   @Override
   public BaseRequestOptions c(boolean isCacheable) {
      return this.setIsCacheable(isCacheable);
   }

   /**
    * clone is routed through cloneOptions, so the copy is a GlideRequestOptions rather than the
    * plain base type.
    */
   @Override
   public Object clone() throws CloneNotSupportedException {
      return this.cloneOptions();
   }

   @Override
   public BaseRequestOptions d(int errorId) {
      return this.setErrorId(errorId);
   }

   @Override
   public BaseRequestOptions d(boolean onlyRetrieveFromCache) {
      return this.setOnlyRetrieveFromCache(onlyRetrieveFromCache);
   }

   @Override
   public BaseRequestOptions e(int placeholderId) {
      return this.setPlaceholderId(placeholderId);
   }

   @Override
   public BaseRequestOptions f(int overrideWidth) {
      return this.setOverrideWidth(overrideWidth);
   }

   /**
    * Once options are locked, later changes through them are handled by Glide's locking rules. See
    * autoClone for a copy that can be changed.
    */
   @Override
   public BaseRequestOptions j() {
      return this.lockOptions();
   }

   @Override
   public BaseRequestOptions k() {
      return this.autoClone();
   }

   @Override
   public BaseRequestOptions l() {
      return this.optionalFitCenter();
   }

   @Override
   public BaseRequestOptions m() {
      return this.optionalCenterCrop();
   }

   @Override
   public BaseRequestOptions n() {
      return this.circleCrop();
   }

   @Override
   public BaseRequestOptions o() {
      return this.fitCenter();
   }

   @Override
   public BaseRequestOptions p() {
      return this.centerCrop();
   }

   @Override
   public BaseRequestOptions q() {
      return this.dontAnimate();
   }

   @Override
   public BaseRequestOptions r() {
      return this.cloneOptions();
   }

   /**
    * Each setter below returns what super returns, cast to this type. The cast holds only while
    * super returns this object or a copy of the same class.
    */
   public GlideRequestOptions setSizeMultiplier(float sizeMultiplier) {
      return (GlideRequestOptions)super.b(sizeMultiplier);
   }

   public GlideRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
      return (GlideRequestOptions)super.d(onlyRetrieveFromCache);
   }

   public GlideRequestOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
      return (GlideRequestOptions)super.b(strategy);
   }

   public GlideRequestOptions setPriority(Priority priority) {
      return (GlideRequestOptions)super.b(priority);
   }

   public GlideRequestOptions setOverrideWidth(int width) {
      return (GlideRequestOptions)super.f(width);
   }

   public GlideRequestOptions setPlaceholderId(int id) {
      return (GlideRequestOptions)super.e(id);
   }

   public GlideRequestOptions setErrorId(int id) {
      return (GlideRequestOptions)super.d(id);
   }

   public GlideRequestOptions setIsCacheable(boolean isCacheable) {
      return (GlideRequestOptions)super.c(isCacheable);
   }

   public GlideRequestOptions setOverrideSize(int width, int height) {
      return (GlideRequestOptions)super.b(width, height);
   }

   public GlideRequestOptions setSignature(Key key) {
      return (GlideRequestOptions)super.b(key);
   }

   /**
    * Returns a copy, so changes to the copy do not affect this instance.
    */
   public GlideRequestOptions cloneOptions() {
      return (GlideRequestOptions)super.r();
   }

   public <Y> GlideRequestOptions setOption(Option<Y> option, Y value) {
      return (GlideRequestOptions)super.b(option, value);
   }

   public GlideRequestOptions setResourceClass(Class<?> clazz) {
      return (GlideRequestOptions)super.b(clazz);
   }

   public GlideRequestOptions setDownsample(DownsampleStrategy downsample) {
      return (GlideRequestOptions)super.b(downsample);
   }

   public GlideRequestOptions dontAnimate() {
      return (GlideRequestOptions)super.q();
   }

   public GlideRequestOptions centerCrop() {
      return (GlideRequestOptions)super.p();
   }

   public GlideRequestOptions fitCenter() {
      return (GlideRequestOptions)super.o();
   }

   public GlideRequestOptions circleCrop() {
      return (GlideRequestOptions)super.n();
   }

   public GlideRequestOptions optionalCenterCrop() {
      return (GlideRequestOptions)super.m();
   }

   public GlideRequestOptions optionalFitCenter() {
      return (GlideRequestOptions)super.l();
   }

   public GlideRequestOptions setTransformation(Transformation<Bitmap> transformation) {
      return (GlideRequestOptions)super.b(transformation);
   }

   public GlideRequestOptions applyOptions(BaseRequestOptions<?> other) {
      return (GlideRequestOptions)super.b(other);
   }

   public GlideRequestOptions autoClone() {
      return (GlideRequestOptions)super.k();
   }

   public GlideRequestOptions lockOptions() {
      return (GlideRequestOptions)super.j();
   }
}
