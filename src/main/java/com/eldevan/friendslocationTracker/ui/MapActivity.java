/*
 * Shows the signed-in user and the members of their group as markers on a map, with a member list
 * below, an invite share, a refresh icon and a one-time tutorial overlay. Startup is a chain of
 * callbacks: the toolbar entrance animation ends by asking for fine location, a grant builds and
 * connects a location client, a passing settings check waits for the map, and the map-ready
 * handler starts location updates. The first fix centres the camera and loads the group, either
 * from the launching intent or from the server with a cached copy as fallback, then builds the
 * list and the markers. Later fixes only move the user's own marker. The group, the map, the
 * markers keyed by email and the home position are state that these steps share.
 */
package com.eldevan.friendslocationTracker.ui;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.adapter.MemberAdapter;
import com.eldevan.friendslocationTracker.adapter.MemberClickListener;
import com.eldevan.friendslocationTracker.api.AsyncRequestClient;
import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.DividerItemDecoration;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.MemberModel;
import com.eldevan.friendslocationTracker.services.LocationService;
import com.eldevan.friendslocationTracker.services.LocationTracker;
import com.eldevan.friendslocationTracker.util.AppUtils;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapActivity extends BaseActivity implements MemberClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    /**
     * Group shown on screen, set from the intent extra, the server reply or the cached JSON; it
     * stays null when none of these yields one. Its member list is reordered in place, and that
     * same list is handed to the adapter.
     */
    private GroupInfoModel groupInfo;

    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;
    private SupportMapFragment mapFragment;
    /**
     * Last position of this device; null until the first fix, which is how onLocationChanged tells
     * the first fix from later ones.
     */
    private LatLng homeLocation;
    private String userEmail;
    private ImageView settingMenuView;
    private ImageView inviteMenuView;
    private ImageView refreshMenuView;
    /**
     * True only for a fresh start with no saved state; onCreateOptionsMenu clears it after running
     * the entrance animation once more.
     */
    private boolean firstLaunch;
    RelativeLayout instructionRoot;

    LinearLayout settingLayout;
    LinearLayout refreshLayout;
    LinearLayout inviteLayout;
    ImageView inviteButton;
    ImageView refreshButton;
    ImageView settingsButton;
    AlertDialog ratingDialog;


    private Toolbar toolbar;

    private GoogleMap googleMap;
    private RecyclerView recyclerView;
    private MemberAdapter memberAdapter;
    /**
     * Markers on the map keyed by member email, so list clicks and later fixes can find a marker;
     * cleared together with the map in updateWithLocation and onLocationChanged.
     */
    private HashMap<String, Marker> markers = new HashMap<>();

    /**
     * Runs on the first location fix. A group passed in the launching intent is used directly and
     * skips the network, after being reordered so the user comes first; otherwise the members are
     * fetched, and the server path draws the map from its own callback.
     */
    private void fetchMemberInfo()
    {
        if (getIntent() != null)
        {
            groupInfo = (GroupInfoModel) getIntent().getSerializableExtra("extra_group_info_model");
            moveCurrentUserToTop();
        }
        if (groupInfo == null)
        {
            Log.e("MapActivity", "fetchMemberInfo:groupInfoModel null");
            loadMembers();
        }
        else
        {
            Log.e("MapActivity", "fetchMemberInfo:groupInfoModel not null");
            processGroupMemberLocations();
        }
    }

    private void updateWithLocation()
    {
        Log.e("MapActivity", "updateWithLocation: Entered");
        // A refresh can land before onMapReady; the first fix then draws the members.
        if (googleMap == null) return;
        // The map and the marker map are cleared together, so every key in markers refers to a
        // marker still on the map.
        googleMap.clear();
        markers.clear();
        if (groupInfo != null)
        {
            // Members with a location get a marker at their reported position, a green HTML title
            // and a three-line snippet: email, address and relative time. A duplicate email keeps
            // only the last marker under that key.
            for (MemberModel memberModel : groupInfo.getMembers())
            {
                if (memberModel.getLocationModel() != null)
                {
                    Log.e("MapActivity", "groupInfoModel : for each loop memberModel\n" + memberModel + "\n" + memberModel.getLocationModel().getAddress());
                    Marker otherMember = googleMap.addMarker(new MarkerOptions().position(new LatLng(memberModel.getLocationModel().getLatitude(), memberModel.getLocationModel().getLongitude())).title("<font color=#00AB6E>" + memberModel.getName() + "</font>").snippet(memberModel.getEmail() + "\n" + memberModel.getLocationModel().getAddress() + "\n" + AppUtils.getRelativeTime(memberModel.getLocationModel().getDate())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_other)));
                    markers.put(memberModel.getEmail(), otherMember);
                }
                // The user's marker, if any, was just stored under the same email by the branch
                // above, because isCurrentUser compares against userEmail.
                if (isCurrentUser(memberModel.getEmail()))
                {
                    Marker me = markers.get(userEmail);
                    String title;
                    String snippet;
                    if (memberModel.getLocationModel() != null)
                    {
                        title ="<font color=#0000FF>" +memberModel.getName() + " (You)</font>";
                        snippet = memberModel.getEmail() + "\n" + memberModel.getLocationModel().getAddress() + "\n" + AppUtils.getRelativeTime(memberModel.getLocationModel().getDate());
                    }
                    else
                    {
                        title = "<font color=#0000FF>" +memberModel.getName() + " (You)</font>";
                        snippet = memberModel.getEmail();
                    }
                    // An existing marker is restyled with the own icon and blue title; when the
                    // user has no reported location, a new marker is placed at this device's fix
                    // so the user still appears.
                    if (me != null)
                    {
                        me.setTitle(title);
                        me.setSnippet(snippet);
                        me.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_me));
                    }
                    else
                    {
                        me = googleMap.addMarker(new MarkerOptions().position(homeLocation).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_me)));
                        markers.put(memberModel.getEmail(), me);
                    }

                }
            }
        }
        // Set after the markers exist; the adapter parses titles with Html.fromHtml so the font
        // colour tags take effect.
        setInfoWindowAdapter();
    }

    /**
     * Returning null from getInfoWindow keeps the default frame, and getInfoContents fills it from
     * the custom layout: the title parsed as HTML and the snippet as plain text, whose newlines
     * give the three lines built in updateWithLocation.
     */
    private void setInfoWindowAdapter()
    {
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
        {

            @Override
            public View getInfoWindow(Marker marker)
            {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker)
            {
                View infoWindow = getLayoutInflater().inflate(R.layout.mapcustominfowindow, null);
                TextView tvAddress = (TextView) infoWindow.findViewById(R.id.tv_address);
                TextView tvTitle = (TextView) infoWindow.findViewById(R.id.tv_title);
                tvTitle.setText(Html.fromHtml(marker.getTitle()));
                tvAddress.setText(marker.getSnippet());
                return infoWindow;
            }
        });
    }

    /**
     * Shown when the user declines the location settings prompt. Proceed asks for fine location
     * again, and a grant runs setupLocationClient, which repeats the settings check; cancelling
     * reopens this same dialog, so it is left only through Proceed.
     */
    private void showGpsDialog()
    {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        }
        else
        {
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(true);
        builder.setMessage("without gps this app will not work properly please enable gps service");
        builder.setTitle("Are you Sure ?");
        builder.setPositiveButton("Proceed",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try {
                            dialog.dismiss();
                            requestPermission(100, Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                        catch (Exception e)
                        {

                        }

                    }
                });


        // Keep asking until the user proceeds to the permission request
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showGpsDialog();
            }

        });


        builder.show();
    }

    private LatLng toLatLng(Location location)
    {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Written by the short-link request: cleared when it starts, then set from the "shortLink"
     * field of a successful reply. Being static, it is shared by every instance of the activity.
     */
    public static String shortLink = null;

    /**
     * Requests a short form of the given long link off the main thread and opens a share chooser
     * with an invitation built from the stored user name and the link. Progress is shown in
     * onPreExecute and hidden in onPostExecute; a null result shows a retry toast instead.
     */
    private void inviteUserToGroup(final String url)
    {
        Log.e("MapActivity", "inviteUserToGroup: url " + url);
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                shortLink = null;
                try
                {

                    // Request body: {"longDynamicLink": url, "suffix": {"option": "SHORT"}}.
                    JSONObject requestJsonBody = new JSONObject();
                    requestJsonBody.put("longDynamicLink", url);
                    JSONObject suffix = new JSONObject();
                    suffix.put("option", "SHORT");
                    requestJsonBody.put("suffix", suffix);

                    StringEntity requestJsonEntity = new StringEntity(requestJsonBody.toString());
                    // The endpoint can be overridden with the "shortlinks.url" system property;
                    // without it the built-in address is used.
                    AsyncRequestClient.post(MapActivity.this, System.getProperty("shortlinks.url", "https://firebasedynamiclinks.googleapis.com/v1/shortLinks?key=YOUR_API_KEY"), requestJsonEntity, "application/json", new AsyncHttpResponseHandler()
                    {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                        {
                            Log.e("MapActivity", "onFailure:Robin " + statusCode + "\n" + error);
                            error.printStackTrace();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                        {
                            String responseString = new String(responseBody);
                            try
                            {
                                // optString yields an empty string rather than null when the reply
                                // has no "shortLink" field.
                                shortLink = new JSONObject(responseString).optString("shortLink");
                            }
                            catch (Exception e)
                            {
                            }
                            Log.e("MapActivity", "onSuccess:Robin https://links.example/" + responseString);
                        }
                    });
                    // Returns whatever shortLink holds once the post call returns; onPostExecute
                    // receives this value.
                    return shortLink;


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return shortLink;
                }
            }

            @Override
            protected void onPostExecute(String shotlink)
            {
                hideProgress();
                if (shotlink != null)
                {
                    String uname = PreferenceStore.getString(MapActivity.this, "key_cuser_name");

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, uname + " has requested to install " + getResources().getString(R.string.app_name) + " to stay connected with family and friend members. \n\n" + shotlink);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.inviteUser)));
                }
                else
                {
                    showToast("Something went wrong...try again.");
                }
            }

            @Override
            protected void onPreExecute()
            {
                showProgress("Preparing Invitation...Please wait.");
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * Converts dp to pixels with the system display density, truncating the result: 56 dp at
     * density 2.625 gives 147 px.
     */
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * Exact, case-sensitive match against the stored user email.
     */
    private boolean isCurrentUser(String email)
    {
        return email.equals(userEmail);
    }

    /**
     * Zoom for a fixed 1000 m radius: scale = 1000 / 500 = 2, log2(2) = 1, so 16 - 1 = 15; the int
     * cast drops any fraction.
     */
    public static float getZoomLevel()
    {
        final double radius = 1000;
        final double scale = radius / 500;
        int zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        return zoomLevel;
    }

    /**
     * Runs on each grant of fine location. The previous client is released first, so a repeated
     * grant replaces the client instead of leaving two of them feeding this listener. connect()
     * finishes asynchronously in onConnected or onConnectionFailed.
     */
    private void setupLocationClient()
    {
        releaseLocationClient();
        // locationRequest must be set before connecting, since onConnected passes it to the
        // settings check.
        locationRequest = LocationTracker.createLocationRequest(this);
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
    }

    /**
     * Stops the updates of the client built by an earlier grant and disconnects it.
     */
    private void releaseLocationClient()
    {
        if (apiClient != null)
        {
            if (apiClient.isConnected())
            {
                // Updates can only be removed through a connected client; an unconnected one is
                // just disconnected.
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
            apiClient.disconnect();
        }
    }

    @Override
    public void onDestroy()
    {
        // Released before super so no further fixes are delivered to this activity once it is
        // being destroyed.
        releaseLocationClient();
        super.onDestroy();
    }

    /**
     * Lifts the toolbar and the three menu icons by 56 dp, then slides each back down over 300 ms
     * with start delays of 300, 400, 500 and 600 ms. The permission request waits for the last
     * slide to end, so it starts about 900 ms after this call; this is where the location chain
     * begins, with repeats coming from the GPS dialog and from a denial.
     */
    private void animateMenuEntrance()
    {
        int transY = dpToPx(56);
        toolbar.setTranslationY(-transY);
        settingMenuView.setTranslationY(-transY);
        inviteMenuView.setTranslationY(-transY);
        refreshMenuView.setTranslationY(-transY);
        toolbar.animate().translationY(0).setDuration(300).setStartDelay(300);
        settingMenuView.animate().translationY(0).setDuration(300).setStartDelay(400);
        inviteMenuView.animate().translationY(0).setDuration(300).setStartDelay(500);
        refreshMenuView.animate().translationY(0).setDuration(300).setStartDelay(600).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                requestPermission(100, Manifest.permission.ACCESS_FINE_LOCATION);
                super.onAnimationEnd(animation);
            }
        });

    }

    /**
     * The list is built first, then the markers, then the tutorial overlay. With a null group the
     * list gets a null member list and updateWithLocation only clears the map.
     */
    private void processGroupMemberLocations()
    {
        Log.e("MapActivity", "processGroupMemberLocations:Entered ");
        setupMemberList();
        updateWithLocation();

        setupInstructionViews();
    }

    /**
     * Runs from the refresh icon and when no group came with the intent. It fetches the group
     * named in preferences through Retrofit, whose callbacks run on the main thread and may touch
     * views. A reply counts only when it is HTTP-successful, has a body and its result flag is
     * set; every other outcome, network failure included, falls back to the last cached group.
     */
    private void loadMembers()
    {
        Log.e("MapActivity", "loadMembers: Entered");
        showProgress("Refreshing map locations...");
        String groupname = PreferenceStore.getString(this, "key_group_name");


        Call<GroupInfoModel> call = RetrofitApi.getMembers(groupname);
        call.enqueue(new Callback<GroupInfoModel>()
        {
            @Override
            public void onFailure(Call<GroupInfoModel> call, Throwable t)
            {
                hideProgress();
                showToast("Something went wrong,try again");
                loadLastGroupInfo();
            }

            @Override
            public void onResponse(Call<GroupInfoModel> call, Response<GroupInfoModel> response)
            {
                hideProgress();
                if (response.isSuccessful() && response.body() != null)
                {
                    GroupInfoModel responseGroupInfoModel = response.body();
                    if (responseGroupInfoModel.isResult())
                    {
                        groupInfo = responseGroupInfoModel;
                        moveCurrentUserToTop();
                        // Caches the reply as JSON under key_last_group_info, the key
                        // loadLastGroupInfo reads.
                        PreferenceStore.putString(MapActivity.this, "key_last_group_info", new Gson().toJson(responseGroupInfoModel));
                        processGroupMemberLocations();
                    }
                    else
                    {
                        loadLastGroupInfo();
                        showToast(responseGroupInfoModel.getMessage());
                    }

                }
                else
                {
                    loadLastGroupInfo();
                    showToast("Something went wrong,try again");
                }
            }
        });


    }

    /**
     * Binds the three-step tutorial overlay: invite, then settings, then refresh, each tap on a
     * step's button advancing to the next. The last tap hides everything and stores
     * instruction_layout = true, so later calls keep the root hidden. It runs on every member
     * load, rebinding the listeners and resetting the step to invite.
     */
    private void setupInstructionViews() {



        instructionRoot=(RelativeLayout) findViewById(R.id.ins_rootlayout);
        settingLayout=(LinearLayout) findViewById(R.id.ins_settinglayout);
        refreshLayout=(LinearLayout) findViewById(R.id.ins_refreshlayout);
        inviteLayout=(LinearLayout) findViewById(R.id.ins_invitelayout);
        inviteButton=(ImageView)findViewById(R.id.ins_invite);
        refreshButton=(ImageView)findViewById(R.id.ins_refresh);
        settingsButton=(ImageView)findViewById(R.id.ins_settings);
        if(PreferenceStore.getBoolean(this,"instruction_layout",false))
        {
            instructionRoot.setVisibility(View.GONE);
        }
        else
        {
            instructionRoot.setVisibility(View.VISIBLE);
        }
        settingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.VISIBLE);

        inviteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                inviteLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);


            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                inviteLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                settingLayout.setVisibility(View.GONE);


            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                inviteLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                instructionRoot.setVisibility(View.GONE);

                PreferenceStore.putBoolean(MapActivity.this,"instruction_layout",true);


            }
        });

    }

    /**
     * Restores the group cached by loadMembers. With nothing cached the string is null, Gson
     * returns null, and the map and list are drawn empty.
     */
    private void loadLastGroupInfo()
    {
        Log.e("MapActivity", "Location Not Available loadLastGroupInfo: Entered");
        String groupInfoString = PreferenceStore.getString(this, "key_last_group_info");
        groupInfo = new Gson().fromJson(groupInfoString, GroupInfoModel.class);
        Log.e("MapActivity", "loadLastGroupInfo: groupInfoModel :" + groupInfo);
        processGroupMemberLocations();
    }

    /**
     * Updates are requested only when either location permission is held. apiClient and
     * locationRequest come from setupLocationClient, and googleMap must already be set, which
     * holds because this runs only from onMapReady; fixes then arrive in onLocationChanged.
     */
    private void enableMyLocation()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            googleMap.getUiSettings().a(true);
            googleMap.getUiSettings().c(true);
            googleMap.getUiSettings().b(true);
            googleMap.getUiSettings().e(true);
            googleMap.getUiSettings().d(true);
        }

    }

    /**
     * Starts the background location service unless it is running, then waits for the map, so
     * updates are requested only once the map exists for onLocationChanged to draw on.
     */
    private void startLocationUpdates()
    {
        LocationService.startIfNotRunning(this);
        mapFragment.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                MapActivity.this.googleMap = googleMap;
                enableMyLocation();
            }
        });

    }

    /**
     * Moves the member whose email equals the user's to index 0 and keeps the others in order: [A,
     * B, Me] becomes [Me, A, B]. If several match, the last one wins; if none match, indexOf
     * returns -1 and the list is unchanged.
     */
    private void moveCurrentUserToTop()
    {
        if (groupInfo == null) return;
        MemberModel modelToMove = null;
        for (MemberModel memberModel : groupInfo.getMembers())
        {
            if (memberModel.getEmail().equals(userEmail))
            {
                modelToMove = memberModel;
            }
        }

        int index = groupInfo.getMembers().indexOf(modelToMove);
        if (index != -1)
        {
            groupInfo.getMembers().remove(index);
            groupInfo.getMembers().add(0, modelToMove);
        }
    }

    /**
     * The next link in the chain: the settings check decides whether updates can start.
     */
    @Override
    public void onConnected(Bundle bundle)
    {
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        Log.e("MapActivity", "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    /**
     * googleMap is set here, since updates are requested only after onMapReady. The first fix sets
     * homeLocation, clears the map, centres the camera at zoom 15 and loads the group. Later fixes
     * only move the user's marker when one exists; other members' markers stay as they are until
     * the next load.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        if (homeLocation == null)
        {
            Log.e("MapActivity", "onLocationChanged: HomeLocation is null");
            homeLocation = toLatLng(location);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(homeLocation).zoom(getZoomLevel()).build();
            googleMap.clear();
            markers.clear();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            fetchMemberInfo();
        }
        else
        {
            homeLocation = toLatLng(location);
            Log.e("MapActivity", "onLocationChanged: HomeLocation is " + homeLocation);
            Marker currentMarker = markers.get(userEmail);
            if (currentMarker != null)
            {
                currentMarker.setPosition(homeLocation);
            }
        }
    }

    @Override
    public void onNameClick(int adapterPosition)
    {

    }

    /**
     * The position indexes groupInfo's member list, the same list given to the adapter, so both
     * share the user-first order. updateWithLocation adds a marker under the email of every member
     * with a location, so the lookup finds one once the markers have been drawn.
     */
    @Override
    public void onLocationClick(int adapterPosition)
    {
        MemberModel model = groupInfo.getMembers().get(adapterPosition);
        if (model.getLocationModel() != null && googleMap != null)
        {
            Marker marker = markers.get(model.getEmail());
            marker.showInfoWindow();

            LatLng latLng = new LatLng(model.getLocationModel().getLatitude(), model.getLocationModel().getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(getZoomLevel()).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, String permission)
    {

        // Only fine location starts the client; the request code is not checked.
        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            setupLocationClient();
        }

    }

    @Override
    public void onPermissionDenied(int requestCode, String permission)
    {
        // A denial asks again at once with the same code, so the prompt repeats until the
        // permission is granted.
        requestPermission(100, permission);
    }

    /**
     * Builds a new adapter over the current member list, or null when there is no group, together
     * with the user's email. The divider check runs before setAdapter, so the divider is added
     * only while the view has no adapter, that is on the first build; later builds replace the
     * adapter but keep the one decoration.
     */
    public void setupMemberList()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);


        memberAdapter = new MemberAdapter(this, groupInfo == null ? null : groupInfo.getMembers(), userEmail);
        memberAdapter.notifyDataSetChanged();
        memberAdapter.setListener(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        // Only the first build adds the divider; refreshes reuse the same list.
        if (recyclerView.getAdapter() == null)
        {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(memberAdapter);

    }


    /**
     * Builds the long invite link. The host is the app code from resources plus ".app.goo.gl";
     * "link" is the deep link with "mira?groupname=<group>&pname=<user>" appended, both values
     * URL-encoded and the whole value encoded again by appendQueryParameter; "apn" is the package
     * name; "ad"=1 and "amv" are optional; "afl" is the store page. onCreate passes 0 and false,
     * so only link, apn and afl appear.
     */
    public Uri buildInviteLink(Uri deepLink, int minVersion, boolean shouldCreateAd)
    {
        String appCode = getString(R.string.app_code);
        String packageName = getApplicationContext().getPackageName();

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority(appCode + ".app.goo.gl")
                .path("/")
                .appendQueryParameter("link", deepLink.toString() + "mira?groupname=" + Uri.encode(PreferenceStore.getString(this, "key_group_name")) + "&pname=" + Uri.encode(PreferenceStore.getString(this, "key_cuser_name")))
                .appendQueryParameter("apn", packageName);


        if (shouldCreateAd)
        {
            builder.appendQueryParameter("ad", "1");
        }
        if (minVersion > 0)
        {
            builder.appendQueryParameter("amv", Integer.toString(minVersion));
        }

        builder.appendQueryParameter("afl", "https://play.google.com/store/apps/details?id=" + getPackageName());


        return builder.build();
    }

    /**
     * Checks whether the device settings satisfy locationRequest; setAlwaysShow(true) marks
     * location as required in the system prompt.
     */
    public void checkLocationSettings()
    {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        Log.e("MapActivity", "Start resolution request");
        result.setResultCallback(new ResultCallback<LocationSettingsResult>()
        {
            @Override
            public void onResult(LocationSettingsResult result)
            {
                final Status status = result.getStatus();
                Log.e("MapActivity", "Status:" + status.getStatusMessage());
                // Success starts updates. A fixable mismatch opens the system prompt, whose answer
                // arrives in onActivityResult under code 1003. Other codes, such as settings that
                // cannot be changed, do nothing.
                switch (status.getStatusCode())
                {
                    case LocationSettingsStatusCodes.SUCCESS:
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try
                        {
                            status.startResolutionForResult(MapActivity.this, 1003);
                        }
                        catch (IntentSender.SendIntentException e)
                        {
                            //Ignore the error
                        }
                        break;
                }
            }
        });

    }

    /**
     * Code 1003 is the prompt opened by checkLocationSettings: accepting starts updates and
     * declining shows the GPS dialog. Every other request code goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1003)
        {
            Log.e("MapActivity", "OnActivityResult:" + resultCode);
            switch (resultCode)
            {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    showGpsDialog();
                    break;
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * super is not called, so back never closes the activity by itself; it shows the interstitial
     * and the rating dialog, whose Exit button finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        showInterstitialAd();
        showRatingDialog();


    }

    /**
     * Startup order: layout and toolbar, ad setup, the invite link built once from the stored
     * group and user names, the menu icons with their entrance animation, then the stored user
     * email and the map fragment. The location callbacks that read userEmail and mapFragment come
     * after the animation delay, so both are set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null)
        {
            firstLaunch = true;
        }
        setAdContainer(R.id.rootViewGroup);
        this.initInterstitialAd(true);
        if (getIntent().getExtras() != null)
        {
            for (String key : getIntent().getExtras().keySet())
            {
                Log.e("MapActivity", "Robin Key: " + key + " Value: " + getIntent().getExtras().get(key));
            }
        }

        // Built once here, so the invite keeps the group and user names stored at launch.
        final Uri inviteUri = buildInviteLink(Uri.parse("https://mira.example/"), 0, false);

        settingMenuView = (ImageView) findViewById(R.id.settingmenu);
        inviteMenuView = (ImageView) findViewById(R.id.invitemenu);
        refreshMenuView = (ImageView) findViewById(R.id.refreshmenu);
        animateMenuEntrance();
        inviteMenuView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                inviteUserToGroup(inviteUri.toString());
            }
        });
        refreshMenuView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadMembers();
            }
        });

        userEmail = PreferenceStore.getString(this, "key_user_email");

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        settingMenuView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MapActivity.this, SettingsActivity.class));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Runs the entrance animation a second time on a fresh start; animateMenuEntrance resets
        // the translations first, so the views slide in again and another permission request
        // follows.
        if (firstLaunch)
        {
            firstLaunch = false;
            animateMenuEntrance();
        }

        return true;
    }

    /**
     * Non-cancelable dialog. Exit finishes the activity; Rate Us opens the store listing through a
     * market URI and falls back to the web page if starting that intent throws; No only closes the
     * dialog. ratingDialog is assigned before show, so the button handlers can dismiss it.
     */
    public void showRatingDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("please rate if app is useful");
        builder.setTitle("Do you want to Rate us?");

        builder.setPositiveButton("Exit",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                        ratingDialog.dismiss();
                        finish();

                    }
                });
        builder.setNegativeButton("Rate Us",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                        ratingDialog.dismiss();
                        final String appPackageName = getPackageName();
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + appPackageName));
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                            startActivity(intent);
                        }

                    }
                });

        builder.setNeutralButton("No",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ratingDialog.dismiss();
                    }
                });

        ratingDialog = builder.create();
        ratingDialog.show();
    }
}
