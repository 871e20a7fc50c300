package com.jalvozo.wallpaperhd;

/**
 * Pairs a long value with an instead record.
 */
public class hurricanes{

	public hurricanes() {
	}
	
	public long tooth;
	public instead anymore;
	
}
