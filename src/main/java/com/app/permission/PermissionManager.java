package com.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Asks the user for runtime permissions from the current activity and reports the outcome through
 * a PermissionCallback. Permissions that are already held are reported as granted at once,
 * without a prompt.
 * <p>
 * The system answer is received by a small fragment without a view that is added to the current
 * activity for the time of the request, so activities need no onRequestPermissionsResult code.
 */
public class PermissionManager {

    /**
     * Request codes handed back to the callback by the requests that take no code.
     */
    public static final int REQUEST_CALL = 100;
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_LOCATION = 102;
    public static final int REQUEST_RECORD_AUDIO = 103;

    /**
     * Voice and video calls need the microphone and the camera.
     */
    public static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /**
     * Every request uses this one tag. Fragment tags need not be unique, so overlapping requests
     * each add their own fragment.
     */
    private static final String FRAGMENT_TAG = "com.app.permission.PermissionManager";

    private static PermissionManager instance;

    /**
     * Requests made off the main thread are re-posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * True when every given permission is already held.
     */
    public boolean hasPermissions(String... permissions) {
        // Uses the application context rather than an activity, so this answers even when no
        // activity is shown. It returns false while that context is null.
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(context, permissions);
    }

    // ---- call permissions (camera and microphone) ----

    public void request(PermissionCallback callback) {
        request(REQUEST_CALL, callback);
    }

    /**
     * Asks for the call permissions; requestCode is passed back unchanged to the callback, so the
     * caller can tell which action to resume.
     */
    public void request(int requestCode, PermissionCallback callback) {
        request(requestCode, CALL_PERMISSIONS, true, callback);
    }

    /**
     * This and the alias methods below all do the same as request(callback): CALL_PERMISSIONS,
     * REQUEST_CALL, with the settings guide on.
     */
    public void requestPermissions(PermissionCallback callback) {
        request(REQUEST_CALL, callback);
    }

    public void requestPermission(PermissionCallback callback) {
        request(REQUEST_CALL, callback);
    }

    public void checkPermission(PermissionCallback callback) {
        request(REQUEST_CALL, callback);
    }

    public void checkPermissions(PermissionCallback callback) {
        request(REQUEST_CALL, callback);
    }

    public void requestCallPermissions(PermissionCallback callback) {
        request(REQUEST_CALL, callback);
    }

    public void requestCall(PermissionCallback callback) {
        request(REQUEST_CALL, callback);
    }

    // ---- single purpose requests ----

    /**
     * @param openSettings when true and the camera was refused for good, the system settings
     *                     guide is shown
     */
    public void requestCamera(PermissionCallback callback, boolean openSettings) {
        request(REQUEST_CAMERA, CAMERA_PERMISSIONS, openSettings, callback);
    }

    public void requestCameraPermission(PermissionCallback callback, boolean openSettings) {
        requestCamera(callback, openSettings);
    }

    public void requestLocationPermission(PermissionCallback callback, boolean openSettings) {
        request(REQUEST_LOCATION, LOCATION_PERMISSIONS, openSettings, callback);
    }

    /**
     * The callback may be null when the caller only wants the prompt shown.
     */
    public void requestRecordAudio(PermissionCallback callback, boolean openSettings) {
        request(REQUEST_RECORD_AUDIO, RECORD_AUDIO_PERMISSIONS, openSettings, callback);
    }

