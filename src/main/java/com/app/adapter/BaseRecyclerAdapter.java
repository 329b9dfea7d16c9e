package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter base whose subclasses only name an item layout, say how many items there
 * are and fill a BaseViewHolder.
 * <p>
 * Subclasses override whichever of the hook names below suits them; each default passes on to
 * the next one, so an override anywhere in a chain is reached:
 * <ul>
 * <li>binding: convert(holder, position, payloads) &gt; convert &gt; bindView &gt; bindViewHolder
 * &gt; bindItem &gt; bindHolder &gt; onBindItem</li>
 * <li>holder creation: onCreateHolder &gt; onCreateItemHolder &gt; createHolder &gt;
 * inflateHolder(parent, getLayoutIdForType(viewType))</li>
 * <li>layout by view type: getLayoutIdForType &gt; getLayoutForType &gt; getItemLayoutId(type)
 * &gt; getLayoutId(type) &gt; getLayoutId() &gt; getLayoutRes() &gt; getItemLayoutId() &gt;
 * getItemLayout()</li>
 * <li>count: getItemCount &gt; getCount &gt; getDataCount() + getHeaderCount()</li>
 * <li>view type: getItemViewType &gt; getViewType (0 by default)</li>
 * </ul>
 * It extends the adapter of plain ViewHolders so that the hook bindViewHolder(holder, position)
 * does not collide with RecyclerView.Adapter's final method of the same name.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context of the RecyclerView this adapter is attached to; null until it is attached.
     * Subclasses that keep their own context field hide this one.
     */
    protected Context context;

    /**
     * Only the first context seen is kept; a later attach to another RecyclerView does not replace
     * it.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (context == null) {
            context = recyclerView.getContext();
        }
    }

    /**
     * String resource formatted with args, read through the attached RecyclerView's context.
     */
    protected String getString(int resId, Object... formatArgs) {
        // Precondition: call only after the adapter is attached or has created a holder; before
        // that context is null and this throws.
        return context.getString(resId, formatArgs);
    }

    // ---------------------------------------------------------------- creation

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fallback so context is set even if holder creation comes before attachment; a value
        // already set is kept.
        if (context == null) {
            context = parent.getContext();
        }
        return onCreateHolder(parent, viewType);
    }

    protected VH onCreateHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    protected VH onCreateItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates the layout chosen for viewType.
     */
    protected VH createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, getLayoutIdForType(viewType));
    }

    /**
     * Inflates layoutId (not a view type) into a new holder.
     */
    protected VH createItemHolder(ViewGroup parent, int layoutId) {
        return inflateHolder(parent, layoutId);
    }

    @SuppressWarnings("unchecked")
    protected VH inflateHolder(ViewGroup parent, int layoutId) {
        // 0 means no layout hook in the chain was overridden. Failing here names the adapter class
        // instead of leaving an inflation error.
        if (layoutId == 0) {
            throw new IllegalStateException(getClass().getName() + " names no item layout");
        }
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives it parent-sized layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The cast is unchecked. A subclass whose VH is a subtype must override a creation hook
        // above this, or its bind hooks get a plain BaseViewHolder and fail with
        // ClassCastException.
        return (VH) new BaseViewHolder(view);
    }

    // ---------------------------------------------------------------- layouts

    protected int getLayoutIdForType(int viewType) {
        return getLayoutForType(viewType);
    }

    protected int getLayoutForType(int viewType) {
        return getItemLayoutId(viewType);
    }

    protected int getItemLayoutId(int viewType) {
        return getLayoutId(viewType);
    }

    /**
     * The view type is dropped here, so every override below this point gives one layout for all
     * types.
     */
    protected int getLayoutId(int viewType) {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return getItemLayoutId();
    }

    protected int getItemLayoutId() {
        return getItemLayout();
    }

    /**
     * Last layout hook; 0 means the subclass gave none.
     */
    protected int getItemLayout() {
        return 0;
    }

    // ---------------------------------------------------------------- binding

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Full binds go through the payload version with an empty list, so an override of
        // convert(holder, position, payloads) sees every bind.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Unchecked: the holder is assumed to come from this adapter's onCreateHolder.
        convert((VH) holder, position, payloads);
    }

    /**
     * payloads is empty for a full bind and holds the notifyItemChanged payloads for a partial
     * one.
     */
    public void convert(VH holder, int position, List<Object> payloads) {
        // Payloads are ignored by default, so a partial change still does a full rebind.
        convert(holder, position);
    }

    protected void convert(VH holder, int position) {
        bindView(holder, position);
    }

    protected void bindView(VH holder, int position) {
        bindViewHolder(holder, position);
    }

    protected void bindViewHolder(VH holder, int position) {
        bindItem(holder, position);
    }

    protected void bindItem(VH holder, int position) {
        bindHolder(holder, position);
    }

    protected void bindHolder(VH holder, int position) {
        onBindItem(holder, position);
    }

    /**
     * Last binding hook. If a subclass overrides none of the chain, rows show the bare layout.
     */
    protected void onBindItem(VH holder, int position) {
    }

    // ---------------------------------------------------------------- counts and types

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        // Headers count as rows, e.g. 10 data items and 1 header give 11 positions.
        return getDataCount() + getHeaderCount();
    }

    /**
     * Number of data items; 0 unless overridden.
     */
    public int getDataCount() {
        return 0;
    }

    /**
     * Number of extra rows before the data items; 0 unless overridden.
     */
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is type 0 unless getViewType is overridden, so one holder pool serves all
        // rows.
        return getViewType(position);
    }

    public int getViewType(int position) {
        return 0;
    }

    /**
     * Goes through getItemViewType, so an override of either method is seen.
     */
    public int getItemType(int position) {
        return getItemViewType(position);
    }

    // ---------------------------------------------------------------- refresh shortcuts

    /**
     * Rebinds every item, e.g. after the list behind the adapter changed.
     */
    public void notifyDataChanged() {
        // Rebinds all rows and gives no per-item animations; use notifyItemUpdated when the
        // changed position is known.
        notifyDataSetChanged();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Rebinds the item at position.
     */
    public void notifyItemUpdated(int position) {
        notifyItemChanged(position);
    }

    public void notifyItemRefreshed(int position) {
        notifyItemChanged(position);
    }

    // ---------------------------------------------------------------- recycling

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The base work runs first, then the subclass hook.
        super.onViewRecycled(holder);
        onHolderRecycled(holder);
    }

    /**
     * Called when a holder goes back to the pool; release what it loaded here.
     */
    public void onHolderRecycled(RecyclerView.ViewHolder holder) {
    }
}
