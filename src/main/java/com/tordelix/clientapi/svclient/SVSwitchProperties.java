/*
 * Exposes a switch client's merchant and connection settings by forwarding every call to inherited
 * SVProperties state, adding no fields of its own. Flags and identifiers, such as the acquirer id,
 * the forwarding entity credentials and the device or web POS mode, go to the superclass methods
 * of the same name. Server address, port, timeouts, the secure flag and proxy settings are read
 * and written on the object from getPrimaryConnection(), which is fetched anew in each call.
 */
package com.tordelix.clientapi.svclient;

/**
 * The class is a wrapper class on SVProperties class to provide tracking the parameters passed to SVSwitch
 * 
 */
public class SVSwitchProperties extends SVProperties{

	/**
	 * Each overriding accessor returns exactly what the superclass computes, so callers see the
	 * same values through this type as through SVProperties.
	 */
	public boolean isInvoiceNumberMandatory(){
		return super.isInvoiceNumberMandatory();
	}
	
	public boolean isMaskCardNumber(){
		return super.isMaskCardNumber();
	}
	
	public boolean isPrintMerchantCopy(){
		return super.isPrintMerchantCopy();
	}
	
	public boolean isIntegerAmounts(){
		return super.isIntegerAmounts();
	}

	public boolean isNumericUserPassword(){
		return super.isNumericUserPassword();
	}

	public String getForwardingEntityId(){
		return super.getForwardingEntityId();
	}

	public String getForwardingEntityPassword(){
		return super.getForwardingEntityPassword();
	}
	
	/**
	 * A setter below and the matching getter here both act on the primary connection, so a value
	 * set is what is read back while that method returns the same object.
	 */
	public String getServerURL(){
		return super.getPrimaryConnection().getServerURL();
	}
	
	public String getServerName(){
		return super.getPrimaryConnection().getServerName();

	}
	
	public String getAcquirerId(){
		return super.getAcquirerId();
	}
	
	public int getPortNumber(){
		return super.getPrimaryConnection().getPortNumber();
	}

	public long getConnectionTimeout(){
		return super.getPrimaryConnection().getConnectionTimeout();
	}

	public long getTransactionTimeout(){
		return super.getPrimaryConnection().getTransactionTimeout();
	}
	
	public boolean isSecureConnection(){
		return super.getPrimaryConnection().isSecureConnection();
	}

	public void setServerURL(String value){
		super.getPrimaryConnection().setServerURL(value);
	}
	
	public void setServerName(String value){
		super.getPrimaryConnection().setServerName(value);
	}

	public void setAcquirerId(String value){
		super.setAcquirerId(value);
	}

	public void setForwardingEntityId(String value){
		super.setForwardingEntityId(value);
	}
	
	
	public void setForwardingEntityPassword(String value) {
		super.setForwardingEntityPassword(value);
	}
	
	public void setPortNumber(int port){
		super.getPrimaryConnection().setPortNumber(port);
	}
	
	/**
	 * The String overloads pass the raw text unchanged, and converting it to a number or boolean
	 * is left to the primary connection's setter.
	 */
	public void setPortNumber(String port){
		super.getPrimaryConnection().setPortNumber(port);
	}
	
	public void setTransactionTimeout(long timeout){
		super.getPrimaryConnection().setTransactionTimeout(timeout);
	}

	public void setConnectionTimeout(long timeout){
		super.getPrimaryConnection().setConnectionTimeout(timeout);
	}

	public void setTransactionTimeout(String timeout){
		super.getPrimaryConnection().setTransactionTimeout(timeout);
	}
	
	public void setConnectionTimeout(String timeout){
		super.getPrimaryConnection().setConnectionTimeout(timeout);
	}


	public void setSecureConnection(boolean value){
		super.getPrimaryConnection().setSecureConnection(value);
	}
	
	public void setSecureConnection(String value){
		super.getPrimaryConnection().setSecureConnection(value);
	}
	
	
	public boolean isDevicePos() {
		return super.isDevicePos();
	}

	public boolean isWebPos() {
		return super.isWebPos();
	}	
	
	/***********************************PROXY SETTINGS*******************************/
	public String getProxyHost(){
		return super.getPrimaryConnection().getProxyHost();
	}
	public int getProxyPort(){
		return super.getPrimaryConnection().getProxyPort();
	}
	/**
	 * Reports only the stored flag and does not check that a proxy host or port has been set.
	 */
	public boolean useProxy(){
		return super.getPrimaryConnection().useProxy();
	}
	public boolean isProxyAuthRequired() {
		return super.getPrimaryConnection().isProxyAuthRequired();
	}

	public String getProxyUsername() {
		return super.getPrimaryConnection().getProxyUsername();
	}

	public String getProxyPassword() {
		return super.getPrimaryConnection().getProxyPassword();
	}

	/**
	 * Each proxy value is stored separately, so enabling the proxy and setting the host, port or
	 * credentials are independent calls with no order enforced here.
	 */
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
		super.getPrimaryConnection().setProxyPort(value);
	}
	
}
