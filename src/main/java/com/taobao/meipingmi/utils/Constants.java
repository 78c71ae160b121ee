/*
 * Application-wide configuration and state held in mutable public statics. It covers the server
 * base URL, request paths relative to it, full page URLs built from it, SharedPreferences keys,
 * Intent extra names, broadcast action names, and session values written at runtime. Any class can
 * read or reassign every field, so all these values are shared through one global place.
 */
package com.taobao.meipingmi.utils;

public class Constants {

    /**
     * Both start as null and hold values only after other code assigns them.
     */
    public static String userToken;
    public static String sessionId;

    /**
     * The ...Url fields below are concatenated from this value once, at class initialisation.
     * Reassigning baseUrl later does not change them.
     */
    public static String baseUrl = "http://www.shop.example/";

    /**
     * Paths have no leading slash, so baseUrl + categoryListPath joins with exactly one slash
     * between host and path.
     */
    public static String categoryListPath       = "category/list1";          //分类列表
    public static String productIndexPath       = "product/index";           //商品列表
    public static String bannerListPath         = "lunbopicture/list1";      //轮播图
    public static String distributorIncomesPath = "distributor/incomes";     //推米钱
    public static String distributorMinePath    = "distributor/mememe";       //用户信息
    public static String distributorSignSavePath   = "distributor/apppsignsave";       //分销法则
    public static String distributorSavePicPath   = "distributor/appsavepic";       //图片推广
    public static String distributorSaveBgPicPath   = "distributor/appsavebgpic";       //专属背景
    public static String orderLogisticsPath     = "order/applogistics";      //查看物流
    public static String orderTransmitPath     = "order/transmitorder";      //推米猫转单
    public static String orderListPath          = "order/apporderlist";      //订单列表
    public static String orderDetailPath        = "order/appdetail";         //订单详情
    public static String orderCancelPath        = "order/cancel";            //取消订单
    public static String orderConfirmPath        = "order/appconfirm";            //确认订单
    public static String orderInviteResultPath        = "order/inviteresult";            //查看推米结果
    public static String orderInviteRankPath        = "order/inviterank";            //推米金额排行
    public static String orderInviteSearchPath        = "order/invitesearch";            //推米搜索
    public static String orderInviteDealPath        = "order/invitedeal";            //结算
    public static String GUIDE_INVITE_PATH      = "order/invitelist";        //邀请的人
    public static String shopCartsPath          = "shopcarts";               //购物车
    public static String cartChangePath             = "cartItem/cartchange";    //修改购物车
    /**
     * Has no directory segment, unlike the neighbouring cart paths.
     */
    public static String cartDeletePath             = "delcart";    //删除购物项
    public static String cartSkuListPath             = "cartItem/skulist";    //规格列表
    public static String cartSkuChangePath             = "cartItem/skuchange";    //修改规格
    public static String addressListPath        = "address/appmyaddress";          //地址列表
    public static String addressSavePath        = "address/appsave";             //地址编辑
    public static String addressLinkagePath     = "address/applinkageaddress";  //地址联动
    public static String addressDeletePath      = "address/appdel";        // 删除地址
    public static String orderConfirmSavePath   = "order/confirmsave";       //订单确认
    public static String orderDetailSavePath   = "order/detailsave";         //订单详情确认
    public static String orderTakeOverPath   = "order/takeover";
    public static String URL_MODIFY_NAME        = "distributor/appnamesave";   //修改昵称


    /**
     * Static initialisers run in textual order. baseUrl is declared above, so it is already set
     * when these strings are built.
     */
    public static String productDetailUrl       = Constants.baseUrl + "product/ptdetail";         //商品详情
    public static String productSearchUrl       = Constants.baseUrl + "product/search";         //商品搜索
    /**
     * Ends in "ordernum=", so the order number is appended directly to this string.
     */
    public static String orderDetailUrl         = Constants.baseUrl + "order/detail?ordernum=";  //订单详情
    public static String productHomeUrl         = Constants.baseUrl + "product/home";            //产品首页
    public static String myOrderUrl             = Constants.baseUrl + "order/myorder";           //我的订单
    public static String myCartsUrl             = Constants.baseUrl + "mycarts";           //购物车
    /**
     * Has a leading slash, unlike the request paths, so appending it to baseUrl would produce a
     * double slash.
     */
    public static String myCartsPath             = "/mycarts";           //购物车路径
    public static String myTransUrl             = Constants.baseUrl + "transproduct/mytrans";//推米猫
    public static String myIncomeUrl            = Constants.baseUrl + "distributor/myincome";       //收益
    public static String myAttentionUrl         = Constants.baseUrl + "myattention/home";       //关注
    public static String taskCenterUrl          = Constants.baseUrl + "distributor/taskcenter";   //任务中心
    public static String helpUrl                = Constants.baseUrl + "distributor/help";         //帮助
    public static String myInformationUrl       = Constants.baseUrl + "distributor/pinformation"; //我的信息
    public static String feedbackUrl            = Constants.baseUrl + "distributor/feedback";     //投诉建议
    /**
     * Already carries a query string, so further parameters must be joined with "&".
     */
    public static String loginCheckUrl          = Constants.baseUrl + "loginCheck?_supermember_remember=true";     //登录
    public static String registerOkUrl          = Constants.baseUrl + "distributor/registerok";     //注册成功
    public static String getCodeUrl             = Constants.baseUrl + "business/getcode";     //发送验证码
    public static String savePwdUrl             = Constants.baseUrl + "distributor/savepwd"; //注册-完成-保存密码
    public static String saveFindPwdUrl         = Constants.baseUrl + "distributor/savefindpwd"; //小店-找回小店密码-修改密码
    public static String logoutUrl              = Constants.baseUrl + "logout";                //退出登录
    public static String tokenDataUrl           = Constants.baseUrl + "super/tokendata";
    public static String aboutUrl               = Constants.baseUrl + "distributor/aboutmpm";//关于
    public static String showInviteCodeUrl      = Constants.baseUrl + "distributor/showinvitecode";//邀请码
    public static String agreementUrl      = Constants.baseUrl + "agreement/view";
    public static String MODIFY_PWD_URL         = Constants.baseUrl + "distributor/modifypwd"; //修改密码


