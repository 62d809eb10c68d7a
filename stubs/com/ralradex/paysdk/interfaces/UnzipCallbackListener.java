// Stand-in for the JodoPlay login and pay SDK, a sign-in and billing service that is not rebuilt.
package com.ralradex.paysdk.interfaces;

public interface UnzipCallbackListener {
	void onProgressCallback(int progress, int total);
	void onResultCallback(int result);
}
