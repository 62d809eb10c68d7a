// Stand-in for the JodoPlay login and pay SDK, a sign-in and billing service that is not rebuilt.
package com.ralradex.paysdk.model;

public class UnzipInfo {
	private boolean enableOverride;
	private boolean useCustomizedActivity;
	private String storageFolderAbsolutePath;

	public void setEnableOverride(boolean enableOverride) {
		this.enableOverride = enableOverride;
	}

	public void setUseCustomizedActivtiy(boolean useCustomizedActivity) {
		this.useCustomizedActivity = useCustomizedActivity;
	}

	public void setStorageFolderAbsolutePath(String storageFolderAbsolutePath) {
		this.storageFolderAbsolutePath = storageFolderAbsolutePath;
	}
}
