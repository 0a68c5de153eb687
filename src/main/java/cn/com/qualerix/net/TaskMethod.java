/*
 * Maps each server endpoint to a relative path and builds the POST request object for it. A caller
 * picks a constant, fills a parameter map and calls newRequest; its switch picks the class the
 * reply is parsed into (a model bean, String, or null) and builds a PostRequest from the map,
 * context, callback and the constant itself. getHost gives the base host from a system property
 * and getURL the path, kept apart so the host can change without touching any constant. Several
 * constants share one path and differ only in the parse class chosen in newRequest, or in nothing
 * but the constant handed along.
 */
package cn.com.qualerix.net;

import android.content.Context;

import cn.com.qualerix.Base64;
import cn.com.qualerix.Methods;
import cn.com.qualerix.adapter.CodeInfo;
import cn.com.qualerix.data.AddressCityList;
import cn.com.qualerix.data.AddressList;
import cn.com.qualerix.data.ApplyList;
import cn.com.qualerix.data.Area;
import cn.com.qualerix.data.BindCardList;
import cn.com.qualerix.data.BrandList;
import cn.com.qualerix.data.BuList;
import cn.com.qualerix.data.CardList;
import cn.com.qualerix.data.CartList;
import cn.com.qualerix.data.CategoryInfoList;
import cn.com.qualerix.data.CategoryList1;
import cn.com.qualerix.data.ConfirmInfo;
import cn.com.qualerix.data.CouponInfo;
import cn.com.qualerix.data.CouponList;
import cn.com.qualerix.data.DeliveryMode;
import cn.com.qualerix.data.DmCollect;
import cn.com.qualerix.data.DmCollectList;
import cn.com.qualerix.data.DmInfo;
import cn.com.qualerix.data.DmStatus;
import cn.com.qualerix.data.GetStartPage;
import cn.com.qualerix.data.Goods;
import cn.com.qualerix.data.GoodsCollect;
import cn.com.qualerix.data.GoodsComment;
import cn.com.qualerix.data.GoodsInfo;
import cn.com.qualerix.data.GoodsList;
import cn.com.qualerix.data.GoodsStatus;
import cn.com.qualerix.data.KeywordList;
import cn.com.qualerix.data.LimitbuyHead;
import cn.com.qualerix.data.Login;
import cn.com.qualerix.data.ObjectModel;
import cn.com.qualerix.data.OrderDonation;
import cn.com.qualerix.data.OrderDonationFriend;
import cn.com.qualerix.data.OrderInfo;
import cn.com.qualerix.data.OrderList;
import cn.com.qualerix.data.OrderLogisticsModel;
import cn.com.qualerix.data.OrderSubmit;
import cn.com.qualerix.data.OrderSubmitInfo;
import cn.com.qualerix.data.OrdersPayMethod;
import cn.com.qualerix.data.PdaInfo;
import cn.com.qualerix.data.PickUpTimeInfo;
import cn.com.qualerix.data.ProductShare;
import cn.com.qualerix.data.PromotionShare;
import cn.com.qualerix.data.PushInfo;
import cn.com.qualerix.data.RegionList;
import cn.com.qualerix.data.ResetOrderPay;
import cn.com.qualerix.data.ReturnsMethod;
import cn.com.qualerix.data.ReturnsReason;
import cn.com.qualerix.data.ReturnsStore;
import cn.com.qualerix.data.ScanCode;
import cn.com.qualerix.data.SearchGoods;
import cn.com.qualerix.data.SharkItOfMessage;
import cn.com.qualerix.data.SharkProductRecordAddress;
import cn.com.qualerix.data.ShoppingCartCount;
import cn.com.qualerix.data.SignInfo;
import cn.com.qualerix.data.Suggestion;
import cn.com.qualerix.data.TwoCodeShare;
import cn.com.qualerix.data.UserImage;
import cn.com.qualerix.data.UserInfo;
import cn.com.qualerix.data.Version;
import cn.com.qualerix.data.WinMessage;
import cn.com.qualerix.data.WinMessageAndAddress;
import cn.com.qualerix.net.clien.BeanRequest;
import cn.com.qualerix.net.clien.PostRequest;

import java.util.Map;

/**
 * Each constant carries a path and, when built with the two-argument constructor, a true
 * mIsRestructed flag. The path is the only per-endpoint data stored here; the reply type lives in
 * the switch in newRequest, so adding a constant means adding a matching case there too.
 */
public enum TaskMethod {
    /**
     * Constants written with a second argument of true go through the two-argument constructor.
     * Those written with a path only leave mIsRestructed at the Java default of false.
     */
    LOCATION_REGION_LIST("/v1/location_region_list", true),

    LOGIN("/v1/login", true),
    LOGOUT("/v1/logout", true),
    REGISTER("/v1/register", true),
    USER_AUTHENTICATION("/v1/user_authentication", true),
    RESET_PASSWORD("/v1/reset_password", true),

    USER_INFO("/v1/user/info", true),

