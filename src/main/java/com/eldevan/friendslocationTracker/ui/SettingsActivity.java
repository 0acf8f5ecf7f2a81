/*
 * Lets the user pick how often location updates happen (5, 10 or 15 minutes) and their accuracy
 * priority, saved as longs in PreferenceStore and read back into the radio buttons on create. Each
 * pause sends an explicit broadcast to BootReceiver after any changes. The SOS action asks for
 * fine location; on grant it takes the first last-known location from the enabled providers and
 * posts an SOS email through RetrofitApi. The screen uses the base banner and an interstitial
 * shown as soon as it loads, behind a progress dialog that closes after five seconds.
 */
package com.eldevan.friendslocationTracker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.BaseResponseModel;
import com.eldevan.friendslocationTracker.services.BootReceiver;
import com.eldevan.friendslocationTracker.util.AppUtils;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends BaseActivity {
    RadioButton interval5Button;
    RadioButton interval10Button;
    RadioButton interval15Button;
    RadioButton balancedButton;
    RadioButton lowButton;
    RadioButton highButton;
    private LocationManager locationManager;
    private Location lastLocation;

    /**
     * With a null location, nothing is sent and the dialog is hidden without any message to the
     * user.
     */
    private void shareLocation(Location location) {
        showProgress("Sharing Location.....");
        String myAddress = null;
        if (location != null) {
            try {
                // A failed address lookup is ignored, and the message then has no Address line.
                myAddress = AppUtils.getAddressFromLocation(this, location);
            } catch (Exception e) {
            }
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("Dear Member,").append("\n").append("\n").append(PreferenceStore.getString(this, "key_cuser_name") + " has sent an SOS alert in your group via " + getResources().getString(R.string.app_name) + ".").append("\n").append("\n").append("Email: " + PreferenceStore.getString(this, "key_user_email"));
            if (myAddress != null) {
                messageBuilder.append("\n").append("Address: " + myAddress);
            }
            messageBuilder.append("\n").append("Device Manufacture: " + Build.MANUFACTURER)
                    .append("\n").append("Device Brand: " + Build.BRAND)
                    .append("\n").append("Device Model: " + Build.MODEL)
                    .append("\n").append("Kindly click on below link to view the current gps location of SOS member.")
                    .append("\n").append("\n")
                    .append("http://maps.google.com/maps?q=" + location.getLatitude() + "," + location.getLongitude() + "&iwloc=A")
                    .append("\n").append("\n")
                    .append("\n")
                    .append("With Regards,").append("\n")
                    .append("Sam Carter.");

            // Passes the stored group name, a subject of the app name followed by ": SOS", and the
            // built body.
            Call<BaseResponseModel> call = RetrofitApi.sendEmail(PreferenceStore.getString(this, "key_group_name"), getResources().getString(R.string.app_name) + ": SOS", messageBuilder.toString());
            call.enqueue(new Callback<BaseResponseModel>() {
                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    hideProgress();
                    // On failure the dialog closes and the error is only logged. The user sees no
                    // toast.
                    Log.e("SettingsActivity", "Failed to Share Location.");
                }

                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                    hideProgress();
                    if (response.isSuccessful()) {
                        showToast("Location Shared Successfully");
                    } else {
                        showToast("Something went wrong,try again");
                    }
                }
            });
        } else {
            hideProgress();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        // Ignores the reported code and permission. Either fine or coarse location is enough to
        // proceed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Only enabled providers are tried, in list order, and the first non-null fix wins. If
            // none has a fix, null reaches shareLocation.
            List<String> providers = locationManager.getProviders(true);
            for (int i = 0; i < providers.size(); i++) {
                lastLocation = locationManager.getLastKnownLocation(providers.get(i));
                if (lastLocation != null)
                    break;
            }
            shareLocation(lastLocation);
        } else {
            return;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String permission) {
        // Asks again for the same permission. Because requestPermission has already stored its
        // asked flag, once the system stops offering a rationale this leads to the settings dialog
        // instead of another prompt.
        requestPermission(100, permission);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        // Must follow setContentView, since the container is looked up in that layout.
        setAdContainer(R.id.rootViewGroup);
        this.initInterstitialAd(false);
        // This dialog closes after 5000 ms, or sooner when the interstitial is closed.
        showProgressWithTimeout(5000);
        interval5Button = (RadioButton) findViewById(R.id.lrg5);
        interval10Button = (RadioButton) findViewById(R.id.lrg10);
        interval15Button = (RadioButton) findViewById(R.id.lrg15);
        balancedButton = (RadioButton) findViewById(R.id.arg_bal);
        lowButton = (RadioButton) findViewById(R.id.arg_low);
        highButton = (RadioButton) findViewById(R.id.arg_high);

        interval5Button.setOnClickListener(new IntervalClickListener());
        interval10Button.setOnClickListener(new IntervalClickListener());
        interval15Button.setOnClickListener(new IntervalClickListener());
        balancedButton.setOnClickListener(new AccuracyClickListener());
        lowButton.setOnClickListener(new AccuracyClickListener());
        highButton.setOnClickListener(new AccuracyClickListener());

        // Accuracy values: 100 high, 102 balanced, 104 low power
        switch ((int) PreferenceStore.getLong(this, "key_location_accuracy", LocationRequest.PRIORITY_HIGH_ACCURACY)) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                highButton.setChecked(true);
                break;

            case LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
                balancedButton.setChecked(true);
                break;

            case LocationRequest.PRIORITY_LOW_POWER:
                lowButton.setChecked(true);
                break;
        }

        // The default 5000 * 60 = 300000 ms equals 5 * 60000, so the five-minute button is checked
        // when nothing is stored. The int cast keeps these values intact, since the largest is
        // 900000.
        switch ((int) PreferenceStore.getLong(this, "key_location_interval", 5000 * 60)) {
            case 5 * 60000:
                interval5Button.setChecked(true);
                break;

            case 10 * 60000:
                interval10Button.setChecked(true);
                break;

            case 15 * 60000:
                interval15Button.setChecked(true);
                break;
        }
    }


    @Override
    public void onPause() {
        Log.e("SettingsActivity", "onPause: called");
        sendBroadcast(new Intent(this, BootReceiver.class));
        super.onPause();
    }

    /**
     * The View argument is unused. This starts the permission flow, which ends in shareLocation
     * once permission is granted.
     */
    public void onSos(View view) {
        requestPermission(100, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void onView(View view) {
        startActivity(new Intent(SettingsActivity.this, LocationHistory.class));
    }

    /**
     * Checks the tapped button, unchecks the other two itself, and stores the interval in
     * milliseconds. For example, lrg10 stores 10 * 60000 = 600000, which onCreate's switch maps
     * back to interval10Button.
     */
    private class IntervalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lrg5:
                    interval5Button.setChecked(true);
                    interval10Button.setChecked(false);
                    interval15Button.setChecked(false);
                    PreferenceStore.putLong(SettingsActivity.this, "key_location_interval", 5 * 60000);
                    break;

                case R.id.lrg10:
                    interval10Button.setChecked(true);
                    interval5Button.setChecked(false);
                    interval15Button.setChecked(false);
                    PreferenceStore.putLong(SettingsActivity.this, "key_location_interval", 10 * 60000);
                    break;

                case R.id.lrg15:
                    interval15Button.setChecked(true);
                    interval5Button.setChecked(false);
                    interval10Button.setChecked(false);
                    PreferenceStore.putLong(SettingsActivity.this, "key_location_interval", 15 * 60000);
                    break;
            }
        }
    }

    /**
     * Keeps the three accuracy buttons exclusive by hand and stores the chosen LocationRequest
     * priority as a long for onCreate's switch to read back.
     */
    private class AccuracyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.arg_bal:
                    balancedButton.setChecked(true);
                    highButton.setChecked(false);
                    lowButton.setChecked(false);
                    PreferenceStore.putLong(SettingsActivity.this, "key_location_accuracy", LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    break;

                case R.id.arg_low:
                    balancedButton.setChecked(false);
                    highButton.setChecked(false);
                    lowButton.setChecked(true);
                    PreferenceStore.putLong(SettingsActivity.this, "key_location_accuracy", LocationRequest.PRIORITY_LOW_POWER);
                    break;

                case R.id.arg_high:
                    balancedButton.setChecked(false);
                    highButton.setChecked(true);
                    lowButton.setChecked(false);
                    PreferenceStore.putLong(SettingsActivity.this, "key_location_accuracy", LocationRequest.PRIORITY_HIGH_ACCURACY);
                    break;
            }
        }
    }


}
