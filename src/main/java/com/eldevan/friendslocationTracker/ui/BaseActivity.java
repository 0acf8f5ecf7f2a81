/*
 * Gives the app's screens shared helpers: runtime permission requests that end in the
 * onPermissionGranted and onPermissionDenied hooks, modal progress dialogs, toasts, a banner ad
 * and an interstitial ad. requestPermission records the request code and permission, and
 * onRequestPermissionsResult later hands those values to the hooks. setAdContainer must run after
 * the subclass sets its layout, because it looks the container up by id. The banner AdView is
 * paused, resumed and destroyed together with the activity. keepInterstitial decides whether the
 * interstitial is shown the moment it loads and dropped on pause or back, or kept for a later
 * showInterstitialAd call.
 */
package com.eldevan.friendslocationTracker.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.util.AppUtils;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {

    /**
     * Only the most recently shown dialog is tracked here, and hideProgress dismisses that one.
     */
    private ProgressDialog progressDialog;
    private long delayMillis;
    /**
     * Only one request is pending at a time. A second requestPermission call overwrites this and
     * lastPermission, so the result is reported under the latest values.
     */
    private int lastRequestCode;
    private String lastPermission;
    private LinearLayout adContainer;
    private AdView adView;
    /**
     * Read by the interstitial listener and by onPause and onBackPressed, so it must be set before
     * those run.
     */
    private boolean keepInterstitial = false;
    private InterstitialAd interstitialAd;

    /**
     * The container stays hidden until the listener's onAdLoaded override makes it visible, so an
     * empty ad slot takes no space.
     */
    private void initBannerAd() {
        adContainer.setVisibility(View.GONE);
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });


        // Devices whose IDs are listed here are served test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DD93D51D38861811E38FA219388CD49A")
                .addTestDevice("FA222733B014AA327DD9FD3BDBB4A781")
                .addTestDevice("65A21F742F9DA4BF8AA71F937DA1E444")
                .addTestDevice("4F8610AF75D84ABDD1FA8D7E168B6CAC")
                .addTestDevice("B74376177E39B87DE1B465FA46109880")
                .addTestDevice("0ABF358152A3DD9C46386E1C82545D6D")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .addTestDevice("06AC0C7F3E215DB1B2771537480E0AEC")
                .addTestDevice("897CE0797BB0A78F8860E889ABC33841")
                .build();
        adView.loadAd(adRequest);
        // The view is attached while the container is still GONE, so it only appears once a load
        // succeeds.
        adContainer.addView(adView);
    }

    /**
     * When the permission is already held, this calls onPermissionGranted at once, before
     * returning. Otherwise the answer comes later through onRequestPermissionsResult.
     */
    protected void requestPermission(final int requestCode, final String permission) {
        lastPermission = permission;
        lastRequestCode = requestCode;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // The stored flag, keyed by the permission name, marks that the app has asked before.
            // If it has asked and the system no longer offers a rationale, the prompt would not
            // appear, so the user is sent to the app settings instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && PreferenceStore.getBoolean(this, permission, Boolean.FALSE)) {
                AppUtils.showDialog(this, "Permission Required", "Please grant required permissions in Application Settings under Permissions", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppUtils.openAppSettings(BaseActivity.this);
                    }
                });
            } else {
                // The flag is set before the first system prompt. On a first request the rationale
                // check is false but the flag is still false, so this branch runs.
                PreferenceStore.putBoolean(this, permission, true);
                // The code sent to the system is fixed at 100 to match the case in
                // onRequestPermissionsResult. The caller's own code comes back through
                // lastRequestCode.
                ActivityCompat.requestPermissions(this, new String[]{permission}, 100);
            }
        } else {
            onPermissionGranted(lastRequestCode, lastPermission);
        }
    }

    /**
     * Shows a non-cancelable, indeterminate dialog and posts hideProgress on the main thread. For
     * example, 5000 dismisses it after five seconds unless it was hidden earlier. The delayed call
     * dismisses whatever progressDialog refers to when it runs.
     */
    public void showProgressWithTimeout(long duration) {
        progressDialog = ProgressDialog.show(this, "", "Please wait loading...", true, false);
        this.delayMillis = duration;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, delayMillis);
    }

    /**
     * Has no timeout, so the caller must call hideProgress.
     */
    protected void showProgress(String message) {
        progressDialog = ProgressDialog.show(this, "", message, true, false);
    }

    /**
     * A no-op hook for subclasses. It runs either straight from requestPermission or from
     * onRequestPermissionsResult.
     */
    public void onPermissionGranted(int requestCode, String permission) {
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * With keepInterstitial false, the ad is shown as soon as the onAdLoaded override runs and is
     * dropped on pause or back. With true, it is kept for showInterstitialAd.
     */
    public void initInterstitialAd(boolean keepInterstitial) {
        this.keepInterstitial = keepInterstitial;
        Log.e("BaseActivity","initInterstitialAd Entered: "+this.keepInterstitial);

        // Each call builds a new ad and replaces the reference to any earlier one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DD93D51D38861811E38FA219388CD49A")
                .addTestDevice("FA222733B014AA327DD9FD3BDBB4A781")
                .addTestDevice("65A21F742F9DA4BF8AA71F937DA1E444")
                .addTestDevice("4F8610AF75D84ABDD1FA8D7E168B6CAC")
                .addTestDevice("B74376177E39B87DE1B465FA46109880")
                .addTestDevice("0ABF358152A3DD9C46386E1C82545D6D")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .addTestDevice("06AC0C7F3E215DB1B2771537480E0AEC")
                .addTestDevice("897CE0797BB0A78F8860E889ABC33841")
                .build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad also dismisses any progress dialog still showing, such as one
                // started by showProgressWithTimeout.
                hideProgress();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!BaseActivity.this.keepInterstitial) {
                    showInterstitialAd();
                }
            }




        });
    }

    /**
     * The id must name a LinearLayout in the layout already set, or the cast or the later calls on
     * the container fail.
     */
    public void setAdContainer(int resId) {
        adContainer = (LinearLayout) findViewById(resId);
        initBannerAd();
    }

    /**
     * A no-op hook for subclasses, called when the single requested permission comes back not
     * granted.
     */
    public void onPermissionDenied(int requestCode, String permission) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when no dialog is showing. Any exception from dismiss is swallowed.
     */
    protected void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void showInterstitialAd() {
        try {
            Log.e("BaseActivity","showInterstitialAd Called:");
            // Nothing is shown if the ad is not loaded yet or the reference was cleared by onPause
            // or onBackPressed.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        Log.e("BaseActivity","onBackPressed Entered: "+keepInterstitial);
        // Clearing the reference makes a later onAdLoaded call to showInterstitialAd do nothing,
        // so an ad that loads late is not shown after the user leaves.
        if (!keepInterstitial) {
            interstitialAd = null;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so subclasses get an empty options menu unless they override this.
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Dismisses the dialog before teardown so it is not left attached to a window that is
        // going away.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // The action bar's home/up button closes the screen. Every other item returns false so
            // normal handling continues.
            case android.R.id.home: {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        Log.e("BaseActivity", "onPause: called");
        if (adView != null) {
            adView.pause();
        }
        if (!keepInterstitial) {
            interstitialAd = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // requestPermission always asks for exactly one permission, so index 0 holds its
                // result. An interrupted prompt delivers empty arrays: a cancellation, which
                // neither grants nor denies.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reports the caller's stored code and permission rather than the fixed 100
                    // that the system returns.
                    onPermissionGranted(lastRequestCode, lastPermission);
                } else {
                    onPermissionDenied(lastRequestCode, lastPermission);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        Log.e("BaseActivity","onResume: called");
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

}
