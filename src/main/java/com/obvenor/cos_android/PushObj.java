package com.obvenor.cos_android;

/**
 * A local push that Unity asks for with code 17: its text, the delay in seconds, and whether it
 * repeats daily.
 */
public class PushObj
{
	public String mString;
	public int mTimer;
	public boolean isRepeating;
}
