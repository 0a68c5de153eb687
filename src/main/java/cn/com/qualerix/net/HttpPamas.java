/*
 * String constants naming request parameters, a header, and a few values, plus some int status and
 * order-state codes. UrlHelper reads SESSION_ID when it builds query strings. Most fields are
 * final. RAINBOW_DEFAULT_WEBVIEW_USER_AGENT, USER_NAME and PASSWORD are not, so an assignment
 * anywhere at runtime changes what every reader sees.
 */
package cn.com.qualerix.net;

/**
 * 所有的http请求接口定义字符串
 * 
 */
public class HttpPamas {
    public static final String CAPTCHA = "captcha";
    public static final String REGISTER = "register";
    public static final String PAGE = "page";
    public static final String ID = "id";
    public static final String STATE = "state";
    public static final String LIMIT = "limit";
    public static final String SUCCESS = "success";
    public static final String TYPE = "type";
    public static final String PAY_TYPE = "pay_type";
    /**
     * The constant's name and its wire string differ, so search for the string value when matching
     * this key against server fields.
     */
    public static final String AGENT_USER_ID = "userid";
    public static final String AGENT_ID = "agent_id";
    public static final String DEV_UUID = "dev_uuid";
    public static final String ORIGIN = "origin";
    public static final String TOTAL = "total";
    public static final String IMAGE = "image";
    public static final String ORDER = "order";

    /**
     * This is a header name, not a parameter key, and it pairs with the user-agent string below.
     */
    public static final String USER_AGENT = "User-Agent";
    /**
     * This is not final, so the default user-agent text can be replaced at runtime for all later
     * readers.
     */
    public static String RAINBOW_DEFAULT_WEBVIEW_USER_AGENT =
            "Mozilla/5.0 (Linux; U; Android 2.2; en-us; sdk Build/FRF91) "
                    + "AppleWebKit/533.1 (KHTML, like Gecko) "
                    + "Version/4.0 Mobile Safari/533.1";

    /**
     * USER_NAME and PASSWORD are mutable static keys. Reassigning either one changes the key every
     * later request uses.
     */
    public static String USER_NAME = "user_name";

    public static String PASSWORD = "password";

    public static final String ID_NO = "id_no";
    public static final String SESSION_ID = "session_id";
    public static final String COMMENT = "comment";
    public static final String OLD_PASSWORD = "old_password";
    public static final String NEW_PASSWORD = "new_password";
    /**
     * The constant name drops a word of its key, new_password_confirm.
     */
    public static final String CONFIRM_PASSWORD = "new_password_confirm";
    public static final String USER_ID = "user_id";
    public static final String CART_ID = "cart_id";
    public static final String CATEGORY_CODE = "category_code";
    public static final String GOODS_ID = "goods_id";
    public static final String DM_ID = "dm_id";


    public static final String TRUE_NAME = "true_name";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String GENDER = "gender";

    public static final String CONTENT = "content";
    public static final String NAME = "name";
    public static final String IS_PARENT_CATEGORY = "is_parent_category";

    /**
     * This is an int for comparing numeric status values, not a parameter key.
     */
    public static final int STATUS_SUCCESS = 1;

    public static final String PHOTO_URL = "photo_url";

    public static final String KEY = "key";

    public static final String UUID = "uuid";

    public static final String QQ = "qq";

    public static final String SINA = "sina";

    public static final String BU_ID = "bu_id";

    public static final String BU_GOODS_ID  = "bu_goods_id";

    public static final String BU_CATEGORY_ID  = "bu_category_id";

    public static final String U_ID = "u_id";

    /**
     * This is a string value, not a key, so compare it with equals against the text the server
     * returns.
     */
    public static final String MEMBERSHIP_CARD_NOT_BIND = "2";

    public static final String USER_SKEY = "user_skey";

    public  static final String INTRO = "intro";

    public static final String BRAND_NAME = "brand_name";


    public static final String ORDER_LIST_NO = "order_list_no";


    public static final String ORDER_LIST_ID = "order_list_id";

    /**
     * The order states are plain ints 1 to 3, with no enum enforcing the range.
     */
    public static final int ORDER_STATE_1 = 1;

    public static final int ORDER_STATE_2 = 2;

    public static final int ORDER_STATE_3 = 3;

    public static final String UID = "uid";

}
