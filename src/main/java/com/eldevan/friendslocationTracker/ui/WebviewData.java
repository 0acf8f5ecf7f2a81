/*
 * Displays a fixed privacy-policy page, built as an inline HTML string, in a WebView. The action
 * bar's up button closes the screen.
 */
package com.eldevan.friendslocationTracker.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.eldevan.friendslocationTracker.R;

public class WebviewData extends AppCompatActivity {
WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_data);
        // Requires a theme that provides a support action bar, because getSupportActionBar returns
        // null without one.
        getSupportActionBar().setTitle("Privacy Policy!");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView=(WebView)findViewById(R.id.webView1);
        // The heading takes the app name from resources. The rest of the page is fixed text.
        String privacy_data="<b><h2>Welcome to " + getResources().getString(R.string.app_name) + "</h2></b> Family Location tracker allows you to connect real-time location of your family and friends easily.  A helpful app to stay protected.<br><br><b>Important information:</b><br><br>"+
                "1) When you create an account, we may collect your personal information such as your username, email address and group name to connect family and friends members.<br><br>"+
                "2) Geolocation. We collect your location through GPS, WiFi, or mobile data service in order to obtain your location for the purposes of providing our Service and family member location to each others. We collect the location of your designated Places to provide alerts when you want to send SOS to family members.";

        String mimeType = "text/html";
        String encoding = "UTF-8";
        // The string itself is loaded as the page content, with no URL fetched.
        webView.loadData(privacy_data, mimeType, encoding);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated leaves an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up button finishes the activity, which returns to the screen that opened it.
                finish();
                return true;
            }
        }
        return false;

    }
}
