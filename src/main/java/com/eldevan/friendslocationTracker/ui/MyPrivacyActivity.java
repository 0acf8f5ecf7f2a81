/*
 * Shows a consent sentence whose "Privacy Policy." link opens WebviewData. Accepting stores the
 * accept_policy flag. If the activity was started with an "inform" map, it moves to InviteActivity
 * and passes the map along; otherwise it moves to FirstTimeActivity. It finishes in both cases, so
 * back does not return here.
 */
package com.eldevan.friendslocationTracker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.Button;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.util.PreferenceStore;

import java.util.HashMap;

public class MyPrivacyActivity extends AppCompatActivity implements OnTextLinkClickListener{

    private LinkEnabledTextView privacyText;
    Button acceptButton;
    /**
     * Stays null when the launching intent has no "inform" extra, which selects the
     * FirstTimeActivity path.
     */
    HashMap<String, String> informData=null;
    @Override
    public void onTextLinkClick(View textView, String clickedString) {
        // Compares against the exact string, trailing period included. Any other clicked text is
        // ignored.
        if(clickedString.equals("Privacy Policy.")) {
            startActivity(new Intent(this, WebviewData.class));
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        acceptButton=(Button)findViewById(R.id.accept);
        privacyText=(LinkEnabledTextView)findViewById(R.id.my_privacy_text);
        privacyText.setOnTextLinkClickListener(this);
        privacyText.setTextWithLinks("By continuing,You agree with our Privacy Policy.");
        if(getIntent()!=null) {
            informData = (HashMap<String, String>) getIntent().getSerializableExtra("inform");
        }
        privacyText.setLinkTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        final MovementMethod m = privacyText.getMovementMethod();
        // Clickable spans only respond to taps when a LinkMovementMethod is installed. One is
        // added only if none is set and links are clickable.
        if ((m == null || !(m instanceof LinkMovementMethod)) && privacyText.getLinksClickable()) {
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches store the same flag. They differ only in which screen opens next.
                if(informData!=null) {
                    PreferenceStore.putBoolean(MyPrivacyActivity.this, "accept_policy", true);
                    startActivity(new Intent(MyPrivacyActivity.this, InviteActivity.class).putExtra("inform", informData));
                    finish();
                }else {
                    PreferenceStore.putBoolean(MyPrivacyActivity.this, "accept_policy", true);
                    startActivity(new Intent(MyPrivacyActivity.this, FirstTimeActivity.class));
                    finish();
                }
            }
        });
    }
}
