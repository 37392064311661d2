// Stand-in for the APK expansion zip reader library, which is not in this tree: hands on to
// java.util.zip.ZipFile, with each entry's name, sizes and CRC from the zip directory.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile
{
	final ZipFile m_Zip;
	final ArrayList<ZipEntryRO> m_Entries = new ArrayList<ZipEntryRO>();

	public ZipResourceFile(String strZipFileName) throws IOException
	{
		m_Zip = new ZipFile(strZipFileName);
		for (Enumeration<? extends ZipEntry> e = m_Zip.entries(); e.hasMoreElements(); )
		{
			ZipEntry entry = e.nextElement();
			if (!entry.isDirectory())
			{
				m_Entries.add(new ZipEntryRO(entry));
			}
		}
	}

	public ZipEntryRO[] getAllEntries()
	{
		return m_Entries.toArray(new ZipEntryRO[0]);
	}

	public InputStream getInputStream(String strAssetPath) throws IOException
	{
		// A missing path throws NullPointerException in this stub; the library returns null.
		return m_Zip.getInputStream(m_Zip.getEntry(strAssetPath));
	}

	public class ZipEntryRO
	{
		public final String mFileName;
		public final long mCompressedLength;
		public final long mUncompressedLength;
		public final long mCRC32;

		ZipEntryRO(ZipEntry entry)
		{
			mFileName = entry.getName();
			mCompressedLength = entry.getCompressedSize();
			mUncompressedLength = entry.getSize();
			mCRC32 = entry.getCrc();
		}

		public String getZipFileName()
		{
			return m_Zip.getName();
		}
	}
}
