/*
 * Request model for group operations. RetrofitApi serializes it with Gson into the "group" form
 * field for createGroup and joinGroup, so the field names here become JSON keys.
 */
package com.eldevan.friendslocationTracker.model;

import java.io.Serializable;

public class GroupModel implements Serializable {

    private String groupName;
    private String userName;
    private String groupEmail;

    public String getGroupEmail() {
        return groupEmail;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUserName() {
        return userName;
    }

    public void setGroupEmail(String groupEmail) {
        this.groupEmail = groupEmail;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // userName is left out of this string, although it is still serialized.
        return "GroupModel [groupName=" + groupName + ", groupEmail=" + groupEmail + "]";
    }
}
