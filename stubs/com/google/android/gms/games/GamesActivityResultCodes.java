// Stand-in for the Google Play Games screens' result codes.
package com.google.android.gms.games;

public final class GamesActivityResultCodes
{
	public static final int RESULT_LEFT_ROOM = 10005;
}
