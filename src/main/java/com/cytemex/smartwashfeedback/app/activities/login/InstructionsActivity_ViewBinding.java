/*
 * Links the activity's toolbar button to its onClick handler and later releases that link. The
 * constructor finds the required view under the window's decor view and installs a debouncing
 * listener that forwards clicks to the activity. unbind clears both the target and the listener,
 * and it may run only once.
 */
package com.cytemex.smartwashfeedback.app.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytemex.smartwashfeedback.R;

public class InstructionsActivity_ViewBinding implements Unbinder {
  private InstructionsActivity target;

  private View mViewToolBarButton;

  @UiThread
  public InstructionsActivity_ViewBinding(InstructionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstructionsActivity_ViewBinding(final InstructionsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.idToolBarButton, "method 'onClick'");
    mViewToolBarButton = view;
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
    // A null target means unbind has already run, so a repeated call fails here instead of
    // touching the cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    mViewToolBarButton.setOnClickListener(null);
    mViewToolBarButton = null;
  }
}
