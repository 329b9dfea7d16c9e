package com.app.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.iview.LauncherView;
import com.app.model.RuntimeData;
import com.app.presenter.BasePresenter;
import com.app.presenter.SplashPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the launcher (splash) screen. It first asks for the permissions of
 * getLaunchPermissions() that are not granted yet, then lets the SplashPresenter load the client
 * configuration; when that is done (and the splash has been shown long enough) toMain opens the
 * main screen of the app configuration and closes the splash.
 */
public abstract class CoreLaunchActivity extends CoreActivity implements LauncherView {
    protected static final int REQUEST_LAUNCH_PERMISSIONS = 100;

    private SplashPresenter splashPresenter;
    private boolean permissionDialogShown = false;

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily because CoreActivity's onBeforeCreate calls getPresenter; later calls
        // return the same instance.
        if (splashPresenter == null) {
            splashPresenter = new SplashPresenter(this);
        }
        return splashPresenter;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // super runs first so the presenter is attached before start.
        super.onAfterCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String permission : getLaunchPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With all permissions granted the presenter starts now; otherwise only after the
        // permission result.
        if (missing.isEmpty()) {
            splashPresenter.start();
        } else {
            permissionDialogShown = true;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_LAUNCH_PERMISSIONS);
        }
    }

    /**
     * The permissions asked for before the app starts; none by default.
     */
    protected String[] getLaunchPermissions() {
        return new String[0];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag lets one request start the presenter once; it starts whether or not the
        // permissions were granted.
        if (requestCode == REQUEST_LAUNCH_PERMISSIONS && permissionDialogShown) {
            permissionDialogShown = false;
            splashPresenter.start();
        }
    }

    @Override
    public boolean isPermissionDialogShown() {
        return permissionDialogShown;
    }

    /**
     * Opens the main screen of the app configuration and closes the splash.
     */
    @Override
    public void toMain() {
        Class<?> main = RuntimeData.getInstance().getAppConfig().mainActivity;
        // With a null main screen, or a splash already finishing, only the splash is closed.
        if (main != null && !isFinishing()) {
            startActivity(new Intent(this, main));
        }
        finish();
    }
}
