/*
 * Gathers the string keys, flag values, request and result codes, date patterns and web page URLs
 * the app shares, so code that stores a value and code that reads it use the same text. Most
 * fields are compile-time constants that javac copies into each class using them, so changing one
 * means recompiling those classes. The URL fields near the end are instead built when the class is
 * first initialized, from the host TaskMethod.ORDER_PICK_UP_STORE returns. START_SHARE,
 * IS_SHARK_IT_OF, is_show and IS_NO_OK are not final: they are process-wide switches any class can
 * change, and they reset when the process restarts.
 */
package cn.com.qualerix;

import cn.com.qualerix.net.TaskMethod;

public class Constants {
	public static final String PUSH_ID = "push_id";
	
	/**
	 * 新人红包id标识
	 */
	public static final String COUPON_ID = "coupon_id";
	
	
	/**
	 * 是否为新人红包
	 */
	public static final String IS_HANDSEL = "is_handsel";
	
	/**
	 * 是否为新人红包
	 */
	public static final String IS_HANDSEL_NO = "0";
	
	/**
	 * 订单来源app
	 */
	public static final String app_order = "1";
	/**
	 * 快速订单key
	 */
	public static final String QUICK_ORDER = "quick_order";
	/**
	 * Same text as QUICK_ORDER, so a value stored under either name is read back under the other.
	 */
	public static final String KEY_QUICK_ORDER = "quick_order";
	public static final String unique_identifier = "unique_identifier";
	
	public static final String UPLOAD_TYPE="upload";
	public static final String MOBILE="mobile";//手机号sharedpreference的key
	public static final String session_id="session_id";//sessionid(token)sharedpreference的key
	public static final String STORAGE="storage";
	/**
	 * Written in the #RRGGBB form that Android's Color.parseColor accepts; "#ffffff" is opaque
	 * white.
	 */
	public static final String DEFAULT_BACKGROUND_COLOR="#ffffff";   
	/**
	 * These flags are strings, so they must be compared with equals; "1".equals(x) matches any
	 * "1", while == on a string built at run time may not.
	 */
	public static final String FORCE_UPDATE_YES="1";   
	public static final String FORCE_UPDATE_NO="0";   
	public static final String VERSIONCODE="version_code";
	public static final String pid="pid";
	public static final String ANDROID="1";
	public static final String IS_FIRST_START="is_first_start";
	public static final String show_guide="show_guide";
	public static final String KEY_CATEGORYID="category_id";
	public static final String KEY_CATEGORYNAME="category_name";
	public static final String KEY_STORE="store";
	public static final String space = " ";
	/**
	 * split_one_of_new_protocol and split_two_of_new_protocol are "//" and "/"; neither character
	 * is special in a regular expression, so String.split uses them literally.
	 */
	public static final String split_one_of_new_protocol = "//";
	public static final String split_two_of_new_protocol = "/";
	public static final String terms = "terms";
	public static final String help = "help";
	public static final String gender = "gender";
	public static final String man = "1";
	public static final String woman = "2";
	public static final String sign = "sign";
	/**
	 * version_equals and type_equals end with '=' so a value can follow directly, as "type=" + "1"
	 * gives "type=1"; any '?' or '&' before them has to be added separately.
	 */
	public static final String version_equals = "version=";
	public static final String type_equals ="type=";
	public static final String id = "id";
	public static final String level = "level";
	public static final String total = "total";
	public static final String PAGE = "page";
	public static final String buy_status = "buy_status";
	public static final String activity_id = "activity_id";
	public static final String cid = "cid";
	
	
	/**
	 * 分享开关
	 */
	public static boolean START_SHARE = false;
	
	/**
	 * 分享开关  是否商品摇一摇
	 */
	public static boolean IS_SHARK_IT_OF = false;
	
	/**
	 * 预览界面开关    默认是开
	 */
	public static boolean is_show = true;
	
	/**
	 * 商品摇一摇  支付完成可以重新摇的开关    默认是开
	 */
	public static boolean IS_NO_OK = true;
	
	
	public static final String dm_id = "dm_id";
	/**
	 * Same text as dm_id, so both names address the same entry.
	 */
	public static final String DM_ID = "dm_id";
	
