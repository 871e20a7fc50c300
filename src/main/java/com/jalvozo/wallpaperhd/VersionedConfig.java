package com.jalvozo.wallpaperhd;

/**
 * Pairs the settings' version ("tooth") with the settings ("anymore").
 */
public class VersionedConfig{

	public VersionedConfig() {
	}
	
	public long tooth;
	public Config anymore;
	
}
