/*
 * Integer tags 1 to 5 for the value kinds integer, long, double, boolean and string.
 */
package com.tordelix.clientapi.svclient;

class  SVDataType {

	static final int	INTEGER	= 1;
	static final int LONG	= 2;
	static final int	DOUBLE	= 3;
	static final int BOOLEAN	= 4;
	static final int	STRING	= 5;

}
