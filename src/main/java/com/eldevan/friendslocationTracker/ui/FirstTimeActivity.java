/*
 * Runs the first-launch sign-in screen: it validates a name and an email, plays a shrinking-button
 * animation with a progress view, then opens GroupSelectionPage with both values. A click that
 * passes validation logs an analytics event and starts scaleXAnimator. The animator's end listener
 * swaps the button for the progress layout and calls revealAndOpenGroupSelection one second later.
 * When the launched page returns with request code 576, showNextButton undoes the animation state
 * so the form can be used again. An app-indexing view action is started in onStart and ended in
 * onStop.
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
import android.util.Patterns;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;

import com.eldevan.friendslocationTracker.ApplicationController;
import com.eldevan.friendslocationTracker.R;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

public class FirstTimeActivity extends BaseActivity {
    Button nextButton;
    EditText nameInput;
    EditText emailInput;
    TextInputLayout nameLayout;
    TextInputLayout emailLayout;
    /**
     * scaleXAnimator shrinks the button to a quarter of its width. Its listener carries out the
     * rest of the login transition, so navigation happens only from its end callback.
     */
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    private CircularRevealView revealView;
    private Handler handler;
    private int revealColor;

    private GoogleApiClient apiClient;

    /**
     * Returns the centre of parent in myView's coordinates: the difference of the two on-screen
     * origins plus half of parent's width and height.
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

    /**
     * Starts the reveal from the centre of the given view. After 185 ms it opens
     * GroupSelectionPage for a result with request code 576, reading the name and email from the
     * fields at that moment.
     */
    private void revealAndOpenGroupSelection(View view) {
        final int initialRevealColor = ContextCompat.getColor(this, R.color.colorAccent);

        final Point point = getRelativeCenter(revealView, view);
        revealView.reveal(point.x, point.y, initialRevealColor, view.getHeight() / 2,
                370, null);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(FirstTimeActivity.this, GroupSelectionPage.class)
                        .putExtra("email", emailInput.getText().toString()).putExtra("name", nameInput.getText().toString()), 576);
            }
        }, 185);
    }

    public final static boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Restores the form after the user returns. It hides the progress layout and shows the button
     * at full horizontal scale again. 200 ms later it calls hide on the reveal view at the
     * button's centre, which is measured before the button is made visible.
     */
    private void showNextButton() {
        findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
        final Point point = getRelativeCenter(revealView, nextButton);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setScaleX(1);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealView.hide(point.x, point.y, revealColor, 0, 400, null);
            }
        }, 200);
    }

    /**
     * Describes this screen to app indexing as a completed view action. onStart and onStop each
     * build a new action with the same values.
     */
    public Action getIndexApiAction() {
        Thing thing = new Thing.Builder()
                .setName("Family Location Tracker")
                .setUrl(Uri.parse("http://www.tracker-app.example/group"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(thing)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 576 resets the form, including when the user backs out of
        // the group page.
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
        setContentView(R.layout.activity_first_time);
        nameInput = (EditText) findViewById(R.id.editname);
        emailInput = (EditText) findViewById(R.id.editmail);
        nameLayout = (TextInputLayout) findViewById(R.id.input_layout_username);
        emailLayout = (TextInputLayout) findViewById(R.id.input_layout_mail);
        revealView = (CircularRevealView) findViewById(R.id.reveal);
        nextButton = (Button) findViewById(R.id.btnnext);
        revealColor = Color.parseColor("#11303030");
        scaleXAnimator = ObjectAnimator.ofFloat(nextButton, "scaleX", 0.25f);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
        scaleYAnimator = ObjectAnimator.ofFloat(nextButton, "scaleY", 0.6f);
        // onAnimationStart clears the label so that no text shows while the button shrinks. The
        // label is set again only after the one-second pause, just before navigation.
        scaleXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                nextButton.setText(null);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The progress layout takes the place of the shrunken button and is also the
                // origin of the reveal that follows.
                findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setText("Login");
                        revealAndOpenGroupSelection(findViewById(R.id.progress_layout));
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked on every click without stopping at the first problem, so
                // the email and name errors can appear together. The flag records whether any
                // check failed.
                boolean cancle = false;
                if (TextUtils.isEmpty(emailInput.getText().toString())) {
                    emailLayout.setError("Please enter email address");
                    cancle = true;
                } else if (!isValidEmail(emailInput.getText().toString())) {
                    emailLayout.setError("Please enter  Valid email address");
                    cancle = true;
                } else {
                    emailLayout.setError(null);
                }
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    nameLayout.setError("Please enter name in the field");
                    cancle = true;
                } else {
                    nameLayout.setError(null);
                }
                if (!cancle) {
                    Bundle bundle = new Bundle();
                    // The analytics bundle carries the entered email and name under the standard
                    // item keys.
                    bundle.putString("item_id", emailInput.getText().toString());
                    bundle.putString("item_name", nameInput.getText().toString());
                    bundle.putString("content_type", "Login");
                    ApplicationController.analytics.logEvent("select_content", bundle);
                    scaleXAnimator.setDuration(500);
                    scaleXAnimator.start();
                }
            }
        });
        // The client is built once here and then connected in onStart and disconnected in onStop.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    @Override
    public void onStart() {
        super.onStart();
        // connect your ApiClient
        apiClient.connect();
        AppIndex.AppIndexApi.start(apiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The action ends before the client disconnects, reversing the order used in onStart.
        AppIndex.AppIndexApi.end(apiClient, getIndexApiAction());
        // disconnect your ApiClient
        apiClient.disconnect();
    }


}