	public static final String dm_info = "dm_info";
	public static final String lm_info = "lm_info";//取货方式(自提 与 配送)
	public static final String lm_id = "lm_id";//逻辑配送的方式  自提1 或者 配送2
	
	//这里要区分 配送的  飞速达  和 半日达
	public static final String fly_name = "飞速达";//这是快件信息的名字
	/**
	 * This and the other Chinese literals only stay intact if javac reads the file in the encoding
	 * it was saved in.
	 */
	public static final String half_day_name = "半日达";//这是快件信息的名字
	//自提的运送方式
	public static final String entrance = "entrance";
	public static final String PICK_UP_TIME = "pick_up_time";
	/**
	 * SimpleDateFormat pattern with minute precision; HH is the 24-hour field, so 6 PM prints as
	 * 18, whereas hh would give 06.
	 */
	public static final String TAKE_TIME_PATTERN= "yyyy-MM-dd HH:mm";
	/**
	 * An int day count, unlike the string codes around it.
	 */
	public static final int TAKE_TIME_DAYS = 2;
	public static final String half_day_info = "1kg运费1元，每满68元送5kg运费";//这是快件信息的信息
	/**
	 * Delivery ids paired with the names above: fly_name goes with "2" and half_day_name with "1".
	 */
	public static final String fly_id="2";
	public static final String half_day_id="1";
	public static final String fly_info = "只支持8:00-18:00下单；下单后两小时内送达，每单在半日达基础上加收···";//这是快件信息的信息
	
	public static final String COUPON_POSITION="coupon_position";
	public static final String PAY_STATUS="pay_status";
	public static final String COUPON_PAGE="coupon_page";
	public static final String SELECT_CART="select_cart";

	public static final String PAY_STATUS_FOR_PAYED="1";
	public static final String PAY_STATUS_FOR_UNPAYED="0";
	
	public static final String FixedPanicBuying = "FixedPanicBuying";
	
	public static final String FlexiblePanicBuying = "FlexiblePanicBuying";
	
	public static final String TYPE_PANIC = "panic_buying";
	
	public static final String dm = "dm";
	
	public static final String CAIPU_CODE = "caipu";
	
	//搜索历史
	public static final String HISTORY = "history";
	public static final String HISTORY_SEARCH = "history_search";

	/** 判断是否需要更新 */
	public static final String NEED_PROCESS = "1";
	
	/** 插件需要更新 */
	public static final int PLUGIN_NEED_UPDATE = 2;
	// 二维码对应的json数据:key
	public static final String KEY = "key";
	// 二维码对应的json数据:data
	public static final String DATA = "data";
	// 二维码对应的json数据:time
	public static final String TIME = "time";
	//评论
	public static final String comment = "comment";
	public static final String comment_type = "comment_type";
	public static final String promotion_comment = "1";
	public static final String goods_comment = "2";
	///地址更新
	public static final String ADDRESS_EDIT = "address_edit";
	public static final String ADDRESS_ID = "address_id";
	//购物车的标识
	public static final String cart = "cart";
	public static final String buy_now = "buy_now";
	
	public static final String RENCENT_ADDRESS_ID = "rencent_address_id";
	public static final String RENCENT_ADDRESS_ID_1 = "rencent_address_id_1";
	/**
	 * 配送地区级别：省级
	 */
	public static final String province_level = "1";
	
	/**
	 * 配送地区级别：市级
	 */
	public static final String city_level = "2";
	
	/**
	 * 配送地区级别：区级
	 */
	public static final String area_level = "3";
	
	public static final String CITY_CODE="city_code";
	
	/**新手，旧手**/
	public static final String often="1";
	public static final String not_often="0";
	////////////////////////////
	//二维码扫描请求code;
	public static final int request_code_for_comment = 10086;
	/**
	 * Request codes in this class range from 1 up to 10086; if they are passed from a
	 * FragmentActivity they must fit in the lower 16 bits, at most 65535, which every one of them
	 * does.
	 */
	public static final int request_code_for_login = 10000;
	
