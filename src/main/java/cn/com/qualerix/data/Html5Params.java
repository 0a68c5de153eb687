/*
 * Holds one JsBridge call: clientaction, actionid and a nested Params of share and page strings,
 * all public fields used directly. Params is a non-static inner class, so each instance belongs to
 * an enclosing Html5Params.
 */
package cn.com.qualerix.data;

import java.io.Serializable;

/**
 * JsBridge webviewjs签名参数实体类
 */
public class Html5Params implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public class Params implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String title;
		public String two_code_title;
		public String marked_words;
		public String description;
		public String description_sina;
		public String page_url;
		public String qr_code_src;
		public String image_url; 
		public String bu_goods_id;
	}
	public String clientaction;
	public String actionid;
	public Params params;

}
