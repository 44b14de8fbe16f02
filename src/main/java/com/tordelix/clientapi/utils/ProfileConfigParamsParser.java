/*
 * Reads a profile configuration XML file into a ProfileConfigParams through XStream, mapping the
 * root and Profile element names to their classes.
 */
package com.tordelix.clientapi.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileReader;
import java.util.ArrayList;

public class ProfileConfigParamsParser {
	

	public static ProfileConfigParams deSerializeProgramConfigs(String programConfigParamsFile) {
		ArrayList prgms=new ArrayList();
		ProfileConfigParams profileCfgParams=null;
		
		try{
			
			XStream xstream = new XStream(new DomDriver());
			xstream.alias("ProfileConfigParams", ProfileConfigParams.class);
			xstream.alias("Profile", Profile.class);
			xstream.addImplicitCollection(ProfileConfigParams.class, "profiles");
			try (FileReader reader = new FileReader(programConfigParamsFile)) {
				profileCfgParams=(ProfileConfigParams)xstream.fromXML(reader);
			}
			
		}
		catch (Exception e)
		{
			// Any failure, such as a missing file or malformed XML, is only printed, and the
			// method then returns null, so callers must check for null.
			e.printStackTrace();
		}
		
		return profileCfgParams;
					
	}
	
}