    USER_EDIT_INFO("/v1/user/edit_info", true),
    USER_EDIT_PASSWORD("/v1/user/edit_password", true),
    HOME_DM_LIST("/v1/home/dm_list", true),
    /**
     * Unlike the other home constants around it, HOME_NAVIGATION is built from its path alone, so
     * its mIsRestructed flag stays false.
     */
    HOME_NAVIGATION("/v1/home/navigation"),
    HOME_HOT_GOODS("/v1/home/hot_goods", true),
    HOME_ACTIVITIE("/v1/home/activitie", true),
    HOME_GOODS_CATEGORY("/v1/home/goods_category", true),
    HOME_SUBJECT("/v1/home/subject", true),
    DM_INFO("/v1/dm/info", true),
    CATEGORY_LIST("/v1/category/list", true),
    /**
     * CATEGORY_LIST_1 shares its path with CATEGORY_LIST. newRequest parses its reply into
     * CategoryList1, while CATEGORY_LIST uses CategoryInfoList, so the same endpoint yields two
     * different model types depending on which constant is used.
     */
    CATEGORY_LIST_1("/v1/category/list", true),
    BRAND_LIST("/v1/brand/list", true),
    GOODS_LIST("/v1/goods_list", true),
    /**
     * This path is also used by GOODS_LIST and API_NO_V2_SEARCH_GOODS_LIST. All three cases build
     * a GoodsList request, so their requests differ only in the constant passed to PostRequest and
     * in the caller's map.
     */
    API_NO_V2_CATEGORY_GOODS_LIST("/v1/goods_list", true),
    CATEGORY_SCREEN_LIST("/v1/category_screen_list", true),
    CART_ADD("/v1/cart/add", true),
    CART_LIST("/v1/cart/list", true),
    /**
     * CART_LIST_1 shares its path with CART_LIST but is parsed into CartList, while CART_LIST uses
     * CardList; the two type names differ by one letter and must not be swapped.
     */
    CART_LIST_1("/v1/cart/list", true),
    /**
     * These three delete constants share one path and all build a request with a null parse class.
     * Which items are removed can only come from the parameter map the caller supplies.
     */
    CART_DEL_ONE("/v1/cart/del", true),
    CART_DEL_ALL("/v1/cart/del", true),
    CART_DEL("/v1/cart/del", true),
    CART_UPDATE_NUM_ADJUST("/v1/cart/update_num_adjust", true),
    CART_UPDATE_NUM("/v1/cart/update_num", true),
    /**
     * Like the delete constants above, these three share one path and a null parse class; only the
     * map and the constant passed along tell them apart.
     */
    CART_UPDATE_PAY_ONE("/v1/cart/update_pay", true),
    CART_UPDATE_PAY_ALL("/v1/cart/update_pay", true),
    CART_UPDATE_PAY("/v1/cart/update_pay", true),

    CART_TOTAL("/v1/cart/total", true),

    ORDER_CONFIRM("/v1/order/confirm", true),
    ORDER_BUY_GOODS_LIST("/v1/order/buy_goods_list", true),
    ORDER_DELIVERY("/v1/order/delivery", true),
    ORDER_PAY_METHOD("/v1/order/pay_method", true),
    ORDER_PICK_UP_TIME("/v1/order/pick_up_time", true),
    ORDER_PICK_UP_STORE("/v1/order/pick_up_store", true),
    ORDER_SUBMIT("/v1/order/submit", true),
    ORDER_LIST("/v1/order/list", true),
    ORDER_INFO("/v1/order/info", true),
    ORDER_CANCEL("/v1/order/cancel", true),
    ORDER_UPDATE_PICK_UP_TIME("/v1/order/update_pick_up_time", true),
    ORDER_PAY("/v1/order/pay", true),

    RETURN_ORDER_GOODS("/v1/return_order/goods", true),
    RETURN_ORDER_INPUT_EXPRESS("/v1/return_order/input_express", true),
    RETURN_ORDER_RETURNS_METHOD("/v1/return_order/returns_method", true),
    RETURN_ORDER_RETURNS_REASON("/v1/return_order/returns_reason", true),
    RETURN_ORDER_RETURNS_STORE("/v1/return_order/returns_store", true),
    RETURN_ORDER_SUBMIT("/v1/return_order/submit", true),
    RETURN_ORDER_LIST("/v1/return_order/list", true),
    RETURN_ORDER_CANCEL("/v1/return_order/cancel", true),

    CAPTCHA("/v1/captcha", true),

    FILE_UPLOAD_IMAGE("/v1/file_upload/image", true),
    API_NO_V2_SEARCH_KEYWORD_LIST("/v1/search/keyword_list", true),
    API_NO_V2_SEARCH_HOT_KEYWORD("/v1/search/hot_keyword_list", true),
    /**
     * The third constant mapped to the goods list path, next to GOODS_LIST and
     * API_NO_V2_CATEGORY_GOODS_LIST; its case also parses into GoodsList.
     */
    API_NO_V2_SEARCH_GOODS_LIST("/v1/goods_list", true),
    API_NO_V2_SEARCH_CATEGORY_LIST("/v1/search/category_list", true),

