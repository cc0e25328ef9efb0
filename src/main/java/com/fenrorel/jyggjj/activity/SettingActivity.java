/*
 * Settings screen that turns taps on its rows into navigation, logout, or sharing one fixed text
 * through the Weibo, QQ/Qzone and WeChat SDKs or the SMS app. onCreate inflates the layout,
 * initView routes every row to onClick, and initData then builds the Weibo and Tencent clients
 * that the share methods use later. Share results come back on three separate paths, each ending
 * in a toast: qqShareListener for QQ and Qzone, onResponse for Weibo, and onResp for WeChat.
 * sharedText is the single payload for every channel.
 */
package com.fenrorel.jyggjj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 功能：设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response, IWXAPIEventHandler{
	private TextView titleTextView;
	/**
	 * The one message body used by every share path: QQ and Qzone summary, Weibo text, WeChat text
	 * and description, and SMS body.
	 */
	private String sharedText = "要分享的内容";
	/**
	 * Assigned in initData and used unguarded by sharedToWeiBo, so Weibo sharing depends on
	 * initData having reached its first line.
	 */
	private IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Assigned at the end of initData and used directly by shareToQQ and shareToQzone.
	 */
	Tencent mTencent;

	 
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and initData both look up views in activity_setting, so they must run after
		// setContentView.
		try {
			setContentView(R.layout.activity_setting);
			initView();
			initData();
		} catch (Exception e) {
			 
		}
	}

	private void initData(){
		try {
			// The client is registered once here and again before each Weibo share in
			// sharedToWeiBo.
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			mWeiboShareAPI.registerApp();
			boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
			// initView has already attached the click listener, but a disabled view does not
			// receive clicks, so the Weibo row does nothing when the client is absent.
			if (!isInstalledWeibo) {
				findViewById(R.id.weibo_layout).setEnabled(false);
			}
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		} catch (Exception e) {
			 
		}
	}
	private void initView() {
		try {
			this.titleTextView = (TextView) findViewById(R.id.title_text);
			this.titleTextView.setText("设置");
			findViewById(R.id.back_btn).setOnClickListener(this);
			findViewById(R.id.change_psw_layout).setOnClickListener(this);
			findViewById(R.id.about_us_layout).setOnClickListener(this);
			findViewById(R.id.pengyouquan_layout).setOnClickListener(this);
			findViewById(R.id.weixin_layout).setOnClickListener(this);
			findViewById(R.id.qq_layout).setOnClickListener(this);
			findViewById(R.id.qqkj_layout).setOnClickListener(this);
			findViewById(R.id.weibo_layout).setOnClickListener(this);
			findViewById(R.id.duanxin_layout).setOnClickListener(this);
			findViewById(R.id.erweima_layout).setOnClickListener(this);
			findViewById(R.id.quit_btn).setOnClickListener(this);
		} catch (Exception e) {
			 
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Each row id maps to one action. The two WeChat rows both call sharedToWeixin and
			// differ only in the scene constant: timeline versus one-to-one session.
			switch (v.getId()) {
			case R.id.back_btn://返回
				finish();
				break;
			case R.id.change_psw_layout: {
				Intent changeIntent = new Intent(this, ChangePasswordActivity.class);
				// Request code 1 is the only one onActivityResult reacts to.
				startActivityForResult(changeIntent, 1);
				break;
			}
			case R.id.about_us_layout:
				Intent intent = new Intent(this,WebviewActivity.class);
				intent.putExtra("title", "关于我们");
				intent.putExtra("url", "https://portal.example/cmsly/moveApp/aboutUs.do");
				startActivity(intent);
				break;
			case R.id.pengyouquan_layout:
				sharedToWeixin(SendMessageToWX.Req.WXSceneTimeline);
				break;
			case R.id.weixin_layout:
				sharedToWeixin(SendMessageToWX.Req.WXSceneSession);
				break;
			case R.id.qq_layout:
				shareToQQ();
				break;
			case R.id.qqkj_layout:
				shareToQzone();
				break;
			case R.id.weibo_layout:
				sharedToWeiBo();
				break;
			case R.id.duanxin_layout:
				sendSMS();
				break;

			case R.id.quit_btn:
				// Logout only resets the is_logined preference to false and closes this screen.
				PreferencesUtils.putSharePre(getApplicationContext(), "is_logined", false);
				finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			 
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the password request matches. resultCode is ignored, so leaving the password screen
		// in any way also closes this one. The mail (1001) and SMS (1002) request codes do not
		// match.
		if(requestCode == 1){
			finish();
		}
	}

	    /**
	     * Builds a default QQ share (title, summary, link and image URL) and hands it to mTencent.
	     * The outcome is reported to qqShareListener.
	     */
	    private void shareToQQ () {
	        final Bundle params = new Bundle();
	        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
	        params.putString(QQShare.SHARE_TO_QQ_TITLE, "要分享的标题");
	        params.putString(QQShare.SHARE_TO_QQ_SUMMARY,  sharedText);
	        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  "http://www.qq.com/news/1.html");
	        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
	        mTencent.shareToQQ(this, params, qqShareListener);
	    }
	    
	    /**
	     * QQ空间分享
	     */
	    private void shareToQzone () {
	        final Bundle params = new Bundle();
	        // Uses the image-and-text Qzone type. imageUrls is left empty, so the image list
	        // passed is empty.
	        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
	        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, "要分享的标题");
	        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, sharedText);
	        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, "http://www.qq.com/news/1.html");
	        ArrayList<String> imageUrls = new ArrayList<String>();
 
	        params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
	        mTencent.shareToQzone(this, params, qqShareListener);
	    }

	    
	    /**
	     * Shared by the QQ and Qzone shares. Cancel is silent. Success toasts the raw response's
	     * toString, and failure toasts UiError.errorMessage.
	     */
	    IUiListener qqShareListener = new IUiListener() {
	        @Override
	        public void onCancel() {
	        }
	        @Override
	        public void onComplete(Object response) {
	        	Toast.makeText(SettingActivity.this, response.toString(), Toast.LENGTH_SHORT).show();
	        }
	        @Override
	        public void onError(UiError e) {
	        	Toast.makeText(SettingActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
	         
	        }
	    };
	    
	   
	    
	    
	    private void sendMail() {
	    	final Intent email = new Intent(android.content.Intent.ACTION_SEND);
	    	//设置邮件格式  设置邮箱类型 
	    	email.setType("plain/text");
	    	//设置邮件默认标题 
	    	email.putExtra(android.content.Intent.EXTRA_SUBJECT, "邮件主题");
	    	//设置要默认发送的内容 
	    	email.putExtra(android.content.Intent.EXTRA_TEXT, 
	    			sharedText); 
	    	//调用系统的邮件系统 
	    	startActivityForResult(Intent.createChooser(email, 
	    			"请选择邮件发送内容"),1001 );
	    }
	    
	    /**
	     * Opens a messaging app through ACTION_VIEW with sharedText as sms_body and no recipient.
	     * Request 1002 is not matched in onActivityResult, so returning leaves this screen open.
	     */
	    private void sendSMS() 
	    { 
	    	final Uri smsToUri = Uri.parse("smsto:"); 
	    	final Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri); 
	    	sendIntent.putExtra("sms_body",   sharedText); 
	    	sendIntent.setType("vnd.android-dir/mms-sms"); 
	    	startActivityForResult(sendIntent,1002 );
	    } 

	    private void sharedToWeiBo(){
	    	try {
				// Registers again before checking whether the installed client supports the share
				// API. If it does not, a hint toast replaces the share.
				mWeiboShareAPI.registerApp();
				// 检查微博客户端是否支持分享API
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					sendSingleMessage();
				} else {
					Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint,Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				 
			}
	    }
	    private TextObject getTextObj() {
	    	TextObject textObject = new TextObject();
	    	textObject.text = sharedText;
	    	return textObject;
	    }
	    
	    /**
	     * Wraps sharedText in a single-text Weibo message. The transaction id is the current time
	     * in milliseconds, which is meant to tell requests apart. sendRequest hands the request to
	     * the Weibo client, whose result comes back through onResponse.
	     */
	    private void sendSingleMessage() {

	    	// 初始化微博的分享消息
	    	WeiboMessage weiboMessage = new WeiboMessage();
	    	weiboMessage.mediaObject = getTextObj();

	    	// 初始化从第三方到微博的消息请求
	    	SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
	    	// 用transaction唯一标识一个请求
	    	request.transaction = String.valueOf(System.currentTimeMillis());
	    	request.message = weiboMessage;

	    	// 发送请求消息到微博，唤起微博分享界面
	    	mWeiboShareAPI.sendRequest(this, request);
	    }
	    /**
	     * Weibo result callback required by IWeiboHandler.Response. A null response is ignored,
	     * and codes other than OK, cancel and fail show nothing. Only the failure toast appends
	     * the server's errMsg.
	     */
	    @Override
	    public void onResponse(BaseResponse baseResp) {
	    	if (baseResp != null) {
	    		switch (baseResp.errCode) {
	    		case WBConstants.ErrorCode.ERR_OK:
	    			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
	    			break;
	    		case WBConstants.ErrorCode.ERR_CANCEL:
	    			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
	    			break;
	    		case WBConstants.ErrorCode.ERR_FAIL:
	    			Toast.makeText(this, 
	    					getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg,Toast.LENGTH_LONG).show();
	    			break;
	    		}
	    	}
	    }
	    
	    

	    //------微信分享----
	    private void sharedToWeixin(int WXType){
	    	// WXType is the scene constant passed from onClick. The text goes in both as the media
	    	// object and as the description, and the transaction is the current time in
	    	// milliseconds.
	    	try {
			
	    	WXTextObject textObj = new WXTextObject();
	    	textObj.text = sharedText;
	    	WXMediaMessage msg = new WXMediaMessage();
	    	msg.mediaObject = textObj;
	    	msg.description = sharedText;
	    	SendMessageToWX.Req req = new SendMessageToWX.Req();
	    	 
	    	req.transaction = String.valueOf(System.currentTimeMillis());
	    	req.message = msg;
	    	req.scene = WXType;
	    	// A new IWXAPI is created for every share. The third argument asks the SDK to check
	    	// the app signature.
	    	IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
	    	api.sendReq(req);
			} catch (Exception e) {
				e.getMessage();
			}
	    	
	    }

	    @Override
	    public void onReq(BaseReq arg0) {
	    	 
	    }

	    /**
	     * WeChat result callback. Each errCode maps to a string resource: success, user cancel and
	     * auth denied have their own text, and any other code falls to the unknown message shown
	     * in the long toast.
	     */
	    @Override
	    public void onResp(BaseResp resp) {
	    	int result = 0;
	    	switch (resp.errCode) {
	    	case BaseResp.ErrCode.ERR_OK:
	    		result = R.string.errcode_success;
	    		break;
	    	case BaseResp.ErrCode.ERR_USER_CANCEL:
	    		result = R.string.errcode_cancel;
	    		break;
	    	case BaseResp.ErrCode.ERR_AUTH_DENIED:
	    		result = R.string.errcode_deny;
	    		break;
	    	default:
	    		result = R.string.errcode_unknown;
	    		break;
	    	}

	    	Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	    }
	
}
