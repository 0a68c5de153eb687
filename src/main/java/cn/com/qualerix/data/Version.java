/*
 * Read-only version record; version_code and force_update are strings, so a numeric comparison or
 * a true/false test on them needs parsing first.
 */
package cn.com.qualerix.data;

/**
 * 版本信息
 */
public class Version extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String version_code;
	private String version_name;
	private String version_caption;
	private String url;
	private String force_update;

	public String getVersion_code() {
		return version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public String getVersion_caption() {
		return version_caption;
	}

	public String getUrl() {
		return url;
	}

	public String getForce_update() {
		return force_update;
	}
}
