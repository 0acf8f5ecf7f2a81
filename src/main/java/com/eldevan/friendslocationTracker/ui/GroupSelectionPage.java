/*
 * Lets the user choose between creating and joining a group, then passes the name and email it
 * received to the matching screen. The two radio buttons are kept mutually exclusive by hand, and
 * createSelected mirrors which one is checked. The radio clicks and the inline text links both
 * update the radios and the flag together, while the next button reads only the flag.
 */
package com.eldevan.friendslocationTracker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.eldevan.friendslocationTracker.R;

public class GroupSelectionPage extends BaseActivity implements OnTextLinkClickListener {

    RadioButton createGroupRadio;
    RadioButton joinGroupRadio;
    Button nextButton;
    String email, name;
    private LinkEnabledTextView linkText;
    /**
     * Starts as true to match the create radio, which onCreate checks.
     */
    boolean createSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_selection_page);
        createGroupRadio = (RadioButton) findViewById(R.id.cgcheck);
        joinGroupRadio = (RadioButton) findViewById(R.id.joincheck);
        nextButton = (Button) findViewById(R.id.btnnext);
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        createGroupRadio.setChecked(true);
        linkText = (LinkEnabledTextView) findViewById(R.id.my_custom_text);
        linkText.setOnTextLinkClickListener(this);
        linkText.setTextWithLinks("Please Register your group by clicking create group to start inviting colleagues.Incase you already have group name with you kindly press join group to continue.");
        linkText.setLinkTextColor(ContextCompat.getColor(GroupSelectionPage.this, R.color.colorAccent));
        // Links in the text respond to taps only with a LinkMovementMethod. One is installed when
        // the view has none or a different one, provided its links are clickable.
        MovementMethod m = linkText.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (linkText.getLinksClickable()) {
                linkText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        createGroupRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroupRadio.setChecked(false);
                createGroupRadio.setChecked(true);
                createSelected = true;
            }
        });
        joinGroupRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroupRadio.setChecked(true);
                createGroupRadio.setChecked(false);
                createSelected = false;
            }
        });
        // Starts the chosen screen without finishing this one, so Back returns here. This page
        // sets no result; the first screen's onActivityResult runs only once this page finishes.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createSelected) {
                    Log.d("GroupSelectionPage", "onClick: name: " + name + "\n mail :" + email);
                    startActivity(new Intent(GroupSelectionPage.this, CreateGroupActivity.class).putExtra("name", name).putExtra("email", email));
                } else {
                    Log.d("GroupSelectionPage", "onClick: name: " + name + "\n mail :" + email);
                    startActivity(new Intent(GroupSelectionPage.this, AddtoGroupPage.class).putExtra("name", name).putExtra("email", email));
                }
            }
        });
    }

    @Override
    public void onTextLinkClick(View view, String clickedString) {
        // Only a link reading "join group", in any letter case, selects joining; any other link
        // text selects creating.
        if (clickedString.equalsIgnoreCase("join group")) {
            joinGroupRadio.setChecked(true);
            createGroupRadio.setChecked(false);
            createSelected = false;
        } else {
            joinGroupRadio.setChecked(false);
            createGroupRadio.setChecked(true);
            createSelected = true;
        }
    }
}
