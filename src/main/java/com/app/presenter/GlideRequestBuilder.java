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
 * Typed wrapper over Glide's RequestBuilder that keeps TranscodeType through chained calls. Each
 * short-named override forwards to a readable method, and that method calls super and casts the
 * result back.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
   /**
    * The overrides below only forward. The readable methods they reach call super, so no call
    * comes back into itself.
    */
   @Override
   public BaseRequestOptions b(float sizeMultiplier) {
      return this.setThumbnailSize(sizeMultiplier);
   }

   @Override
   public BaseRequestOptions b(int width, int height) {
      return this.setOverrideSize(width, height);
   }

   /**
    * Option merging and request cloning are reached through more than one short name, and each
    * ends up at one readable method.
    */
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

   /**
    * The load overloads choose the model type: Uri, File, resource id, String or any Object. Each
    * returns a builder still typed with TranscodeType.
    */
   @Override
   public RequestBuilder b(Uri model) {
      return this.loadUri(model);
   }

   @Override
   public RequestBuilder b(TransitionOptions transitionOptions) {
      return this.setTransitionOptions(transitionOptions);
   }

   @Override
   public RequestBuilder b(File model) {
      return this.loadFile(model);
   }

   @Override
   public RequestBuilder b(Integer model) {
      return this.loadResourceId(model);
   }

   @Override
   public RequestBuilder b(Object model) {
      return this.loadObject(model);
   }

   @Override
   public RequestBuilder b(String model) {
      return this.loadString(model);
   }

   @Override
   public BaseRequestOptions c(boolean isCacheable) {
      return this.setIsCacheable(isCacheable);
   }

   @Override
   public RequestBuilder c(BaseRequestOptions other) {
      return this.applyOptions(other);
   }

   @Override
   public RequestBuilder c(RequestListener requestListener) {
      return this.addRequestListener(requestListener);
   }

   /**
    * clone goes through cloneRequest, so the copy keeps this subclass and its transcode type.
    */
   @Override
   public Object clone() throws CloneNotSupportedException {
      return this.cloneRequest();
   }

   @Override
   public BaseRequestOptions d(int errorId) {
      return this.setErrorId(errorId);
   }

   @Override
   public BaseRequestOptions d(boolean skipCache) {
      return this.setSkipCache(skipCache);
   }

   @Override
   public RequestBuilder d(RequestListener requestListener) {
      return this.setRequestListener(requestListener);
   }

   @Override
   public BaseRequestOptions e(int placeholderId) {
      return this.setPlaceholderId(placeholderId);
   }

   @Override
   public BaseRequestOptions f(int overrideWidth) {
      return this.setOverrideWidth(overrideWidth);
   }

   @Override
   public RequestBuilder h() {
      return this.cloneRequest();
   }

   @Override
   public BaseRequestOptions l() {
      return this.optionalCenterCrop();
   }

   @Override
   public BaseRequestOptions m() {
      return this.circleCrop();
   }

   @Override
   public BaseRequestOptions n() {
      return this.fitCenter();
   }

   @Override
   public BaseRequestOptions o() {
      return this.centerCrop();
   }

   @Override
   public BaseRequestOptions p() {
      return this.dontAnimate();
   }

   @Override
   public BaseRequestOptions q() {
      return this.cloneBuilder();
   }

   @Override
   public BaseRequestOptions r() {
      return this.cloneRequest();
   }

   /**
    * Package-private, so these builders are created through GlideRequestManager, for example
    * asType.
    */
   GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
      super(glide, requestManager, transcodeClass, context);
   }

   /**
    * Each method below returns the super result cast to this builder type. The cast is valid only
    * while super returns this object or a copy of the same class.
    */
   public GlideRequestBuilder<TranscodeType> setThumbnailSize(float sizeMultiplier) {
      return (GlideRequestBuilder)super.b(sizeMultiplier);
   }

   public GlideRequestBuilder<TranscodeType> setSkipCache(boolean skipCache) {
      return (GlideRequestBuilder)super.d(skipCache);
   }

   public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy strategy) {
      return (GlideRequestBuilder)super.b(strategy);
   }

   public GlideRequestBuilder<TranscodeType> setPriority(Priority priority) {
      return (GlideRequestBuilder)super.b(priority);
   }

   public GlideRequestBuilder<TranscodeType> setOverrideWidth(int width) {
      return (GlideRequestBuilder)super.f(width);
   }

   public GlideRequestBuilder<TranscodeType> setPlaceholderId(int id) {
      return (GlideRequestBuilder)super.e(id);
   }

   public GlideRequestBuilder<TranscodeType> setErrorId(int id) {
      return (GlideRequestBuilder)super.d(id);
   }

   public GlideRequestBuilder<TranscodeType> setIsCacheable(boolean isCacheable) {
      return (GlideRequestBuilder)super.c(isCacheable);
   }

   public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
      return (GlideRequestBuilder)super.b(width, height);
   }

   public GlideRequestBuilder<TranscodeType> setSignature(Key key) {
      return (GlideRequestBuilder)super.b(key);
   }

   public <Y> GlideRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value) {
      return (GlideRequestBuilder)super.b(option, value);
   }

   public GlideRequestBuilder<TranscodeType> setResourceClass(Class<?> clazz) {
      return (GlideRequestBuilder)super.b(clazz);
   }

   public GlideRequestBuilder<TranscodeType> setDownsample(DownsampleStrategy downsample) {
      return (GlideRequestBuilder)super.b(downsample);
   }

   public GlideRequestBuilder<TranscodeType> cloneBuilder() {
      return (GlideRequestBuilder)super.q();
   }

   public GlideRequestBuilder<TranscodeType> dontAnimate() {
      return (GlideRequestBuilder)super.p();
   }

   public GlideRequestBuilder<TranscodeType> centerCrop() {
      return (GlideRequestBuilder)super.o();
   }

   public GlideRequestBuilder<TranscodeType> fitCenter() {
      return (GlideRequestBuilder)super.n();
   }

   public GlideRequestBuilder<TranscodeType> circleCrop() {
      return (GlideRequestBuilder)super.m();
   }

   public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
      return (GlideRequestBuilder)super.l();
   }

   public GlideRequestBuilder<TranscodeType> setTransformation(Transformation<Bitmap> transformation) {
      return (GlideRequestBuilder)super.b(transformation);
   }

   /**
    * Merges another options object into this request. The super call used here differs from the
    * one in GlideRequestOptions.
    */
   public GlideRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> other) {
      return (GlideRequestBuilder)super.c(other);
   }

   public GlideRequestBuilder<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
      return (GlideRequestBuilder)super.b(transitionOptions);
   }

   /**
    * set replaces any listeners already attached, while add below keeps them and appends one more.
    */
   public GlideRequestBuilder<TranscodeType> setRequestListener(RequestListener<TranscodeType> requestListener) {
      return (GlideRequestBuilder)super.d(requestListener);
   }

   public GlideRequestBuilder<TranscodeType> addRequestListener(RequestListener<TranscodeType> requestListener) {
      return (GlideRequestBuilder)super.c(requestListener);
   }

   public GlideRequestBuilder<TranscodeType> loadObject(Object o) {
      return (GlideRequestBuilder)super.b(o);
   }

   public GlideRequestBuilder<TranscodeType> loadString(String s) {
      return (GlideRequestBuilder)super.b(s);
   }

   public GlideRequestBuilder<TranscodeType> loadUri(Uri uri) {
      return (GlideRequestBuilder)super.b(uri);
   }

   public GlideRequestBuilder<TranscodeType> loadFile(File file) {
      return (GlideRequestBuilder)super.b(file);
   }

   public GlideRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
      return (GlideRequestBuilder)super.b(resourceId);
   }

   /**
    * Copy of the request, so the original builder can be reused without being changed.
    */
   public GlideRequestBuilder<TranscodeType> cloneRequest() {
      return (GlideRequestBuilder)super.h();
   }
}
