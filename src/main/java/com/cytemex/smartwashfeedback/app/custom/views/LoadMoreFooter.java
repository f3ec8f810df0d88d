/*
 * View holder for the load-more footer row that BaseRecyclerAdapter inflates. It adds nothing to
 * RecyclerView.ViewHolder.
 */
package com.cytemex.smartwashfeedback.app.custom.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadMoreFooter extends RecyclerView.ViewHolder {

    public LoadMoreFooter(View itemView)
    {
        super(itemView);
    }

}