    COMMENT_LIST("/v1/comment/list", true),
    COMMENT_SUBMIT("/v1/comment/submit", true),
    ADDRESS_DEFAULT("/v1/address/default", true),
    ADDRESS_SHOPPING_LIST("/v1/address/shopping_list", true),

    /**
     * GET_SKU_IS_SHOW has no case in newRequest, so calling newRequest on it returns null.
     */
    GET_SKU_IS_SHOW("/v1/get_sku_is_show"),
    /**
     * This path has no version segment, unlike the other paths, which start with a version prefix.
     */
    API_NO_UNIQUE_IDENTIFIER("/unique_identifier"),
    API_NO_V2_LIMIT_BUY("/v1/panic_buying/activity"),
    GET_START_PAGE("/v1/get_start_page", true),


    /**
     * Constants from here on are mostly built from a path alone and so keep mIsRestructed false;
     * the exceptions in this part are ORDER_LOGISTICS_MODEL, VERSION and some address constants,
     * which pass true.
     */
    SIGN("/v1/sign/do_sign"),
    SIGN_INFO("/v1/sign/info"),
    API_DM_SHARE("/v1/dm/share"),
    API_NO_V2_SHARK_SHARE_SUCCEED("/v1/shake/share_record"),
    API_NO_V2_INTREGRAL_EXCHANGE("/v1/shake/intergral_exchange"),
    API_NO_V2_SHARK_SUCCEED("/v1/shake/express_address"),
    /**
     * These four constants share one path, and every one of their cases parses into
     * SharkProductRecordAddress. The level of the address list asked for can only come from the
     * map, because path and parse class are the same for all four.
     */
    API_NO_V2_SHARK_CITY_LIST_FOR_STREET("/v2/shake/address_list"),
    API_NO_V2_SHARK_CITY_LIST_FOR_COUNTY("/v2/shake/address_list"),
    API_NO_V2_SHARK_CITY_LIST_FOR_CITYS("/v2/shake/address_list"),
    API_NO_V2_SHARK_CITY_LIST_FOR_PRIVINCE("/v2/shake/address_list"),
    API_PRODUCT_SINASHARE("/v1/goods/share"),
    /**
     * Shares its path with API_DM_SHARE. newRequest parses this one into PromotionShare and
     * API_DM_SHARE into TwoCodeShare, so the constant chosen decides how the same reply is read.
     */
    API_POMOTION_SINASHARE("/v1/dm/share"),
    DO_SHAKE("/v1/shake/do_shake"),
    SHAKE_INFO("/v1/shake/info"),
    SHAKE_WIN_LIST("/v1/shake/user_win_list"),

