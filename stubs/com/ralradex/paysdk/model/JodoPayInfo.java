// Stand-in for the JodoPlay login and pay SDK, a sign-in and billing service that is not rebuilt.
package com.ralradex.paysdk.model;

public class JodoPayInfo {
	private boolean priceFixed;
	private String serverid;
	private String servername;
	private String rolename;
	private int rolelevel;
	private int price;
	private String ext;
	private String cporderid;

	public void setPriceFixed(boolean priceFixed) {
		this.priceFixed = priceFixed;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setRolelevel(int rolelevel) {
		this.rolelevel = rolelevel;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public String getCporderid() {
		return cporderid;
	}

	@Override
	public String toString() {
		return "server=" + serverid + " " + servername + ", role=" + rolename + ", level=" + rolelevel
				+ ", price=" + price + (priceFixed ? " (fixed)" : "") + ", cporderid=" + cporderid + ", ext=" + ext;
	}
}
