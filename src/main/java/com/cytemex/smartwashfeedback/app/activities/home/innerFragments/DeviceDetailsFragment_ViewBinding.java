/*
 * Fills the refresh layout and recycler view fields of a DeviceDetailsFragment from its layout by
 * id, checking each view's type, and nulls them in unbind. A missing or wrongly typed view throws
 * at construction.
 */
package com.cytemex.smartwashfeedback.app.activities.home.innerFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytemex.smartwashfeedback.R;

public class DeviceDetailsFragment_ViewBinding implements Unbinder {
  private DeviceDetailsFragment target;

  @UiThread
  public DeviceDetailsFragment_ViewBinding(DeviceDetailsFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.idContentSwipeRefreshView, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.idContentRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailsFragment target = this.target;
    // Only the first unbind succeeds; target is null after that, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
