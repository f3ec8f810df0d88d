/*
 * Collects a Wi-Fi SSID, password, area name and MQTT broker address for one device and pushes
 * them both to the device and to the server. On create it fills the device ID field from bytes
 * held statically in ConfigurationAdapter and takes the expected device name and id from the
 * intent extras. Configure checks that the field matches the expected name and that all four
 * inputs are non-empty. It then opens a TCP socket, on a worker thread, to the host in
 * ConfigurationAdapter.connected_address and writes the comma-joined settings. After a successful
 * write it sends the same values through UpdateConfigurationRequest, whose callbacks finish the
 * activity.
 */
package com.cytemex.smartwashfeedback.app.activities.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.activities.home.adapters.ConfigurationAdapter;
import com.cytemex.smartwashfeedback.app.custom.utils.Constants;
import com.cytemex.smartwashfeedback.app.custom.utils.ValidationHelpers;
import com.cytemex.smartwashfeedback.dataModels.Configuration;
import com.cytemex.smartwashfeedback.network.webServices.requests.UpdateConfigurationRequest;
import com.cytemex.smartwashfeedback.network.webServices.responseHandlers.UpdateConfigurationResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.DataOutputStream;
import java.net.Socket;

public class ConfigurationActivity extends AppCompatActivity {

    @BindView(R.id.idDeviceID)
    EditText mEtDeviceID;
    @BindView(R.id.idDeviceIDError) TextView mTvDeviceIDError;
    @BindView(R.id.idAreaName) EditText mEtConfigurationAreaName;
    @BindView(R.id.idAreaNameError) TextView mTvConfigurationAreaNameError;
    @BindView(R.id.idPrimarySSID) EditText mEtConfigurationPrimarySSID;
    @BindView(R.id.idPrimarySSIDError) TextView mTvConfigurationPrimarySSIDError;
    @BindView(R.id.idConfigurePassword) EditText mEtConfigurePassword;
    @BindView(R.id.idConfigurePasswordError) TextView mTvConfigurePasswordError;
    @BindView(R.id.idFrameBlockView) FrameLayout BlockingView;
    @BindView(R.id.idBackToolbarTitle) TextView mTvToolbarTitle;
    @BindView(R.id.idAVBlockViewLoadingIndicatorView) AVLoadingIndicatorView AVBlockViewLoadingIndicatorView;
    @BindView(R.id.idMqttBrokerAddress) EditText mMqttBrokerAddress;
    @BindView(R.id.idMqttBrokerAddressError) TextView mMqttBrokerAddressError;
    /**
     * Read from the intent with a fallback of 0 when the extra is absent, and passed unchanged to
     * UpdateConfigurationRequest.
     */
    private Long mlDeviceId;
    private boolean mbIsStatus;
    /**
     * These strings are filled in ConfigureClick before the worker thread starts, then read on
     * that thread and in UpdateConfiguration; they hold the values of the latest Configure press.
     */
    String strDeviceName = null;
    String strConfigurationAreaName = null;
    String strConfigureMqttBrokerAddress = null;
    String strConfigurationPrimarySSID = null;
    String strConfigurePassword = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        // Binding must follow setContentView, because the bindings look views up in the window's
        // decor view and throw if an id is missing.
        ButterKnife.bind(this);
        if (ConfigurationAdapter.readData != null)
        {
            // new String(byte[]) decodes with the platform default charset. readData is static
            // shared state; when it is null the field stays empty and ConfigureClick later reports
            // a mismatch or "Device Not Connected".
            String  mac_address= new String(ConfigurationAdapter.readData);
            mEtDeviceID.setText(mac_address);
        }

        strDeviceName = getIntent().getStringExtra(Constants.KEY_BUNDLE_DEVICE_NAME);
        mlDeviceId = getIntent().getLongExtra(Constants.KEY_BUNDLE_DEVICE_ID,0L);

        // strDeviceName also serves as the expected value in ConfigureClick, so the title shows
        // the name the field must match.
        mTvToolbarTitle.setText(strDeviceName);

