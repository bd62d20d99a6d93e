/*
 * Holds process-wide constants and mutable static state shared across screens. The string
 * constants are method-name strings, grouped by the kind of user they serve, of the kind passed as
 * the api argument to HttpParamUtil.instance. The non-final fields are plain public statics that
 * any code may read or overwrite, with no synchronisation. SearchResultListAdapter, for example,
 * writes typeId and typeName before finishing its activity.
 */
package com.pelvolin.channelassist.consts;

import com.pelvolin.channelassist.amodule.main.bean.SubBean;

import java.util.ArrayList;

public class ApiConfig {

    public static final String BASEURL = "https://app.channel.example/channel";


    public static final String appKey = "";//渠道

    public static String address;//位置信息

    public static String lng;//经度

    public static String lat;//纬度

    /**
     * Created once at class load; the list is public and non-final, and its contents are not
     * synchronised.
     */
    public static ArrayList<SubBean> arrayList = new ArrayList<SubBean>();

    /**
     * This field and crash_file start as empty strings, while address, lng and lat start null, so
     * only the latter need a null check before use.
     */
    public static String business_num = "";//商家信息

    public static String crash_file = "";//捕获异常文件名

    //公用
    public static final String HOME_INDEX = "hd100.app.Index";//首页
    public static final String LOGIN = "hd100.app.Login";//登录
    public static final String VIFY_CODE_GET_CODE = "hd100.app.VifyGetCode";//得到验证码
    public static final String VIFY_CODE = "hd100.app.VifyCode";//验证码验证
    public static final String REGISTER = "hd100.app.Register";//注册
    public static final String GET_CODE = "hd100.app.Getcode";//得到验证码
    public static final String UPDATE_PASSWORD = "hd100.app.UpdatePassword";//修改密码
    public static final String LOGIN_OUT = "hd100.app.Loginout";//登出
    public static final String UPDATE_VERSION = "hd100.app.Update";//版本升级
    public static final String UPLAOD_ERROR_INFO = "hd100.app.DebugError";//上传报错信息
    //主播
    public static final String USER_VIFY_GET_CODE = "hd100.app.user.VifyGetCode";//主播获取验证码
    public static final String BIND_GET_CODE = "hd100.app.BandGetCode";//获取接收短信绑定验证码
    public static final String BIND_MOBILE_NUMBER = "hd100.app.Mobile";//绑定手机号
    public static final String MINE = "hd100.app.user.Info";//个人中心
    public static final String USER_LOGIN = "hd100.app.user.Login";//主播登录
    public static final String MINE_ADVISE = "hd100.app.user.Advise";//提交反馈意见
    public static final String MINE_MODIFY_NUMBER = "hd100.app.user.UpdateMobile";//个人中心修改手机号
    public static final String BUSINESS_SERV_TYPE = "hd100.app.merchant.Category";//服务类别
    public static final String CHECK_BUSINESS_NUMBER_ = "hd100.app.merchant.Check";//查询商户号
    public static final String MERCHANT_URL = "hd100.app.merchant.Merchant";//注册申请商家
    public static final String MERCHANT_SEARCH = "hd100.app.merchant.Serach";//商家搜索

    public static final String MERCHANT_DETAIL_URL = "hd100.app.merchant.MerchantDetail";//商家详情

    //商户号
    public static final String MERCHANT_HOST_LOGIN = "hd100.app.merchant.Login";//商户号登陆
    public static final String MERCHANT_UPDATE_PASSWORD = "hd100.app.merchant.UpdatePassword";//商户号修改密码

    /**
     * Set together by the search result click handler; both stay empty until a result is chosen.
     */
    public static String typeId = "";
    public static String typeName = "";

    public static String fuzeren = "";

    public static String fuzeren_number = "";
}
