/*
 * Holds a region's id, name, letter, pinyin, city code and info strings, and orders regions by the
 * first character of their letter. Only letter and pinyin have setters.
 */
package cn.com.qualerix.data;

import android.text.TextUtils;

/**
 * 
 * 地区数据
 * 
 */
public class Region extends BaseModel implements Comparable<Region> {

	private static final long serialVersionUID = 1L;

	private String region_id;

	public String getRegion_id() {
		return region_id;
	}

	private String region_name;

	public String getRegion_name() {
		return region_name;
	}

	/**
	 * 热门城市的id
	 */
	private String info;

	public String getInfo() {
		return info;
	}

	// 字母代表
	private String letter;

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	// 拼音
	private String pinyin;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	private String lbs_city_code;

	public String getLbs_city_code() {
		return lbs_city_code;
	}

	/**
	 * Subtracts the first characters of the two letters: "B" against "S" gives 66 - 83 = -17, so B
	 * sorts first. "Ba" against "Bz" gives 0 because only the first character counts. The
	 * comparison is case-sensitive, so "a" (97) sorts after "Z" (90).
	 */
	@Override
	public int compareTo(Region another) {
		// A null other region, or an empty letter on either side, yields 0, so the pair is treated
		// as equal.
		if (another == null) {
			return 0;
		}
		String thisLetter = this.getLetter();
		String anotherLetter = another.getLetter();
		if (TextUtils.isEmpty(thisLetter) || TextUtils.isEmpty(anotherLetter)) {
			return 0;
		}
		return (thisLetter.charAt(0) - anotherLetter.charAt(0));
	}
}
