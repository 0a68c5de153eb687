/*
 * Holds one home-page activity block: a title, a show_mode code kept as a String and a list of
 * Activitie entries. show_mode is returned as stored, so callers match the modes as text, and an
 * unset activitie_info stays null.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * Description: 首页活动
 * 首页活动{"show_mode":"活动展示模式1:一张推广图 2:一排推广图 3:两排推广图", 
 * "activitie_info":[]，
 * "title":""}
 *
 */
public class HomeActivitie extends BaseModel{

	private String title;
	private static final long serialVersionUID = 1L;


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getShow_mode() {
		return show_mode;
	}

	public void setShow_mode(String show_mode) {
		this.show_mode = show_mode;
	}


	public List<Activitie> getActivitie_info() {
		return activitie_info;
	}

	public void setActivitie_info(List<Activitie> activitie_info) {
		this.activitie_info = activitie_info;
	}


	private String show_mode;
	private List<Activitie> activitie_info;

}
