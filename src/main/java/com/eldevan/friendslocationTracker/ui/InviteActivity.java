/*
 * Shows an invitation whose details arrive as a map in the "inform" extra, naming the sender from
 * its "pname" entry. Accepting passes the same map on to InviteFirstActivity, and denying closes
 * the screen.
 */
package com.eldevan.friendslocationTracker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;

import java.util.HashMap;

public class InviteActivity extends BaseActivity {
    TextView inviteText;
    Button acceptButton;
    Button denyButton;
    HashMap<String, String> inviteInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        inviteText = (TextView) findViewById(R.id.inviteText);
        denyButton = (Button) findViewById(R.id.btn_deny);
        acceptButton = (Button) findViewById(R.id.acceptInvite);

        if (getIntent() != null) {
            // The extra is cast to a string map without a check. If it is absent, the field stays
            // null and the welcome text keeps whatever the layout sets.
            inviteInfo = (HashMap<String, String>) getIntent().getSerializableExtra("inform");
        }
        if (inviteInfo != null) {
            inviteText.setText("Welcome to Family locator app. A unique way to protect your family and stay connected with your friends or loved ones.This invitation has been sent by "
                    + inviteInfo.get("pname") + ".");
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without invite data, accepting shows an error toast instead of continuing.
                if (inviteInfo != null) {
                    startActivity(new Intent(InviteActivity.this, InviteFirstActivity.class).putExtra("inform", inviteInfo));
                } else {
                    showToast("Something went wrong,try again");
                }
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