	//是否需要登录的标识
	public static final String need_login = "need_login";
	/**
	 * Different from the int PROFILE_SET (9) further down; this one is the string "ProfileSet", so
	 * the two cannot be swapped.
	 */
	public static final String profile_set = "ProfileSet";
	//比较版本	
	public static final String local_version_code = "local_version_code";
	
	public static final String cancle_order="cancle_order";
	
	public static final String BUNDLE_KEY_PHONE ="phone";
	
	/**
	 * 10, 20 and 30 are distinct, so a switch over these three codes has no overlapping case.
	 */
	public static final int requestCode_comment = 10;
	public static final int requestCode_nickname = 20;
	public static final int requestCode_sex = 30;
	
	//登陆回调的返回码
	public static final int login_back = 1003;
	
	/**
	 * HTTP header names are case-insensitive, so this lowercase name matches a "Set-Cookie" header
	 * only in maps that ignore case or store names in lower case.
	 */
	public static final String cookie = "set-cookie";


	//悬浮购物车  请求码，页面跳转
	public static final int REQUEST_CODE_LOGIN = 49;
	/**
	 * Codes in this group run from 49 to 55 and then 57; 56 is not assigned here.
	 */
	public static final int REQUEST_CODE_REGIST = 50;
	public static final int REQUEST_CODE_MODIFY_USER = 51;
	public static final int REQUEST_CODE_ORDER = 52;
	public static final int REQUEST_CODE_COLLECT = 53;
	public static final int REQUEST_CODE_SHOP = 54;
	public static final int REQUEST_CODE_TOSHOP = 55;
	public static final int REQUEST_CODE_MY = 57;
	
	public static final String TOKEN="token";
	public static final String mobile_prefix="1";
	
	public static final int mobile_length=11;
	public static final int CAPTCHA_LENGTH=6;
	public static final String secret="0";
	public static final int max_length_of_nickname=10;
	
	//用户信息标签
	public static final String KEY_LOGINFLAG="loginflag";
	public static final String KEY_USERINFO="userinfo";
	public static final String KEY_BUINFO="buinfo";
	public static final String KEY_GOODS_COMMENT="goods_comment";
	public static final String KEY_ORDERINFO="OrderInfo";
	public static final String KEY_ORDERSINFO="OrdersInfo";
	public static final String KEY_POSITION="position";
	public static final String KEY_TITLE="title";
	public static final int JSON_STRING_INDEX = 1;
	//截取的httpurl字符串的索引，此时过滤参数的json有效
	public static final int CUT_URL_STRING_INDEX = 0;
	//URL分割符
	public static final String URL_SPLIT = "#myrainbowparams#";
	/**
	 * String.split treats its argument as a regular expression; ",", ":" and "&" carry no special
	 * meaning there, but a separator containing '.', '|' or '$' would need Pattern.quote.
	 */
	public static final String SPLIT = ",";
	public static final String SPLIT_SIGN = ":";
	
	public static final String  ORDER_LIST_NO="order_list_no";
	
	/**
	 * Intent action string; a receiver matches it only on exact text, including its spelling.
	 */
	public static final String ACTION_SMS_SEND_ACTIOIN = "SUPERSMS.ACTION.SMS_SEND_ACTIOIN";
	
	public static final String COUPON_TITLE="coupon_title";
	public static final String COUPON_SELECTED="coupon_selected";
	public static final String COUPON_LIST="coupon_list";
	
	public static final String TITLE="title";
	public static final String GOTO_COUPON="goto_coupon";

	public static final String KEY_LOGININFO = "key_login";
	/**
	 * ORDER_LIST_NO's key text with '=' appended, ready for a value to follow.
	 */
	public static final String ORDER_LIST_NO_ = "order_list_no=";
	public static final String ORDER_PAY = "order_pay";

	
	/**
	 * Method
	 */
	public static final String SearchGoodsList = "SearchGoodsList";
	
	/**
	 * Each value is its own field name, spelled the same way.
	 */
	public static final String BrandGoodsList = "BrandGoodsList";
	
	public static final String PromotionDetail = "PromotionDetail";
	
	public static final String TagGoodsList = "TagGoodsList";
	
	public static final String GoodsDetail = "GoodsDetail";
	
	public static final String CategoryGoodsList = "CategoryGoodsList";
	
