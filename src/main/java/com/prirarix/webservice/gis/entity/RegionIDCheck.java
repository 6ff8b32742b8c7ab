/*
 * Carries a single region id as a String, read and written through its accessors.
 */
package com.prirarix.webservice.gis.entity;

public class RegionIDCheck 
{
	private String regionid;

	public String getRegionid() {
		return regionid;
	}

	public void setRegionid(String regionid) {
		this.regionid = regionid;
	}
}