    API_NO_V2_ORDERS_PDA_INFO("/v2/orders/pda_info"),
    API_NO_V2_ORDERS_RESET_ORDER_PAY("/v2/orders/reset_order_pay"),
    API_NO_V2_GOODS_SCAN_CODE_INFO("/v2/goods/scan_code_info"),
    API_NO_V2_CARD_BINDING("/v2/card/binding"),
    API_NO_V2_CARD_VERIFY_ID("/v2/card/verify/id"),
    API_NO_V2_CARD_IS_VERIFY_ID("/v2/card/is_verify/id"),
    ORDER_LOGISTICS_MODEL("/v1/order/logistics_model", true),
    API_NO_V2_SEARCH_BRAND_LIST("/v2/search/brand/list"),
    /**
     * The version in a constant's name does not always match its path: this one's path is under
     * /v2. Go by the path string when routing or grouping endpoints.
     */
    API_NO_V1_ORDER_DONATION_FRIEND("/v2/order/donation/friend"),
    API_NO_V2_GOODS_SEARCH("/v2/goods/search"),
    API_NO_V2_ORDER_DONATION_STATUS("/v2/order/donation/status"),
    API_NO_V2_ORDER_DONATION("/v2/order/donation"),
    API_NO_V2_PUSH_INFO("/v2/push/info"),
    VERSION("/v1/version", true),
    /**
     * API_NO_V3_USER_MESSAGE has no case in newRequest, so calling newRequest on it returns null.
     */
    API_NO_V3_USER_MESSAGE("/v1/user/message"),
    API_NO_V3_USER_CARD_REGISTER("/v2/user/card/register"),
    /**
     * Same path as API_NO_V2_GOODS_SEARCH. This constant's reply is parsed into SearchGoods and
     * the other's into GoodsList.
     */
    API_NO_V3_GOODS_SEARCH("/v2/goods/search"),
    API_NO_V2_COUPON_LIST("/v2/coupon/list"),
    DM_COLLECT_LIST("/v1/dm/collect_list"),
    API_NO_V1_ORDERS_PAY_SUCC("/v2/orders/pay_succ"),
    ADDRESS_UPDATE("/v1/address/update", true),
    ADDRESS_DEL("/v1/address/del", true),
    ADDRESS_SET_DEFAULT("/v1/address/set_default", true),
    ADDRESS_LIST("/v1/address/list"),
    ADDRESS_ADD("/v1/address/add", true),
    /**
     * The three city list constants share one path and one parse class, AddressCityList. Which
     * level of the list comes back depends on the map passed in.
     */
    ADDRESS_CITY_LIST_1("/v1/address/city_list", true),
    ADDRESS_CITY_LIST_2("/v1/address/city_list", true),
    ADDRESS_CITY_LIST_3("/v1/address/city_list", true),
    ADDRESS_GET_PROVINCES_CITIES_LIST("/v1/address/get_provinces_cities_list"),
    API_DM_STATUS("/v1/dm/status"),
    API_DM_COLLECT("/v1/dm/collect"),
    /**
     * Shares path and parse class (DmCollect) with API_DM_COLLECT. Collecting and cancelling
     * therefore differ only in the caller's map and in the constant passed along.
     */
    API_NO_V1_DM_COLLECT_CANCEL("/v1/dm/collect"),
    API_GOODS_STATUS("/v1/goods/status"),
    API_GOODS_COLLECT("/v1/goods/collect"),
    /**
     * Shares path and parse class (GoodsCollect) with API_GOODS_COLLECT. As with the DM pair
     * above, the map is what tells collecting from cancelling.
     */
    API_NO_V1_GOODS_COLLECT_CANCEL("/v1/goods/collect"),
    /**
     * Two scan-code endpoints with different paths: this one is parsed into OrderSubmit and
     * API_NO_V1_ORDERS_SCAN_CODE into ScanCode.
     */
    API_NO_V1_ORDER_SCAN_CODE("/v1/order/scan_code"),
    API_NO_V1_ORDERS_SCAN_CODE("/v2/orders/scan_code"),
    FEEDBACK_SUBMIT("/v1/feedback/submit"),
    API_NO_V1_SUGGESTION_LIST("/v2/suggestion/list"),
    /**
     * A separate confirm path from ORDER_CONFIRM, yet both cases parse into ConfirmInfo, so
     * screens reading the result can treat either reply the same way.
     */
    API_NO_V1_ORDERS_CONFIRM_FOR_SELECT_COUPON("/v2/orders/confirm"),
    API_NO_V1_ORDERS_USER_COUPON("/v2/orders/user_coupon"),
    API_NO_V2_GOODS_INFO("/v2/goods/info"),
    /**
     * The semicolon ends the constant list; any new constant goes before it and needs a matching
     * case in newRequest.
     */
    API_NO_V2_GOODS_STATUS("/v2/goods/status");


    /**
     * 获取主机
     *
     * @return 主机名称
     */
    public String getHost() {
        // Reads the "store.host" system property on every call and falls back to a fixed default
        // when it is unset. Setting the property at runtime changes the host for later calls. The
        // result does not depend on which constant it is called on.
        return System.getProperty("store.host", "http://203.0.113.10");
    }

    /**
     * Used by constants listed with a path only. mIsRestructed is not assigned here, so it keeps
     * the Java default of false.
     */
    TaskMethod(String url) {
        mStrURL = url;
    }

    /**
     * Returns only the relative path, which starts with a slash; it does not include the host from
     * getHost.
     */
    public String getURL() {
        return mStrURL;
    }

    /**
     * Used by constants listed with a second boolean argument. Every such constant in the list
     * passes true.
     */
    TaskMethod(String url, boolean restructed) {
        mStrURL = url;
        mIsRestructed = restructed;
    }

    /**
     * URL地址
     */
    public String mStrURL;
    /**
     * Set once, by the two-argument constructor. It is true exactly for constants listed with a
     * second argument of true.
     */
    private boolean mIsRestructed;