	/*以下为关注门店-集美和扫码二维码模块*/
	public static final String BU_NAME = "bu_name";
	public static final String BU_ID = "bu_id";
	public static final String BU_ADDRESS = "bu_address";
	public static final String BU_DM_GOODS ="bu_dm_goods";
	public static final String BU_INFO = "bu_info";
	public static final String BU_BRAND_ID = "bu_brand_id";
	public static final String BU_CATEGORY_ID = "bu_category_id";
	public static final String BU_GOODS_ID = "bu_goods_id";
	/**
	 * Same text as BU_GOODS_ID.
	 */
	public static final String bu_goods_id = "bu_goods_id";
	public static final String HAVE_ADDRESS = "have_address";
	
	/**
	 * 注册，修改密码模块的数据
	 */
	public static final String PASSWORD ="password";
	public static final String PASSWORD_CONFIRM ="password_confirm";
	public static final String user_name ="user_name";
    public static final String nickname =  "nickname";
    public static final String user_id =  "user_id";
    public static final String address_list =  "address_list";
    
    public static final String my_collection = "MyCollection";
    public static final String my_order = "MyOrder";
    public static final String my_coupon = "MyCoupon";
    public static final String address_manage = "AddressManage";
    public static final String return_service = "ReturnService";
    public static final String system_set = "SystemSet";
    public static final String card_bind = "CardBind";
    public static final String prompt = "prompt";
    
	public static final String share = "share";
	
	//商品列表页来源
	public static final String HOT_GOODS_LIST_PAGE ="hot_goods_list_page";
	public static final String THEME_GOODS_LIST_PAGE ="theme_goods_list_page";
	public static final String DM_GOODS_LIST_PAGE ="dm_goods_list_page";
	public static final String BRAND_GOODS_LIST_PAGE ="brand_goods_list_page";
	public static final String CATEGORY_GOODS_LIST_PAGE ="category_goods_list_page";
	public static final String SEARCH_GOODS_LIST_PAGE ="search_goods_list_page";
	public static final String TAG_GOODS_LIST_PAGE ="tag_goods_list_page";
	public static final String DM_DETAIL_PAGE ="dm_detail_page";
	public static final String CARD_DETAIL_PAGE ="card_detail_page";
	public static final String ORDER_DETAIL_PAGE = "order_detail_page";
	public static final String GOODS_INFO_PAGE  = "goods_info_page";
	public static final String JUMP_ONLY_PAGE  = "jump_only_page";
	public static final String ORDER_DELIVERY_INFO_PAGE  = "order_delivery_info_page";
	/**
	 * 统一请求
	 */
	public static final String order_type = "order_type";
	public static final String LIMIT = "limit";
	public static final String goods_id = "goods_id";
	public static final String goods_info = "goods_info";
	public static final String jump_goods = "jump_goods";
	/**
	 * Joins query pairs, e.g. ID_EQUALS + "5" + AND + PAGE + "=" + "2" builds "id=5&page=2".
	 */
	public static final String AND = "&";
	public static final String no = "no";
	public static final String bought = "1";
	public static final String scan = "scan";
	public static final String shake = "shake";
	public static final String   SHAKE_ID_EQUALS = "shake_id=";
	
	/**
	 * Payment method ids are the strings "100", "200", "250", "300" and "400"; compare them with
	 * equals rather than parsing them.
	 */
	public static final String ALI_PAY = "200";
	public static final String WX_PAY_ID = "300";
	public static final String UNION_PAY = "100";
	public static final String STORE_PAY_ID = "400";
	public static final String CARD_PAY = "250";
	
	//银联环境:00 正式环境  01 测试环境
	public static final String UNION_OFFICIAL_ENV="00";
	public static final String UNION_TEST_ENV="01";
	
