/*
 * Static entry points to the app controller held by ControllerRegistry and to ImageController
 * instances from ImageLoader, either the default one or one from withPlaceholder for the given
 * index.
 */
package com.app.controller;

import com.app.controller.api.ControllerRegistry;
import com.app.controller.api.ImageLoader;

public class BaseServices {
    public static AppController getAppController() {
        return ControllerRegistry.getAppController();
    }

    public static ImageController getImageService() {
        return ImageLoader.getDefault();
    }

    public static ImageController getServiceByIndex(int index) {
        return ImageLoader.withPlaceholder(index);
    }
}
