/*
 * Mutable, Serializable carrier of one request event, filled field by field by BaseHttpCallBack
 * and read by EventBus subscribers or broadcast receivers. Which fields are set depends on
 * responseType, and fields not set keep their defaults of null, false or 0.
 */
package cc.vv.baselibrary.http;

import cc.vv.baselibrary.bean.base.BaseResponseObj;

import java.io.Serializable;

public class BaseHttpResponseObj implements Serializable{
	private static final transient long serialVersionUID = 159490299187415133L;
	
	private String responseType;
	/**
	 * Holds the request tag that the callback received, which is not necessarily a full URL.
	 */
	private String url;//请求链接
	private boolean isLoading;//是否有弹出框
	private String resultText;//网络请求返回信息
	private String exceptionStr;//错误信息
	/**
	 * Set on both success event types, and may be null there; it stays null for every other event
	 * type.
	 */
	private BaseResponseObj data;
	/**
	 * Filled only by finish events, from the library's response code.
	 */
	private int resultCode;
	public String getResponseType() {
		return responseType;
	}
	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}
	public boolean isLoading() {
		return isLoading;
	}
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getResultText() {
		return resultText;
	}
	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
	public String getExceptionStr() {
		return exceptionStr;
	}
	public void setExceptionStr(String exceptionStr) {
		this.exceptionStr = exceptionStr;
	}
	public BaseResponseObj getData() {
		return data;
	}
	public void setData(BaseResponseObj data) {
		this.data = data;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
