/*
 * Derives a terminal identifier from the host's MAC address by running a platform-specific network
 * listing command and matching each output line against a regular expression. The static
 * initializer picks the command, pattern and capture-group index once; getTerminalId goes through
 * getMacAddress to runCommandAndExtractId. getIPAddress asks InetAddress instead.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.interfaces.iTerminalId;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

class MacIdImpl implements iTerminalId {
	private static Logger log = Logger.getLogger(MacIdImpl.class);

	/** The string to get IP and MAC values */
	private static String ipconfigCmd = null;
	private static String ipRegEx = null;
	private static String macIdRegEx = null;

	/**
	 * Capture-group numbers of the address within each pattern; they stay -1 unless the OS name
	 * starts with "win" or "linux".
	 */
	private static short ipIndex =-1;
	private static short macIdIndex =-1;



	static {
		String osName = "os.name";
		/** Getting the OS name */
		String os = System.getProperties().getProperty(osName).toLowerCase();

		/** Setting the ipconfigCmd and regExp based on the OS platform */
		if (os.startsWith("win")) {
			ipconfigCmd = "ipconfig /all";
			ipRegEx = "(\\s*)IP Address(.*):(\\s*)([\\d.]+)";
			ipIndex = 4;
			macIdRegEx = "(\\s*)Physical Address(.*):(\\s*)([\\w-]+)";
			macIdIndex = 4;
		} else if (os.startsWith("linux")) {
			ipconfigCmd = "ifconfig";
			ipRegEx = "(.*)inet addr:([\\d.]+)(.*)";
			ipIndex = 2;
			macIdRegEx = "(.*)HWaddr(\\s*)([\\w:]+)(.*)";
			// Group 3 is the run of word characters and colons after "HWaddr".
			macIdIndex = 3;	
			
		}
	}

	/**
	 * The argument is ignored; null is returned when the local host cannot be resolved.
	 */
	public static String getIPAddress(String terminalIdCmd) {

		InetAddress inetAddress = null;
		String ipAddress = null;
		try {
			inetAddress = InetAddress.getLocalHost();
			ipAddress = inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
			log.error("Error while getting IP address" + e);
		}
		return ipAddress;
	}

	public static String getMacAddress(String terminalIdCmd) {
		return runCommandAndExtractId(ipconfigCmd, macIdRegEx, macIdIndex);
	}

	/**
	 * Returns the chosen group from the first line that matches, or null if no line matches or the
	 * command fails.
	 */
	private static String runCommandAndExtractId (String command,String regEx, short index) {
		Process p = null;
		BufferedReader buff = null;
		try{
		Runtime rt = Runtime.getRuntime();
		p = rt.exec(command);
		buff = new BufferedReader(new InputStreamReader(p
				.getInputStream()));

		String line = null;
		String newLine = null;
		Pattern pattern = null;
		Matcher matcher = null;
		while ((line = buff.readLine()) != null) {
			// matches() must cover the whole line, so surrounding whitespace is removed first.
			newLine = line.trim();
			pattern = Pattern.compile(regEx);
			matcher = pattern.matcher(newLine);

			if (matcher.matches())
				return matcher.group(index);
		}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{ if(buff != null) buff.close(); }catch(Exception e){ }
			// Runs even after an early return, so the process never outlives the call.
			if(p != null) p.destroy();
		}
		return null;
	} 

	public String getTerminalId() {
		return getMacAddress("");
	}
}
