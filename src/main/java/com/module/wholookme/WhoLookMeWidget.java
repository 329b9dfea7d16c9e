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
        // initData runs before loadData, so the load starts from initialised presenter state.
        presenter.initData();

        presenter.loadData();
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
