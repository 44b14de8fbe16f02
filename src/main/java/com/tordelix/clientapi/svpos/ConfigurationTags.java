/*
 * Defines the key strings used to look up values in the POS configuration map, and inherits
 * further tags from SVTags.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.SVTags;

public class ConfigurationTags extends SVTags
{
    // POS Config tags
    public static final String FORWARDING_ENTITY_ID = "ForwardingEntityId";
    /**
     * Masked in the debug log of the POS map. fillInDefaultValues defaults it to an empty string,
     * as it does ForwardingEntityId.
     */
    public static final String FORWARDING_ENTITY_PASSWD = "ForwardingEntityPwd";

    public static final String SERVER_NAME = "ServerName";
    public static final String SERVER_URL = "ServerURL";
    /**
     * When absent, PortNumber, SecureConnection and the two timeouts get defaults of 80, false and
     * 21000 from fillInDefaultValues.
     */
    public static final String PORTNUMBER = "PortNumber";
    public static final String SECURE_CONNECTION = "SecureConnection";
    public static final String TRANSACTION_TIMEOUT = "TransactionTimeout";
    public static final String CONNECTION_TIMEOUT = "ConnectionTimeout";
    
    // Proxy
    public static final String PROXY_USE = "UseProxy";
    public static final String PROXY_HOST = "ProxyHost";
    public static final String PROXY_PORTNUMBER = "ProxyPortNumber";
    public static final String PROXY_AUTH_REQUIRED = "ProxyAuthRequired";
    public static final String PROXY_USERNAME = "ProxyUsername";
    /**
     * ProxyPassword is masked in the debug log but, unlike Password, is not decrypted when the POS
     * file is loaded.
     */
    public static final String PROXY_PASSWORD = "ProxyPassword";

    //Secondary Server Details
    public static final String SECONDARY_SERVER_NAME = "SecondaryServerName";
    /**
     * fillInDefaultValues gives no defaults to the secondary-server and secondary-proxy keys, so
     * they are present only if the POS file supplies them.
     */
    public static final String SECONDARY_SERVER_URL = "SecondaryServerURL";
    public static final String SECONDARY_PORTNUMBER = "SecondaryPortNumber";
    public static final String SECONDARY_SECURE_CONNECTION = "SecondarySecureConnection";
    public static final String SECONDARY_TRANSACTION_TIMEOUT = "SecondaryTransactionTimeout";
    public static final String SECONDARY_CONNECTION_TIMEOUT = "SecondaryConnectionTimeout";
    
    // Secondary Proxy Details
    public static final String SECONDARY_PROXY_USE = "SecondaryUseProxy";
    public static final String SECONDARY_PROXY_HOST = "SecondaryProxyHost";
    public static final String SECONDARY_PROXY_PORTNUMBER = "SecondaryProxyPortNumber";
    public static final String SECONDARY_PROXY_AUTH_REQUIRED = "SecondaryProxyAuthRequired";
    public static final String SECONDARY_PROXY_USERNAME = "SecondaryProxyUsername";
    public static final String SECONDARY_PROXY_PASSWORD = "SecondaryProxyPassword";
    
    public static final String DEFAULT_CONNECTION = "DefaultConnection";
    
    public static final String USERID = "UserId";
    /**
     * Password is the only key whose value loadPOSConfiguration decrypts, and it is masked in the
     * debug log.
     */
    public static final String PASSWORD = "Password";

    public static final String TERMINALID = "TerminalId";
	public static final String TERM_APP_VERSION = "TermAppVersion";
    public static final String TERMINAL_ID_SETTING = "TerminalIdSetting";
    public static final String TERMINAL_ID_CMD = "TerminalIdCmd";
    public static final String CUSTOM_MAC_ID = "Custom";
    public static final String MAC_ADDRESS = "MacId";
    /**
     * Has the same value, "IP", as terminalIdSettingDefault in Configuration.
     */
    public static final String IP_ADDRESS = "IP";
    /**
     * Defaulted from GCPOSUtils.getIPAddressImplClassName() when absent.
     */
    public static final String TERMINAL_ID_IMPL_CLASS = "TerminalIdImplClass";
    public static final String TERMINAL_ID_PREFIX = "TerminalIdPrefix";

    public static final String PRINTER_NAME = "PrinterName";
 
    /**
     * BatchCloseCheck is read by isBatchCloseCheckSet, and BatchTransactionLimit by
     * getBatchTransactionLimit, which falls back to 1000.
     */
    public static final String BATCHCLOSE_CHECK = "BatchCloseCheck";
    public static final String BATCH_TRANS_LIMIT = "BatchTransactionLimit";
    
    // Currency and display configuration parameters
    public static final String CULTURE_NAME = "CultureName";
    public static final String CURRENCY_SYMBOL = "CurrencySymbol";
    public static final String CURRENCY_POSITION = "CurrencyPosition";
    public static final String CURRENCY_DECIMAL_DIGITS = "CurrencyDecimalDigits";
	
	public static final String DISPLAY_UNIT_FOR_POINTS = "DisplayUnitForPoints";     
    
    public final static String PROFILE_NAME = "Profile";   
}
