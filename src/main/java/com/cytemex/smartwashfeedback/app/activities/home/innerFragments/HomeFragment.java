/*
 * Builds a tab strip and pager with one page per device type. Creating the view requests the
 * organisation's device types. On success each type name becomes a tab title, the list is kept,
 * and bindtabs builds a DeviceTabAdapter over both lists and links the tabs to the pager. On
 * failure only a toast appears and the pager stays without an adapter.
 */
package com.cytemex.smartwashfeedback.app.activities.home.innerFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.AppController;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.adapters.DeviceTabAdapter;
import com.cytemex.smartwashfeedback.app.custom.utils.ConnectivityReceiver;
import com.cytemex.smartwashfeedback.dataModels.DeviceTypes;
import com.cytemex.smartwashfeedback.network.webServices.requests.GetDeviceTypesRequest;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.GetDeviceTypesResponseHandler;
import com.cytemex.smartwashfeedback.network.webServices.responses.ApiResponses;

import java.net.ServerSocket;
import java.util.ArrayList;

public class HomeFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener {

    @BindView(R.id.idDeviceTabsDetails)
    TabLayout mDeviceTabsDetails;
    @BindView(R.id.idDeviceDetails)
    ViewPager mDeviceViewPageDetails;

    /**
     * Parallel to mlistTypes: title i names type i.
     */
    private ArrayList<String> mDeviceTabs = new ArrayList<>();

    ArrayList<DeviceTypes> mlistTypes = new ArrayList<>();


    private boolean bisConnected;
    /**
     * Handed to DeviceTabAdapter each time the tabs are built; null unless set from outside.
     */
    public ServerSocket srv;

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        bisConnected = ConnectivityReceiver.isConnected();

        DeviceTypes();


        return view;
    }


    /**
     * Sends the request with the shared organisation id; the handler's callbacks run when the
     * reply arrives.
     */
    private void DeviceTypes() {
        GetDeviceTypesRequest request = new GetDeviceTypesRequest(AppData.SharedInstance().mlOrgId, new GetDeviceTypesResponseHandler() {
            @Override
            public void GetDeviceTypesSuccess(ApiResponses.DeviceTypesResult response) {
                // The user may have left the screen before the reply; there are no tabs to fill
                // then.
                if (!isAdded()) {
                    return;
                }
                // A null or empty reply leaves both lists as they were, but bindtabs still runs,
                // so the pager gets an adapter over the earlier lists, which are empty on first
                // load.
                if (response != null && response.listDeviceTypes.size()>0) {
                    // A recreated view loads the types again, so the titles start over.
                    mDeviceTabs.clear();
                    for (int i = 0; i < response.listDeviceTypes.size(); i++) {
                        // add at index i appends in order, as mDeviceTabs starts empty. That
                        // keeps titles index-aligned with mlistTypes.
                        mDeviceTabs.add(i, response.listDeviceTypes.get(i).strDeviceType);
                    }
                    // The response's list object is kept as is, not copied.
                    mlistTypes= response.listDeviceTypes;
                }
                bindtabs();
            }

            // On failure no adapter is set, so the pager and tabs stay empty; the user is told.
            @Override
            public void GetDeviceTypesFailed(String strMessage) {
                AppController.SharedInstance().genericLongToast(AppController.SharedInstance().getApplicationContext(),
                        AppController.SharedInstance().getString(R.string.deviceTypesErrorMessage));
            }

        });
        // Execute the command
        request.Request();
    }

    void bindtabs(){
            // Up to four pages on each side of the current one stay alive, so nearby tabs are not
            // rebuilt on every swipe.
            mDeviceViewPageDetails.setOffscreenPageLimit(4);
            setupViewPager(mDeviceViewPageDetails);
            // Must follow setAdapter, since the tab titles are read from the pager's adapter.
            mDeviceTabsDetails.setupWithViewPager(mDeviceViewPageDetails);
        }


    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        DeviceTabAdapter adapter = new DeviceTabAdapter(getContext(),getChildFragmentManager(), mDeviceTabs,mlistTypes,srv);
        mDeviceViewPageDetails.setAdapter(adapter);
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only the flag changes; a failed type request is not sent again.
        bisConnected = isConnected;
    }

}
