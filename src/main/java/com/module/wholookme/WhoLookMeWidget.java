package com.module.wholookme;

import android.os.Bundle;

import com.base.wholookme.WhoLookMyAdapter;
import com.base.wholookme.WhoLookMyFragment;

public class WhoLookMeWidget extends WhoLookMyFragment {


    @Override
    protected WhoLookMyAdapter createAdapter() {
        return createWhoLookMeAdapter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The abilities are asked for before the list, so item taps can check them. The list's
        // first page is loaded once, by the base's lazyFirstLoadNetData (refreshData).
        presenter.loadAbilities();
    }



    protected WhoLookMeAdapter createWhoLookMeAdapter() {
        return new WhoLookMeAdapter(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the page; adapter may still be null if content was not yet
        // created.
        if (adapter != null) {
            adapter.refresh();
        }

    }
}
