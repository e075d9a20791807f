/*
 * String key constants, each a distinct value beginning with "prefs_", so callers share one name
 * for a key instead of repeating the literal. Lookups by these keys are exact, so changing a value
 * makes anything stored under the old value unreachable.
 */
package com.dortevo.sdk.util;

public final class Prefs {

	/**
	 * 保存客服id
	 */
	public static final String CURCS = "prefs_curcs";

	public static final String COMPANY_CODE = "prefs_company_code";

	public static final String APP_KEY = "prefs_app_key";

	public static final String CURCSNAME = "prefs_curcs_name";

	public static final String VISITOR_ID = "prefs_visitor_id";

	public static final String VISITORNAME = "prefs_visitor_name";

	public static final String HAS_ROBOT_ID = "prefs_has_robot_id";

	public static final String THIRD_UID = "prefs_third_uid";

	public static final String PID = "prefs_pid";

	public static final String IS_FIRST_SEND_MSG = "prefs_is_first_send_msg";

	public static final String CHATINDEX = "prefs_chatIndex";

	public static final String IS_CUSTOMER_SERVICE_ID = "prefs_is_customer_service_id";

	public static final String SESSION_ID = "prefs_session_id";

	/**
	 * ant saas 相关
	 */
	public static final String ANTAPPKEY = "prefs_antAppkey";
	public static final String ANTAPPSECRET = "prefs_antAppsecret";
	public static final String ANTPARTNER = "prefs_antPartner";
	public static final String EVALUATEFLAG = "prefs_evaluate_flag";

	/**
	 * This value is camel-cased unlike most keys here, and key matching is case-sensitive, so it
	 * must be used exactly as written.
	 */
	public static final String ROOMID = "prefs_roomId";

	/**
	 * 保存排队信息
	 */
	public static final String QUEUEBEAN = "prefs_queuebean";

}
