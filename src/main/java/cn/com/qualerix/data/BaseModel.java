/*
 * Serializable root shared by the data models; it adds no state of its own.
 */
package cn.com.qualerix.data;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
