/*
 * Response model that adds a group's name and member list to the base response fields. Gson fills
 * it from createGroup, getMembers and joinGroup replies, and leaves members null when the reply
 * omits it.
 */
package com.eldevan.friendslocationTracker.model;

import java.util.ArrayList;

public class GroupInfoModel extends BaseResponseModel{
	private String groupName;
	private ArrayList<MemberModel> members;
	
	public String getGroupName() {
		return groupName;
	}
	public ArrayList<MemberModel> getMembers() {
		return members;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setMembers(ArrayList<MemberModel> members) {
		this.members = members;
	}
	@Override
	public String toString() {
		return "GroupInfoModel [groupName=" + groupName + ", members="
				+ members + "]";
	}
	
	

}
