/*
 * Holds a set of display and share values as strings with paired getters and setters: images,
 * texts, an activity id, counters and totals, share links and titles. It also holds a list of
 * WinMessageAndAddress records. No field is computed from another, so counters such as free_times,
 * remanent_times and total_shake change only through their own setters. The numeric-looking values
 * are text and need parsing before any arithmetic.
 */
package cn.com.qualerix.data;

import java.util.List;

/**
 * 
 * 甩一甩主页信息
 * 
 */
public class SharkItOfMessage extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String background_image;
	public String getBackground_image() {
		return background_image;
	}

	public void setBackground_image(String background_image) {
		this.background_image = background_image;
	}
	
	private String description_image;
	
	public String getDescription_image() {
		return description_image;
	}

	public void setDescription_image(String description_image) {
		this.description_image = description_image;
	}

	/**
	 * share_num is text; compare or increment it only after parsing, and handle null when it was
	 * never set.
	 */
	private String share_num;

	public String getShare_num() {
		return share_num;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}
	
	private String activity_id;

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Held as given; the class neither interprets its contents nor links it to total_score.
	 */
	private String intergral_exchange;

	public String getIntergral_exchange() {
		return intergral_exchange;
	}

	public void setIntergral_exchange(String intergral_exchange) {
		this.intergral_exchange = intergral_exchange;
	}

	private String free_times;

	public String getFree_times() {
		return free_times;
	}

	public void setFree_times(String free_times) {
		this.free_times = free_times;
	}

	private String total_shake;

	public String getTotal_shake() {
		return total_shake;
	}

	public void setTotal_shake(String total_shake) {
		this.total_shake = total_shake;
	}

	/**
	 * remanent_times is not recomputed from free_times or total_shake; each setter changes only
	 * its own field.
	 */
	private String remanent_times;

	public String getRemanent_times() {
		return remanent_times;
	}

	public void setRemanent_times(String remanent_times) {
		this.remanent_times = remanent_times;
	}

	private String total_score;

	public String getTotal_score() {
		return total_score;
	}

	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}

	private String win_total;

	public String getWin_total() {
		return win_total;
	}

	public void setWin_total(String win_total) {
		this.win_total = win_total;
	}

	/**
	 * The list passed in is stored by reference and returned the same way, so edits to it show up
	 * through getWin_record; the result is null if it was never set.
	 */
	private List<WinMessageAndAddress> win_record;

	public List<WinMessageAndAddress> getWin_record() {
		return win_record;
	}

	public void setWin_record(List<WinMessageAndAddress> win_record) {
		this.win_record = win_record;
	}

	/**
	 * page_url, download_url, share_title, share_tip and image_url are independent share values
	 * with no defaults; any that are unset return null.
	 */
	private String page_url;

	public String getPage_url() {
		return page_url;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	private String download_url;

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	private String share_title;

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	private String share_tip;

	public String getShare_tip() {
		return share_tip;
	}

	public void setShare_tip(String share_tip) {
		this.share_tip = share_tip;
	}

	private String image_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID constant, 1, and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
