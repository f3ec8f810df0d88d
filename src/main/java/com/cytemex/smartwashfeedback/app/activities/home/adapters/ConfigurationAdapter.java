/*
 * Lists device configurations fetched page by page from a web service, and opens a device's
 * configuration screen once that device connects over a socket. TriggerApi sends a
 * ConfigurationRequest starting at the current list size. ConfigurationSuccess either replaces or
 * appends the results, updates the loading and empty views, and decides whether a further page may
 * exist. Tapping a row stores that row's configuration and starts a thread that accepts a
 * connection on the shared server socket; when data arrives, the thread starts
 * ConfigurationActivity. Status messages from LocalMessageManager update the row with the matching
 * MAC id and send an update request for it.
 */
package com.cytemex.smartwashfeedback.app.activities.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.AppData;
import com.cytemex.smartwashfeedback.app.activities.home.ConfigurationActivity;
import com.cytemex.smartwashfeedback.app.activities.home.adapters.views.ConfigurationView;
import com.cytemex.smartwashfeedback.app.custom.utils.BaseRecyclerAdapter;
import com.cytemex.smartwashfeedback.app.custom.utils.Constants;
import com.cytemex.smartwashfeedback.dataModels.Configuration;
import com.cytemex.smartwashfeedback.network.webServices.requests.ConfigurationRequest;
import com.cytemex.smartwashfeedback.network.webServices.requests.UpdateConfigurationByMacIdRequest;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.ConfigurationResponseHandler;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.UpdateConfigurationResponseHandler;
import com.cytemex.smartwashfeedback.network.webServices.responses.ApiResponses;
import com.wang.avi.AVLoadingIndicatorView;

