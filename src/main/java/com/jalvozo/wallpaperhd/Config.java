/*
 * Plain holder of public string and long fields that the other screens fill with Gson from the
 * JSON kept under "genuinely".
 */
package com.jalvozo.wallpaperhd;

public class Config{
	
	public Config() {
	}
	
	public String cavaliers;
	
	public long scholar,
		culinary,
		blues;
	public long tights,
	billion;
	
	public String institute11,
	institute21,
	institute31,
	institute42,
	institute41,
	putative,
	dams;
	public String institute12,
	institute22,
	institute32,
	goodwill;
}
