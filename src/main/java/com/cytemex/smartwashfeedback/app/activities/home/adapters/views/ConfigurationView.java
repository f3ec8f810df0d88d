/*
 * Holds one device row of a RecyclerView list. The constructor binds the row's text, image and
 * frame views and attaches the given click listener to the frame. SetPosition stores the row
 * position on each view so that a listener reading the tag can find the row. InitCommon chooses
 * the icon from the device's status and shows the device text.
 */
package com.cytemex.smartwashfeedback.app.activities.home.adapters.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.custom.customFont.CustomFontTextView;

public class ConfigurationView extends RecyclerView.ViewHolder {

    @BindView(R.id.IdConfigurationDeviceId) CustomFontTextView mtvConfigurationDeviceId;
    @BindView(R.id.IdConfigurationActionImage) ImageView mivConfigurationActionImage;
    @BindView(R.id.IdConfigurationActionFrameLayout) FrameLayout mConfigurationActionFrameLayout;

    /**
     * Binding must run before SetClickListeners, because the frame layout field stays null until
     * ButterKnife fills it.
     */
    public ConfigurationView(View item, View.OnClickListener mClickListener) {
        super(item);
        ButterKnife.bind(this, item);
        SetClickListeners(mClickListener);
    }

    void SetClickListeners (View.OnClickListener mClickListener ) {
        mConfigurationActionFrameLayout.setOnClickListener(mClickListener);
    }

    /**
     * Holders are recycled, so this must run on every bind, or the tags keep an earlier row's
     * position; the keyed tag leaves the view's plain tag free.
     */
    public void SetPosition(int iPosition) {
        mivConfigurationActionImage.setTag(R.id.idPosition, iPosition);
        mtvConfigurationDeviceId.setTag(R.id.idPosition, iPosition);
        mConfigurationActionFrameLayout.setTag(R.id.idPosition, iPosition);
    }

    /**
     * A false status shows ic_config; a true one shows ic_right and drops any listener on the
     * image, while the frame keeps the constructor's listener. MacId "A1" with DeviceName "Pump"
     * gives "A1  -  Pump".
     */
    public void InitCommon(Context ctx,String MacId,boolean status, String DeviceName) {
        if(!status) {
            mivConfigurationActionImage.setImageResource(R.drawable.ic_config);
        }
        else{
            mivConfigurationActionImage.setImageResource(R.drawable.ic_right);
            mivConfigurationActionImage.setOnClickListener(null);
        }

        mtvConfigurationDeviceId.setText(MacId+"  -  "+DeviceName);
    }

}
