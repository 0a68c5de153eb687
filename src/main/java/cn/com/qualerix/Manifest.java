/*
 * Holds two permission name strings in a nested permission class, one for the Getui service and
 * one for the JPush SDK.
 */
package cn.com.qualerix;

public final class Manifest {

	public static final class permission {
		
		/**
		 * For Getui service
		 */
		public static final String qualerix = "getui.permission.GetuiService.cn.com.qualerix";
		
		/**
		 * For JPush SDK
		 */ 
		public static final String JPUSH_MESSAGE = "cn.com.qualerix.permission.JPUSH_MESSAGE";
	}
}
