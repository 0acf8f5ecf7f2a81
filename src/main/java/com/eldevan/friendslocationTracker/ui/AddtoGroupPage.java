/*
 * Reuses CreateGroupActivity as it is and changes only the title, the button label and which
 * server call groupCall returns.
 */
package com.eldevan.friendslocationTracker.ui;

import android.os.Bundle;

import com.eldevan.friendslocationTracker.api.RetrofitApi;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.GroupModel;

import retrofit2.Call;

/**
 * Onboarding step that joins an existing group: CreateGroupActivity's screen and flow, sending
 * joinGroup instead of createGroup.
 */
public class AddtoGroupPage extends CreateGroupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Join Group");
        createButton.setText("Join");
    }

    @Override
    protected Call<GroupInfoModel> groupCall(GroupModel group) {
        // Returns a Call without running it.
        return RetrofitApi.joinGroup(group);
    }
}
