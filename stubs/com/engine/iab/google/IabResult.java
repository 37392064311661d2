// Stand-in for the Play billing helper's result: a response code (0 is success) and a message.
package com.engine.iab.google;

public class IabResult
{
	int m_nResponse;
	String m_strMessage;

	IabResult(int nResponse, String strMessage)
	{
		m_nResponse = nResponse;
		m_strMessage = strMessage;
	}

	public int getResponse() { return m_nResponse; }
	public String getMessage() { return m_strMessage; }
	public boolean isSuccess() { return m_nResponse == 0; }
	public boolean isFailure() { return !isSuccess(); }
	public String toString() { return "IabResult: " + m_strMessage + " (response: " + m_nResponse + ")"; }
}
