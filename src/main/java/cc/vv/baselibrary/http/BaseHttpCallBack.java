/*
 * Turns each lifecycle step of an HTTP request into one new BaseHttpResponseObj posted on the
 * default EventBus. The callback's own overrides call the base CallBack first, so library-side
 * handling always runs before any subscriber sees the event. Each event carries a RESPONSE_TYPE_*
 * value from BaseHttpResponseKey and the request tag. BaseHttpRequest makes a new instance of this
 * class for every request, so no state is shared between requests. A private helper can also send
 * a response object as two system broadcasts.
 */
package cc.vv.baselibrary.http;

import android.content.Intent;

import cc.vv.baselibrary.bean.base.BaseResponseObj;
import cc.vv.baselibrary.util.TokenUtil;
import cc.vv.lkbasecomponent.base.app.LKBaseApplication;
import cc.vv.lkbasecomponent.http.lib.CallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * Each callback first runs the base CallBack handler, then posts one BaseHttpResponseObj on the
 * default EventBus. Subscribers tell events apart by responseType and by url, which holds the
 * request tag. onSuccess first hands the status code to TokenUtil.dealBadToken.
 */
public class BaseHttpCallBack<T extends BaseResponseObj> extends CallBack<T> {
	@Override
	public void onStart(String tag, boolean isLoading) {
		// Posted before the request runs; isLoading is passed through unchanged from the caller of
		// BaseHttpRequest.
		super.onStart(tag, isLoading);
		BaseHttpResponseObj startResponseObj = new BaseHttpResponseObj();
		startResponseObj.setResponseType(BaseHttpResponseKey.RESPONSE_TYPE_START);
		startResponseObj.setUrl(tag);
		startResponseObj.setLoading(isLoading);
		
		EventBus.getDefault().post(startResponseObj);
	}

	@Override
	public void onSuccess(String tag, T t) {
		super.onSuccess(tag, t);
		// A null body skips the token check, but the success event is still posted, with null
		// data.
		if (t != null) {
			// Token handling runs before the post, so subscribers receive the event only after
			// dealBadToken has seen the status code.
			TokenUtil.getInstance().dealBadToken(t.statusCode);
		}
		BaseHttpResponseObj successResponseObj = new BaseHttpResponseObj();
		successResponseObj.setResponseType(BaseHttpResponseKey.RESPONSE_TYPE_SUCCESS);
		successResponseObj.setUrl(tag);
		successResponseObj.setData(t);

		EventBus.getDefault().post(successResponseObj);
	}

	@Override
	public void onSuccess(String tag, String resultTxt, T t) {
		// This overload posts its own response type and also carries the raw response text; unlike
		// the other onSuccess, it does not call dealBadToken.
		super.onSuccess(tag, resultTxt, t);
		BaseHttpResponseObj successResponseObj = new BaseHttpResponseObj();
		successResponseObj.setResponseType(BaseHttpResponseKey.RESPONSE_TYPE_SUCCESS_RESULT_TEXT);
		successResponseObj.setUrl(tag);
		successResponseObj.setResultText(resultTxt);
		successResponseObj.setData(t);

		EventBus.getDefault().post(successResponseObj);
	}
	
	@Override
	public void onFailure(String tag, boolean isLoading, String exceptionStr) {
		super.onFailure(tag, isLoading, exceptionStr);
		BaseHttpResponseObj failureResponseObj = new BaseHttpResponseObj();
		// The library's exception text goes in exceptionStr; data stays null on failure events.
		failureResponseObj.setResponseType(BaseHttpResponseKey.RESPONSE_TYPE_FAILURE);
		failureResponseObj.setUrl(tag);
		failureResponseObj.setLoading(isLoading);
		failureResponseObj.setExceptionStr(exceptionStr);
		
		EventBus.getDefault().post(failureResponseObj);
	}
	
	@Override
	public void onCancel(String tag, boolean isLoading) {
		super.onCancel(tag, isLoading);
		BaseHttpResponseObj cancelResponseObj = new BaseHttpResponseObj();
		cancelResponseObj.setResponseType(BaseHttpResponseKey.RESPONSE_TYPE_CANCEL);
		cancelResponseObj.setUrl(tag);
		cancelResponseObj.setLoading(isLoading);
		
		EventBus.getDefault().post(cancelResponseObj);
	}
	
	@Override
	public void onFinish(String tag, int responseCode, boolean isLoading) {
		super.onFinish(tag, responseCode, isLoading);
		BaseHttpResponseObj finishResponseObj = new BaseHttpResponseObj();
		finishResponseObj.setResponseType(BaseHttpResponseKey.RESPONSE_TYPE_FINISH);
		finishResponseObj.setUrl(tag);
		// Finish is the only event that sets resultCode, so the other event types leave it at 0.
		finishResponseObj.setResultCode(responseCode);
		finishResponseObj.setLoading(isLoading);
		
		EventBus.getDefault().post(finishResponseObj);
	}
	
	/**
	 * 向Activity和Fragment发送广播
	 * @param requestResponseObj 请求结果
	 */
	private void sendRequestBroadcast(BaseHttpResponseObj requestResponseObj) {
		// The object travels as a Serializable Intent extra under REQUEST_RESULT_KEY.
		try {
			Intent intent = new Intent();
			intent.setAction(BaseHttpResponseKey.ACTIVITY_REQUEST_BROADCAST_KEY);
			intent.putExtra(BaseHttpResponseKey.REQUEST_RESULT_KEY, requestResponseObj);
			
			LKBaseApplication.getApplication().getApplicationContext().sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each broadcast has its own try block, so if the activity broadcast throws, the fragment
		// broadcast is still sent.
		try {
			Intent intent = new Intent();
			intent.setAction(BaseHttpResponseKey.FRAGMENT_REQUEST_BROADCAST_KEY);
			intent.putExtra(BaseHttpResponseKey.REQUEST_RESULT_KEY, requestResponseObj);
			
			LKBaseApplication.getApplication().getApplicationContext().sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
