/*
 * Static entry points that start GET, POST and upload calls through LKHttp, each with a new
 * BaseHttpCallBack whose events reach subscribers over EventBus. The cls argument names the class
 * the response is parsed into. Any exception thrown while a request is built or started is only
 * logged, and the caller is not told.
 */
package cc.vv.baselibrary.http;

import cc.vv.baselibrary.bean.base.BaseRequestObj;
import cc.vv.baselibrary.bean.base.BaseResponseObj;
import cc.vv.baselibrary.util.LKJsonUtil;
import cc.vv.lkbasecomponent.http.LKHttp;
import cc.vv.lkbasecomponent.http.lib.setting.Settings;
import cc.vv.lklibrary.log.LogOperate;

import java.io.Serializable;

public class BaseHttpRequest  implements Serializable{
	/**
	 * A BaseRequestObj argument is converted to JSON and then to a map of parameters. Java picks
	 * this overload whenever the argument's static type is BaseRequestObj. The same argument typed
	 * as Object picks the overload that passes it through unconverted.
	 */
	public static void getRequest(String url, BaseRequestObj requestObj, Class cls, boolean isLoading) {
		try {
			LKHttp.get(url, LKJsonUtil.parseJsonToMap(LKJsonUtil.objConversionJsonString(requestObj)), cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
	
	public static void getRequest(String url, BaseRequestObj requestObj, Class cls, boolean isLoading, Settings... settings) {
		try {
			// Any Settings given are forwarded to LKHttp unchanged, and an empty varargs array is
			// passed as it is.
			LKHttp.get(url, LKJsonUtil.parseJsonToMap(LKJsonUtil.objConversionJsonString(requestObj)), cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading, settings);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
	
	public static void getRequest(String url, Object requestObj, Class cls, boolean isLoading) {
		try {
			// The request object goes to LKHttp as given, so converting it is left to the library.
			LKHttp.get(url, requestObj, cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
	
	public static void getRequest(String url, Object requestObj, Class cls, boolean isLoading, Settings... settings) {
		try {
			LKHttp.get(url, requestObj, cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading, settings);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
	
	public static void postRequest(String url, BaseRequestObj requestObj, Class cls, boolean isLoading) {
		try {
			// Same map conversion as the GET overload; a failure during JSON conversion stops the
			// call before LKHttp is reached.
			LKHttp.post(url, LKJsonUtil.parseJsonToMap(LKJsonUtil.objConversionJsonString(requestObj)), cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
	
	public static void postRequest(String url, BaseRequestObj requestObj, Class cls, boolean isLoading, Settings... settings) {
		try {
			LKHttp.post(url, LKJsonUtil.parseJsonToMap(LKJsonUtil.objConversionJsonString(requestObj)), cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading, settings);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
	
	public static void postRequest(String url, Object requestObj, Class cls, boolean isLoading) {
		try {
			LKHttp.post(url, requestObj, cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
	
	public static void postRequest(String url, Object requestObj, Class cls, boolean isLoading, Settings... settings) {
		try {
			LKHttp.post(url, requestObj, cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading, settings);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
	
	public static void postFileRequest(String url, BaseRequestObj requestObj, Class cls, boolean isLoading) {
		try {
			// Unlike postRequest, the BaseRequestObj is handed to upLoad without the JSON-to-map
			// conversion.
			LKHttp.upLoad(url, requestObj, cls, new BaseHttpCallBack<BaseResponseObj>(), isLoading);
		}catch (Exception e){
			LogOperate.e(e.getMessage(), e);
		}
	}
}
