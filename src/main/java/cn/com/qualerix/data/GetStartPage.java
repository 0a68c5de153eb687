/*
 * Holds a start-page photo and its show_time. show_time is an int that reads 0 when never set, and
 * no unit is fixed here.
 */
package cn.com.qualerix.data;

public class GetStartPage extends BaseModel{

	private static final long serialVersionUID = 1L;
	
	private String photo;
	private int show_time;
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public int getShow_time() {
		return show_time;
	}
	public void setShow_time(int show_time) {
		this.show_time = show_time;
	}
}
