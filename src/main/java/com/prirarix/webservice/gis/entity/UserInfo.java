/*
 * Serializable holder of a role id and a region id set; the set is kept as one unparsed string, so
 * splitting it is left to callers.
 */
package com.prirarix.webservice.gis.entity;

import java.io.Serializable;

//用户权限信息：角色与可访问的区域ID集合（逗号分隔）
public class UserInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int roleID;
	private String regionIDSet;

	public int getRoleID() {
		return roleID;
	}
	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
	public String getRegionIDSet() {
		return regionIDSet;
	}
	public void setRegionIDSet(String regionIDSet) {
		this.regionIDSet = regionIDSet;
	}
}
