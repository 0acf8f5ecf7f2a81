/*
 * Collects an email and a name, checks both, and after a shrinking-button animation sends a
 * join-group request. The request combines those fields with the group name from the launching
 * intent's "inform" map. When the response body reports a true result, it plays a circular reveal,
 * stores the group, email, user name and response JSON in preferences, and opens the map screen as
 * a new task. Any other outcome restores the button and shows a toast. An app-indexing client is
 * connected in onStart and disconnected in onStop.
 */
package com.eldevan.friendslocationTracker.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;

import com.eldevan.friendslocationTracker.ApplicationController;
import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.GroupModel;
import com.eldevan.friendslocationTracker.util.PreferenceStore;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteFirstActivity extends BaseActivity {
    private Handler handler;
    /**
     * Set by openMap so the delayed runnable can put the response into the map screen's intent.
     */
    private GroupInfoModel groupInfo;
    /**
     * scaleXAnimator shrinks the next button to a quarter of its width, and its end listener is
     * what triggers the submission.
     */
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    private GoogleApiClient apiClient;
    private CircularRevealView revealView;
    private int shadowColor;
    EditText emailField, nameField;
    TextInputLayout nameLayout, emailLayout;
    Button nextButton;
    /**
     * The map read from the "inform" intent extra. It stays null when the extra is absent, and
     * submitInvite then refuses to send.
     */
    HashMap<String, String> inviteData = null;

    // Center of the given view, relative to the parent's position on screen
    private Point computeCenterOffset(View parent, View view) {
        // Subtracts the parent's screen position from the view's, then adds half the view's size.
        // For example, a parent at (0,100) and a 200x80 view at (40,300) give (140,240), the
        // view's centre in the parent's coordinates.
        int location1[] = new int[2];
        parent.getLocationOnScreen(location1);
        int location2[] = new int[2];
        view.getLocationOnScreen(location2);
        location2[0] -= location1[0];
        location2[1] -= location1[1];
        location2[0] += view.getWidth() / 2;
        location2[1] += view.getHeight() / 2;
        return new Point(location2[0], location2[1]);
    }

    private void submitInvite(View progressView) {
        // Without the invite map there is no group name to join, so no request is made.
        if (inviteData != null) {
            GroupModel model = new GroupModel();
            model.setGroupEmail(emailField.getText().toString());
            // The group name comes from the invite map's "groupname" entry, not from anything the
            // user typed.
            model.setGroupName(inviteData.get("groupname"));
            model.setUserName(nameField.getText().toString());
            sendInvite(model, progressView);
        } else {
            showToast("Something went wrong,try again");
        }

    }

    private void openMap(GroupInfoModel newGroup) {
        groupInfo = newGroup;
        handler = new Handler();
        // The map screen starts 160 ms after this call. sendInvite starts the reveal just before
        // calling here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(InviteFirstActivity.this, MapActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so
                        // pressing back on the map does not return to this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("extra_group_info_model", groupInfo);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, 160);
    }


    private void sendInvite(GroupModel model, View progressView) {

        Call<GroupInfoModel> call = RetrofitApi.joinGroup(model);
        // Retrofit delivers these callbacks on the Android main thread, so the views and the
        // Handler in openMap can be used directly.
        call.enqueue(new Callback<GroupInfoModel>() {
            @Override
            public void onResponse(Call<GroupInfoModel> call, Response<GroupInfoModel> response) {
                // Only a successful HTTP status with a non-null body reaches the body's own result
                // flag. Everything else takes the generic error branch.
                if (response.isSuccessful() && response.body() != null) {
                    GroupInfoModel groupInfoModel = response.body();
                    if (groupInfoModel.isResult()) {
                        int color = ContextCompat.getColor(InviteFirstActivity.this, R.color.colorAccent);
                        // The reveal grows from the centre of the progress view, starting at a
                        // radius of half its height.
                        Point p2 = computeCenterOffset(revealView, progressView);
                        revealView.reveal(p2.x, p2.y, color, progressView.getHeight() / 2, 370, null);
                        PreferenceStore.putString(InviteFirstActivity.this, "key_group_name", model.getGroupName());
                        // LauncherActivity reads "key_user_email" from preferences. A non-null
                        // value there sends later launches straight to the map instead of
                        // first-time setup.
                        PreferenceStore.putString(InviteFirstActivity.this, "key_user_email", model.getGroupEmail());
                        PreferenceStore.putString(InviteFirstActivity.this, "key_cuser_name", model.getUserName());
                        // The whole response is kept as JSON under "key_last_group_info".
                        PreferenceStore.putString(InviteFirstActivity.this, "key_last_group_info", new Gson().toJson(groupInfoModel));
                        Log.e(InviteFirstActivity.class.getSimpleName(), "onResponse: true" + groupInfoModel.toString());
                        openMap(groupInfoModel);
                    } else {
                        // The server rejected the join, so its message is shown and the button
                        // returns for another attempt.
                        showToast(groupInfoModel.getMessage());
                        showNextButton();
                        Log.e(InviteFirstActivity.class.getSimpleName(), "onResponse false : " + groupInfoModel.getMessage());
                    }
                } else {
                    showToast("Something went wrong,try again");
                    showNextButton();
                    Log.e(InviteFirstActivity.class.getSimpleName(), "onResponse:no result "+response.raw().toString());
                }
            }

            @Override
            public void onFailure(Call<GroupInfoModel> call, Throwable t) {
                // A network or parsing failure gets the same recovery as a rejected response.
                showNextButton();
                showToast("Something went wrong,try again");
                Log.e(InviteFirstActivity.class.getSimpleName(), "onFailure: " + t.toString());
            }
        });

    }

    /**
     * Only the format is checked here. The click handler rejects empty input before calling this.
     */
    public static final boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Undoes the click animation: it hides the progress view, shows the button again and resets
     * scaleX from 0.25 back to 1. The label is restored before submission.
     */
    private void showNextButton() {
        findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setScaleX(1);
    }

    // App indexing action describing this screen
    public Action getIndexApiAction() {
        Uri uri = Uri.parse("http://www.appsite.example/family");
        Thing thing = new Thing.Builder()
                .setName("Family Location Tracker")
                .setUrl(uri)
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(thing)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 576 brings the button back.
        if (requestCode == 576) {
            showNextButton();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_first_time);
        emailField = (EditText) findViewById(R.id.editmail);
        nameField = (EditText) findViewById(R.id.editname);
        nameLayout = (TextInputLayout) findViewById(R.id.input_layout_username);
        emailLayout = (TextInputLayout) findViewById(R.id.input_layout_mail);
        revealView = (CircularRevealView) findViewById(R.id.reveal);
        nextButton = (Button) findViewById(R.id.btnnext);
        shadowColor = Color.parseColor("#11303030");
        // Animates from the button's current scaleX to 0.25.
        scaleXAnimator = ObjectAnimator.ofFloat(nextButton, "scaleX", 0.25f);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
        if (getIntent() != null) {
            // An unchecked cast. It yields null when the intent has no "inform" extra.
            inviteData = (HashMap<String, String>) getIntent().getSerializableExtra("inform");
        }

        scaleYAnimator = ObjectAnimator.ofFloat(nextButton, "scaleY", 0.6f);
        // Once the button has shrunk, show the progress view and submit after a short delay
        scaleXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clearing the label keeps text from showing inside the shrinking button.
                nextButton.setText(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                handler = new Handler();
                // After one second the label is put back on the now-hidden button. The request is
                // then sent, with the progress layout as the reveal origin.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setText("Login");
                        submitInvite(findViewById(R.id.progress_layout));
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked on every click, so both errors can show at once. Each
                // error is cleared as soon as its field is valid.
                boolean error = false;
                if (TextUtils.isEmpty(emailField.getText().toString())) {
                    emailLayout.setError("Please enter email address");
                    error = true;
                } else {
                    if (!isValidEmail(emailField.getText().toString())) {
                        emailLayout.setError("Please enter  Valid email address");
                        error = true;
                    } else {
                        emailLayout.setError(null);
                    }
                }
                if (TextUtils.isEmpty(nameField.getText().toString())) {
                    nameLayout.setError("Please enter name in the field");
                    error = true;
                } else {
                    nameLayout.setError(null);
                }
                if (!error) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", emailField.getText().toString());
                    bundle.putString("item_name", nameField.getText().toString());
                    bundle.putString("content_type", "Login");
                    // The analytics event carries the typed email and name. It is logged before
                    // the animation starts.
                    ApplicationController.analytics.logEvent("select_content", bundle);
                    scaleXAnimator.setDuration(500);
                    scaleXAnimator.start();
                }
            }
        });
        // This client only carries App Indexing.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .build();

    }


    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
        // This start is paired with the end call in onStop, which runs before the client
        // disconnects.
        AppIndex.AppIndexApi.start(apiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(apiClient, getIndexApiAction());
        apiClient.disconnect();
    }
}
