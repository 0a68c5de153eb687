/*
 * Adds no state or methods; it only declares its serialVersionUID.
 */
package cn.com.qualerix.data;

/**
 * 促销分享的结果
 */
public class PromotionShare extends BaseModel {

	private static final long serialVersionUID = 1L;
}
