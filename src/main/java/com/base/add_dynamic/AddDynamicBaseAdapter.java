package com.base.add_dynamic;

/**
 * The media grid of the post composer as the app's own adapters extend it.
 */
public class AddDynamicBaseAdapter extends AddDynamicAdapter {

    /**
     * Hands the presenter on to AddDynamicAdapter unchanged.
     */
    public AddDynamicBaseAdapter(AddDynamicPresenter presenter) {
        super(presenter);
    }
}
