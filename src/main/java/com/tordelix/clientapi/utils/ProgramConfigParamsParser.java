/*
 * Reads a program configuration XML file into a ProgramConfigParams through XStream, aliasing the
 * root and Program element names to their classes.
 */
package com.tordelix.clientapi.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileReader;
import java.util.ArrayList;

public class ProgramConfigParamsParser {
	

	public static ProgramConfigParams deSerializeProgramConfigs(String programConfigParamsFile) {
		ArrayList prgms=new ArrayList();
		ProgramConfigParams programConfigs=null;
		
		try{
			
			XStream xstream = new XStream(new DomDriver());
			xstream.alias("ProgramConfigParams", ProgramConfigParams.class);
			xstream.alias("Program", Program.class);
			xstream.addImplicitCollection(ProgramConfigParams.class, "programs");
			try (FileReader reader = new FileReader(programConfigParamsFile)) {
				programConfigs=(ProgramConfigParams)xstream.fromXML(reader);
			}
			
		}
		catch (Exception e)
		{
			// Failures such as a missing file or malformed XML are only printed; the method then
			// returns null, which callers must check for.
			e.printStackTrace();
		}
		
		return programConfigs;
					
	}
	
}
