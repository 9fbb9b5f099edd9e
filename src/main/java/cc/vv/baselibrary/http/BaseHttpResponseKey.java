/*
 * Names shared by the request callback and its subscribers: the two broadcast actions, the Intent
 * extra key, and the six responseType values, one for each kind of callback event.
 */
package cc.vv.baselibrary.http;

/**
 * http请求返回信息
 */

public class BaseHttpResponseKey {
	public static final String  ACTIVITY_REQUEST_BROADCAST_KEY = "ACTIVITY_REQUEST_BROADCAST_KEY";
	public static final String  FRAGMENT_REQUEST_BROADCAST_KEY = "FRAGMENT_REQUEST_BROADCAST_KEY";
	
	/**
	 * Extra name under which both broadcasts carry the BaseHttpResponseObj.
	 */
	public static final String  REQUEST_RESULT_KEY = "REQUEST_RESULT_KEY";
	
	/**
	 * Compare these with getResponseType() to tell events apart; SUCCESS and SUCCESS_RESULT_TEXT
	 * come from different onSuccess overloads.
	 */
	public static final String  RESPONSE_TYPE_START = "RESPONSE_TYPE_START";
	public static final String  RESPONSE_TYPE_SUCCESS = "RESPONSE_TYPE_SUCCESS";
	public static final String  RESPONSE_TYPE_SUCCESS_RESULT_TEXT = "RESPONSE_TYPE_SUCCESS_RESULT_TEXT";
	public static final String  RESPONSE_TYPE_FAILURE = "RESPONSE_TYPE_FAILURE";
	public static final String  RESPONSE_TYPE_CANCEL = "RESPONSE_TYPE_CANCEL";
	public static final String  RESPONSE_TYPE_FINISH = "RESPONSE_TYPE_FINISH";
}
