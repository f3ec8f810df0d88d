/*
 * Connects LoginActivity's six view fields and its submit button to views inside a layout root,
 * and undoes this on unbind. The one-argument constructor uses the window's decor view as the
 * root. Every lookup is required, so a missing id or a view of the wrong type fails during
 * binding. The submit button gets a debouncing listener that forwards to onClick, and unbind nulls
 * the fields, removes the listener and refuses a second call.
 */
package com.cytemex.smartwashfeedback.app.activities.login;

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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View mViewLoginSubmit;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEtLoginUserName = Utils.findRequiredViewAsType(source, R.id.idLoginUserName, "field 'mEtLoginUserName'", EditText.class);
    target.mTvLoginUserNameError = Utils.findRequiredViewAsType(source, R.id.idLoginUserNameError, "field 'mTvLoginUserNameError'", TextView.class);
    target.mEtLoginPassword = Utils.findRequiredViewAsType(source, R.id.idLoginPassword, "field 'mEtLoginPassword'", EditText.class);
    target.mTvLoginPasswordError = Utils.findRequiredViewAsType(source, R.id.idLoginPasswordError, "field 'mTvLoginPasswordError'", TextView.class);
    target.BlockingView = Utils.findRequiredViewAsType(source, R.id.idFrameBlockView, "field 'BlockingView'", FrameLayout.class);
    target.AVBlockViewLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.idAVBlockViewLoadingIndicatorView, "field 'AVBlockViewLoadingIndicatorView'", AVLoadingIndicatorView.class);
    // The submit button has no field in the activity; it is kept here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.idLoginSubmit, "method 'onClick'");
    mViewLoginSubmit = view;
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
    // The target is copied to a local variable so its fields can still be cleared after
    // this.target is nulled to mark the binding as released.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtLoginUserName = null;
    target.mTvLoginUserNameError = null;
    target.mEtLoginPassword = null;
    target.mTvLoginPasswordError = null;
    target.BlockingView = null;
    target.AVBlockViewLoadingIndicatorView = null;

    mViewLoginSubmit.setOnClickListener(null);
    mViewLoginSubmit = null;
  }
}
