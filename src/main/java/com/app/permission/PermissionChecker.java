package com.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

/**
 * Answers whether permissions are held, without asking the user.
 */
public class PermissionChecker {

    private static PermissionChecker instance;

    /**
     * Created on first use. It is synchronized so two threads cannot each create their own
     * instance.
     */
    public static synchronized PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    /**
     * True when the app holds the permission, checked against the application context.
     */
    public boolean hasPermission(String permission) {
        // Uses RuntimeData's application context. The answer is false while that context is still
        // null.
        return hasPermission(RuntimeData.getInstance().getContext(), permission);
    }

    public boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stricter than hasPermission: some systems report a permission as granted while the device
     * still refuses it, or the camera is held by another app. For the camera this opens and
     * releases it; false means it cannot be used right now. Other permissions fall back to
     * hasPermission.
     */
    public boolean isUsable(Context context, String permission) {
        if (!hasPermission(context, permission)) {
            return false;
        }
        if (Manifest.permission.CAMERA.equals(permission)) {
            return canOpenCamera();
        }
        return true;
    }

    /**
     * Really opening the camera is the only way to prove it is free. This fails, and reads as
     * unusable, while this app itself holds the camera.
     */
    private boolean canOpenCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // open() gives null on devices without a back camera, so the first camera is tried.
            if (camera == null && Camera.getNumberOfCameras() > 0) {
                camera = Camera.open(0);
            }
            return camera != null;
        } catch (RuntimeException e) {
            // Thrown when the camera is in use by another app or access is refused.
            return false;
        } finally {
            // The camera is released on every path, so the check never leaves it locked for the
            // rest of the app.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