	public static final String TYPE = "type";
	/**
	 * 支付方式
	 */
	public static final String PAY_METHOD_NAME = "pay_method_name";
	public static final String PAY_METHOD = "pay_method";
	/**
	 * 动作常量
	 */
	public static final String JUMP_ONLY = "000";
	/**
	 * Three-character zero-padded codes from "000" to "011", with "007" and "008" not defined;
	 * compare them as strings, since Integer.parseInt("001") gives 1 and the padding is lost.
	 */
	public static final String JUMP_TO_SHOPPING_CARD ="001";
	public static final String JUMP_TO_GOODS_COMMENT ="002";
	public static final String JUMP_TO_LOGIN ="003";
	public static final String JUMP_TO_GOODS_INFO ="004";
	public static final String ADD_SHOPPING_CARD_SUCCESS ="005";
	public static final String ADD_SHOPPING_CARD_FAIL ="006";
	public static final String ACITION_ID_FOR_PAY ="009";
	public static final String ACITION_ID_FOR_DONATE ="010";
	public static final String ACITION_ID_FOR_CANCEL ="011";
	
	/**
	 * 请求码和返回码
	 */
	public static final int REQUEST_CODE_FOR_SHOPPING_CART = 120;
	public static final int REQUEST_CODE_FOR_GOODS_PAGE = 130;
	public static final int RESULT_CODE_LIMITBUY = 140;
	public static final int REQUEST_CODE_FOR_SELECT_COUPON = 110;
	
	public static final int REQUESTCODE_FOR_COUPON = 100;
	public static final int RESULTCODE_FOR_COUPON = 1000;
	
	public static final int REQUEST_MYCOLLETION_UPDATE_NO = 1;
	public static final int RESULT_MYCOLLETION_UPDATE_YES = 1;
	
	/**
	 * 请求码和返回码
	 */
	public static final int REQUEST_CODE_FOR_GOODS_INFO = 10001;
	public static final int RESULT_CODE_FOR_GOODS_INFO = 101;
	
	/**
	 * REQUEST_CODE_FOR_STORE, REQUEST_CODE_FOR_BU_INFO and RESULT_CODE_FOR_BU_INFO all hold 1.
	 */
	public static final int REQUEST_CODE_FOR_STORE = 1;
	public static final int REQUEST_CODE_FOR_BU_INFO = 1;
	
	public static final int RESULT_CODE_FOR_BU_INFO = 1;
	
	/**
	 * Request and result code share the value 10002, as the DM detail pair below shares 10003.
	 */
	public static final int REQUEST_CODE_FOR_SHOPPING_CARD = 10002;
	public static final int RESULT_CODE_FOR_SHOPPING_CARD  = 10002;
	
	public static final int REQUEST_CODE_FOR_DM_DETAIL = 10003;
	public static final int RESULT_CODE_FOR_DM_DETAIL  = 10003;
	//sharedPreference来标记是否需要加入购物车成功发送给三个页面
	public static final String CAN_USE = "can_use";
	
	//普通订单
	public static final String order_info = "order_info";

	
	/**
	 * 默认显示的商品数目;
	 */
	public static final int DEFAULT_VALUE_FOR_LIMIT = 10;
	
	/**
	 * 组合键筛选商品FragmentActivity
	 */
	public static final String CONSUMER = "consumer";
	public static final String NATIVE_ = "native";

	/**
	 * 链接前缀
	 */
	public static final String prefix_of_web_page="http";
	/**
	 * Both protocol prefixes are plain strings, so prefix_of_new_protocol reads "native", and a
	 * startsWith test on prefix_of_web_page "http" is also true for "https" links.
	 */
	public static final String prefix_of_new_protocol=NATIVE_;
	
	
	/**
	 * 数据封装URL:网页，打开方式
	 */
	public static final String url = "url";
	/**
	 * Same text as url.
	 */
	public static final String KEY_URL = "url";
	public static final String back = "back";
	
	


	/**
	 * 地址相关的常量
	 */
	public static final String  delivery_id="delivery_id";
	
	/**
	 * DEBUG
	 */
	public static final boolean DEBUG = true;
	
	/**
	 * 图片缓存文件夹名称
	 */
	public static final String CACHEDIR="volley";
	public static final String IMAGE_CACHE_DIR="images";
	public static final String USER_IMAGE_NAME="userimage.png";
	/**
	 * 字符编码
	 */
	public static final String UTF_8 = "UTF-8";
	
	/**
	 * 日期格式
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd";
	/**
	 * SimpleDateFormat reserves only the letters A–Z and a–z, so 月 and 日 print as literal text; MM
	 * and dd are zero-padded to two digits, so month 3 prints as 03.
	 */
	public static final String SHORT_DATE_PATTERN = "MM月dd日";
	