    /**
     * 根据任务创建实体请求
     *
     * @param map
     *            参数
     * @param context
     *            上下文
     * @param callback
     *            回调接口
     * @return 请求对象
     */
    @SuppressWarnings("unchecked")
    public BeanRequest<?> newRequest(Map<String, String> map, Context context,
                                     IRequestCallback callback) {
        // Declared with the raw PostRequest type so each case can assign a differently
        // parameterised PostRequest; the unchecked warning this causes is what the annotation
        // suppresses. It stays null if no case below matches.
        PostRequest request = null;
        // Switches on the constant itself, so each constant's case decides the parse class and
        // constructor form. Cases are not shared even where the built requests are identical.
        switch (this) {
            case LOCATION_REGION_LIST:
                // The pattern used by nearly every case: first argument 1, the caller's map as
                // given, a parse class, then context, callback and this constant. Every case
                // passes 1 first except FILE_UPLOAD_IMAGE.
                request = new PostRequest<RegionList>(1, map,
                        RegionList.class, context, callback, this);
                break;
            case LOGIN:
                String entrypwd = map.get("user_name") + "&" + Methods.encryptToMd5(map.get(HttpPamas.PASSWORD)) + "&"
                        + Methods.getDeviceToken(context);
                byte[] aa = entrypwd.getBytes();
                Base64.encode(aa);
                // Writes the device token into the caller's map under "uuid" before building the
                // request, so the map is changed in place and any earlier "uuid" entry is
                // replaced. Because this happens before the PostRequest is created, the token is
                // part of the parameters the request receives.
                map.put("uuid", Methods.getDeviceToken(context));
                request = new PostRequest<Login>(1, map,
                        Login.class, context, callback, this);
                break;
            case LOGOUT:
                // Cases for calls whose reply body is not mapped to a model pass null as the parse
                // class. Examples are logout, register, the cart delete and pay constants, and the
                // address edit constants.
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case REGISTER:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case USER_AUTHENTICATION:
                request = new PostRequest<ObjectModel>(1,
                        map, ObjectModel.class, context, callback, this);
                break;
            case RESET_PASSWORD:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case USER_INFO:
                request = new PostRequest<UserInfo>(1, map,
                        UserInfo.class, context, callback, this);
                break;
            case USER_EDIT_INFO:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case USER_EDIT_PASSWORD:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case HOME_DM_LIST:
                // The six home constants pass String.class rather than a model bean, so their
                // reply is handed over as a String. ORDER_PAY is the only other case that does
                // this.
                request = new PostRequest<>(1, map,
                        String.class, context, callback, this);
                break;
            case HOME_NAVIGATION:
                request = new PostRequest<>(1, map,
                        String.class, context, callback, this);
                break;
            case HOME_HOT_GOODS:
                request = new PostRequest<>(1, map,
                        String.class, context, callback, this);
                break;
            case HOME_ACTIVITIE:
                request = new PostRequest<>(1, map,
                        String.class, context, callback, this);
                break;
            case HOME_GOODS_CATEGORY:
                request = new PostRequest<>(1, map,
                        String.class, context, callback, this);
                break;
            case HOME_SUBJECT:
                request = new PostRequest<>(1, map,
                        String.class, context, callback, this);
                break;
            case DM_INFO:
                request = new PostRequest<DmInfo>(1, map,
                        DmInfo.class, context, callback, this);
                break;
            case CATEGORY_LIST:
                // CATEGORY_LIST, CATEGORY_SCREEN_LIST and API_NO_V2_SEARCH_CATEGORY_LIST all parse
                // into CategoryInfoList, even though they use three different paths.
                request = new PostRequest<CategoryInfoList>(1, map, CategoryInfoList.class,
                        context, callback, this);
                break;
            case CATEGORY_LIST_1:
                // Same path as CATEGORY_LIST, but a different parse class; changing either case
                // changes only that constant's model type.
                request = new PostRequest<CategoryList1>(1, map,
                        CategoryList1.class, context, callback, this);
                break;
            case BRAND_LIST:
                request = new PostRequest<BrandList>(1, map,
                        BrandList.class, context, callback, this);
                break;
            case GOODS_LIST:
                request = new PostRequest<GoodsList>(1, map,
                        GoodsList.class, context, callback, this);
                break;
            case API_NO_V2_CATEGORY_GOODS_LIST:
                request = new PostRequest<GoodsList>(1, map,
                        GoodsList.class, context, callback, this);
                break;
            case CATEGORY_SCREEN_LIST:
                request = new PostRequest<CategoryInfoList>(1, map, CategoryInfoList.class,
                        context, callback, this);
                break;
            case CART_ADD:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CART_LIST:
                // CART_LIST parses into CardList, and CART_LIST_1 below into CartList, for the
                // same path.
                request = new PostRequest<CardList>(1, map, CardList.class,
                        context, callback, this);
                break;
            case CART_LIST_1:
                request = new PostRequest<CartList>(1, map,
                        CartList.class, context, callback, this);
                break;
            case CART_DEL_ONE:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CART_DEL_ALL:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CART_DEL:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CART_UPDATE_NUM_ADJUST:
                // The two number-update constants differ here: CART_UPDATE_NUM_ADJUST parses into
                // ObjectModel, while CART_UPDATE_NUM below passes null.
                request = new PostRequest<ObjectModel>(1,
                        map, ObjectModel.class, context, callback, this);
                break;
            case CART_UPDATE_NUM:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CART_UPDATE_PAY_ONE:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CART_UPDATE_PAY_ALL:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CART_UPDATE_PAY:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CART_TOTAL:
                // CART_TOTAL is read as a ShoppingCartCount bean, not a String. Its path differs
                // from the cart list constants.
                request = new PostRequest<ShoppingCartCount>(1, map,ShoppingCartCount.class, context,
                        callback, this);
                break;
            case ORDER_CONFIRM:
                request = new PostRequest<ConfirmInfo>(1, map,
                        ConfirmInfo.class, context, callback, this);
                break;
            case ORDER_BUY_GOODS_LIST:
                request = new PostRequest<GoodsInfo>(1, map,
                        GoodsInfo.class, context, callback, this);
                break;
            case ORDER_DELIVERY:
                request = new PostRequest<DeliveryMode>(1,
                        map, DeliveryMode.class, context, callback, this);
                break;
            case ORDER_PAY_METHOD:
                request = new PostRequest<OrdersPayMethod>(1,
                        map, OrdersPayMethod.class, context, callback, this);
                break;
            case ORDER_PICK_UP_TIME:
                request = new PostRequest<PickUpTimeInfo>(1, map, PickUpTimeInfo.class,
                        context, callback, this);
                break;
            case ORDER_PICK_UP_STORE:
                request = new PostRequest<BuList>(1, map,
                        BuList.class, context, callback, this);
                break;
            case ORDER_SUBMIT:
                request = new PostRequest<OrderSubmitInfo>(1, map,
                        OrderSubmitInfo.class, context, callback, this);
                break;
            case ORDER_LIST:
                request = new PostRequest<OrderList>(1, map,
                        OrderList.class, context, callback, this);
                break;
            case ORDER_INFO:
                request = new PostRequest<OrderInfo>(1, map,
                        OrderInfo.class, context, callback, this);
                break;
            case ORDER_CANCEL:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case ORDER_UPDATE_PICK_UP_TIME:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case ORDER_PAY:
                // ORDER_PAY passes String.class, like the home constants, so its reply is not
                // mapped to a bean.
                request = new PostRequest<>(1, map,
                        String.class, context, callback, this);
                break;
            case RETURN_ORDER_GOODS:
                // Goods is also the parse class for API_NO_V2_GOODS_STATUS, so both return-goods
                // and goods-status replies share one model type.
                request = new PostRequest<Goods>(1, map,
                        Goods.class, context, callback, this);
                break;
            case RETURN_ORDER_INPUT_EXPRESS:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case RETURN_ORDER_RETURNS_METHOD:
                request = new PostRequest<ReturnsMethod>(1,
                        map, ReturnsMethod.class, context, callback, this);
                break;
            case RETURN_ORDER_RETURNS_REASON:
                request = new PostRequest<ReturnsReason>(1,
                        map, ReturnsReason.class, context, callback, this);
                break;
            case RETURN_ORDER_RETURNS_STORE:
                request = new PostRequest<ReturnsStore>(1,
                        map, ReturnsStore.class, context, callback, this);
                break;
            case RETURN_ORDER_SUBMIT:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case RETURN_ORDER_LIST:
                request = new PostRequest<ApplyList>(1, map,
                        ApplyList.class, context, callback, this);
                break;
            case RETURN_ORDER_CANCEL:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case CAPTCHA:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case FILE_UPLOAD_IMAGE:
                // The one case that passes 2 as the first argument, and one of two that use the
                // seven-argument form ending in false; the other is API_NO_V2_LIMIT_BUY. The reply
                // is parsed into UserImage.
                request = new PostRequest<UserImage>(2, map,UserImage.class,context, callback,this,false);
                break;
            case API_NO_V2_SEARCH_KEYWORD_LIST:
                request = new PostRequest<KeywordList>(1, map,
                        KeywordList.class, context, callback, this);
                break;
            case API_NO_V2_SEARCH_HOT_KEYWORD:
                request = new PostRequest<KeywordList>(1, map,
                        KeywordList.class, context, callback, this);
                break;
            case API_NO_V2_SEARCH_GOODS_LIST:
                request = new PostRequest<GoodsList>(1, map,
                        GoodsList.class, context, callback, this);
                break;
            case API_NO_V2_SEARCH_CATEGORY_LIST:
                request = new PostRequest<CategoryInfoList>(1, map, CategoryInfoList.class,
                        context, callback, this);
                break;
            case COMMENT_LIST:
                request = new PostRequest<GoodsComment>(1, map,
                        GoodsComment.class, context, callback, this);
                break;
            case COMMENT_SUBMIT:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case ADDRESS_DEFAULT:
                request = new PostRequest<AddressList>(1, map, AddressList.class, context,
                        callback, this);
                break;
            case ADDRESS_SHOPPING_LIST:
                request = new PostRequest<AddressList>(1, map, AddressList.class, context,
                        callback, this);
                break;
            case API_NO_UNIQUE_IDENTIFIER:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case API_NO_V2_LIMIT_BUY:
                // Uses the seven-argument form with a trailing false, like FILE_UPLOAD_IMAGE, but
                // keeps 1 as the first argument.
                request = new PostRequest<LimitbuyHead>(1, map,LimitbuyHead.class, context,
                        callback, this,false);
                break;
            case GET_START_PAGE:
                request = new PostRequest<GetStartPage>(1, map,
                        GetStartPage.class, context, callback, this);
                break;
            case SIGN:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case SIGN_INFO:
                request = new PostRequest<SignInfo>(1, map,
                        SignInfo.class, context, callback, this);
                break;
            case API_DM_SHARE:
                request = new PostRequest<TwoCodeShare>(1, map, TwoCodeShare.class,
                        context, callback, this);
                break;
            case API_NO_V2_SHARK_SHARE_SUCCEED:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case API_NO_V2_INTREGRAL_EXCHANGE:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case API_NO_V2_SHARK_SUCCEED:
                request = new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case API_NO_V2_SHARK_CITY_LIST_FOR_STREET:
                // These four cases are identical apart from the constant passed at the end. Each
                // parses into SharkProductRecordAddress.
                request = new PostRequest<SharkProductRecordAddress>(1, map, SharkProductRecordAddress.class,
                        context, callback, this);
                break;
            case API_NO_V2_SHARK_CITY_LIST_FOR_COUNTY:
                request = new PostRequest<SharkProductRecordAddress>(1, map, SharkProductRecordAddress.class,
                        context, callback, this);
                break;
            case API_NO_V2_SHARK_CITY_LIST_FOR_CITYS:
                request = new PostRequest<SharkProductRecordAddress>(1, map, SharkProductRecordAddress.class,
                        context, callback, this);
                break;
            case API_NO_V2_SHARK_CITY_LIST_FOR_PRIVINCE:
                request = new PostRequest<SharkProductRecordAddress>(1, map, SharkProductRecordAddress.class,
                        context, callback, this);
                break;
            case API_PRODUCT_SINASHARE:
                request = new PostRequest<ProductShare>(1, map, ProductShare.class, context,
                        callback, this);
                break;
            case API_POMOTION_SINASHARE:
                request = new PostRequest<PromotionShare>(1, map,
                        PromotionShare.class, context, callback, this);
                break;
            case DO_SHAKE:
                request = new PostRequest<WinMessage>(1, map,
                        WinMessage.class, context, callback, this);
                break;
            case SHAKE_INFO:
                request = new PostRequest<SharkItOfMessage>(1, map,
                        SharkItOfMessage.class, context, callback, this);
                break;
            case SHAKE_WIN_LIST:
                request = new PostRequest<WinMessageAndAddress>(1, map, WinMessageAndAddress.class,
                        context, callback, this);
                break;
            case API_NO_V2_ORDERS_PDA_INFO:
                request = new PostRequest<PdaInfo>(1, map, PdaInfo.class,
                        context, callback, this);
                break;
            case API_NO_V2_ORDERS_RESET_ORDER_PAY:
                request = new PostRequest<ResetOrderPay>(1, map, ResetOrderPay.class,
                        context, callback, this);
                break;
            case API_NO_V2_GOODS_SCAN_CODE_INFO:
                // CodeInfo is imported from the adapter package, not the data package that holds
                // the other parse classes.
                request = new PostRequest<CodeInfo>(1, map, CodeInfo.class,
                        context, callback, this);
                break;
            case API_NO_V2_CARD_BINDING:
                // The binding, verify and is-verify cases all parse into BindCardList, even though
                // they call three different paths.
                request = new PostRequest<BindCardList>(1, map, BindCardList.class,
                        context, callback, this);
                break;
            case API_NO_V2_CARD_VERIFY_ID:
                request = new PostRequest<BindCardList>(1, map, BindCardList.class,
                        context, callback, this);
                break;
            case API_NO_V2_CARD_IS_VERIFY_ID:
                request = new PostRequest<BindCardList>(1,map, BindCardList.class,
                                context, callback, this);
                break;
            case ORDER_LOGISTICS_MODEL:
                request = new PostRequest<OrderLogisticsModel>(1,map,
                        OrderLogisticsModel.class,context,callback,this);
                break;
            case API_NO_V2_SEARCH_BRAND_LIST:
                request =  new PostRequest<BrandList>(1, map,
                        BrandList.class, context, callback, this);
                break;
            case API_NO_V1_ORDER_DONATION_FRIEND:
                request =  new PostRequest<OrderDonationFriend>(1, map,
                        OrderDonationFriend.class, context, callback, this);
                break;
            case API_NO_V2_GOODS_SEARCH:
                request =  new PostRequest<GoodsList>(1, map,
                        GoodsList.class, context, callback, this);
                break;
            case API_NO_V2_ORDER_DONATION_STATUS:
                request =  new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case API_NO_V2_ORDER_DONATION:
                request =  new PostRequest<OrderDonation>(1, map,
                        OrderDonation.class, context, callback, this);
                break;
            case API_NO_V2_PUSH_INFO:
                request =  new PostRequest<PushInfo>(1, map,
                        PushInfo.class, context, callback, this);
                break;
            case VERSION:
                request =  new PostRequest<Version>(1, map,
                        Version.class, context, callback, this);
                break;
            case API_NO_V3_USER_CARD_REGISTER:
                request =  new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case API_NO_V3_GOODS_SEARCH:
                request =  new PostRequest<SearchGoods>(1, map,
                        SearchGoods.class, context, callback, this);
                break;
            case API_NO_V2_COUPON_LIST:
                request =  new PostRequest<CouponList>(1, map,
                        CouponList.class, context, callback, this);
                break;
            case DM_COLLECT_LIST:
                 request =  new PostRequest<DmCollectList>(1, map,
                         DmCollectList.class, context, callback, this);
                break;
            case API_NO_V1_ORDERS_PAY_SUCC:
                // Parses into OrderSubmitInfo, the same class as ORDER_SUBMIT, so code reading a
                // submitted order can also read this reply.
                request =  new PostRequest<OrderSubmitInfo>(1, map,
                        OrderSubmitInfo.class, context, callback, this);
                break;
            case ADDRESS_UPDATE:
                request =  new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case ADDRESS_DEL:
                request =  new PostRequest<>(1, map,
                       null, context, callback, this);
                break;
            case ADDRESS_SET_DEFAULT:
                request =  new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case ADDRESS_LIST:
                // ADDRESS_LIST, ADDRESS_DEFAULT and ADDRESS_SHOPPING_LIST all parse into
                // AddressList, even though their paths differ.
                request =  new PostRequest<AddressList>(1, map,
                        AddressList.class, context, callback, this);
                break;
            case ADDRESS_ADD:
                request =  new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case ADDRESS_CITY_LIST_1:
                request =  new PostRequest<AddressCityList>(1, map,
                        AddressCityList.class, context, callback, this);
                break;
            case ADDRESS_CITY_LIST_2:
                request =  new PostRequest<AddressCityList>(1, map,
                        AddressCityList.class, context, callback, this);
                break;
            case ADDRESS_CITY_LIST_3:
                request =  new PostRequest<AddressCityList>(1, map,
                        AddressCityList.class, context, callback, this);
                break;
            case ADDRESS_GET_PROVINCES_CITIES_LIST:
                // The province and city list is parsed into Area, unlike the three city list
                // constants, which use AddressCityList.
                request =  new PostRequest<Area>(1, map,
                        Area.class, context, callback, this);
                break;
            case API_DM_STATUS:
                request =  new PostRequest<DmStatus>(1, map,
                        DmStatus.class, context, callback, this);
                break;
            case API_DM_COLLECT:
                // The collect and cancel-collect cases are identical except for the constant
                // passed last; both parse into DmCollect.
                request =  new PostRequest<DmCollect>(1, map,
                        DmCollect.class, context, callback, this);
                break;
            case API_NO_V1_DM_COLLECT_CANCEL:
                request =  new PostRequest<DmCollect>(1, map,
                        DmCollect.class, context, callback, this);
                break;
            case API_GOODS_STATUS:
                request =  new PostRequest<GoodsStatus>(1, map,
                        GoodsStatus.class, context, callback, this);
                break;
            case API_GOODS_COLLECT:
                request =  new PostRequest<GoodsCollect>(1, map,
                        GoodsCollect.class, context, callback, this);
                break;
            case API_NO_V1_GOODS_COLLECT_CANCEL:
                request =  new PostRequest<GoodsCollect>(1, map,
                        GoodsCollect.class, context, callback, this);
                break;
            case API_NO_V1_ORDER_SCAN_CODE:
                // Paired with API_NO_V1_ORDERS_SCAN_CODE below: different paths, and OrderSubmit
                // here against ScanCode there.
                request =  new PostRequest<OrderSubmit>(1, map,
                        OrderSubmit.class, context, callback, this);
                break;
            case API_NO_V1_ORDERS_SCAN_CODE:
                request =  new PostRequest<ScanCode>(1, map,
                        ScanCode.class, context, callback, this);
                break;
            case FEEDBACK_SUBMIT:
                request =  new PostRequest<>(1, map,
                        null, context, callback, this);
                break;
            case API_NO_V1_SUGGESTION_LIST:
                request =  new PostRequest<Suggestion>(1, map,
                        Suggestion.class, context, callback, this);
                break;
            case API_NO_V1_ORDERS_CONFIRM_FOR_SELECT_COUPON:
                // Uses ConfirmInfo, the same class as ORDER_CONFIRM, even though its path is
                // separate.
                request =  new PostRequest<ConfirmInfo>(1, map,
                        ConfirmInfo.class, context, callback, this);
                break;
            case API_NO_V1_ORDERS_USER_COUPON:
                request =  new PostRequest<CouponInfo>(1, map,
                        CouponInfo.class, context, callback, this);
                break;
            case API_NO_V2_GOODS_INFO:
                // Parses into GoodsInfo, the same class as ORDER_BUY_GOODS_LIST.
                request =  new PostRequest<GoodsInfo>(1, map,
                        GoodsInfo.class, context, callback, this);
                break;
            case API_NO_V2_GOODS_STATUS:
                request =  new PostRequest<Goods>(1, map,
                        Goods.class, context, callback, this);
                break;
        }
        // Returns null for constants with no case, namely GET_SKU_IS_SHOW and
        // API_NO_V3_USER_MESSAGE. Callers must check for null before using the result.
        return request;
    }
}
