/*
 * Collects a group name and sends it to the server, together with the name and email passed in
 * from the previous screen; on a positive reply it opens the map. The button click checks the
 * input and builds a GroupModel. createGroup sends it through groupCall, which subclasses can
 * override to send a different request that gets the same handling. A successful reply is saved to
 * preferences and passed to revealAndOpenMap, which plays a circular reveal from the button and
 * then replaces the whole task with MapActivity. On any failure the user stays on this screen and
 * sees a toast.
 */
package com.eldevan.friendslocationTracker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.GroupModel;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateGroupActivity extends BaseActivity {
    Button createButton;
    EditText groupNameInput;
    TextInputLayout groupNameLayout;

    /**
     * Set in onCreate from the launching intent's "name" and "email" extras. Either may be null if
     * its extra is absent, and each is copied unchanged into the GroupModel.
     */
    String email, userName;
    private CircularRevealView revealView;
    private Handler handler;
    private int revealColor;
    /**
     * Stored just before the delayed launch so that the posted Runnable can hand the server's
     * reply to MapActivity.
     */
    private GroupInfoModel groupInfo;

    /**
     * Returns the centre of parent in myView's coordinates by subtracting the two on-screen
     * origins and adding half of parent's width and height. For example, with myView at screen (0,
     * 0) and a 200x60 button at (100, 800), the result is (200, 830).
     */
    private Point getRelativeCenter(View myView, View parent) {
        final int[] location = new int[2];
        myView.getLocationOnScreen(location);
        final int[] parentLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        int myViewCenterX = parentLocation[0] - location[0] + parent.getWidth() / 2;
        int myViewCenterY = parentLocation[1] - location[1] + parent.getHeight() / 2;
        return new Point(myViewCenterX, myViewCenterY);
    }

    private void revealAndOpenMap(GroupInfoModel ginfo) {
        this.groupInfo = ginfo;
        final int initialRevealColor = ContextCompat.getColor(this, R.color.colorAccent);

        // Centres the reveal on the create button, converted into the reveal view's own
        // coordinates.
        final Point point = getRelativeCenter(revealView, createButton);
        revealView.reveal(point.x, point.y, initialRevealColor, createButton.getHeight() / 2,
                370, null);

        // The 160 ms delay lets the reveal get under way before the next screen opens. NEW_TASK
        // together with CLEAR_TASK removes this screen and every earlier one from the back stack,
        // so pressing Back on the map does not return here.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent mapActivity = new Intent(CreateGroupActivity.this, MapActivity.class);
                        mapActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mapActivity.putExtra("extra_group_info_model", groupInfo);
                        startActivity(mapActivity);
                        finish();
                    }
                });
            }
        }, 160);
    }

    /**
     * The server call for the group; AddtoGroupPage joins instead of creating.
     */
    protected Call<GroupInfoModel> groupCall(GroupModel group) {
        return RetrofitApi.createGroup(group);
    }

    /**
     * Shows progress, then sends the request asynchronously. Both callbacks hide the progress
     * first, so it is never left on screen.
     */
    private void createGroup(final GroupModel group) {
        showProgress("Creating group...");
        Call<GroupInfoModel> groupInfoModelCall = groupCall(group);
        groupInfoModelCall.enqueue(new Callback<GroupInfoModel>() {
            @Override
            public void onResponse(Call<GroupInfoModel> call, Response<GroupInfoModel> response) {
                hideProgress();
                // An HTTP success with an empty body is handled like an HTTP error. Only a body
                // whose result flag is true counts as success; otherwise the body's own message is
                // shown.
                if (response.isSuccessful() && response.body() != null) {
                    GroupInfoModel res = response.body();
                    if (res.isResult()) {
                        // Stores the group name, email, user name and the whole reply as JSON
                        // under fixed keys before navigating, so they remain after this activity
                        // finishes.
                        PreferenceStore.putString(CreateGroupActivity.this, "key_group_name", group.getGroupName());
                        PreferenceStore.putString(CreateGroupActivity.this, "key_user_email", group.getGroupEmail());
                        PreferenceStore.putString(CreateGroupActivity.this, "key_cuser_name", group.getUserName());
                        PreferenceStore.putString(CreateGroupActivity.this, "key_last_group_info", new Gson().toJson(res));
                        Log.e("CreateGroupActivity", "onResponse: true" + res.toString());
                        revealAndOpenMap(res);
                    } else {
                        showToast(res.getMessage());
                        Log.e("CreateGroupActivity", "onResponse false : " + res.getMessage());
                    }
                } else {
                    showToast("Something went wrong,try again");
                    Log.e("CreateGroupActivity", "onResponse:no result " + response.raw().toString());
                }
            }

            @Override
            public void onFailure(Call<GroupInfoModel> call, Throwable t) {
                hideProgress();
                showToast("Something went wrong,try again");
                Log.e("CreateGroupActivity", "onFailure: " + t.toString());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        createButton = (Button) findViewById(R.id.createbtn);
        revealView = (CircularRevealView) findViewById(R.id.reveal);
        revealColor = Color.parseColor("#11303030");
        groupNameInput = (EditText) findViewById(R.id.editgroupname);
        groupNameLayout = (TextInputLayout) findViewById(R.id.input_layout_createGroup);
        if (getIntent() != null) {
            userName = getIntent().getStringExtra("name");
            email = getIntent().getStringExtra("email");
            Log.d("CreateGroupActivity", "onClick: name: " + userName + "\n mail :" + email);
        }
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a name made of spaces is accepted. Clearing the
                // error here removes any message left by an earlier empty attempt.
                if (!TextUtils.isEmpty(groupNameInput.getText().toString())) {
                    groupNameLayout.setError(null);
                    GroupModel groupModel = new GroupModel();
                    groupModel.setGroupEmail(email);
                    groupModel.setGroupName(groupNameInput.getText().toString());
                    groupModel.setUserName(userName);
                    createGroup(groupModel);
                } else {
                    groupNameLayout.setError("Enter Group Name");
                }

            }
        });
    }

}
