package com.app.iview;

/**
 * View of the splash presenter.
 */
public interface LauncherView extends BaseView {
    /**
     * True while a permission request dialog is on screen, so no retry prompt is shown over it.
     */
    boolean isPermissionDialogShown();

    /**
     * Leaves the splash screen for the main screen.
     */
    void toMain();
}
