package com.app.permission;

/**
 * One Android runtime permission and the outcome of asking for it.
 */
public class Permission {

    private final String name;
    private final boolean granted;
    /**
     * True when the user ticked "don't ask again", so the system will not show the prompt again.
     */
    private final boolean permanentlyDenied;

    /**
     * permanentlyDenied only has meaning when granted is false. PermissionManager always builds
     * refused entries with granted false.
     */
    public Permission(String name, boolean granted, boolean permanentlyDenied) {
        this.name = name;
        this.granted = granted;
        this.permanentlyDenied = permanentlyDenied;
    }

    /**
     * The manifest name, e.g. android.permission.CAMERA.
     */
    public String getName() {
        return name;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }

    @Override
    public String toString() {
        return "Permission{" + name + ", granted=" + granted + ", permanentlyDenied=" + permanentlyDenied + "}";
    }
}
