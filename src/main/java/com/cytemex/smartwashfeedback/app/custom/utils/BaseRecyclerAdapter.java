/*
 * Abstract RecyclerView adapter that gives each position a view type through subclass checks and
 * builds the matching view holder. Positions the subclass marks as header or footer get negative
 * types, and all others get type 0. onCreateViewHolder turns those types back into holders: item
 * and header holders come from the subclass, and the footer is a LoadMoreFooter inflated from the
 * load_more_footer layout. The adapter also keeps optional loading, empty and error views that
 * callers show or hide.
 */
package com.cytemex.smartwashfeedback.app.custom.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.custom.views.LoadMoreFooter;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter
{

    /**
     * Header and footer types are negative so that any type of zero or more goes to getItemView,
     * including extra item types a subclass may return from an overridden getItemViewType.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int        TYPE_ITEM = 0;

    protected Context mContext;

    public boolean  mWithHeader = false;
    public boolean  mWithFooter = false;
    public String strCommentTitle;
    public long     lCommentPostID;

    protected boolean bWaitingForUpdate = false;
    protected boolean bCanLoadMore      = true;
    protected boolean bRefreshData      = false;

    protected View mLoadingView;
    protected View mEmptyView;
    protected View mErrorView;

    public SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stores all three views and hides each non-null one, so every supplied view starts GONE. A
     * null argument is stored as null and skipped.
     */
    public void SetExtraView(View viewLoading, View viewEmpty, View viewError)
    {
        mLoadingView = viewLoading;
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);

        mEmptyView = viewEmpty;
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.GONE);

        mErrorView = viewError;
        if (mErrorView != null)
            mErrorView.setVisibility(View.GONE);
    }

    /**
     * Replaces the stored empty view with the argument before showing it, so later calls act on
     * this view and not on the one from SetExtraView.
     */
    public void VisibleEmptyView(View viewEmpty)
    {
        mEmptyView = viewEmpty;
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Like VisibleEmptyView, this overwrites mEmptyView with the argument, then hides it if it is
     * not null.
     */
    public void GoneEmptyView(View viewEmpty)
    {
        mEmptyView = viewEmpty;
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder;
        // The order of tests matters: a type of 0 or a subclass type of 3 goes to getItemView, -1
        // to the header, -2 to the footer, and any other negative type throws.
        if (type >= TYPE_ITEM)
            viewHolder = getItemView(mInflater, parent, type);
        else if (type == TYPE_HEADER)
            viewHolder = getHeaderView(mInflater, parent);
        else if (type == TYPE_FOOTER)
            viewHolder = getFooterView(mInflater, parent);
        else
            throw new RuntimeException("there is no type that matches the type " + type + " + make sure your using types correctly");
        return viewHolder;
    }

    protected RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.load_more_footer, parent, false);
        return new LoadMoreFooter(view);
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    protected abstract RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent, int type);

    protected abstract boolean isPositionFooter(int position);

    protected abstract boolean isPositionHeader(int position);

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int LoadMore() { return -1; }
}