    public static String versionXmlUrl          = Constants.baseUrl + "app/android/meipingmi_android_version.xml";//版本信息
    /**
     * An absolute address not built from baseUrl, so changing baseUrl leaves it unchanged.
     */
    public static String appStoreUrl            = "http://a.app.qq.com/o/simple.jsp?pkgname=com.taobao.meipingmi";//应用宝下载地址
    /**
     * A fixed absolute path inside the app's private data directory.
     */
    public static String downloadPath           = "/data/data/com.taobao.meipingmi/download";
    /**
     * Same path as orderConfirmSavePath, but already joined with baseUrl.
     */
    public static String orderConfirmSaveUrl    = Constants.baseUrl + "order/confirmsave";//确认订单
    public static String iconUrl                = Constants.baseUrl + "app/img/icon.jpg";//图标




    //全局变量
    public static String cachedInviteCode       = "";
    /**
     * These start as empty strings rather than null, so they can be concatenated or compared
     * before their first load.
     */
    public static String cachedUserName         = "";
    public static String wechatAppId            = "YOUR_WECHAT_APP_ID";
    public static String apkFileName            = "meipingmi.apk";
    public static String cachedVersion          = "";
    public static String merchantId             = "";
    public static String DEVICE_ID              = "";
    public static String lastOrderNum           = "";//最近支付的订单号
    public static boolean hasUpdate             = false;
    public static boolean isEditMode            = false;//购物车编辑状态
    /**
     * 0 here and in lastUpdateTime means no time has been recorded yet.
     */
    public static long loginTime                = 0;
    public static boolean needRefresh           = false;
    public static long lastUpdateTime           = 0;
    public static String spKeyPhoneNumber       = "phone_number";




    //sp key
    public static String pendingUrl             = null;
    /**
     * Keys into SharedPreferences. Changing a value orphans whatever was stored under the old key.
     */
    public static String spKeyInvite            = "sp_key_invite";
    public static String spKeySuperToken        = "sp_key_suppertoken";
    public static String spKeyIsLogin           = "sp_key_islogin";
    public static String spKeyMid               = "sp_key_mid";
    public static String spKeyName              = "sp_key_name";
    public static String KEY_DEVICE_ID          = "sp_key_deviceid";
    public static String CACHE_PREFIX_KEY       = "userid";//缓存文件前缀(用户id)

    //intent
    public static String intentNameUrl          = "intent_name_url";// intent name
    /**
     * Sender and receiver must use the same constant. JpuchReceiver puts the order number under
     * this name when it starts OrderDetailActivity.
     */
    public static String intentNameOrderNum     = "intent_name_ordernum";//订单号
    public static String intentSearchData       = "intent_search_data";//搜索数据
    public static String intentNameAddress       = "intent_name_address";//地址
    public static String KEY_ORDER_DATA         = "intent_order_data";//确认订单的商品

    //Broadcast
    public static String broadcastLoadMeInfo    = "broadcast_action_load_meinfo";// 加载个人信息
    /**
     * Action strings for app-internal broadcasts. A receiver matches only if it registers the
     * identical string.
     */
    public static String broadcastRefreshTuiMoneyDetail    = "broadcast_refresh_tuimoney_detail";// 加载推米钱明细
    public static String broadcastRefreshAddressList    = "broadcast_refresh_address_list";//加载地址列表,地址编辑
    public static String broadcastRefreshAddressManager    = "broadcast_refresh_address_manager";//刷新
    public static String broadcastRefreshOrderConfirm    = "broadcast_refresh_order_confirm";//刷新订单确认
    public static String broadcastRefreshOrderDetail    = "broadcast_refresh_order_detail";//刷新订单详情
    public static String broadcastPayFinish    = "broadcast_pay_finish";//获取支付方式-成功支付完成（存储，通知刷新）
    public static String broadcastShare    = "broadcast_share";//分享

    //from to
    public static String toModifyAddress    = "to_modify_address";//修改地址
    /**
     * Markers for which screen leads to which, paired by name in from/to form.
     */
    public static String fromTuiDetailToTuiReq    = "from_tuidetail_to_tuireq";//推米钱明细-->申请提现
    public static String fromOrderDetailToTuiReq    = "from_orderdetail_to_tuireq";//订单详情-->申请提现
    public static String toTuiDetail    = "to_tuidetail";
    public static String toOrderConfirm    = "to_orderconfirm";




    /**
     * debug
     */
    public static boolean isDebugMode = false;


}
