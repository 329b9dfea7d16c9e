package com.app.permission;

import java.util.List;

/**
 * Result of a PermissionManager request; requestCode is the code the request was made with.
 */
public interface PermissionCallback {

    /**
     * Every requested permission is granted (also called at once when they already were).
     */
    void onPermissionsGranted(int requestCode);

    /**
     * At least one permission was refused; the list holds the refused ones.
     */
    void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions);

    /**
     * At least one permission was refused with "don't ask again", so only the system settings
     * page can grant it now. Called right after onPermissionsDenied for the same request.
     */
    void onForceDenied(int requestCode);
}
