// Stand-in for a Google Play Games saved game's metadata change.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange
{
	String m_strDescription;

	public static class Builder
	{
		final SnapshotMetadataChange m_Change = new SnapshotMetadataChange();

		public Builder setDescription(String strDescription)
		{
			m_Change.m_strDescription = strDescription;
			return this;
		}

		public SnapshotMetadataChange build()
		{
			return m_Change;
		}
	}
}
