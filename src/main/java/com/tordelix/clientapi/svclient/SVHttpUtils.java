/*
 * Provides static helpers for Apache Commons HttpClient. They build a client with connect and read
 * timeouts, release a method's connection, format a status line for error messages, and assemble a
 * server URL from one of the two connections in SVProperties. createRequestURL uses the primary
 * connection when asked and it is specified. Otherwise it falls back to the secondary connection,
 * and returns null when neither is usable.
 */
package com.tordelix.clientapi.svclient;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.params.HttpClientParams;

class SVHttpUtils
{
	
	// Request parameters of the key/value pairs are separated by this character
	static final char PARAM_SEPARATOR_CHAR = '&';
	// ContentType for charset used for request
	static final String CHARSET_UTF8 = "UTF-8";
	static final String MIME_APPLICATION_FORM = "application/x-www-form-urlencoded";

	
	/**
	 * Both timeouts are in milliseconds: the first bounds the connect, the second each socket read.
	 */
	static HttpClient getHttpClient(int connectionTimeout, int readTimeout) {
		
        HttpClientParams httpClientParams = new HttpClientParams();
        // The read timeout is applied as the socket timeout on the client params. The connect
        // timeout is set separately on the connection manager's params once the client exists.
        httpClientParams.setSoTimeout(readTimeout);
        
        HttpClient httpClient = new HttpClient(httpClientParams);
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(connectionTimeout);
        return httpClient;
	}


	static void close(HttpMethodBase httpMethod)
	{
		// A null method is ignored, so this can run on cleanup paths even when the method was
		// never created.
		if (httpMethod != null) 
		{
    	httpMethod.releaseConnection();
		}
	}
	
	
	static String getHttpMessage(HttpMethodBase httpMethod)
	{
		String message = null;
		StringBuffer httpMsg = new StringBuffer();

		// For example, status 404 with text "Not Found" gives "HTTP Error [404] : Not Found".
		httpMsg.append("HTTP Error [")
		.append(httpMethod.getStatusCode())
		.append("] : ")
		.append(httpMethod.getStatusText());

		message =  new String(httpMsg);
		return message;
	}

	
	static String createRequestURL(SVProperties svProps) {
		return createRequestURL(svProps, true);	
	}
	
	
	static String createRequestURL(SVProperties svProps, boolean usePrimary) {
		
		SVServerConnectionProperties connection;
		
		// When usePrimary is false, the primary connection is skipped even if specified. This is
		// how SVClient gets a secondary URL.
		if(usePrimary && svProps.getPrimaryConnection().isConnectionSpecified()) {
			connection = svProps.getPrimaryConnection();
		} else if(svProps.getSecondaryConnection().isConnectionSpecified()) {
			connection = svProps.getSecondaryConnection();
		} else {
			return null;
		}
		
		StringBuffer sbuf = new StringBuffer();

		String serverName = connection.getServerName();

		int colonIndex = serverName.indexOf(':');

		if(colonIndex != -1) {
			sbuf.append(serverName);
		} else {
			String protocol = connection.isSecureConnection() ? "https://" : "http://";
			sbuf.append(protocol);
			sbuf.append(serverName);
		}

		int portNumber = connection.getPortNumber();

		if(portNumber != -1) {
			sbuf.append(":");
			sbuf.append(portNumber);
		}

		sbuf.append(connection.getServerURL());
		return new String(sbuf);
	}
}
