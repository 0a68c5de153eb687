package com.android.volley;

/** Stand-in for the customised Volley's VolleyConstant: whether the network looked reachable when a request was built. */
public class VolleyConstant {
	public static boolean ISONLWAN = false;
}