	/**
	 * 空字符串
	 */
	public static final String empty = "";
	
	/**
	 * 人民币符号
	 */
	public static final String RMB = "￥";
	/**
	 * 配送标识
	 */
	public static final String send = "2";
	
	
	/**
	 * Evaluated once, when Constants is initialized, from getHost(); with host H this gives
	 * H/v1/page/, and the next two give H/v1/web/ and H/v1/. A later change to what getHost()
	 * returns does not reach any of these strings.
	 */
	public static final String HTML5_URL_PREFIX=TaskMethod.ORDER_PICK_UP_STORE.getHost()+"/v1/page/";
	public static final String HTML5_URL_PREFIX_2 = TaskMethod.ORDER_PICK_UP_STORE.getHost()+"/v1/web/";
	public static final String RESTRUCTED_HTML5_URL_PREFIX=TaskMethod.ORDER_PICK_UP_STORE.getHost()+"/v1/";
	//关于集美的URL
	public static final String ABOUT=TaskMethod.ORDER_PICK_UP_STORE.getHost()+"/page/page/newabout?"+Constants.session_id+"=";
	/**
	 * Static fields are initialized in textual order, so this and the URLs below must stay beneath
	 * the prefixes they concatenate. It expands to H/v1/web/card_detail?session_id= and, like most
	 * of these URLs, ends with "session_id=", so a session value appended to it completes the
	 * query.
	 */
	public static final String CARD_DETAIL=Constants.HTML5_URL_PREFIX_2+"card_detail?"+session_id+"=";
	/**
	 * Concatenates the host with "/v1/web/" directly, giving the same path start as
	 * HTML5_URL_PREFIX_2, and ends with "type=" rather than the session key.
	 */
	public static final String html_content_show = TaskMethod.ORDER_PICK_UP_STORE.getHost()+"/v1/web/html_content_show?type=";
	/**
	 * RESTRUCTED_HTML5_URL_PREFIX + "web/" yields H/v1/web/about_our_product?session_id=, the same
	 * directory HTML5_URL_PREFIX_2 gives; MINE and ORDER_DETAIL are built the same way.
	 */
	public static final String about_our_product = RESTRUCTED_HTML5_URL_PREFIX+"web/about_our_product?"+session_id + "=";
	public static final String MINE = RESTRUCTED_HTML5_URL_PREFIX+"web/my_page?"+session_id+"=";
	/**
	 * Ends with "dm_id=" instead of the session key, so the value appended here is a dm id and any
	 * further pairs must be joined with AND.
	 */
	public static final String DM_INFO = HTML5_URL_PREFIX_2+"dm_info?dm_id=";
	public static final String COUPON_DETAIL = HTML5_URL_PREFIX_2+"coupon_detail?"+session_id+"=";
	public static final String DM_DETAIL = HTML5_URL_PREFIX_2+"dm_detail?"+session_id+"=";
	public static final String GOODS_INFO = HTML5_URL_PREFIX_2+"goods_info?"+session_id+"=";
	public static final String SKU_LIST = HTML5_URL_PREFIX_2+"sku_list?"+session_id+"=";
	public static final String ORDER_DETAIL = RESTRUCTED_HTML5_URL_PREFIX+"web/order_info?"+session_id+"=";
	public static final String ORDER_DELIVERY_INFO = HTML5_URL_PREFIX_2+"order_tracking?"+session_id+"=";
	public static final String SHAKE_INFO = HTML5_URL_PREFIX_2+"shake_info?"+session_id+"=";
	/**
	 * AGREEMENT, HELP and SERVICE_INFO use HTML5_URL_PREFIX, so their paths sit under H/v1/page/
	 * rather than H/v1/web/.
	 */
	public static final String AGREEMENT = HTML5_URL_PREFIX+"agreement?"+Constants.session_id+"=";
	public static final String HELP = HTML5_URL_PREFIX + "help?" + Constants.session_id + "=";
	public static final String SERVICE_INFO = HTML5_URL_PREFIX+"service_info?"+Constants.session_id+"=";
	
