/*
 * Key names shared by every caller of CommonMethod's preference methods; changing a key leaves
 * values saved under the old one unread until the next login.
 */
package com.SolreLix.stc.utils;

/**
 * Keys of the login preferences that CommonMethod stores.
 */
public class Constants {
	public static final String PREF_LOGIN_NAME = "login_name";
	/**
	 * LocationService sends this value as the employee code.
	 */
	public static final String PREF_USER_NAME = "user_name";
	public static final String PREF_PASSWORD = "password";
	public static final String PREF_USER_IP = "user_ip";
	public static final String PREF_USER_TYPE = "user_type";
	public static final String PREF_USER_MANUAL = "user_manual";
	public static final String PREF_ACCOUNT_STATUS = "account_status";
	public static final String PREF_DIsplayname = "display_name";
	public static final String MobileNo = "mobile_no";
}