    /**
     * Asks for the given permissions from the current activity.
     *
     * @param requestCode  passed back unchanged to the callback
     * @param openSettings when true and some permission was refused with "don't ask again", the
     *                     EasyPermissions settings guide is shown after the callback
     * @param callback     may be null
     */
    public void request(final int requestCode, final String[] permissions, final boolean openSettings,
                        final PermissionCallback callback) {
        // A re-posted request calls back later. On the main thread, an already granted set calls
        // back before request returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Fragments and the system prompt must be used from the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request(requestCode, permissions, openSettings, callback);
                }
            });
            return;
        }
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // The application context is the fallback, so held permissions are still reported as
        // granted when no activity is current.
        Context context = activity != null ? activity : getContext();
        if (context != null && EasyPermissions.hasPermissions(context, permissions)) {
            if (callback != null) {
                callback.onPermissionsGranted(requestCode);
            }
            return;
        }
        // A null context also ends up here, and then every requested permission is reported as
        // missing.
        if (activity == null || activity.isFinishing()) {
            // Without a live activity nobody can be asked, so the missing permissions count as
            // refused.
            if (callback != null) {
                callback.onPermissionsDenied(requestCode, missingPermissions(context, permissions));
            }
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(requestCode, permissions, openSettings, callback);
        // commitNow attaches the fragment synchronously, so askSystem can call requestPermissions
        // on the next line. AllowingStateLoss lets this run after the activity saved its state.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.askSystem();
    }

    /**
     * Entries built here never have permanentlyDenied set, so onForceDenied is never called on
     * this path.
     */
    private static List<Permission> missingPermissions(Context context, String[] permissions) {
        List<Permission> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(new Permission(permission, false, false));
            }
        }
        return missing;
    }

    private static Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    /**
     * Fragment without a view that makes one system permission request and receives its answer.
     * It removes itself once the answer has been handed to the callback.
     */
    public static class PermissionFragment extends Fragment {

        /**
         * Fragment request codes are limited to 16 bits, so one fixed code is used and the
         * caller's code is kept aside.
         */
        private static final int SYSTEM_REQUEST_CODE = 0x5045;

        /**
         * The request is kept only in fields, not in arguments, so it does not survive recreation.
         * onCreate removes a restored instance for that reason.
         */
        private int requestCode;
        private String[] permissions;
        private boolean openSettings;
        private PermissionCallback callback;

        /**
         * The system needs a public no-argument constructor to recreate the fragment.
         */
        public PermissionFragment() {
        }

        void setRequest(int requestCode, String[] permissions, boolean openSettings, PermissionCallback callback) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.openSettings = openSettings;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // Recreated by the system after the request was lost; no callback can be reached.
                removeSelf();
            }
        }

        void askSystem() {
            // Fragment.requestPermissions delivers the answer to this fragment's
            // onRequestPermissionsResult, not to the activity.
            requestPermissions(permissions, SYSTEM_REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] names, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(code, names, grantResults);
            // permissions is null when setRequest never ran (a recreated instance), so the answer
            // is ignored.
            if (code != SYSTEM_REQUEST_CODE || permissions == null) {
                return;
            }
            List<Permission> denied = new ArrayList<>();
            boolean permanentlyDenied = false;
            if (names.length == 0) {
                // An interrupted request comes back empty; nothing was granted.
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(new Permission(permission, false, false));
                    }
                }
            } else {
                for (int i = 0; i < names.length; i++) {
                    // A grantResults array shorter than names is tolerated. A permission without a
                    // result counts as refused.
                    boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (!granted) {
                        // No rationale may be shown any more only after "don't ask again".
                        boolean forever = EasyPermissions.permissionPermanentlyDenied(this, names[i]);
                        permanentlyDenied |= forever;
                        denied.add(new Permission(names[i], false, forever));
                    }
                }
            }
            // The dialog is built while the fragment is still attached and getActivity() still
            // returns the host.
            AppSettingsDialog settingsDialog = null;
            if (permanentlyDenied && openSettings && getActivity() != null) {
                settingsDialog = new AppSettingsDialog.Builder(getActivity()).build();
            }
            PermissionCallback target = callback;
            int targetCode = requestCode;
            // The callback is taken out before removal, so a second delivery reaches no callback.
            // Removing first also lets a callback that starts a new request add a fresh fragment.
            callback = null;
            removeSelf();

            if (denied.isEmpty()) {
                if (target != null) {
                    target.onPermissionsGranted(targetCode);
                }
                return;
            }
            if (target != null) {
                target.onPermissionsDenied(targetCode, denied);
                // As PermissionCallback states, onForceDenied always comes right after
                // onPermissionsDenied for the same request.
                if (permanentlyDenied) {
                    target.onForceDenied(targetCode);
                }
            }
            // The guide appears only when the caller asked for it and at least one refusal was
            // "don't ask again"; it is shown after the callbacks.
            if (settingsDialog != null) {
                settingsDialog.show();
            }
        }

        private void removeSelf() {
            // Nothing is removed when the fragment is not attached, so calling this twice does no
            // harm.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
