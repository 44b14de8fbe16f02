package com.tordelix.clientapi.svpos;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * This class persists and retrieves transactions
 */
class Persistence {
	
	private static Logger log = Logger.getLogger(Persistence.class);
	
	/**
	 * This method returns a String representation of the Map
	 * @param qcRequest
	 * @return
	 */
	public String getRequestString(Hashtable qcRequest)
	{
		// Entries come out in Hashtable enumeration order, so the key order in the string is not
		// fixed. Keys are cast to String, so a non-String key throws ClassCastException.
		StringBuffer requestString = new StringBuffer();
		Enumeration reqKeys = qcRequest.keys();
		while(reqKeys.hasMoreElements())
		{
			String key = (String)reqKeys.nextElement();
			requestString.append(key);			
			requestString.append("=");
			requestString.append(qcRequest.get(key));
			requestString.append(",");
		}
		//Remove trailing ','
		requestString.deleteCharAt(requestString.length()-1);
		// The trailing-comma removal assumes at least one entry; an empty table leaves the buffer
		// empty and the delete throws StringIndexOutOfBoundsException.
		if(Configuration.isDebugEnabled)
			log.info("Request String:" + requestString.toString());
		return requestString.toString();
	}
	
	
	/**
	 * This method persists the transaction to be reversed
	 * The transaction is written as a key=value string to the transaction reversal file
	 * @param qcRequest
	 * @return
	 */
	public boolean persistTransaction(Hashtable qcRequest)
	{
		BufferedWriter out = null;
		try {
			// The string is built before the file is opened, so a failure leaves any stored
			// transaction in place; FileWriter then truncates the file and replaces it.
			String qcRequestString = getRequestString(qcRequest);
			out = new BufferedWriter(new FileWriter(Configuration.getTransactionReversalFile()));
			//Write request hashtable as a string to the file
			out.write(qcRequestString);
			out.close();
			return true;
		} catch (Exception e) {
			try{ if(out != null) out.close(); }catch(Exception e1){ }
			// Failures are logged only in debug mode; otherwise the false return is the only
			// signal.
			if(Configuration.isDebugEnabled)
			{
				log.error("Exception ",e);
				log.error("Could not persist transaction");
			}
			return false;
		}
	}
	
	
	/**
	 * This method persists the transaction to be reversed
	 * The transaction is written as given to the transaction reversal file
	 * @param qcRequest in string format
	 * @return
	 */
	public boolean persistTransaction(String qcRequest)
	{
		BufferedWriter out = null;
		try {
			// Same overwrite rule as the Hashtable overload; the string is written exactly as
			// given.
			out = new BufferedWriter(new FileWriter(Configuration.getTransactionReversalFile()));
			//Write request string to the file
			out.write(qcRequest);
			out.close();
			return true;
		} catch (Exception e) {
			try{ if(out != null) out.close(); }catch(Exception e1){ }
			if(Configuration.isDebugEnabled)
			{
				log.error("Exception ",e);
				log.error("Could not persist transaction");
			}
			return false;
		}
	}
	
	
	/** This method persists the transaction to be reversed
	 * The transaction is written to the transaction reversal file
	 * @param requestMap in Map format
	 * @return
	 */
	public boolean persistTransaction(HashMap requestMap)
	{
		// A null or empty map is rejected before the file is touched, so an existing reversal
		// record is left in place.
		if(GCPOSUtils.isNullOrEmpty(requestMap))
		{
			log.error("Request is null");
			return false;
		}
		String transRevFile = Configuration.getTransactionReversalFile();
		return GCPOSUtils.writeHashMapIntoFile(transRevFile,requestMap);
	}
	
	
	/**
	 * Retrieves the string representation of the transaction to be reversed
	 * @return
	 */
	public String retrieveTransaction() throws Exception{
		File transRevFile = new File(Configuration.getTransactionReversalFile());
		
		if(transRevFile.exists())
		{
			StringBuffer requestString = new StringBuffer();
			BufferedReader fileReader = new BufferedReader(new FileReader(transRevFile));
			String line = null;
			// readLine drops line terminators, so a multi-line file is returned joined with no
			// separators.
			while ((line = fileReader.readLine()) != null) {
				requestString.append(line);
			}
			fileReader.close();
			return requestString.toString();
		}
		else
		{
			if(Configuration.isDebugEnabled)
				log.info("Reversal Persistence file:" + transRevFile + " does not exist");
			// Null means nothing is pending, distinct from an empty string read from an empty
			// file.
			return null;
		}
	}
	
	
	/**
	 * Retrieves the Map representation of the transaction to be reversed
	 * @return
	 */
	public HashMap retrieveTransactionAsMap() throws Exception {
		String transRevFile = Configuration.getTransactionReversalFile();
		return GCPOSUtils.readFileAsHashMap(transRevFile);
	}
	
	
	/**
	 * This method clears the persisted transaction
	 * @return
	 */
	public boolean clearPersistedTransaction()
	{
		try {
			
			File f = new File(Configuration.getTransactionReversalFile());
			// A missing file counts as already cleared, so clearing twice still returns true.
			if(!f.exists())
			{
				if(Configuration.isDebugEnabled)
					log.info("File " + f.getAbsoluteFile() + " does not exist");
				return true;
			}
			return f.delete();
			
		} catch (Exception e) {
			log.error("Exception ",e);
			return false;
		}
	}
}
