/*
 * Declares a single accessor that supplies a terminal identifier string.
 */
package com.tordelix.clientapi.interfaces;

public interface iTerminalId{
	public String getTerminalId();	
}
