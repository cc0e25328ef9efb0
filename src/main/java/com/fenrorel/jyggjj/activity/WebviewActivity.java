/*
 * Shows a web page in a WebView and treats each page navigation as a command to the native app.
 * The WebViewClient inspects every requested URL for markers and does one of four things: rewrites
 * and reloads the URL, opens another screen, shares through the Weibo, WeChat or QQ SDKs, or
 * starts a photo pick. Child screens report back through onActivityResult, where request code 50
 * reloads the page and a "backNo" extra closes a chain of stacked screens. Photos go to the
 * endpoint taken from the stored takePhoto.do URL. A connectivity receiver reloads the page
 * whenever a network connects.
 */
package com.fenrorel.jyggjj.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenrorel.jyggjj.Constants;
import com.fenrorel.jyggjj.R;
import com.fenrorel.jyggjj.utils.BitmapUtil;
import com.fenrorel.jyggjj.utils.HttpUtil;
import com.fenrorel.jyggjj.utils.LogUtil;
import com.fenrorel.jyggjj.utils.PreferencesUtils;
import com.fenrorel.jyggjj.utils.VolleyInterface;
import com.fenrorel.jyggjj.view.MyDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Weibo request and response handlers and the WeChat event handler, so share
 * results can be delivered back to this screen.
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener,
		IWeiboHandler.Request, IWeiboHandler.Response, IWXAPIEventHandler {

	/**
	 * Intent extra key. When it is true, initView hides the back button.
	 */
	public static final String NO_BACK = "no_back";
	private WebView webView;
	private ImageView imageView;
	private TextView titleTextView;
	/**
	 * Starting address from the "url" intent extra. isSameHost compares every target against it.
	 * The parameter of shouldOverrideUrlLoading shadows this field, so rewrites there never change
	 * it.
	 */
	private String url = "";
	private String titleString;
	/**
	 * Number placed in the result intent under "backNo". It tells the caller how many screens to
	 * close, counting the caller itself.
	 */
	private int backNo;
	/**
	 * The "backNo" value read from a child's result in onActivityResult.
	 */
	private int getbackNo;

	// 新浪微博SDK
	private IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Read from the "refresh" extra. When it is true, both back paths set RESULT_OK, so a caller
	 * that used request code 50 reloads its page.
	 */
	private boolean getRefresh;
	/**
	 * True when the start URL contains "eachRefresh", or after an upload reply says so. It makes
	 * child screens start with request code 50, so this page reloads when they return OK.
	 */
	private boolean isRefresh;
	/**
	 * Every share channel takes its text from shareTitle and shareMsg, not from the sharedText or
	 * contents arguments.
	 */
	private String shareTitle = "示例服务中心";
	private String shareMsg = "住房公积金 圆您住房梦";

	/**
	 * Receives QQ and Qzone share results. Completion shows the response text, an error shows its
	 * message, and a cancel does nothing.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(getApplicationContext(), response.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(getApplicationContext(), e.errorMessage,
					Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Request codes for the camera and gallery. They differ from the 1, 49, 50, 1001 and 1002
	 * codes also used here.
	 */
	private static final int TAKE_PHOTO = 33;
	private static final int SELECT_PHOTO = 34;
	/**
	 * Set by take_photo before the camera starts and read again in onActivityResult to decode the
	 * captured file.
	 */
	private Uri imageUri;
	/**
	 * The takePhoto.do URL, kept so upLoadImage can take the endpoint and form fields from it
	 * after the camera or gallery returns.
	 */
	private String photoUrl;
	private ProgressBar progressBar;
	Tencent mTencent;
	AnimationDrawable hyperspaceJumpAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first, since it reads the url and binds the views that initLoad uses.
		// The receiver is registered here and unregistered in onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_webview);
		initView();
		initData();
		registerReceiver();
		initLoad();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 新浪微博SDK
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"WEIBO_APP_KEY");
		// Registers with the Weibo client. The result of the install check on the next line is not
		// used.
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		mWeiboShareAPI.isWeiboAppInstalled();
		// 快速注册QQ分享
		// 参数1为当前应用的APP_ID,参数2为应用的Context.
		mTencent = Tencent.createInstance("QQ_APP_ID", this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Callers must pass a "url" extra, because contains is called on it directly. The title
		// extra is shown as given.
		titleTextView = (TextView) findViewById(R.id.title_text);
		webView = (WebView) findViewById(R.id.webview);
		imageView = (ImageView) findViewById(R.id.img);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		findViewById(R.id.back_btn).setOnClickListener(this);
		if (getIntent().getBooleanExtra(NO_BACK, false)) {
			findViewById(R.id.back_btn).setVisibility(View.GONE);
		}
		titleString = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		getRefresh = getIntent().getBooleanExtra("refresh", false);
		if (url.contains("eachRefresh")) {
			isRefresh = true;
		} else {
			isRefresh = false;
		}
		titleTextView.setText(titleString);
		WebSettings webSettings = webView.getSettings();
		// JavaScript and DOM storage are enabled because the page drives the app by navigating to
		// marked URLs.
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
	}

	/**
	 * 初始化Web
	 */
	private void initLoad() {
		// The loading animation is set as the image background. The chrome client starts and stops
		// it as progress changes.
		hyperspaceJumpAnimation = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.image_loading);
		imageView.setBackgroundDrawable(hyperspaceJumpAnimation);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("token") && isSameHost(url)) {
					// Removes any existing token parameter, together with the separator after it,
					// and then appends the stored token. For example, "p?x=1&token=old&y=2"
					// becomes "p?x=1&y=2" and then "p?x=1&y=2&token=new". "p?token=old" becomes
					// "p?", which already ends with '?', so it becomes "p?token=new".
					url = url.replaceAll("([?&])token(=[^&]*)?(&|$)", "$1");

					url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "token=" + PreferencesUtils.getToken(WebviewActivity.this);
				}
				// A user who is not logged in gets the login screen and the page is not loaded. A
				// logged-in user on the same host has the bindId appended with '&'.
				if (url.contains("islogin")) {
					boolean is_login = PreferencesUtils.getSharePreBoolean(
							WebviewActivity.this, "is_logined");
					if (!is_login) {
						Intent intent = new Intent(WebviewActivity.this,
								LoginActivity.class);
						startActivity(intent);
						return true;
					} else if (isSameHost(url)) {
						url = url
								+ "&bindId="
								+ PreferencesUtils
										.getBindId(WebviewActivity.this);
					}
				}
				// Value 1 finishes without a result. Values 2 to 4 return that count as backNo.
				// finish() does not end this method, so the checks below still run on the same
				// URL.
				if (url.contains("returnBack=")) {
					LogUtil.i("拦截"+url);
					if (url.contains("returnBack=1")) {
						finish();
					} else if (url.contains("returnBack=2")) {
						backNo = 2;
						getIntent().putExtra("backNo", backNo);
						setResult(RESULT_OK, getIntent());
						finish();
					} else if (url.contains("returnBack=3")) {
						backNo = 3;
						getIntent().putExtra("backNo", backNo);
						setResult(RESULT_OK, getIntent());
						finish();
					} else if (url.contains("returnBack=4")) {
						backNo = 4;
						getIntent().putExtra("backNo", backNo);
						setResult(RESULT_OK, getIntent());
						finish();
					}
				}
				// Without a bound phone the user is sent to phone verification. When is_bind_phone
				// is "1", the chain falls through to the tel, takePhoto.do and load handling
				// below.
				if (url.contains("ispass")) {
					String is_bind_phone = PreferencesUtils.getSharePreStr(
							getApplicationContext(), "is_bind_phone");
					if (!is_bind_phone.equals("1")) {// 未绑定手机 跳转验证手机界面
						Intent intent = new Intent(getApplicationContext(),
								VerifyPhoneNumberActivity.class);
						// Request code 50 makes this page reload when the verification screen
						// returns OK.
						if (isRefresh) {
							startActivityForResult(intent, 50);
							return true;
						}
						startActivity(intent);
						return true;
					}
				} else if (url.contains("getPolicyList.do")) {// 政策列表
					Intent intent = new Intent(getApplicationContext(),
							PolicyListActivity.class);
					String newurl = url + "&";
					int index = newurl.indexOf("menutitle=");
					// 没有标题参数时使用默认标题
					String restitle = "政策列表";
					if (index != -1) {
						restitle = newurl.substring(index + 10, newurl.indexOf("&", index));
					}

					restitle = URLDecoder.decode(restitle);
					intent.putExtra("title", restitle);
					intent.putExtra("url", url);
					if (isRefresh) {
						startActivityForResult(intent, 50);
						return true;
					}
					startActivity(intent);
					return true;
				} else if (url.contains("modifypassword")) {

					Intent intent = new Intent(WebviewActivity.this,
							ChangePasswordActivity.class);
					if (isRefresh) {
						startActivityForResult(intent, 50);
						return true;
					}
					// Request code 1 gets only the generic backNo handling in onActivityResult.
					startActivityForResult(intent, 1);
					return true;
				} else if (url.contains("appexit")) {
					showDialog();
					return true;
				} else if (url.contains("share_1")) {// 分享给微信
					sharedToWeixin(SendMessageToWX.Req.WXSceneSession, "分享到微信好友");

					return true;
				} else if (url.contains("share_2")) {// 分享给朋友圈
					sharedToWeixin(SendMessageToWX.Req.WXSceneTimeline, "分享到朋友圈");
					return true;
				} else if (url.contains("share_3")) {// 分享给微博
					sharedToWeiBo("分享到微博");
					return true;
				} else if (url.contains("share_4")) {// 分享到qq空间
					shareToQzone("分享到qq空间");
					return true;
				} else if (url.contains("share_5")) {// 分享给qq好友
					shareToQQ("分享给qq好友");
					return true;
				}
				// Takes the text after "tel:" up to the next '&' and strips hyphens, so
				// "tel:0571-8888" dials "05718888". ACTION_DIAL only opens the dialer with the
				// number filled in.
				if (url.contains("tel:")) {// 拨打电话
					String newurl = url + "&";
					int index = newurl.indexOf("tel:");
					String phoneNum = newurl.substring(index + 4,
							newurl.indexOf("&", index));
					phoneNum = phoneNum.replace("-", "");
					Intent intent = new Intent(
							Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
					startActivity(intent);
				} else if (url.contains("takePhoto.do")) {// 拍照
					photoUrl = url;
					showPhotoDialog();
				} else {
					// Replaces the marker with the stored coordinates, so "q?long_lat" becomes
					// "q?longitude=120.1&latitude=30.2". If either value is empty, the marker
					// stays in place.
					if (url.contains("long_lat")) {// 经纬度转换
						String longitude = PreferencesUtils.getSharePreStr(
								WebviewActivity.this, "longitude");
						String latitude = PreferencesUtils.getSharePreStr(
								WebviewActivity.this, "latitude");
						LogUtil.i("url" + longitude + latitude);
						if (!TextUtils.isEmpty(longitude)
								&& !TextUtils.isEmpty(latitude)) {
							url = url.replace("long_lat", "longitude=" + longitude
									+ "&latitude=" + latitude);
						}
					}
					// Opens the URL in a new instance of this screen, titled from menutitle. In
					// refresh mode the child gets the "refresh" extra, so its back press returns
					// OK to request 50 and reloads this page. Otherwise request code 49 is used.
					if (url.contains("menutitle")) {
						LogUtil.i("拦截"+url);
						Intent intent = new Intent(WebviewActivity.this,
								WebviewActivity.class);
						intent.putExtra("url", url);
						String newurl = url + "&";
						int index = newurl.indexOf("menutitle=");
						String restitle = newurl.substring(index + 10, newurl.indexOf("&", index));
						restitle = URLDecoder.decode(restitle);
						intent.putExtra("title", restitle);

						if (isRefresh) {
							intent.putExtra("refresh", true);
							startActivityForResult(intent, 50);
						} else {
							startActivityForResult(intent, 49);
						}
					} else {
						// Loads the URL, including any token, bindId or coordinate changes made
						// above.
						view.loadUrl(url);// 重新加载网页
					}
				}

				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100% the loading image is hidden. Below 100% it is shown again only if it was
				// hidden, and the animation is started only if it is not already running.
				if (newProgress == 100) {
					imageView.setVisibility(View.GONE);
					hyperspaceJumpAnimation.stop();
				} else {
					if (imageView.getVisibility() == View.GONE) {
						// 加载中，显示加载动画
						imageView.setVisibility(View.VISIBLE);
						if (!hyperspaceJumpAnimation.isRunning())
							hyperspaceJumpAnimation.start();
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 判断地址是否与初始页面属于同一主机
	 */
	private boolean isSameHost(String target) {
		// Host names are compared without regard to case, so hosts that differ only in letter case
		// match. If the starting URL has no host, only a target with no host counts as the same.
		String baseHost = Uri.parse(url).getHost();
		String targetHost = Uri.parse(target).getHost();
		if (baseHost == null) {
			return targetHost == null;
		}
		return baseHost.equalsIgnoreCase(targetHost);
	}

	/**
	 * 提示框
	 */
	private void showDialog() {
		// Any exception raised while building or showing the dialog is caught and ignored.
		try {
			MyDialog.Builder builder = new MyDialog.Builder(this);
			builder.setMessage("确认退出登录？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							// Logging out clears the login flag, the stored password and the bind
							// id. The screen then finishes and sends the quit broadcast for
							// receivers elsewhere in the app.
							PreferencesUtils.putSharePre(
									getApplicationContext(), "is_logined",
									false);
							PreferencesUtils.putSharePre(
									getApplicationContext(), "login_psw", "");
							PreferencesUtils.putSharePre(
									getApplicationContext(), "bind_id", "");
							dialog.dismiss();
							finish();
							Intent intent = new Intent(
									"com.fenrorel.jggjj.quit_app");
							sendBroadcast(intent);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();
		} catch (Exception e) {
		}
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void onClick(View arg0) {
		// Sets RESULT_OK without data, so the caller reloads for request 50 and skips its backNo
		// handling, which needs data.
		switch (arg0.getId()) {
		case R.id.back_btn:
			if (getRefresh) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键，需要刷新时通知上一页
	 */
	@Override
	public void onBackPressed() {
		// Gives the hardware back key the same refresh signal as the on-screen back button.
		if (getRefresh) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	/**
	 * QQ好友分享
	 * 
	 * @param sharedText
	 */
	@SuppressWarnings("unused")
	private void shareToQQ(String sharedText) {
		// Builds a default QQ share with the fixed title, summary, target page and logo URL.
		// Results arrive at qqShareListener, and exceptions are caught and ignored.
		try {
			final Bundle params = new Bundle();
			params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString("title", shareTitle);
			params.putString("summary", shareMsg);
			params.putString("targetUrl",
					"https://portal.example/cmsly/moveApp/afterShare.do");
			params.putString("imageUrl", Constants.logoURL);
			mTencent.shareToQQ(this, params, qqShareListener);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Reads one byte at a time until end of stream and returns the whole content as an array. The
	 * input stream is left open.
	 */
	private byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * qq空间分享
	 * 
	 * @param sharedText
	 */
	private void shareToQzone(String sharedText) {
		try {
			final Bundle params = new Bundle();
			// Qzone takes its images as a list, so the single logo URL is wrapped in an ArrayList.
			params.putInt("req_type", QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
			params.putString("title", shareTitle);
			params.putString("summary", shareMsg);
			params.putString("targetUrl",
					"https://portal.example/cmsly/moveApp/afterShare.do");
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(Constants.logoURL);
			params.putStringArrayList("imageUrl",
					imageUrls);
			mTencent.shareToQzone(this, params, qqShareListener);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * 拷贝assets中的文件或目录
	 * 
	 * @param context
	 * @param oldPath
	 * @param newPath
	 */
	public void copyFilesFassets(Context context, String oldPath, String newPath) {
		try {
			// A path that lists no names is treated as a file and copied, which includes an empty
			// asset directory. For a directory, the target folder is created and each entry is
			// copied recursively into the same relative path.
			String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
			if (fileNames.length > 0) {// 如果是目录
				File file = new File(newPath);
				file.mkdirs();// 创建目录
				for (String fileName : fileNames) {
					copyFilesFassets(context, oldPath + "/" + fileName, newPath
							+ "/" + fileName);
				}
			} else {// 如果是文件
				InputStream is = context.getAssets().open(oldPath);
				FileOutputStream fos = new FileOutputStream(new File(newPath));
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				// Copies through a 1024-byte buffer, writing only the bytes read each time so the
				// last short chunk is not padded.
				while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
																// buffer字节
					fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
				}
				fos.flush();// 刷新缓冲区
				is.close();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邮件分享
	 * 
	 * @param sharedText
	 */
	@SuppressWarnings("unused")
	private void sendMail(String sharedText) {
		// Opens a chooser for an email with a fixed subject and the given text. Request code 1001
		// gets only the generic result handling.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		// 设置邮件默认标题
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, "邮件主题");
		// 设置要默认发送的内容
		email.putExtra(android.content.Intent.EXTRA_TEXT, sharedText);
		// 调用系统的邮件系统
		startActivityForResult(
				Intent.createChooser(email, "请选择邮件发送内容"), 1001);
	}

	/**
	 * 短信分享
	 * 
	 * @param sharedText
	 */
	@SuppressWarnings("unused")
	private void sendSMS(String sharedText) {
		// Opens an SMS composer with the text prefilled under request code 1002.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		sendIntent.putExtra("sms_body", sharedText);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivityForResult(sendIntent, 1002);
	}

	/**
	 * 微博分享
	 */
	private void sharedToWeiBo(String contents) {
		// Registers again before sending, and shows a hint instead of sending when the installed
		// Weibo client does not support the API. Exceptions are caught and ignored.
		try {
			// 在发送消息之前，注册微博
			mWeiboShareAPI.registerApp();
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				sendMultiMessage(contents);
			} else {
				Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 同时分享文本、图片以及网页。
	 * 
	 * @see {@link #sendSingleMessage} 单条消息
	 */
	private void sendMultiMessage(String contents) {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Text, image and webpage objects go into one message. The Weibo client's reply comes back
		// through onNewIntent to onResponse.
		TextObject textObject = getTextObj(contents);
		weiboMessage.textObject = textObject;

		ImageObject imageObject = getImageObj();
		weiboMessage.imageObject = imageObject;

		WebpageObject mediaObject = getWebpageObj();
		weiboMessage.mediaObject = mediaObject;


		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微客户端
		mWeiboShareAPI.sendRequest(this, request);
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID identifies each webpage object. The launcher icon is decoded as its
		// thumbnail.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareTitle;
		mediaObject.description = shareMsg;

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.launcher);

		// 设置 Bitmap 类型的缩略图到网页对象里
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = "https://portal.example/cmsly/moveApp/afterShare.do";
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The launcher icon is decoded again as the shared image.
		imageObject.setImageObject(BitmapFactory.decodeResource(
				getResources(), R.drawable.launcher));
		return imageObject;
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj(String contents) {
		// Text and title come from shareMsg and shareTitle.
		TextObject textObject = new TextObject();
		textObject.text = shareMsg;
		textObject.title = shareTitle;
		return textObject;
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendMultiMessage} 多条消息
	 */
	private void sendSingleMessage(String contents) {
		// Sends a text-only Weibo message. Exceptions are caught and ignored.
		try {
			// 1. 初始化微博的分享消息
			WeiboMessage weiboMessage = new WeiboMessage();
			weiboMessage.mediaObject = getTextObj(contents);

			// 2. 初始化从第三方到微博的消息请求
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;

			// 3. 发送请求消息到微博，唤起微博分享界面
			mWeiboShareAPI.sendRequest(this, request);
		} catch (Exception e) {
		}
	}

	/**
	 * @see {@link IWeiboHandler.Response#onResponse}
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Maps the Weibo result code to a success, cancel or failure toast, and the failure toast
		// includes errMsg. A null response or an unknown code shows nothing.
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:// 成功
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
						Toast.LENGTH_LONG).show();
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:// 取消
				Toast.makeText(this,
						R.string.weibosdk_demo_toast_share_canceled,
						Toast.LENGTH_LONG).show();
				break;
			case WBConstants.ErrorCode.ERR_FAIL:// 失败
				Toast.makeText(
						this,
						getString(R.string.weibosdk_demo_toast_share_failed)
								+ "Error Message: " + baseResp.errMsg,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// The Weibo client returns to this screen with a new intent, and handleWeiboResponse
		// dispatches it to onResponse.
		super.onNewIntent(intent);
		// 接收微博客户端返回的分享结果
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * 微信分享
	 * 
	 * @param wx_share_type
	 * @param sharedText
	 */
	private void sharedToWeixin(int wx_share_type, String sharedText) {
		// Shares a webpage message with the fixed title, description, thumbnail and target page. A
		// new IWXAPI is created on each call, and exceptions are caught.
		try {
			WXTextObject textObject = new WXTextObject();
			textObject.text = shareMsg;
			// 初始化一个WXWebpageObject对象，填写分享的网页地址
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "https://portal.example/cmsly/moveApp/afterShare.do";
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.description = shareMsg;
			msg.title = shareTitle;
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.launcher);
			msg.setThumbImage(thumb);
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// transaction用于唯一标识一个请求（可自定义）
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = wx_share_type;
			// 调用api接口发送数据到微信
			IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID",
					true); // 自己的appid
			iwxapi.sendReq(req);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Any code other than OK, user cancel or auth denied shows the unknown-error string.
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

	@Override
	public void onRequest(BaseRequest baseRequest) {
		// Shows a toast chosen by the request type. A null request or any other type shows
		// nothing.
		if (baseRequest != null) {
			switch (baseRequest.getType()) {
			case 0:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this,
						R.string.weibosdk_demo_toast_share_canceled,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(
						this,
						getString(R.string.weibosdk_demo_toast_share_failed)
								+ "Error Message: ", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 销毁时取消广播监听
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver();
	}

	/**
	 * 注册网络状态监听广播
	 */
	private void registerReceiver() {
		IntentFilter mFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(ConnectionChangeReceiver, mFilter);
	}

	/**
	 * 取消网络状态监听广播
	 */
	private void unregisterReceiver() {
		unregisterReceiver(ConnectionChangeReceiver);
	}

	/**
	 * 广播监听网络状态的改变
	 */
	public BroadcastReceiver ConnectionChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads only when an active network exists and is connected. A disconnect does
			// nothing.
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();

			if (networkinfo != null && networkinfo.isConnected()) {
				webView.reload();
			}
		}
	};

	/**
	 * Dialog 拍照方式选择
	 */
	private void showPhotoDialog() {
		final String[] items = new String[] { "相册选择", "相机拍照" };
		/* 创建Builder */
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);

		/* 设置标题 */
		singleChoiceDialog.setTitle("选择方式");
		singleChoiceDialog.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens the gallery and any other choice opens the camera. The
						// dialog is closed after either choice.
						if (which == 0) {
							select_photo();
						} else {
							take_photo();
						}
						dialog.dismiss();
					}
				});
		singleChoiceDialog.show();
	}

	/**
	 * 拍照
	 */
	private void take_photo() {
		// Uses a fixed file in the external cache, deleted and created anew for each capture, so
		// only the latest photo is kept. The camera writes to it through EXTRA_OUTPUT.
		File outputImage = new File(getExternalCacheDir(), "image.jpg");
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.i(outputImage.getAbsolutePath());
		imageUri = Uri.fromFile(outputImage);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * 从相册中选择
	 */
	private void select_photo() {
		Intent intent = new Intent();
		// Picks an image from external media. The result comes back under SELECT_PHOTO.
		intent.setAction(Intent.ACTION_PICK); // Pick an item from the data
		intent.setType("image/*"); // We want images only
		intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SELECT_PHOTO);
	}

	// 重写onActivityResult方法,调用startActivityForResult()之后，
	// 指定的Activity结束之后，首先会调用 onActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs in three steps: request 50 reloads the page, any OK result with data goes through
		// backNo handling, then photo results are handled. A backNo of 3 finishes this screen and
		// returns 2, the next screen returns 1, and the one after stays open. When the extra is
		// missing the default is 1, so nothing closes.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50 && resultCode == RESULT_OK) {
			webView.reload();
		}
		if (resultCode == RESULT_OK && data != null) {
			getbackNo = data.getIntExtra("backNo", 1);

			if (getbackNo > 1) {
				getIntent().putExtra("backNo", (getbackNo - 1));
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
		switch (requestCode) {
		case TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				// Decodes the captured file, passes it through BitmapUtil.qualityCompress and
				// getImgStr, and uploads the resulting string as photoBase64.
				try (InputStream in = getContentResolver().openInputStream(imageUri)) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					upLoadImage(BitmapUtil.getImgStr(BitmapUtil.qualityCompress(bitmap)));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else {
				// A cancelled or failed capture shows a failure message and uploads nothing.
				PreferencesUtils.showMsg(WebviewActivity.this, "拍照失败");
			}
			break;
		case SELECT_PHOTO:
			if (resultCode == RESULT_OK) {
				try {
					if (data != null) {
						// Resolves the picked image to a file path through its DATA column. A null
						// path shows a failure message instead of uploading.
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(
								selectedImage, filePathColumn, null, null,
								null);
						int columnIndex = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String picturePath = cursor.getString(columnIndex);

						cursor.close();
						if (picturePath != null) {
							Bitmap bitmap = BitmapFactory
									.decodeFile(picturePath);
							upLoadImage(BitmapUtil.getImgStr(BitmapUtil.qualityCompress(bitmap)));
						} else {
							PreferencesUtils.showMsg(WebviewActivity.this,
									"选取失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * 图片上传
	 * 
	 * @param imgStr
	 */
	private void upLoadImage(String imgStr) {
		LogUtil.i("上路图片" + photoUrl);
		// The progress bar stays visible until one of the request callbacks hides it.
		progressBar.setVisibility(View.VISIBLE);
		JSONObject jsonObject = new JSONObject();
		// The endpoint is the part of photoUrl before '?'. Query parameters with exactly one '='
		// become JSON fields, unchanged and not URL-decoded. "base/takePhoto.do?id=7&t=a" posts
		// {"id":"7","t":"a","photoBase64":...} to "base/takePhoto.do". "x=" or "a=b=c" is skipped,
		// and a URL with two '?' adds no fields.
		String url[] = photoUrl.split("\\?");
		try {
			if (url.length == 2) {
				String params[] = (url[1]).split("\\&");
				for (int i = 0; i < params.length; i++) {
					String param[] = params[i].split("\\=");
					if (param.length == 2) {
						jsonObject.put(param[0], param[1]);
					}
				}
			}
			jsonObject.put("photoBase64", imgStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		LogUtil.i(jsonObject.toString());
		HttpUtil.doPost(url[0], "URL_UP_IMAGE", jsonObject,
				new VolleyInterface(VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onSuccess(JSONObject result) {
						progressBar.setVisibility(View.GONE);
						try {

							// HttpUtil.isBoolean decides success. On success, the reply's "msg" is
							// checked for the same eachRefresh and returnBack markers as navigated
							// URLs.
							if (HttpUtil.isBoolean(result)) {
								PreferencesUtils.showMsg(
										WebviewActivity.this, "上传成功");

								String msg = result.getString("msg");

								if (msg.contains("eachRefresh")) {
									// Later child screens then start with request code 50, and the
									// page reloads now.
									isRefresh = true;
									webView.reload();
								}
								if (msg.contains("returnBack=")) {
									if (msg.contains("returnBack=1")) {
										finish();
									} else if (msg.contains("returnBack=2")) {
										backNo = 2;
										getIntent().putExtra("backNo", backNo);
										setResult(RESULT_OK, getIntent());
										finish();
									} else if (msg.contains("returnBack=3")) {
										backNo = 3;
										getIntent().putExtra("backNo", backNo);
										setResult(RESULT_OK, getIntent());
										finish();
									} else if (msg.contains("returnBack=4")) {
										backNo = 4;
										getIntent().putExtra("backNo", backNo);
										setResult(RESULT_OK, getIntent());
										finish();
									}
								}
							} else {
								PreferencesUtils.showMsg(
										WebviewActivity.this, "上传失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							PreferencesUtils.showMsg(WebviewActivity.this,
									"上传失败");
						}
					}

					@Override
					public void onError(VolleyError error) {
						// A network or server error hides the progress bar and shows the
						// upload-failed message.
						progressBar.setVisibility(View.GONE);
						PreferencesUtils.showMsg(WebviewActivity.this, "上传失败");
					}
				});
	}
}
