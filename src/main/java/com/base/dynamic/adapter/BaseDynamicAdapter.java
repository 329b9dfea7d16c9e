package com.base.dynamic.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseDynamicAdapter holds the listener and flags shared by dynamic list adapters.
 *
 * @param <V> the type of ViewHolder used
 */
public abstract class BaseDynamicAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * May be null; subclasses must check it before calling back.
     */
    protected DynamicActionListener listener;
    protected boolean selectable;
    protected boolean editable;
    /**
     * Defaults to true while selectable and editable default to false.
     */
    protected boolean visible = true;

    /**
     * Sets the listener to dynamic actions.
     * @param listener the callback interface for dynamic events
     */
    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the selectable flag.
     * @param selectable the new value
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Sets the editable flag.
     * @param editable the new value
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Sets the visible flag.
     *
     * @param visible the new value
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
