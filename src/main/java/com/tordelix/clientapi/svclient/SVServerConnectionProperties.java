/*
 * Holds the settings for reaching the server: address, port, secure flag, two timeouts, an
 * optional proxy with credentials, and a request URL. String setters parse or trim their input;
 * when a value is rejected they log an error and keep the old value instead of throwing. update
 * copies another instance's settings over this one, and isConnectionSpecified tells whether enough
 * has been set to connect.
 */
package com.tordelix.clientapi.svclient;

import org.apache.log4j.Logger;

public class SVServerConnectionProperties {
	// milliseconds
	private static final int DEFAULT_CONNECTION_TIMEOUT = 17000;
	private String serverURL = null;
	private String serverName = null;
	private int portNumber = -1;
	private boolean secureConnection = false;
	private long transactionTimeout = DEFAULT_CONNECTION_TIMEOUT;
	/**
	 * Both timeouts start at the 17000 ms default until a setter or update changes them.
	 */
	private long connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
	private String proxyHost = null;
	private int proxyPort = -1;
	private boolean useProxy = false;
	private boolean proxyAuthRequired = false;
	private String proxyUsername = null;
	private String proxyPassword = null;
	private String requestURL = null;

	/**
	 * Messages from this class are logged under the SVProperties category, not under this class's
	 * own name.
	 */
	static Logger log = Logger.getLogger(SVProperties.class);


	/**
	 * Copies every setting from src, which must not be null; only server URL and name are trimmed
	 * here, and the proxy fields and request URL are taken as they are.
	 */
	public void update(SVServerConnectionProperties src) {
		serverURL = SVUtils.getTrimmedString(src.serverURL);
		serverName = SVUtils.getTrimmedString(src.serverName);
		useProxy = src.useProxy;
		proxyAuthRequired = src.proxyAuthRequired;
		proxyUsername = src.proxyUsername;
		proxyPassword = src.proxyPassword;
		proxyHost = src.proxyHost;
		proxyPort = src.proxyPort;
		portNumber = src.portNumber;
		secureConnection = src.secureConnection;
		transactionTimeout = src.transactionTimeout;
		connectionTimeout = src.connectionTimeout;
		requestURL = src.requestURL;
	}

	public void setServerName(String value) {
		serverName = SVUtils.getTrimmedString(value);
	}

	public void setServerURL(String value) {
		serverURL = SVUtils.getTrimmedString(value);
	}

	public String getServerURL() {
		return serverURL;
	}

	public String getServerName() {
		return serverName;
	}

	public void setPortNumber(int port) {
		portNumber = port;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public long getTransactionTimeout() {
		return transactionTimeout;
	}

	public long getConnectionTimeout() {
		return connectionTimeout;
	}
	boolean isSecureConnection() {
		return secureConnection;
	}

	/**
	 * These package-private numeric setters accept any value; the range check happens only in the
	 * public String versions below.
	 */
	void setTransactionTimeout(long timeout) {
		transactionTimeout = timeout;
	}

	void setConnectionTimeout(long timeout) {
		connectionTimeout = timeout;
	}

	public void setSecureConnection(boolean value) {
		secureConnection = value;
	}

	public void setTransactionTimeout(String timeout) {
		long tOut = SVUtils.getLong(timeout);
		// A result below zero is treated as unparseable: the error is logged and the current
		// timeout stays in place. The port setter applies the same rule.
		if(tOut < 0)
			log.error("TransactionTimeOut is not in numeric format");
		else
			setTransactionTimeout(tOut);
	}

	public void setConnectionTimeout(String timeout) {
		long tOut = SVUtils.getLong(timeout);
		if(tOut < 0)
			log.error("ConnectionTimeOut is not in numeric format");
		else
			setConnectionTimeout(tOut);
	}

	public void setPortNumber(String port) {
		int portNum = SVUtils.getInt(port);
		if(portNum < 0)
			log.error("Port Number is not in numeric format");
		else
			setPortNumber(portNum);
	}

	public void setSecureConnection(String value) {
		value = (value == null) ? "" : value.trim();
		if(value.length() <= 0)
			return;
		try {
			// Boolean.valueOf accepts any text: only "true" in any letter case gives true, so
			// "yes" or "1" turns secure connection off.
			Boolean secure = Boolean.valueOf(value);
			setSecureConnection(secure.booleanValue());
		} catch(Exception e) {
			log.error("Secure Connection is not in desired format", e);
		}
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public boolean useProxy() {
		return useProxy;
	}

	public boolean isProxyAuthRequired() {
		return proxyAuthRequired;
	}

	public String getProxyUsername() {
		return proxyUsername;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setUseProxy(boolean value) {
		useProxy = value;
	}

	public void setProxyAuthRequired(boolean value) {
		proxyAuthRequired = value;
	}

	public void setProxyUsername(String value) {
		proxyUsername = SVUtils.getTrimmedString(value);
	}

	public void setProxyPassword(String value) {
		proxyPassword = SVUtils.getTrimmedString(value);
	}

	public void setProxyHost(String value) {
		proxyHost = SVUtils.getTrimmedString(value);
	}

	public void setProxyPort(int value) {
		proxyPort = value;
	}

	public String getRequestURL() {
		return requestURL;
	}

	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}
	
	/**
	 * True when both server name and URL are non-empty, or else when proxy use is off but a proxy
	 * host is set. With useProxy on and only a proxy host set, the result is false.
	 */
	public boolean isConnectionSpecified() {
		if((!SVUtils.isNullOrEmpty(serverName)) && (!SVUtils.isNullOrEmpty(serverURL)))
			return true;
		if((!useProxy) && (!SVUtils.isNullOrEmpty(proxyHost)))
			return true;
		return false;
	}
}
