/*
 * Adds no state of its own, and every method forwards to SVProperties. Overrides of parent
 * accessors return or store the parent's value unchanged. The server, port, timeout,
 * secure-connection and proxy accessors instead call the parent's getPrimaryConnection() and read
 * or write the matching property on the object it returns. These methods therefore touch only the
 * primary connection, and a value set here reads back through the matching getter only while the
 * parent returns that same connection object.
 */
package com.tordelix.clientapi.svclient;

public class SVWebPosProperties extends SVProperties {

	@Override
	public boolean isInvoiceNumberMandatory() {
		// Like every override in this class, this calls the parent version with the same arguments
		// and returns its result, adding no checks or conversion of its own.
		return super.isInvoiceNumberMandatory();
	}

	@Override
	public boolean isMaskCardNumber() {
		return super.isMaskCardNumber();
	}

	@Override
	public boolean isPrintMerchantCopy() {
		return super.isPrintMerchantCopy();
	}

	@Override
	public boolean isIntegerAmounts() {
		return super.isIntegerAmounts();
	}

	@Override
	public boolean isNumericUserPassword() {
		return super.isNumericUserPassword();
	}

	@Override
	public String getForwardingEntityId() {
		return super.getForwardingEntityId();
	}

	@Override
	public String getForwardingEntityPassword() {
		return super.getForwardingEntityPassword();
	}

	@Override
	public String getDefaultConnection() {
		return super.getDefaultConnection();
	}

	public String getServerURL() {
		// getPrimaryConnection() is called afresh on each access rather than kept in a field, so
		// whatever connection the parent returns at call time is the one used.
		return super.getPrimaryConnection().getServerURL();
	}

	public String getServerName() {
		return super.getPrimaryConnection().getServerName();
	}

	public int getPortNumber() {
		// The port is returned as an int, while setPortNumber below accepts either an int or a
		// String.
		return super.getPrimaryConnection().getPortNumber();
	}

	public long getConnectionTimeout() {
		return super.getPrimaryConnection().getConnectionTimeout();
	}

	public long getTransactionTimeout() {
		return super.getPrimaryConnection().getTransactionTimeout();
	}

	public boolean isSecureConnection() {
		return super.getPrimaryConnection().isSecureConnection();
	}

	@Override
	public void setDefaultConnection(String value) {
		super.setDefaultConnection(value);
	}

	public void setServerURL(String value) {
		super.getPrimaryConnection().setServerURL(value);
	}

	public void setServerName(String value) {
		super.getPrimaryConnection().setServerName(value);
	}

	@Override
	public void setForwardingEntityId(String value) {
		super.setForwardingEntityId(value);
	}

	@Override
	public void setForwardingEntityPassword(String value) {
		super.setForwardingEntityPassword(value);
	}

	public void setPortNumber(int port) {
		super.getPrimaryConnection().setPortNumber(port);
	}

	/**
	 * The String overload passes the text through unparsed; converting it to a number, and
	 * handling non-numeric text, is left to the connection's own setter.
	 */
	public void setPortNumber(String port) {
		super.getPrimaryConnection().setPortNumber(port);
	}

	public void setTransactionTimeout(long timeout) {
		super.getPrimaryConnection().setTransactionTimeout(timeout);
	}

	public void setConnectionTimeout(long timeout) {
		super.getPrimaryConnection().setConnectionTimeout(timeout);
	}

	/**
	 * Follows the same split as the port setters: the text form of the timeout goes straight to
	 * the connection's String overload.
	 */
	public void setTransactionTimeout(String timeout) {
		super.getPrimaryConnection().setTransactionTimeout(timeout);
	}

	public void setConnectionTimeout(String timeout) {
		super.getPrimaryConnection().setConnectionTimeout(timeout);
	}

	public void setSecureConnection(boolean value) {
		super.getPrimaryConnection().setSecureConnection(value);
	}

	public void setSecureConnection(String value) {
		super.getPrimaryConnection().setSecureConnection(value);
	}

	@Override
	public void setUsername(String value) {
		super.setUsername(value);
	}

	@Override
	public void setPassword(String value) {
		super.setPassword(value);
	}

	@Override
	public void setTerminalId(String value) {
		super.setTerminalId(value);
	}

	@Override
	public boolean isDevicePos() {
		return super.isDevicePos();
	}

	@Override
	public boolean isWebPos() {
		return super.isWebPos();
	}
	
	/**
	 * Package-private like the parent, so only code in com.tordelix.clientapi.svclient can read
	 * or set the acquirer id.
	 */
	@Override
	String getAcquirerId() {
		return super.getAcquirerId();
	}
	
	@Override
	void setAcquirerId(String value) {
		super.setAcquirerId(value);
	}

	public String getProxyHost()  {
		// Proxy settings are held on the same primary connection object as the server URL and
		// port.
		return super.getPrimaryConnection().getProxyHost();
	}
	
	public int getProxyPort()  {
		return super.getPrimaryConnection().getProxyPort();
	}
	
	public boolean useProxy()  {
		// Returns whatever the connection's useProxy() reports; setUseProxy below writes to that
		// same connection.
		return super.getPrimaryConnection().useProxy();
	}
	
	public boolean isProxyAuthRequired()
	{
		return super.getPrimaryConnection().isProxyAuthRequired();
	}
	
	public String getProxyUsername()
	{
		return super.getPrimaryConnection().getProxyUsername();
	}
	
	public String getProxyPassword()
	{
		return super.getPrimaryConnection().getProxyPassword();
	}
	
	public void setUseProxy(boolean value) {
		super.getPrimaryConnection().setUseProxy(value);
	}
	
	public void setProxyAuthRequired(boolean value) {
		super.getPrimaryConnection().setProxyAuthRequired(value);
	}
	
	public void setProxyUsername(String value) {
		super.getPrimaryConnection().setProxyUsername(value);
	}
	
	public void setProxyPassword(String value) {
		super.getPrimaryConnection().setProxyPassword(value);
	}
	
	public void setProxyHost(String value) {
		super.getPrimaryConnection().setProxyHost(value);
	}
	
	public void setProxyPort(int value) {
		// Only an int overload exists for the proxy port, unlike setPortNumber, so a caller
		// holding text must parse it first.
		super.getPrimaryConnection().setProxyPort(value);
	}
}
