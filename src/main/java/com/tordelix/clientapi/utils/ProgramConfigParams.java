/*
 * Root object of the program configuration: the list of Program entries plus three string
 * settings, where DisableMultiProfile holds the text "false" unless set. The parser registers
 * programs as an implicit collection, so Program elements sit directly under the root element.
 */
package com.tordelix.clientapi.utils;

import java.util.ArrayList;

public class ProgramConfigParams {
	ArrayList programs=new ArrayList();

	String DisableMultiProfile="false";
	String ProfileToDefaultOnMisMatch="";
	String ProfileToDefaultAlways="";
	
	public ArrayList getPrograms() {
		// Returns the list itself, so changes made by the caller change this object.
		return programs;
	}
	public void setPrograms(ArrayList programs) {
		this.programs = programs;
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
