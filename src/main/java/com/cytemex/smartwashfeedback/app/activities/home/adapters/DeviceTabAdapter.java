/*
 * Supplies the pages of a tabbed pager, one per device name string, each showing a
 * DeviceDetailsFragment for the matching device type. getItem builds a new fragment for a position
 * and passes it the type id and the shared server socket.
 */
package com.cytemex.smartwashfeedback.app.activities.home.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cytemex.smartwashfeedback.app.activities.home.innerFragments.DeviceDetailsFragment;
import com.cytemex.smartwashfeedback.dataModels.DeviceTypes;

import java.net.ServerSocket;
import java.util.ArrayList;

/**
 * One tab per entry in mDevices; each position indexes both mDevices and mlistTypes, so the two
 * lists must share the same order.
 */
public class DeviceTabAdapter extends FragmentPagerAdapter {
    public boolean hasAllowLocation;
    private Context context;
    private ArrayList<String> mDevices;
    ArrayList<DeviceTypes> mlistTypes = new ArrayList<>();
    /**
     * The same server socket is handed to every fragment created here.
     */
    public ServerSocket srv;

    public DeviceTabAdapter(Context context, FragmentManager fm, ArrayList<String> devices, ArrayList<DeviceTypes> listTypes, ServerSocket srv) {
        super(fm);
        this.context = context;
        this.mDevices = devices;
        this.mlistTypes = listTypes;
        this.srv = srv;
    }

    @Override
    public int getCount() {
        // A null name list yields no tabs.
        return mDevices == null ? 0 : mDevices.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDevices.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        DeviceDetailsFragment fragment = new DeviceDetailsFragment();
        // mlistTypes must be at least as long as mDevices, or this lookup throws for the extra
        // tabs.
        fragment.mDeviceTypeID = mlistTypes.get(position).lTypeID;
        fragment.srv = srv;
        return fragment;
    }
}
