/*
 * Finds HomeFragment's tab layout and view pager in the inflated view and assigns them to the
 * fragment's fields; unbind() sets them back to null.
 */
package com.cytemex.smartwashfeedback.app.activities.home.innerFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytemex.smartwashfeedback.R;

/**
 * Assigns HomeFragment's device-type tabs and their view pager. unbind() clears them.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mDeviceTabsDetails = Utils.findRequiredViewAsType(source, R.id.idDeviceTabsDetails, "field 'mDeviceTabsDetails'", TabLayout.class);
    target.mDeviceViewPageDetails = Utils.findRequiredViewAsType(source, R.id.idDeviceDetails, "field 'mDeviceViewPageDetails'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceTabsDetails = null;
    target.mDeviceViewPageDetails = null;
  }
}
