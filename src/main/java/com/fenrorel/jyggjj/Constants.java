/*
 * Holds string constants shared across the app. Most are endpoint URLs, each made by appending a
 * moveApp path to the HTTPS base; a few are sharing-platform settings, and the rest are key names.
 * The URL fields are static final and built only from other constants, so Java inlines each one
 * into every class that uses it. Changing a base or a path therefore means recompiling those
 * classes too. Two fields are mutable and act as process-wide shared state.
 */
package com.fenrorel.jyggjj;

public class Constants {
    public static final String APP_VERSION = "2.0.0";

    /**
     * Base for every endpoint below. It ends with a slash, so each path is appended without a
     * leading one: the login constant resolves to this base followed by moveApp/login.do.
     */
    public static final String HOST_URL = "https://portal.example/cmsly/";
    /**
     * Same host and path as the base above but with the plain HTTP scheme; no endpoint constant in
     * this class is built from it.
     */
    public static final String HOST_URL_HTTP = "http://portal.example/cmsly/";

    /**
     * Not final, so it is not inlined. Readers see whatever value was last assigned at run time,
     * and it starts empty until some code sets it.
     */
    public static String logoURL = "";
    /*移动公积金首页*/
    public static final String homePage = HOST_URL + "moveApp/moveAppMainHome.do";
    /*首页*/
    public static final String homeUrl = HOST_URL + "moveApp/homePate.do";
    /*退出APP*/
    public static final String QUIT_APP_BROADCAST = "com.fenrorel.jggjj.quit_app";
    /*登录接口*/
    public static final String loginUrl = HOST_URL + "moveApp/login.do";
    /*获取验证码*/
    public static final String getVerifyCode = HOST_URL + "moveApp/shortMessage.do";
    /*重新获取验证码*/
    public static final String getNewVerifyCode = HOST_URL + "moveApp/getJyShortMessage.do";
    /*新用户注册*/
    public static final String newRegistration = HOST_URL + "moveApp/shortMessageRegister.do";
    /*绑定手机号*/
    public static final String bindPhone = HOST_URL + "moveApp/bindPhone.do";
    /*注册协议*/
    public static final String registrationAgreement = HOST_URL + "moveApp/registrationAgreement.do";
    /*注册*/
    public static final String registration = HOST_URL + "moveApp/register.do";
    /*我的公积金*/
    public static final String myAccumulationFund = HOST_URL + "moveApp/myAccumulationFund.do";
    /*修改还款账户*/
    public static final String changeRepaymentAccount = HOST_URL + "moveApp/changeRepaymentAccount.do";
    /*最新政策*/
    public static final String policyList = HOST_URL + "moveApp/getPolicyList.do";
    /*个人中心*/
    public static final String personalCenter = HOST_URL + "moveApp/personalCenter.do";
    /*修改密码*/
    public static final String changePsw = HOST_URL + "moveApp/modifyPassword.do";
    /*信息变更*/
    public static final String informationChange = HOST_URL + "moveApp/informationChange.do";
    /*更多内容*/
    public static final String moreContent = HOST_URL + "moveApp/moreContent.do";
    /*服务网点*/
    public static final String serviceNetwork = HOST_URL + "moveApp/serviceNetwork.do";
    /*存款利率*/
    public static final String depositInterestRate = HOST_URL + "moveApp/depositInterestRate.do";
    /*贷款利率*/
    public static final String lendingRate = HOST_URL + "moveApp/lendingRate.do";
    /*业务办理*/
    public static final String businessManagement = HOST_URL + "moveApp/businessManagement.do";
    /*关于我们*/
    public static final String aboutUs = HOST_URL + "moveApp/aboutUs.do";
    /*在线调查*/
    public static final String onlineSurvey = HOST_URL + "moveApp/onlineSurvey.do";
    /*版本更新*/
    public static final String checkUpdate = HOST_URL + "moveApp/sysClient.do?productCode=android";
    /*互动交流*/
    public static final String interactiveCommunication = HOST_URL + "moveApp/interactiveCommunication.do";
    /*我有建议*/
    public static final String iNeedToSuggest = HOST_URL + "moveApp/iNeedToSuggest.do";
    /*我有投诉*/
    public static final String iNeedToComplain = HOST_URL + "moveApp/iNeedToComplain.do";
    /*我有咨询*/
    public static final String iNeedToConsult = HOST_URL + "moveApp/iNeedToConsult.do";
    /*业务进度查询*/
    public static final String loanProgressQuery = HOST_URL + "moveApp/loanProgressQuery.do";
    /*贷款/还款计算*/
    public static final String loanCalculation = HOST_URL + "moveApp/loanCalculation.do";
    /*证明打印*/
    public static final String proofPrint = HOST_URL + "moveApp/proofPrint.do";
    /*贷款咨询*/
    public static final String loanAdvice = HOST_URL + "moveApp/loanAdvice.do";
    /*邀请好友*/
    public static final String inviteFriends = HOST_URL + "moveApp/inviteFriends.do";
    /**
     * Identifiers for the WeChat, QQ and Weibo platforms are kept as literal strings, grouped with
     * the Weibo callback address and scope below.
     */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";//替换为开发者的AppID
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";//替换成开发者的AppID
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";//替换为开发者的AppKey
    public static final String REDIRECT_URL = "http://www.sina.com";//替换为您的应用回调页
    /**
     * The scope list is one comma-separated string joined from literals. Each break falls right
     * after a comma, so keep that pattern when adding or removing a scope, or a separator will be
     * lost or doubled.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";//一些SDK需要开发者在微博官网上填这个作用域，开发者在申请应用的时候也需要选好对应的接口来进行下一步
    /**
     * From here on the constants are key names, not URLs. Changing the text of one changes the key
     * that every user of the constant reads or writes under.
     */
    public static final String IS_LOGIN = "is_logined";
    /*纬度*/
    public static final String LATITUDE = "latitude";
    /*经度*/
    public static final String LONGITUDE = "longitude";
    /*极光id*/
    public static final String BINDID = "bind_id";
    /*登录名称*/
    public static final String LOGINNAME = "login_name";
    /*登录密码*/
    public static final String LOGINPSW = "login_psw";
    /*登录id*/
    public static final String LOGINID = "login_id";
    /*极光token*/
    public static final String TOKEN = "jpush_token";
    /*首页数据*/
    public static final String HOME_DATA = "home_data";
    /*是否绑定手机号*/
    public static final String ISBINDPHONE = "is_bind_phone";
    /*手机验证码*/
    public static final String PHONE_CODE = "phone_code";
    /**
     * Mutable static value starting at 0. It lives only in memory, so it goes back to 0 whenever
     * the process restarts, and all code that touches it shares it.
     */
    public static long GET_PHONE_CODE_TIME = 0L;

    /*政策法规*/
    public static final String getPolicyList = HOST_URL + "moveApp/getPolicyList.do";
    /*我的消息*/
    public static final String myNewsList = HOST_URL + "moveApp/myNewsList.do";
    /*提示信息*/
    public static final String TIP_MSG_URL_STRING = HOST_URL + "moveApp/sysConfigSer.do?configId=1008";
    /*重置密码*/
    public static final String resetPassword = HOST_URL + "moveApp/resetPassword.do";
    /*分享接口*/
    public static final String sharedURL = HOST_URL + "moveApp/afterShare.do";
    /*公共回呼*/
    public static final String publicCallback = HOST_URL + "moveApp/publicCallback.do";
}
