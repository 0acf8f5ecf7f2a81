/*
 * Static helpers for the UI and location code. They format relative times, turn coordinates into a
 * three-line address through the platform Geocoder, prune day-old history, show a settings dialog
 * and open app settings. They also measure the screen height once and cache it.
 */
package com.eldevan.friendslocationTracker.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.WindowManager;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.model.LocationModel;
import com.eldevan.friendslocationTracker.provider.history.HistorySelection;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AppUtils {
	private static int cachedWidth = 0;
	/**
	 * A value of 0 means "not yet measured"; once set, it is returned for the rest of the process.
	 */
	private static int cachedHeight = 0;

	public static String getRelativeTime(long timeInMills) {
        // With minute granularity, a time 5 minutes in the past gives text such as "5 minutes ago"
        // in the default locale.
        return DateUtils.getRelativeTimeSpanString(timeInMills, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

    public static String getAddressFromLocation(Context context, Location location) throws IOException {
        if (location == null) return null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(
                location.getLatitude(), location.getLongitude(), 1); // at most one result

        // The first three address lines are joined with ", ". An empty result list makes get(0)
        // throw IndexOutOfBoundsException, and geocoder I/O errors propagate as IOException.
        return addresses.get(0).getAddressLine(0) + ", " + addresses.get(0).getAddressLine(1) + ", " + addresses.get(0).getAddressLine(2);
    }

    /**
     * Does the same lookup as getAddressFromLocation, but every exception is caught. A null return
     * therefore means either a null model or a failed or empty lookup.
     */
    public static String getAddressFromModel(Context context, LocationModel model) throws IOException {
        if (model == null) return null;
        String addressText = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(
                    model.getLatitude(), model.getLongitude(), 1);
            addressText = addresses.get(0).getAddressLine(0) + ", " + addresses.get(0).getAddressLine(1) + ", " + addresses.get(0).getAddressLine(2);
        } catch (Exception ex) {

        }
        return addressText;
    }

    /**
     * Deletes history dated more than one day (24 hours) before now.
     */
    public static void deleteOldLocations(Context context) {
        long currentTime = System.currentTimeMillis();
        // The cutoff is now minus 86,400,000 ms.
        long oneDayBefore = currentTime - DateUtils.DAY_IN_MILLIS;
        new HistorySelection().setDate(oneDayBefore).delete(context);
    }

	public static void showDialog(Context mContext, String title, String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder;
		// The Material alert theme is only requested on Lollipop (API 21) and later; older devices
		// use the default dialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setTitle(title);
        // Only a positive button is added; what it does is decided by the caller's listener.
        builder.setPositiveButton(R.string.go_to_app_settings, onClickListener);
        builder.show();
	}

	public static int getScreenHeight(Context context) {
		// On the first call, the default display size is read and its y value is kept. Later calls
		// skip the WindowManager lookup even if the display size changes.
		if (cachedHeight == 0) {
			WindowManager window = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = window.getDefaultDisplay();

			Point size = new Point();
			display.getSize(size);
			cachedHeight = size.y;
		}
		return cachedHeight;
	}

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<this app's package>" URI so the settings screen opens on this app's
        // details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
        context.startActivity(intent);
    }
}