	//////////////////
	public static final String order_address_id = "order_address_id";
	//逻辑配送方式
	public static final String order_logistics_mode_list = "lm_info_list";
	
	public static final String order_list_id = "order_list_id";
	public static final String order_list_id_equals = "order_list_id=";
	/**
	 * session_id's text plus '=', the same fragment most URL fields above end with.
	 */
	public static final String session_id_equals = "session_id=";

	public static final String pay_method_id = "pay_method_id";
	public static final String pay_order = "pay_order";
	
	public static final String DM_ID_EQUALS = "dm_id=";
	
	public static final String ID_EQUALS = "id=";
	public static final String REGION_ID_EQUALS = "region_id=";
	public static final String region_id = "region_id";
	public static final String region_name = "region_name";
	public static final String BU_CATEGORY_ID_EQUALS = "bu_category_id=";
	public static final String BU_BRAND_ID_EQUALS = "bu_brand_id=";
	/**
	 * Its text is "no=", not "bu_goods_id=", so a query built with it carries the key no, which
	 * differs from BU_GOODS_ID.
	 */
	public static final String BU_GOODS_ID_EQUALS = "no=";
	public static final String TAG_ID = "tag_id";
	public static final String TAG_ID_EQUALS = "tag_id=";
	public static final String KEYWORD_EQUALS = "keyword=";
	public static final String AGENT_ID_EQUALS = "agent_id=";
	public static final String  TYPE_COLLECT="user_collect";
	
	//默认才是待完成的订单
	public static final String TOTAL_STATE_FOR_ACCEPTED = "20";//已接受
	/**
	 * Order states are the strings "0", "20" and "50"; compare them with equals, because string
	 * ordering would put "100" before "20".
	 */
	public static final String TOTAL_STATE_FOR_UNFINISHED="0";
	public static final String TOTAL_STATE_FOR_PREPARED = "50";
	
	//是或否
	public static final String NO_FOR_OUT_OF_STOCK = "0";
	public static final String YES_FOR_OUT_OF_STOCK = "1";
	
	//掉起的页面 :Home,洗护，个人，购物车，集美 相应值是  0，1，2，3，4
	public static final String TARGET_PAGE = "target_page";
	/**
	 * 0,顺序取单，1:接受订单取单
	 */
	public static final String BUY_YES="0";
	public static final String BUY_NO="1";
	
	
	/**
	 * 购买形式：1：单买
	 */
	public static final String take = "1";
	
	public static final String NO_FOR_CONNECT_GOODS = "0";
	public static final String YES_FOR_CONNECT_GOODS = "1";
	
	public static final String CONNECT_GOODS = "connect_goods";
	

	public static final String pda_order="2";
	
	
	public static final String COLLECTED_FOR_DM = "1";
	public static final String UNCOLLECTED_FOR_DM = "0";
	
	public static final String COLLECTED_FOR_GOODS = "1";
	public static final String UNCOLLECTED_FOR_GOODS = "0";
	
	//页面样式：网格或列表
	public static final String PAGE_TYPE_FOR_GRID = "1";
	public static final String PAGE_TYPE_FOR_LIST = "0";
	
	/**
	 * Goods list types run from "1" to "7" with no repeat, so each value identifies one of the
	 * seven list fields.
	 */
	public static final String TYPE_FOR_HOT_GOODS_LIST = "1";
	public static final String TYPE_FOR_THEME_GOODS_LIST = "2";
	public static final String TYPE_FOR_DM_GOODS_LIST = "3";
	public static final String TYPE_FOR_BRAND_GOODS_LIST = "4";
	
	public static final String TYPE_FOR_CATEGORY_GOODS_LIST = "5";
	
	public static final String TYPE_FOR_SEARCH_GOODS_LIST = "6";
	public static final String TYPE_FOR_TAG_GOODS_LIST = "7";
	
	/**
	 * 其他常量
	 */
	public static final int PROFILE_SET = 9;
	

	
	/**
	 * 订单状态
	 */
	public static final String TOTAL_STATE = "total_state";
	public static final String RETRIEVE = "retrieve";
	public static final String ORDER_SUBMIT = "order_submit";
}
