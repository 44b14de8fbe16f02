package com.tordelix.clientapi.svclient;

/**
 * Every accessor either passes straight to SVProperties or goes through
 * super.getPrimaryConnection(); nothing is stored in this class, so state lives entirely in the
 * parent and its primary connection object.
 */
public class SVWebPosProperties extends SVProperties {

	@Override
	public boolean isInvoiceNumberMandatory() {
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

	/**
	 * Connection settings from here down read and write only the primary connection, so any other
	 * connection the parent holds is never touched through these methods.
	 */
	@Override
	public String getServerURL() {
		return super.getPrimaryConnection().getServerURL();
	}

	@Override
	public String getServerName() {
		return super.getPrimaryConnection().getServerName();
	}

	@Override
	public int getPortNumber() {
		return super.getPrimaryConnection().getPortNumber();
	}

	@Override
	public long getConnectionTimeout() {
		return super.getPrimaryConnection().getConnectionTimeout();
	}

	@Override
	public long getTransactionTimeout() {
		return super.getPrimaryConnection().getTransactionTimeout();
	}

	@Override
	public boolean isSecureConnection() {
		return super.getPrimaryConnection().isSecureConnection();
	}

	/**
	 * Changing the default connection name does not redirect the server, port, timeout or proxy
	 * accessors below; they stay bound to getPrimaryConnection().
	 */
	@Override
	public void setDefaultConnection(String value) {
		super.setDefaultConnection(value);
	}

	@Override
	public void setServerURL(String value) {
		super.getPrimaryConnection().setServerURL(value);
	}

	@Override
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

	@Override
	public void setPortNumber(int port) {
		super.getPrimaryConnection().setPortNumber(port);
	}

	/**
	 * The String overloads hand parsing to the connection object, so bad or null text is handled,
	 * or rejected, there rather than here.
	 */
	@Override
	public void setPortNumber(String port) {
		super.getPrimaryConnection().setPortNumber(port);
	}

	@Override
	public void setTransactionTimeout(long timeout) {
		super.getPrimaryConnection().setTransactionTimeout(timeout);
	}

	@Override
	public void setConnectionTimeout(long timeout) {
		super.getPrimaryConnection().setConnectionTimeout(timeout);
	}

	@Override
	public void setTransactionTimeout(String timeout) {
		super.getPrimaryConnection().setTransactionTimeout(timeout);
	}

	@Override
	public void setConnectionTimeout(String timeout) {
		super.getPrimaryConnection().setConnectionTimeout(timeout);
	}

	@Override
	public void setSecureConnection(boolean value) {
		super.getPrimaryConnection().setSecureConnection(value);
	}

	@Override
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

	@Override
	public String getProxyHost()  {
		return super.getPrimaryConnection().getProxyHost();
	}
	
	@Override
	public int getProxyPort()  {
		return super.getPrimaryConnection().getProxyPort();
	}
	
	/**
	 * The proxy host, port and credentials below are only meaningful to callers when this returns
	 * true; auth values likewise depend on isProxyAuthRequired().
	 */
	@Override
	public boolean useProxy()  {
		return super.getPrimaryConnection().useProxy();
	}
	
	@Override
	public boolean isProxyAuthRequired()
	{
		return super.getPrimaryConnection().isProxyAuthRequired();
	}
	
	@Override
	public String getProxyUsername()
	{
		return super.getPrimaryConnection().getProxyUsername();
	}
	
	@Override
	public String getProxyPassword()
	{
		return super.getPrimaryConnection().getProxyPassword();
	}
	
	@Override
	public void setUseProxy(boolean value) {
		super.getPrimaryConnection().setUseProxy(value);
	}
	
	@Override
	public void setProxyAuthRequired(boolean value) {
		super.getPrimaryConnection().setProxyAuthRequired(value);
	}
	
	@Override
	public void setProxyUsername(String value) {
		super.getPrimaryConnection().setProxyUsername(value);
	}
	
	@Override
	public void setProxyPassword(String value) {
		super.getPrimaryConnection().setProxyPassword(value);
	}
	
	@Override
	public void setProxyHost(String value) {
		super.getPrimaryConnection().setProxyHost(value);
	}
	
	/**
	 * Only an int setter exists for the proxy port, unlike the server port and timeouts, which
	 * also accept String.
	 */
	@Override
	public void setProxyPort(int value) {
		super.getPrimaryConnection().setProxyPort(value);
	}
}
