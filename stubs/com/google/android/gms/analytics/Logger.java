// Stand-in for Google Analytics' logger: keeps its level.
package com.google.android.gms.analytics;

public class Logger
{
	public static class LogLevel
	{
		public static final int VERBOSE = 0;
	}

	int m_nLogLevel = 1;

	public void setLogLevel(int nLevel)
	{
		m_nLogLevel = nLevel;
	}
}
