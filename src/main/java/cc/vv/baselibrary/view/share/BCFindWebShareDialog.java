/*
 * Shows a bottom dialog with two WeChat web-page shares, one to a chat session and one to the
 * timeline. initGameResultWeiXin inflates the layout, shows the dialog and wires both buttons.
 * Each click cancels the dialog, checks the network, sends the share through WeiXinShareServer and
 * then reports a button number to the optional ViewClickEvent listener. closeShareDialog hides the
 * most recently shown dialog.
 */
package cc.vv.baselibrary.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.util.LKDialogUtil;
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.baselibrary.util.LKNetUtil;
import cc.vv.baselibrary.util.LKToastUtil;

/**
 * 以网页分享到微信
 */

public class BCFindWebShareDialog {
	/** Dialog */
	private Dialog shareDialog;
	private Activity mActivity;
	private String shareUrl = "https://www.lookmw.cn/jdmw/109022.html";
	private ViewClickEvent viewClickEvent;
	private static BCShareDialog sInstance = null;
	private String webUrlStr = "http://share.example:8005";
	/**
	 * Lazily creates one shared instance on the first call and returns that same object
	 * afterwards; the type it returns is BCShareDialog, not this class.
	 */
	public static BCShareDialog getInstance() {
		if (sInstance == null) {
			sInstance = new BCShareDialog();
		}
		return sInstance;
	}
	/**
	 * 拿到链接，打开分享界面
	 */
	public void initGameResultWeiXin(final Activity activity,
									 final String webUrl,
									 final String title) {
		mActivity = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View share_radio_selection = inflater
				.inflate(R.layout.dialog_share_game, null);

		// Each call builds and shows a new dialog, kept in shareDialog for closeShareDialog.
		final Dialog dialog = LKDialogUtil.getBottomDialog(activity,
				share_radio_selection);
		shareDialog = dialog;
		dialog.show();


 		LinearLayout shareFriend = (LinearLayout) share_radio_selection
				.findViewById(R.id.ll_dsg_shareFriend);
		LinearLayout shareCircle = (LinearLayout) share_radio_selection
				.findViewById(R.id.ll_dsg_shareCircle);
		shareFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The network check only shows a toast; the share below still runs when there is
				// no network.
				ChatShareReady(activity);
				// 场景 0：分享给好友
				WeiXinShareServer.getInstance(activity,
						WeiXinConstants.WECHAT_APP_ID).shareWebImage(title, "更多精彩,下载主场APP查看",
						webUrl, "http://files.example/share/icon.png",
						SendMessageToWX.Req.WXSceneSession, 100, 100);
				// The listener is optional; a session share reports 5.
				if (getViewClickEvent() != null) {
					getViewClickEvent().buttonClick(5);
				}
			}
		});
		shareCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				ChatShareReady(activity);
				// 场景 1：分享到朋友圈
				WeiXinShareServer.getInstance(activity,
						WeiXinConstants.WECHAT_APP_ID).shareWebImage(title, "更多精彩,下载主场APP查看",
						webUrl, "http://files.example/share/icon.png",
						SendMessageToWX.Req.WXSceneTimeline, 100, 100);
				if (getViewClickEvent() != null) {
					// A timeline share reports 6, so a listener can tell the two buttons apart.
					getViewClickEvent().buttonClick(6);
				}
			}
		});


	}

	/** 关闭分享Dialog */
	public void closeShareDialog() {
		try {
			if (shareDialog != null) {
				shareDialog.hide();
				// Clearing the field makes a repeated call do nothing until another dialog is
				// shown.
				shareDialog = null;
			}
		} catch (Exception ex) {
			// Any exception while hiding is logged and swallowed, so callers never receive it.
			LKLogUtil.e(ex.getMessage(), ex);
		}
	}


	/** 点击 */
	public interface ViewClickEvent {
		/**
		 * buttonSequence receives 5 or 6 from the click handlers in initGameResultWeiXin.
		 */
		void buttonClick(int buttonSequence);
	}

	/** 分享前检查网络，无网络时提示 */
	private void ChatShareReady(Activity activity) {
		if (!LKNetUtil.hasNetwork(activity)) {
			LKToastUtil.showToastShort(activity.getResources().getString(
					R.string.str_check_net));
		}
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public ViewClickEvent getViewClickEvent() {
		return viewClickEvent;
	}

	public void setViewClickEvent(ViewClickEvent viewClickEvent) {
		this.viewClickEvent = viewClickEvent;
	}
}
