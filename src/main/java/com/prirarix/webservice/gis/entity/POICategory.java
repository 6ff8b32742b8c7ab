/*
 * Serializable holder of a POI category id with category and type names, each in a plain form and
 * a Chinese form. The Chinese fields are write-only here: they have setters but no getters.
 */
package com.prirarix.webservice.gis.entity;

import java.io.Serializable;

//POI 类别
public class POICategory implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int id;
	private String category;
	private String category_zn;//中文类别
	private String type;
	private String type_zn;//中文类型

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCategory_zn(String category_zn) {
		this.category_zn = category_zn;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setType_zn(String type_zn) {
		this.type_zn = type_zn;
	}
}
