/*
 * Root object of the profile configuration: the list of Profile entries plus three string
 * settings, with DisableMultiProfile holding the text "false" unless set. The parser registers
 * profiles as an implicit collection, so Profile elements sit directly under the root element.
 */
package com.tordelix.clientapi.utils;

import java.util.ArrayList;

public class ProfileConfigParams {
	ArrayList profiles=new ArrayList();

	String DisableMultiProfile="false";
	String ProfileToDefaultOnMisMatch="";
	String ProfileToDefaultAlways="";
	
	
	public ArrayList getProfiles() {
		// Returns the list itself, so changes made by the caller change this object.
		return profiles;
	}
	public void setProfiles(ArrayList profiles) {
		this.profiles = profiles;
	}
	public String getDisableMultiProfile() {
		return DisableMultiProfile;
	}
	public void setDisableMultiProfile(String disableMultiProfile) {
		DisableMultiProfile = disableMultiProfile;
	}
	public String getProfileToDefaultOnMisMatch() {
		return ProfileToDefaultOnMisMatch;
	}
	public void setProfileToDefaultOnMisMatch(String profileToDefaultOnMisMatch) {
		ProfileToDefaultOnMisMatch = profileToDefaultOnMisMatch;
	}
	public String getProfileToDefaultAlways() {
		return ProfileToDefaultAlways;
	}
	public void setProfileToDefaultAlways(String profileToDefaultAlways) {
		ProfileToDefaultAlways = profileToDefaultAlways;
	}
	
	
}
