/*
 * Defines the read-only view of an advertisement that ViewPageAdapter stores and hands to its
 * pages and click listener. Subclasses supply every value, and the type is Serializable.
 */
package cn.com.qualerix.data;

import java.io.Serializable;

public abstract class AdBaseInfo implements Serializable {
	private static final long serialVersionUID = 3124990266148285579L;

	public abstract String getNative_();

	public abstract String getTitle();

	public abstract String getImage_url();

	public abstract String getDescription();

	public abstract String getDmId();

	public abstract String getPictureUrl();

	public abstract String getHome_show_id();

	public abstract String getBackground_color();

	public abstract String getPage_type();

	public abstract String getConnect_goods();
}
