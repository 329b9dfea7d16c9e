/*
 * Gives views one entry point for image loading. Each load method forwards to an ImageController
 * chosen by index at construction. Where a method checks, an empty URL skips the controller and
 * answers the callback with null. There is no attached view and nothing to do on attach. onDestroy
 * drops the controller, so no load method may be called after it.
 */
package com.app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.controller.BaseServices;
import com.app.controller.ImageController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;

public class ImagePresenter extends BasePresenter {
	/**
	 * Null after onDestroy, and every load method below dereferences it.
	 */
	private ImageController controller = null;

	public ImagePresenter(int imageService) {
		controller = BaseServices.getServiceByIndex(imageService);
	}

	public ImagePresenter() {
		this(-1);
	}

	@Override
	public void onAttach(Context context) {

	}

	@Override
	public BaseView getView() {
		return null;
	}

	@Override
	public void onDestroy() {
		controller = null;
	}

	public void loadImage(String imageUrl, ImageView imageView) {
		// These overloads all go through displayImage. Those without a default resource id pass
		// -1, and cross-fade is on except in loadImageNoPlaceholder.
		displayImage(imageUrl, imageView, -1, true, null);
	}

	public void loadImage(String imageUrl, ImageView imageView, int defaultResId) {
		displayImage(imageUrl, imageView, defaultResId, true, null);
	}

	public void loadImage(String imageUrl, ImageView imageView, RequestDataCallback<Boolean> callback) {
		displayImage(imageUrl, imageView, -1, true, callback);
	}

	public void loadImageNoPlaceholder(String imageUrl, ImageView imageView) {
		displayImage(imageUrl, imageView, -1, false, null);
	}

	private void displayImage(String imageUrl, ImageView imageView, int defaultResId, boolean crossFade, RequestDataCallback<Boolean> callback) {
		// A null view ends the call with no callback at all, unlike an empty URL.
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(imageUrl)) {
			// A null or empty URL reports null to the callback instead of loading. With no
			// callback, nothing happens.
			if (callback != null) {
				callback.dataCallback(null);
			}
		} else {
			controller.loadImageWithOptions(imageUrl, imageView, defaultResId, crossFade, false, false, callback);
		}
	}

	public void loadBitmap(String imageUrl, RequestDataCallback<Bitmap> callback) {
		if (TextUtils.isEmpty(imageUrl)) {
			// The callback is used here without a null check, so it must be non-null whenever the
			// URL can be empty.
			callback.dataCallback(null);
		} else {
			controller.downloadBitmapSimple(imageUrl, false, callback);
		}
	}

	public void loadBitmapSized(String imageUrl, int width, int height, RequestDataCallback<Bitmap> callback) {
		if (TextUtils.isEmpty(imageUrl)) {
			callback.dataCallback(null);
		} else {
			// Unlike loadBitmap, this passes true and the requested width and height to the
			// controller.
			controller.downloadBitmap(imageUrl, true, width, height, callback);
		}
	}

	public void loadImageWithCallback(String imageUrl, ImageView imageView, int placeholder, RequestDataCallback<Boolean> callback) {
		if (TextUtils.isEmpty(imageUrl)) {
			// When the URL is empty the image view is left untouched, and the callback must be
			// non-null.
			callback.dataCallback(null);
		} else {
			controller.loadImageWithCallback(imageUrl, imageView, placeholder, callback);
		}
	}

	public void loadImageDefault(String imageUrl, ImageView imageView) {
		loadImageRes(imageUrl, imageView, -1);
	}

	public void loadImageRes(String imageUrl, ImageView imageView, int resId) {
		// This method and the three after it have no empty-URL guard; the URL goes to the
		// controller as given.
		controller.loadImagePlaceholder(imageUrl, imageView, resId);
	}

	public void loadImageCircle(String imageUrl, ImageView imageView, int resId) {
		controller.preloadImageSized(imageUrl, imageView, resId);
	}

	public void loadImageFast(String imageUrl, ImageView imageView) {
		controller.loadImage(imageUrl, imageView);
	}

	public void loadImageNoCache(String imageUrl, ImageView imageView) {
		controller.preloadImage(imageUrl, imageView);
	}

	public void loadLocalImage(int resId, ImageView imageView) {
		// The two local loaders differ only in the last argument: 0 here and 1 in the next method.
		controller.loadResourceImage(resId, imageView, 0);
	}

	public void loadLocalImageAlt(int resId, ImageView imageView) {
		controller.loadResourceImage(resId, imageView, 1);
	}

	public void clearImages() {
		controller.clearImageCache();
	}
}
