/*
 * Holds an int icon with a title, and a url when built through the second constructor.
 */
package com.fenvenor.haoche.entity;

public class IconInfo {
	public IconInfo(int resId, String name) {
		icon = resId;
		title = name;
	}
	
	public IconInfo(String name, String id, int resId) {
		title = name;
		// The parameter named id is stored in url; neither constructor sets the id field.
		url = id;
		icon = resId;
	}

	public String id;
	public int icon;
	public String title;
	public String url;
}
