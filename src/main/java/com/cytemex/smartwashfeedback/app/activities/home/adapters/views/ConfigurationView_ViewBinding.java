/*
 * Finds the three views of a ConfigurationView in the row layout and stores them in the holder's
 * fields, then clears them again in unbind. Each lookup checks both the id and the view type. One
 * instance serves one holder, and unbind works only once.
 */
package com.cytemex.smartwashfeedback.app.activities.home.adapters.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.custom.customFont.CustomFontTextView;

public class ConfigurationView_ViewBinding implements Unbinder {
  private ConfigurationView target;

  @UiThread
  public ConfigurationView_ViewBinding(ConfigurationView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, when the id is absent or the
    // view has another type, so a layout mismatch fails at bind time.
    target.mivConfigurationActionImage = Utils.findRequiredViewAsType(source, R.id.IdConfigurationActionImage, "field 'mivConfigurationActionImage'", ImageView.class);
    target.mtvConfigurationDeviceId = Utils.findRequiredViewAsType(source, R.id.IdConfigurationDeviceId, "field 'mtvConfigurationDeviceId'", CustomFontTextView.class);
    target.mConfigurationActionFrameLayout = Utils.findRequiredViewAsType(source, R.id.IdConfigurationActionFrameLayout, "field 'mConfigurationActionFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigurationView target = this.target;
    // The reference is dropped before the fields are cleared, so a second unbind finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mivConfigurationActionImage = null;
    target.mtvConfigurationDeviceId = null;
    target.mConfigurationActionFrameLayout = null;
  }
}
