package com.app.iview;

import android.content.Intent;

/**
 * A widget that wants the activity results of the activity hosting it.
 */
public interface ActivityResultHandler {
    /**
     * Receives the same three arguments as the host activity's onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
