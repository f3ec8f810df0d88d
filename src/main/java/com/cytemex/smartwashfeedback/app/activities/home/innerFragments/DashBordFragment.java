/*
 * Shows the web dashboard in a WebView. While the page at ApiUrls.strBaseWebURL loads, a frame
 * with a loading indicator covers the screen, and the WebViewClient hides both once onPageFinished
 * fires.
 */
package com.cytemex.smartwashfeedback.app.activities.home.innerFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.network.apiUrls.ApiUrls;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The web dashboard, with the blocking frame and loading indicator shown until the page has
 * loaded.
 */
public class DashBordFragment extends Fragment {

    @BindView(R.id.id_WebView_DashBord) WebView mWebView_DashBord;
    @BindView(R.id.idFrameBlockView) FrameLayout BlockingView;
    @BindView(R.id.idAVBlockViewLoadingIndicatorView) AVLoadingIndicatorView AVBlockViewLoadingIndicatorView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashbord, container, false);
        ButterKnife.bind(this, view);

        // Setting even a null listener makes the frame clickable, so it takes the taps and the
        // page beneath cannot be touched while it loads.
        BlockingView.setOnClickListener(null);
        BlockingView.setVisibility(View.VISIBLE);
        AVBlockViewLoadingIndicatorView.smoothToShow();

        // With a client set, links open inside this WebView and not in a browser. onPageFinished
        // also runs after later navigations, where hiding again has no further effect.
        mWebView_DashBord.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                BlockingView.setVisibility(View.GONE);
                AVBlockViewLoadingIndicatorView.smoothToHide();
            }
        });
        mWebView_DashBord.loadUrl(ApiUrls.strBaseWebURL);

        return view;
    }
}
