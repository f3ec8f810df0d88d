/*
 * Connects ConfigurationActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id under the given root, casts it to the field's type and
 * assigns it to the activity. Any missing id or wrong type throws, so a layout edit must keep
 * every id and type listed here. The Configure and back buttons get debounced listeners that
 * forward to target.onClick, which dispatches on the view id. unbind reverses all of this and may
 * run only once.
 */
package com.cytemex.smartwashfeedback.app.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytemex.smartwashfeedback.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ConfigurationActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these two views.
   */
  private View configureView;
  private View backButtonView;

  @UiThread
  public ConfigurationActivity_ViewBinding(ConfigurationActivity target) {
    // Uses the window's decor view as the search root, so this constructor works only after the
    // activity has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigurationActivity_ViewBinding(final ConfigurationActivity target, View source) {
    this.target = target;

    target.mEtDeviceID = Utils.findRequiredViewAsType(source, R.id.idDeviceID, "field 'mEtDeviceID'", EditText.class);
    target.mTvDeviceIDError = Utils.findRequiredViewAsType(source, R.id.idDeviceIDError, "field 'mTvDeviceIDError'", TextView.class);
    target.mEtConfigurationAreaName = Utils.findRequiredViewAsType(source, R.id.idAreaName, "field 'mEtConfigurationAreaName'", EditText.class);
    target.mTvConfigurationAreaNameError = Utils.findRequiredViewAsType(source, R.id.idAreaNameError, "field 'mTvConfigurationAreaNameError'", TextView.class);
    target.mEtConfigurationPrimarySSID = Utils.findRequiredViewAsType(source, R.id.idPrimarySSID, "field 'mEtConfigurationPrimarySSID'", EditText.class);
    target.mTvConfigurationPrimarySSIDError = Utils.findRequiredViewAsType(source, R.id.idPrimarySSIDError, "field 'mTvConfigurationPrimarySSIDError'", TextView.class);
    target.mEtConfigurePassword = Utils.findRequiredViewAsType(source, R.id.idConfigurePassword, "field 'mEtConfigurePassword'", EditText.class);
    target.mTvConfigurePasswordError = Utils.findRequiredViewAsType(source, R.id.idConfigurePasswordError, "field 'mTvConfigurePasswordError'", TextView.class);
    target.BlockingView = Utils.findRequiredViewAsType(source, R.id.idFrameBlockView, "field 'BlockingView'", FrameLayout.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.idBackToolbarTitle, "field 'mTvToolbarTitle'", TextView.class);
    target.AVBlockViewLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.idAVBlockViewLoadingIndicatorView, "field 'AVBlockViewLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.mMqttBrokerAddress = Utils.findRequiredViewAsType(source, R.id.idMqttBrokerAddress, "field 'mMqttBrokerAddress'", EditText.class);
    target.mMqttBrokerAddressError = Utils.findRequiredViewAsType(source, R.id.idMqttBrokerAddressError, "field 'mMqttBrokerAddressError'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.idConfigure, "method 'onClick'");
    configureView = view;
    // DebouncingOnClickListener ignores further clicks until the reset it posts to the main thread
    // has run, so a quick double tap produces a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.idBackToolBarButton, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigurationActivity target = this.target;
    // A second unbind throws here instead of clearing fields on an activity that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDeviceID = null;
    target.mTvDeviceIDError = null;
    target.mEtConfigurationAreaName = null;
    target.mTvConfigurationAreaNameError = null;
    target.mEtConfigurationPrimarySSID = null;
    target.mTvConfigurationPrimarySSIDError = null;
    target.mEtConfigurePassword = null;
    target.mTvConfigurePasswordError = null;
    target.BlockingView = null;
    target.mTvToolbarTitle = null;
    target.AVBlockViewLoadingIndicatorView = null;
    target.mMqttBrokerAddress = null;
    target.mMqttBrokerAddressError = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity after unbinding.
    configureView.setOnClickListener(null);
    configureView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
