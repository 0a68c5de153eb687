/*
 * Only a serialVersionUID is declared; the class adds no data of its own.
 */
package cn.com.qualerix.data;

/**
 * DM分享的结果
 */
public class TwoCodeShare extends BaseModel {

	private static final long serialVersionUID = 1L;
}
