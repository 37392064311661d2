package com.engine.platformsystemaos;

/**
 * Addresses of the game's servers.
 */
public class Const
{
	/**
	 * Answers "GCM_URL?gameid=N" with the GCM sender id. Set with -DGCM_URL=...; by default this
	 * machine.
	 */
	public static String GCM_URL = System.getProperty("GCM_URL", "http://localhost:8080/gcm_sender");
}
