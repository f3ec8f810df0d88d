/*
 * Fills the web view, blocking frame and loading indicator fields of a DashBordFragment from its
 * layout by id and type, and nulls them again in unbind. A missing or wrongly typed view fails at
 * construction, and unbind can run only once.
 */
package com.cytemex.smartwashfeedback.app.activities.home.innerFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytemex.smartwashfeedback.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DashBordFragment_ViewBinding implements Unbinder {
  private DashBordFragment target;

  @UiThread
  public DashBordFragment_ViewBinding(DashBordFragment target, View source) {
    this.target = target;

    target.mWebView_DashBord = Utils.findRequiredViewAsType(source, R.id.id_WebView_DashBord, "field 'mWebView_DashBord'", WebView.class);
    target.BlockingView = Utils.findRequiredViewAsType(source, R.id.idFrameBlockView, "field 'BlockingView'", FrameLayout.class);
    target.AVBlockViewLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.idAVBlockViewLoadingIndicatorView, "field 'AVBlockViewLoadingIndicatorView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashBordFragment target = this.target;
    // A repeated unbind throws here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView_DashBord = null;
    target.BlockingView = null;
    target.AVBlockViewLoadingIndicatorView = null;
  }
}
