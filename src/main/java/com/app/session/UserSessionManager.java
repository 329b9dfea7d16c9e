package com.app.session;

import android.content.Context;

import com.app.model.CoreConst;
import com.app.model.RuntimeData;
import com.app.model.net.HttpCacheModel;
import com.app.util.SPManager;

/**
 * Ends the signed-in user's session on this device (after the account is deleted or signed out):
 * the stored user id and session id are cleared, and cached API answers of that user are removed.
 * The caller then sets the new session id and the logged-out state.
 */
public class UserSessionManager {
    private static final UserSessionManager INSTANCE = new UserSessionManager();

    public static UserSessionManager getInstance() {
        return INSTANCE;
    }

    public void clearSession(Context context) {
        SPManager sp = SPManager.getInstance(context);
        // The user id is stored as empty rather than removed.
        sp.putString(CoreConst.USER_ID, "");
        RuntimeData.getInstance().setSid("");
        // Cached answers are removed so the next session never reads this user's data.
        HttpCacheModel.getInstance().deleteCacheDataDir();
    }
}
