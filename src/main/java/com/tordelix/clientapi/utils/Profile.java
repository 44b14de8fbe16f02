/*
 * Holds one profile's settings as plain strings, filled in by ProfileConfigParamsParser through
 * XStream, which matches XML element names to these field names. Active and Enabled are kept as
 * text but exposed as booleans.
 */
package com.tordelix.clientapi.utils;

public class Profile {
	String Name;
	String Active;
	String Enabled;
	String Type;
	String MutexName;
	String ProfileIdentificationCondition;
	String MappingDir;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public boolean getActive() 
	{
		// True only for "true" in any letter case; any other text gives false, and an unset (null)
		// Active throws NullPointerException.
		return Active.equalsIgnoreCase("true");
	}
	public void setActive(boolean active) {
		Active = String.valueOf(active);
	}
	public boolean getEnabled() {
		return Enabled.equalsIgnoreCase("true");
	}
	public void setEnabled(boolean enabled) {
		Enabled = String.valueOf(enabled);
	}
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
	public String getProfileIdentificationCondition() {
		return ProfileIdentificationCondition;
	}
	public void setProfileIdentificationCondition(
			String profileIdentificationCondition) {
		ProfileIdentificationCondition = profileIdentificationCondition;
	}
	
	public String getMappingDir() {
		return MappingDir;
	}
	public void setMappingDir(String mappingDir) {
		MappingDir = mappingDir;
	}
		
}
