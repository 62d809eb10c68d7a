package com.obvenor.utils;

/**
 * Standard Base64 (RFC 4648) without line breaks, handed on to the platform's codec.
 */
public class Base64
{
	public String encode(byte[] data)
	{
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public byte[] decode(String data)
	{
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
