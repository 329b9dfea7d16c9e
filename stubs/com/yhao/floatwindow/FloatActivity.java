// Stand-in for the FloatWindow library: only the members this app calls.
package com.yhao.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible screen that opens the system "draw over other apps" settings page and reports whether
 * the permission was granted once the user comes back. Must be declared in the manifest.
 */
public class FloatActivity extends Activity {

    private static final int REQUEST_OVERLAY = 756;
    private static final List<PermissionListener> pendingListeners = new ArrayList<>();

    /** Asks for the permission; the listener hears the result (at once when already granted). */
    public static synchronized void request(Context context, PermissionListener listener) {
        if (PermissionUtil.hasPermission(context)) {
            listener.onSuccess();
            return;
        }
        pendingListeners.add(listener);
        if (pendingListeners.size() == 1) {
            Intent intent = new Intent(context, FloatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtil.hasPermission(this)) {
            deliverResult(true);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, REQUEST_OVERLAY);
        } catch (RuntimeException e) {
            // No settings screen to ask with.
            deliverResult(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            deliverResult(PermissionUtil.hasPermission(this));
        }
    }

    private void deliverResult(boolean granted) {
        List<PermissionListener> listeners;
        synchronized (FloatActivity.class) {
            listeners = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        for (PermissionListener listener : listeners) {
            if (granted) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
        finish();
    }
}
