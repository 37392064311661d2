// Stand-in for a Google Play Games saved game: its name, its bytes and when it was last modified.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
	final String m_strName;
	byte[] m_Data;
	final long m_nModified;

	Snapshot(String strName, byte[] data, long nModified)
	{
		m_strName = strName;
		m_Data = data;
		m_nModified = nModified;
	}

	public Metadata getMetadata()
	{
		return new Metadata();
	}

	public Contents getSnapshotContents()
	{
		return new Contents();
	}

	public String toString()
	{
		return "Snapshot " + m_strName + ": " + m_Data.length + " bytes, modified " + m_nModified;
	}

	public class Metadata
	{
		public long getLastModifiedTimestamp()
		{
			return m_nModified;
		}
	}

	public class Contents
	{
		public byte[] readFully() throws java.io.IOException
		{
			return m_Data.clone();
		}

		public boolean writeBytes(byte[] data)
		{
			m_Data = data.clone();
			return true;
		}
	}
}
