/*
 * Holds a title, which has only a setter, and an activitie_info list of ThemeImage, which has both
 * a getter and a setter.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 首页专题
 */
public class HomeSubject extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String title;
	private List<ThemeImage> activitie_info;

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ThemeImage> getActivitie_info() {
		return activitie_info;
	}

	public void setActivitie_info(List<ThemeImage> activitie_info) {
		this.activitie_info = activitie_info;
	}
}
