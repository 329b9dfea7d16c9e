package com.base.perfectinformation;

import com.app.iview.BaseView;

/**
 * What the complete-your-profile presenter reports to its widget.
 */
public interface PerfectInformationView extends BaseView {

    /**
     * The profile was saved.
     */
    void onProfileSaved();
}