import eu.inloop.localmessagemanager.LocalMessage;
import eu.inloop.localmessagemanager.LocalMessageCallback;
import eu.inloop.localmessagemanager.LocalMessageManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class ConfigurationAdapter extends BaseRecyclerAdapter implements ConfigurationResponseHandler,LocalMessageCallback,UpdateConfigurationResponseHandler , View.OnClickListener{
    /**
     * True while the response being awaited comes from LoadMore, so ConfigurationSuccess appends
     * instead of replacing the list.
     */
    public boolean bFromLoadMore = false;
    /**
     * Sent with every ConfigurationRequest to choose which device type is listed.
     */
    public long mDeviceTypeID;
    private ArrayList<Configuration> listContent = new ArrayList<>();
    /**
     * Static, so it holds the remote address of the most recent device accepted by any instance.
     */
    public static String connected_address;
    /**
     * Supplied by the constructor; accept is called on it only from the worker thread started in
     * onClick.
     */
    ServerSocket msrv;
    // The one thread that waits for a device, and the configuration that the last tap chose
    Thread mThread;
    volatile Configuration mWaitingConfiguration;



    public ConfigurationAdapter(Context context, ServerSocket srv)
    {
        mContext = context;
        // Registers this adapter for device status messages, which handleMessage applies to the
        // rows.
        LocalMessageManager.getInstance().addListener(Constants.DEVICE_ID_CONTENT_STATUS_TRIGGERED, this);
        this.msrv = srv;
    }

    @Override
    protected RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ConfigurationView(inflater.inflate(R.layout.configuration_cell_item,parent,false),this);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public int getItemViewType(int position) {
        int iRetType = super.getItemViewType(position);
        if(iRetType >= 0 && mWithHeader)
        {
            position--;
        }
        return iRetType;
    }

    @Override
    protected boolean isPositionHeader(int position) {
        // The header exists only while the list has items, matching getItemCount.
        return mWithHeader && !listContent.isEmpty()&& position == 0;
    }

    @Override
    protected boolean isPositionFooter(int position) {
        // The footer is the last row, and only while another page may still load.
        return mWithFooter &&  bCanLoadMore && position == getItemCount()-1;
    }

    @Override
    public int LoadMore() {

        // TriggerApi resets bFromLoadMore, so it is set afterwards to make the response append;
        // the returned value is the footer position, or -1 when no request was sent.
        if(TriggerApi()){
            bFromLoadMore = true;
            return getItemCount()-1;
        }
        return -1;
    }

    public boolean TriggerApi()
    {
        // Nothing is sent while a request is pending or after a short page has ended paging; the
        // offset is the loaded count, so with 20 items loaded the request asks from 20.
        if(!bWaitingForUpdate && bCanLoadMore)
        {
            bFromLoadMore = false;
            DisplayViewForFetchingConfigurations();
            ConfigurationRequest request = new ConfigurationRequest(AppData.SharedInstance().mlOrgId,listContent.size(),mDeviceTypeID,this);
            request.Request();
            return true;
        }
        return false;
    }

    private void DisplayViewForFetchingConfigurations(){
        // The full loading view is shown only for the first page; later pages rely on the footer
        // row.
        if(mLoadingView != null && (listContent == null || listContent.isEmpty()))
        {
            mLoadingView.setVisibility(View.VISIBLE);
            AVLoadingIndicatorView aviLoadingIndicatorView = mLoadingView.findViewById(R.id.idLoadingIndicatorView);
            aviLoadingIndicatorView.show();
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            if(mErrorView != null)
            {
                mErrorView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(isPositionHeader(position) || isPositionFooter(position))
        {
            return;
        }
        // Removes the header row so adapter position 1 maps to list index 0; onClick later uses
        // the stored position as a list index.
        if(mWithHeader)
        {
            position--;
        }
        Configuration  configuration = listContent.get(position);
        ConfigurationView itemsView = (ConfigurationView)holder;
        itemsView.SetPosition(position);
        itemsView.InitCommon(mContext,configuration.strMacId,configuration.bStatus,configuration.strDeviceName);

    }

    @Override
    public int getItemCount() {
        // For example, 20 items with a header and more to load gives 22 rows; an empty list gives
        // 0, with no header or footer.
        int itemCount = listContent.size();
        if(mWithHeader && !listContent.isEmpty())
        {
            itemCount++;
        }
        if(mWithFooter && !listContent.isEmpty() && bCanLoadMore)
        {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public void ConfigurationSuccess(ApiResponses.ConfigurationResult response) {
        // A null or empty page stops paging and shows the empty view.
        if(response == null||response.listConfiguration == null || response.listConfiguration.size() == 0){
            bWaitingForUpdate = false;
            bCanLoadMore = false;
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            notifyDataSetChanged();
            return;

        }
        // A fresh fetch replaces the list, while a load-more fetch keeps the earlier pages.
        if(! bFromLoadMore)
        {
            listContent.clear();
        }
        int iStartIndex = listContent.size();
        // Only a full page of 20 or more items allows another request; 19 items ends paging.
        bCanLoadMore = response.listConfiguration.size() >= 20;
        for(Configuration configuration : response.listConfiguration)
        {
            listContent.add(configuration);
        }

        // A start index of 0 means this was the first page, the only one that shows the full
        // loading view.
        if(mLoadingView != null &&  iStartIndex == 0)
        {
            mLoadingView.setVisibility(View.GONE);
        }
        if(mEmptyView != null && response.listConfiguration.isEmpty() && listContent.isEmpty())
        {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        else{
            mEmptyView.setVisibility(View.GONE);
        }

        if(bFromLoadMore)
        {
            // For example, 20 existing plus 20 new items inserts positions 20 to 39 before the
            // footer, which goes once a short page ends paging.
            notifyItemRangeInserted(iStartIndex,response.listConfiguration.size());
            if(mWithFooter && !bCanLoadMore)
            {
                notifyItemRemoved(listContent.size());
            }
        }
        else
        {
            notifyDataSetChanged();
        }
        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
        {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Clearing this flag lets TriggerApi send the next request.
        bWaitingForUpdate = false;
    }

    @Override
    public void ConfigurationFailed(String strMessage) {
        if(mLoadingView != null)
        {
            mLoadingView.setVisibility(View.GONE);
        }
        // The error view replaces the list only when nothing has loaded; rows that are already
        // shown stay visible after a failed page.
        if(mErrorView != null && listContent.isEmpty())
        {
            mErrorView.setVisibility(View.VISIBLE);
        }

        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
        {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the list index, not the adapter position, so it indexes listContent
        // directly.
        int iPosition = (Integer) v.getTag(R.id.idPosition);
        switch (v.getId())
        {
            case R.id.IdConfigurationActionFrameLayout:
            {
                // Stays visible until the worker thread hides it through HideLoadingView.
                mLoadingView.setVisibility(View.VISIBLE);
                // Taken here on the main thread, as a refresh may change the list while the thread
                // waits
                mWaitingConfiguration = listContent.get(iPosition);
                // A thread already waiting opens the device of this tap instead
                if(mThread != null && mThread.isAlive())
                {
                    break;
                }
                // Waits for a device to connect to the server socket and opens the configuration screen once it sends data
                mThread = new Thread(){
                    @Override
                    public void run() {

                        // Cleared after the first chunk of data, which ends both the read loop and
                        // the accept loop.
                        boolean bCanLoop = true;
                        try {
                            while (bCanLoop) {
                                Log.w("Coming into server","Server");
                                // Blocks until a device connects.
                                Socket cs = msrv.accept();
                                if(cs.isConnected()){
                                    connected_address = cs.getRemoteSocketAddress().toString();
                                    Log.w("connected","Conencted");

                                    Log.w("In server,Checking data","checking");

                                    byte[] buffer = new byte[1024];
                                    int iBytesRead;
                                    while (bCanLoop) {
                                        // Blocks until data arrives; -1 means the device closed
                                        // without sending anything, so the socket is closed and
                                        // the next connection is accepted.
                                        iBytesRead = cs.getInputStream().read(buffer);
                                        if (iBytesRead == -1)
                                            break;
                                        bCanLoop = false;
                                        // Keeps a copy of exactly the bytes read in the static
                                        // field, replacing the previous copy.
                                        readData = new byte[iBytesRead];
                                        System.arraycopy(buffer, 0, readData, 0, iBytesRead);
                                        try {
                                            // Read when the data arrives, so the most recent tap
                                            // decides which device opens.
                                            Configuration configuration = mWaitingConfiguration;
                                            Intent intent = new Intent(mContext, ConfigurationActivity.class);
                                            intent.putExtra(Constants.KEY_BUNDLE_DEVICE_NAME, configuration.strMacId);
                                            intent.putExtra(Constants.KEY_BUNDLE_DEVICE_ID,configuration.lDeviceId);
                                            // The activity is started from the worker thread
                                            // without clearing the task.
                                            InitializeIntentAndStartActivity(intent, false);
                                            HideLoadingView();
                                            stopThread(this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            HideLoadingView();
                                        }



                                    }
                                }
                                // Each accepted socket is closed after its data has been read or
                                // the device has disconnected.
                                cs.close();
                            }
                        } catch (IOException e) {
                            // A failure in accept or read ends the thread; the next tap starts a
                            // new one because isAlive is then false.
                            e.printStackTrace();
                            HideLoadingView();
                        }
                    }
                };
                mThread.start();

            }
            break;
        }



    }
    private synchronized void stopThread(Thread theThread)
    {
    }

    // The accept thread may not touch views, so the loading view is hidden on the main thread.
    private void HideLoadingView()
    {
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }



    void InitializeIntentAndStartActivity(Intent intent,boolean bClearTop)
    {
        // With bClearTop, the target becomes the root of a new, cleared task; onClick passes
        // false.
        if(bClearTop)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        mContext.startActivity(intent);
    }

    public void ClearAndRefreshData()
    {
        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
        {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // While a request is pending, only bRefreshData is recorded and no second request is sent.
        if(bWaitingForUpdate)
        {
            bRefreshData = true;
            return;
        }
        // Paging is reset before the fetch so TriggerApi accepts it, and TriggerApi clears
        // bFromLoadMore so the response replaces the list.
        bCanLoadMore = true;
        bWaitingForUpdate = false;
        listContent.clear();
        notifyDataSetChanged();
        TriggerApi();
    }

    public ArrayList<Configuration> GetConfiguration(){
        // Returns the adapter's own list; changes made through it trigger no notify calls.
        return listContent;
    }
    @Override
    public void UpdateConfigurationSuccess(Configuration result) {

    }

    @Override
    public void UpdateConfigurationFailed(String strMessage) {

    }

    @Override
    public void handleMessage(@NonNull LocalMessage localMessage) {

        switch (localMessage.getId())
        {
            case Constants.DEVICE_ID_CONTENT_STATUS_TRIGGERED:
            {
                // The bundle must carry a MAC address, because equals is called on it.
                Bundle args = (Bundle)localMessage.getObject();
                String strMacAddress = args.getString(Constants.KEY_BUNDLE_DEVICE_MAC_ADDRESS);
                boolean bisStatus = args.getBoolean(Constants.KEY_BUNDLE_DEVICE_STATUS,false);
                for(int iIndex = 0; iIndex < listContent.size();iIndex++)
                {
                    Configuration Config = listContent.get(iIndex);
                    // Only the first row with this MAC is handled; a row whose status already
                    // matches sends no request.
                    if(strMacAddress.equals(Config.strMacId))
                    {
                        if(Config.bStatus != bisStatus)
                        {
                            UpdateConfigurationByMacIdRequest request =  new UpdateConfigurationByMacIdRequest(strMacAddress,bisStatus,this);
                            request.Request();
                            // The row is updated right after the request is sent, without waiting
                            // for its result, and its name is set to the MAC address.
                            Config.bStatus = bisStatus;
                            Config.strDeviceName = strMacAddress;
                            notifyItemChanged(iIndex);
                        }
                        break;
                    }
                }
            }
            break;
        }
    }
    /**
     * Static, so the bytes are shared across instances and overwritten by each received message.
     */
    public static byte[] readData;
}
