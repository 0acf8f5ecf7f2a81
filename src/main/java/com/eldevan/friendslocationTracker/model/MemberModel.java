/*
 * One group member as listed in GroupInfoModel: email, name and a nested location. Gson maps the
 * JSON keys onto these field names, so renaming a field changes which key is read.
 */
package com.eldevan.friendslocationTracker.model;

import java.io.Serializable;

public class MemberModel implements Serializable {
    private String email;
    private String name;
    private LocationModel locationModel;

    public String getEmail() {
        return email;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The nested locationModel is printed through its own toString, or as "null" when absent.
        return "MemberModel [email=" + email + ", name=" + name + ", locationModel=" + locationModel + "]";
    }


}
