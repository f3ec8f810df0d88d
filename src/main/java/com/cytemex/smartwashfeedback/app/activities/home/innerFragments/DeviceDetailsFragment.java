/*
 * Shows a pull-to-refresh list of devices for one device type. On view creation it reads
 * connectivity and subscribes to the app topic once per app run. It then sets up load-more on
 * scrolling and either creates a ConfigurationAdapter and starts its request or reattaches the
 * adapter it already has. The adapter is registered for device status messages and removed on
 * destroy. Connectivity callbacks update bisConnected, which the refresh handler checks again
 * before reloading.
 */
package com.cytemex.smartwashfeedback.app.activities.home.innerFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.adapters.ConfigurationAdapter;
import com.cytemex.smartwashfeedback.app.custom.customFont.CustomFontTextView;
import com.cytemex.smartwashfeedback.app.custom.utils.ConnectivityReceiver;
import com.cytemex.smartwashfeedback.app.custom.utils.Constants;

import eu.inloop.localmessagemanager.LocalMessageManager;

import java.net.ServerSocket;

public class DeviceDetailsFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener {

    @BindView(R.id.idContentRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.idContentSwipeRefreshView)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean bisConnected;
    public ConfigurationAdapter mAdapter;
    /**
     * This is copied into the adapter only when the adapter is created, so it must be set before
     * the first onCreateView; later changes do not reach an existing adapter.
     */
    public long mDeviceTypeID;
    public static String connected_address;
    public static byte[] readData;

    /**
     * Passed to the adapter at creation; it is null unless set from outside before then.
     */
    public ServerSocket srv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_details, container, false);
        ButterKnife.bind(this, view);

        bisConnected = ConnectivityReceiver.isConnected();

        // After the first subscription the shared flag becomes APP_SERVICE_ALREADY_RUN, so later
        // view creations skip SubscribeTopic.
        if(AppData.SharedInstance().miCanService != Constants.APP_SERVICE_ALREADY_RUN) {
            AppController.SharedInstance().SubscribeTopic();
            AppData.SharedInstance().canServiceRun(Constants.APP_SERVICE_ALREADY_RUN);
        }

        //Set Recycler View

        final LinearLayoutManager mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more fires only on a downward scroll, outside a layout pass, once the list
                // cannot scroll further down. A result of -1 skips the jump; any other value is
                // the position to scroll to.
                if(dy>0 && !recyclerView.isComputingLayout() && !recyclerView.canScrollVertically(1)){
                    int iSize = mAdapter.LoadMore();
                    if( -1 != iSize) mManager.scrollToPosition(iSize);
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Connectivity is read again at refresh time. When offline no reload starts, so
                // the spinner has to be stopped here.
                bisConnected = ConnectivityReceiver.isConnected();
                if (bisConnected) {
                    mAdapter.ClearAndRefreshData();
                } else {

                    mSwipeRefreshLayout.setRefreshing(false);
                    AppController.SharedInstance().genericLongToast(
                            AppController.SharedInstance().getApplicationContext(),getString(R.string.refreshMessage));

                }

            }
        });


        View mViewLoading = view.findViewById(R.id.idLoadingView);
        View mViewEmpty = view.findViewById(R.id.idEmptyView);
        View mViewError = view.findViewById(R.id.idErrorView);
        // InitializeViews reads bisConnected, so it must follow the check at the top of this
        // method.
        InitializeViews(mViewEmpty, mViewError);
        // The adapter field outlives a recreated view. The first time, the adapter is configured
        // with a footer, no header and the type id before its request starts. Later, it only gets
        // the new layout's loading, empty and error views and is redrawn without a reload.
        if (mAdapter == null) {
            mAdapter = new ConfigurationAdapter(getContext(),srv);
            mAdapter.mWithFooter = true;
            mAdapter.mWithHeader = false;
            mAdapter.mDeviceTypeID = mDeviceTypeID;
            mAdapter.SetExtraView(mViewLoading, mViewEmpty, mViewError);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.TriggerApi();
        } else {
            mAdapter.SetExtraView(mViewLoading, mViewEmpty, mViewError);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }

        // The adapter itself is the message listener, so this must come after it exists.
        addListeners();
        // Set on every view creation so the adapter holds the current layout's refresh view rather
        // than one from a destroyed view.
        mAdapter.mSwipeRefreshLayout = mSwipeRefreshLayout;

        return view;
    }



    private void InitializeViews(View mViewEmpty, View mViewError) {
        // The empty and error views must contain these ids as CustomFontTextView, or the lookup
        // fails.
        CustomFontTextView EmptyTextView = mViewEmpty.findViewById(R.id.idEmptyTextView);
        EmptyTextView.setVisibility(View.VISIBLE);
        EmptyTextView.setText("No Devices found");
        CustomFontTextView ErrorTextView = mViewError.findViewById(R.id.idErrorTextView);
        ErrorTextView.setVisibility(View.VISIBLE);
        // Online, a generic error text is shown; offline, the text comes from showInternet(false).
        if (bisConnected)
            ErrorTextView.setText(getString(R.string.errorMessage));
        else
            ErrorTextView.setText(AppController.SharedInstance().showInternet(bisConnected));
    }

    public void addListeners() {
        LocalMessageManager.getInstance().addListener(Constants.DEVICE_ID_CONTENT_STATUS_TRIGGERED, mAdapter);
    }

    public void removeListeners() {
        LocalMessageManager.getInstance().removeListener(Constants.DEVICE_ID_CONTENT_STATUS_TRIGGERED, mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment is registered again on every resume, so connectivity changes reach
        // onNetworkConnectionChanged.
        AppController.SharedInstance().setConnectivityListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mSwipeRefreshLayout.removeAllViews();
        // Unregisters the adapter so status messages no longer reach it after the fragment is
        // gone.
        removeListeners();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only the flag changes; nothing is reloaded here.
        bisConnected = isConnected;
    }
}