        InitComps();
        // setOnClickListener makes a view clickable even with a null listener, so the overlay
        // swallows taps meant for the form beneath it whenever it is visible.
        BlockingView.setOnClickListener(null);
    }

    /**
     * Both buttons are wired by ConfigurationActivity_ViewBinding through debounced listeners that
     * call this method; the switch picks the action by view id.
     */
    @OnClick({ R.id.idConfigure, R.id.idBackToolBarButton })
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.idConfigure:
                ConfigureClick();
                break;
            case R.id.idBackToolBarButton:
                onBackPressed();
                break;
        }
    }



    void ShowDialogWithMessage(String strMessage)
    {
        AlertDialog.Builder builder;
        // On API 21 and above the dialog gets the light Material alert theme; older versions use
        // the activity's default theme. The OK button has no listener and only dismisses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        }
        else
        {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Device Error Message");
        builder.setMessage(strMessage);
        builder.setPositiveButton("OK",null);
        builder.show();
    }


    void ConfigureClick()
    {
        String strSocketDeviceName = mEtDeviceID.getText().toString();
        // The name check runs before the empty check, so the toast below is reached only when the
        // field text equals strDeviceName. For example, with both strDeviceName and the field
        // equal to "", the result is "Device Not Connected".
        if (!strDeviceName.equals(strSocketDeviceName))
        {
            ShowDialogWithMessage("Please Choose Correct Device ");
        } else if (ValidationHelpers.isEmptyEditText(strSocketDeviceName)){
            Toast.makeText(getApplicationContext(),"Device Not Connected.Please Try Again", Toast.LENGTH_LONG).show();
        } else {

            strConfigurationAreaName  = mEtConfigurationAreaName.getText().toString();
            strConfigurationPrimarySSID  = mEtConfigurationPrimarySSID.getText().toString();
            strConfigurePassword  = mEtConfigurePassword.getText().toString();
            strConfigureMqttBrokerAddress  = mMqttBrokerAddress.getText().toString();

            // Checks stop at the first empty input, in the order area, SSID, password, broker, and
            // only that input's error label is shown; the TextWatchers from InitComps hide the
            // labels again as the user types.
            if (ValidationHelpers.isEmptyEditText(strConfigurationAreaName))
            {
                mTvConfigurationAreaNameError.setVisibility(View.VISIBLE);
            } else if (ValidationHelpers.isEmptyEditText(strConfigurationPrimarySSID)) {
                mTvConfigurationPrimarySSIDError.setVisibility(View.VISIBLE);

            } else if (ValidationHelpers.isEmptyEditText(strConfigurePassword)) {
                mTvConfigurePasswordError.setVisibility(View.VISIBLE);
            } else if (ValidationHelpers.isEmptyEditText(strConfigureMqttBrokerAddress)) {
                mMqttBrokerAddressError.setVisibility(View.VISIBLE);
            } else {

                // Sends "ssid,password,broker" to the device over a TCP socket on port 50000
                Thread myclient = new Thread(new Runnable() {


                    @Override
                    public void run() {

                        try {
                            int index_of_colon = ConfigurationAdapter.connected_address.indexOf(':');
                            String device_ip = ConfigurationAdapter.connected_address.substring(1, index_of_colon);
                            // Connecting runs here on the worker thread; a refused or unreachable
                            // host throws straight to the outer catch.
                            Socket androclient = new Socket(device_ip, 50000);
                            // String.matches must cover the whole string, and "." excludes line
                            // terminators, so this test fails only for a value containing a line
                            // break. The single & evaluates both sides.
                            if ((strConfigurationPrimarySSID.matches(".*")) & (strConfigurePassword.matches(".*"))) {

                                // A socket built from a host and port is already connected when
                                // its constructor returns, because a failed connect throws
                                // instead.
                                if (androclient.isConnected()) {

                                    // Toasts must be shown on the UI thread, so this worker thread
                                    // posts them through runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Connected to Device", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    Log.w("conencted_toServer", "JAVASERVER");
                                    byte[] bytes_to_send = (strConfigurationPrimarySSID + "," + strConfigurePassword + "," + strConfigureMqttBrokerAddress).getBytes();
                                    try {
                                        DataOutputStream ds = new DataOutputStream(androclient.getOutputStream());
                                        ds.write(bytes_to_send);
                                        Log.w("Data_Wirtten", "data");
                                        // The server is updated only after write returns without
                                        // an exception, and this call runs on the worker thread; a
                                        // failed write is only logged, so the server keeps its old
                                        // values.
                                        UpdateConfiguration();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Not Connected.Please Try Again", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Incorrect SSID/Password.Please Try again", Toast.LENGTH_LONG).show();
                            }
                            androclient.close();
                        } catch (Exception g) {

                            g.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Not Connected.Please Try Again", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
                // Starting a separate thread keeps socket I/O off the main thread, where Android
                // rejects network calls.
                myclient.start();
            }

        }
    }

    /**
     * Sends the values captured by ConfigureClick together with mlDeviceId. Both callbacks hide
     * the overlay and finish the activity; the failure callback also shows a toast, so the screen
     * closes whatever the outcome.
     */
    private void UpdateConfiguration()
    {
        new UpdateConfigurationRequest(mlDeviceId, strConfigurationPrimarySSID, strConfigurePassword, strConfigurationAreaName, strConfigureMqttBrokerAddress, new UpdateConfigurationResponseHandler() {
            @Override
            public void UpdateConfigurationSuccess(Configuration result) {
                HideLoadingIndicator();
                finish();
            }

            @Override
            public void UpdateConfigurationFailed(String strMessage) {
                HideLoadingIndicator();
                Toast.makeText(getApplicationContext(), "Configuration Not Saved.Please Try Again", Toast.LENGTH_LONG).show();
                finish();
            }
        }).Request();
    }

    /**
     * Each watcher hides its own field's error label after any edit. A label shown by
     * ConfigureClick comes back only on the next Configure press that fails the same check.
     */
    void InitComps()
    {
        mEtDeviceID.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                mTvDeviceIDError.setVisibility(View.INVISIBLE);
            }
        });

        mEtConfigurationAreaName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                mTvConfigurationAreaNameError.setVisibility(View.INVISIBLE);
            }
        });

        mEtConfigurationPrimarySSID.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                mTvConfigurationPrimarySSIDError.setVisibility(View.INVISIBLE);
            }
        });

        mEtConfigurePassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                mTvConfigurePasswordError.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Hides the blocking overlay and the spinner together, so the form accepts taps again.
     */
    void HideLoadingIndicator()
    {
        BlockingView.setVisibility(View.GONE);
        AVBlockViewLoadingIndicatorView.smoothToHide();
    }

    /**
     * Shows the overlay with its spinner; because the overlay is clickable, it blocks the form
     * while visible.
     */
    void ShowLoadingIndicator()
    {
        BlockingView.setVisibility(View.VISIBLE);
        AVBlockViewLoadingIndicatorView.smoothToShow();
    }

    /**
     * Same flag handling as in MainActivity: true clears the task and starts the target as the
     * root of a new one, while false starts it on top of this activity.
     */
    void InitializeIntentAndStartActivity(Intent intent, boolean bClearTop)
    {
        if (bClearTop)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);
    }
}
