/*
 * Holds constants shared across the app: server addresses, API action paths, server error codes,
 * preference keys, intent extra keys and their values, request and result codes, and adapter view
 * types. URL is the only value read from outside the code; it comes from the system property
 * chuanhuo.url, with a fixed default, when the class loads. URL_BASE is derived from it. App
 * passes URL_BASE to EasyHttp as the base URL and reads KEY_AGREEMENT to decide whether to set up
 * SDKs.
 */
package com.app.chuanhuo.common;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    /**
     * Read once when the class loads; setting the property later changes neither URL nor URL_BASE,
     * which is built from it at the same time.
     */
    public static final String URL = System.getProperty("chuanhuo.url", "https://api.cargo-line.example");
    /**
     * Ends in a slash, so the ACTION_* paths, which have no leading slash, join with exactly one
     * separator: URL_BASE followed by user/getUserInfo gives a single slash before user.
     */
    public static final String URL_BASE = URL + "/api/";
    public static final String URL_CJCHW = "https://www.cargo-line.example";
    /**
     * Ends with the same file name as APK_DOWNLOAD_NAME; changing one without the other makes the
     * two names differ.
     */
    public static final String URL_APK_DOWNLOAD = URL_CJCHW + "/chzj.apk";
    public static final String APK_DOWNLOAD_NAME = "chzj.apk";

    /**
     * Action paths are relative with no leading slash, matching the trailing slash of URL_BASE; a
     * folder part such as user/ or shipLocation/ becomes part of the request path.
     */
    public static final String ACTION_NEWS = "news";
    public static final String ACTION_INDEX = "index";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_SEND_SMS_REGISTER = "sendRegisterSMS";
    public static final String ACTION_LOGIN_SMS = "smsLogin";
    public static final String ACTION_SEND_LOGIN_SMS = "sendLoginSMS";
    public static final String ACTION_FINDPASSWORD = "findPassword";
    public static final String ACTION_SEND_FINDPASSWORD_SMS = "sendFindPasswordSMS";
    public static final String ACTION_LOGINOUT = "loginout";
    public static final String ACTION_GET_USERINFO = "user/getUserInfo";
    public static final String ACTION_USER_MODIFY = "user/savePersonalInfo";
    public static final String ACTION_DICTIONARY = "sysDict/dicts";
    public static final String ACTION_DICTIONARY_VERSION = "version"; //检查字典数据版本
    public static final String ACTION_QSG_KEYWORDS = "keywords";
    public static final String ACTION_SHIP_SEARCH = "att/search";
    public static final String ACTION_NAME_AUTHENTICATION = "identify/realName";
    public static final String ACTION_GOODS_AUTHENTICATION = "identify/shipper";
    public static final String ACTION_SHIPPER_AUTHENTICATION = "identify/ship";
    public static final String ACTION_SEEKSHIP = "seekShip/seekShips";
    /**
     * Seek-ship payment has its own Alipay and WeChat paths under seekShip/, separate from the
     * general pay/ paths further down.
     */
    public static final String ACTION_SEEKSHIP_ALIPAY = "seekShip/alipay";
    public static final String ACTION_SEEKSHIP_WXPAY = "seekShip/wxPay";
    public static final String ACTION_REPUBLISH = "rePublish";
    public static final String ACTION_NEWINFORM = "newInform";
    public static final String ACTION_CHECK_VERSION = "androidappversion";
    public static final String ACTION_PAY_ALIPAY = "pay/alipay";
    public static final String ACTION_PAY_WXPAY = "pay/wxPay";
    public static final String ACTION_PAY_PRICES = "pay/prices";
    public static final String ACTION_PAY_INFO = "pay/getPayInfo";
    public static final String ACTION_RONGIM_TOKEN = "getRongyunToken";
    public static final String ACTION_ADD_CONTACTS = "updateContacts";

    public static final String ACTION_AREA = "areas";
    public static final String ACTION_SIGN = "user/sign";
    public static final String ACTION_QUERYSERVICEPROVIDERS = "shipLocation/queryServiceProviders";

    /**
     * Shares its last segment with ACTION_SHIPLOCATION_VIEWDETAIL below; only the folder, user/
     * versus shipLocation/, tells the two apart.
     */
    public static final String ACTION_VIEWDETAIL = "user/viewDetail";
    public static final String ACTION_SEEKSHIP_PUBLISH = "seekShip/publish";
    public static final String ACTION_QUERYSHIPSBYWORDS = "shipLocation/queryShipsByWords";
    public static final String ACTION_QUERYLAST3DAYSLOCATION = "shipLocation/queryLast3DaysLocation";
    public static final String ACTION_SAVEMYTYPE = "user/saveMyType";
    public static final String ACTION_QUERYMYCONCERNS = "shipLocation/queryMyConcerns";
    public static final String ACTION_LOCATIONSEARCH = "shipLocation/locationSearch";
    public static final String ACTION_ADDCONCERN = "shipLocation/addConcern";
    public static final String ACTION_CANCELCONCERN = "shipLocation/cancelConcern";
    public static final String ACTION_GETRESTCOUNT = "shipLocation/getRestCount";
    public static final String ACTION_SHIPDETAIL = "shipLocation/shipDetail";
    public static final String ACTION_SHIPRECORDDETAIL = "shipLocation/shipRecordDetail";
    public static final String ACTION_ORDERLIST = "locationOrder/orderList";

    /**
     * Ship lookup by MMSI lives under shipLocation/, like the map, concern and location-record
     * paths above.
     */
    public static final String ACTION_QUERYDETAILBYMMSI = "shipLocation/queryDetailByMmsi";
    public static final String ACTION_SHIPLOCATION_VIEWDETAIL = "shipLocation/viewDetail";

    public static final String ACTION_CONTRACT_LIST = "contract/list";
    public static final String ACTION_CONTRACT_INSERT = "contract/insert";
    public static final String ACTION_CONTRACT_UPDATE = "contract/update";
    public static final String ACTION_CONTRACT_DELETE = "contract/delete";
    public static final String ACTION_FRIENDS_GETFRIENDS = "friends/getFriends";
    public static final String ACTION_FRIENDS_APPLY = "friends/apply";
    public static final String ACTION_FRIENDS_ACCEPT = "friends/accept";

    //船舶
    public static final String ACTION_SHIP_PUBLISH = "ship/publish";
    /**
     * Each content group from here on follows one pattern, a folder followed by publish, edit,
     * detail and list, so a new group needs all four paths under its own folder.
     */
    public static final String ACTION_SHIP_EDIT = "ship/edit";
    public static final String ACTION_SHIP_DETAIL = "ship/detail";
    public static final String ACTION_SHIP_LIST = "ship/list";

    //货物
    public static final String ACTION_GOODS_PUBLISH = "goods/publish";
    public static final String ACTION_GOODS_EDIT = "goods/edit";
    public static final String ACTION_GOODS_DETAIL = "goods/detail";
    public static final String ACTION_GOODS_LIST = "goods/list";

    //口岸
    public static final String ACTION_PORTS_PUBLISH = "ports/publish";
    public static final String ACTION_PORTS_EDIT = "ports/edit";
    public static final String ACTION_PORTS_DETAIL = "ports/detail";
    public static final String ACTION_PORTS_LIST = "ports/list";

    //专线
    public static final String ACTION_ZHUANXIAN_PUBLISH = "zhuanxian/publish";
    public static final String ACTION_ZHUANXIAN_EDIT = "zhuanxian/edit";
    public static final String ACTION_ZHUANXIAN_LIST = "zhuanxian/list";
    public static final String ACTION_ZHUANXIAN_DETAIL = "zhuanxian/detail";

    //招聘
    public static final String ACTION_ZHAOPIN_PUBLISH = "zhaopin/publish";
    public static final String ACTION_ZHAOPIN_EDIT = "zhaopin/edit";
    public static final String ACTION_ZHAOPIN_LIST = "zhaopin/list";
    public static final String ACTION_ZHAOPIN_DETAIL = "zhaopin/detail";

    //求职
    public static final String ACTION_QIUZHI_PUBLISH = "qiuzhi/publish";
    public static final String ACTION_QIUZHI_EDIT = "qiuzhi/edit";
    public static final String ACTION_QIUZHI_LIST = "qiuzhi/list";
    public static final String ACTION_QIUZHI_DETAIL = "qiuzhi/detail";

    //船舶记录
    public static final String ACTION_SHIPRECORD_PUBLISH = "shipRecord/publish";
    public static final String ACTION_SHIPRECORD_EDIT = "shipRecord/edit";
    public static final String ACTION_SHIPRECORD_LIST = "shipRecord/list";
    public static final String ACTION_SHIPRECORD_DETAIL = "shipRecord/detail";

    //交易
    public static final String ACTION_TRADE_PUBLISH = "trade/publish";
    public static final String ACTION_TRADE_EDIT = "trade/edit";
    public static final String ACTION_TRADE_LIST = "trade/list";
    public static final String ACTION_TRADE_DETAIL = "trade/detail";

    //货源调配
    public static final String ACTION_GOODSLINE_PUBLISH = "zhuanxian/publish";
    /**
     * These hold the same strings as the ZHUANXIAN paths above, so both sets of names send
     * requests to identical paths; editing one set does not change the other.
     */
    public static final String ACTION_GOODSLINE_EDIT = "zhuanxian/edit";
    public static final String ACTION_GOODSLINE_LIST = "zhuanxian/list";
    public static final String ACTION_GOODSLINE_DETAIL = "zhuanxian/detail";

    //配件
    public static final String ACTION_INGREDIENT_EDIT = "ingredient/edit";
    /**
     * The ingredient group declares publish last, but it still has the same four endpoints as the
     * other groups.
     */
    public static final String ACTION_INGREDIENT_LIST = "ingredient/list";
    public static final String ACTION_INGREDIENT_DETAIL = "ingredient/detail";
    public static final String ACTION_INGREDIENT_PUBLISH = "ingredient/publish";

    //船源调配
    public static final String ACTION_SHIPLINE_PUBLISH = "shipZhuanxian/publish";
    /**
     * Ship lines use their own shipZhuanxian/ folder, unlike goods lines, which share zhuanxian/.
     */
    public static final String ACTION_SHIPLINE_EDIT = "shipZhuanxian/edit";
    public static final String ACTION_SHIPLINE_LIST = "shipZhuanxian/list";
    public static final String ACTION_SHIPLINE_DETAIL = "shipZhuanxian/detail";


    /**
     * Compared with numeric codes in server responses, so the values must stay distinct, and they
     * are: 2, 7, 32769, 36865 and 36866.
     */
    public static final int ERROR_CODE_LOGINOUT = 2;//用户已在其它地方登陆
    public static final int ERROR_CODE_POINTS_ZERO = 7;//积分不足
    /**
     * Hex literals: 0X8001 is 32769 in decimal, and the two map codes below, 0X9001 and 0X9002,
     * are 36865 and 36866.
     */
    public static final int ERROR_CODE_FOLLOW_ZERO = 0X8001;//关注剩余次数为0
    public static final int ERROR_CODE_MAP_SHIP_ZERO = 0X9001;//地图找船每日查询次数为0
    public static final int ERROR_CODE_MAP_SHIP_SEARCH_ZERO = 0X9002;//地图找船跟踪查询每日查询次数为0

    public static final String ACTION_ARCTINYDEL = "arctinyDel";
    /**
     * Ends with ?fileName= so a file name appended directly becomes the query value; a name
     * containing spaces or & would need encoding first.
     */
    public static final String ACTION_SHOW_IMAGE = "showImage?fileName=";
    /**
     * Begins with a slash, unlike the API action paths, and ends with aid= so an article id
     * appended directly becomes the query value.
     */
    public static final String ACTION_URL_NEWS_LOCAL = "/newsDetail?aid=";
    public static final String ACTION_URL_NEWS = "/www/v-version3.5.4-zh_CN-/cjcy/index.w#!detailNews//{\"id\":%}";

    /**
     * Preference key strings; each must be unique within the preference file it is used with, or
     * two settings overwrite each other.
     */
    public static final String KEY_CURRENT_DAY_SHIP_UPDATE = "current_day_ship_update";
    public static final String KEY_CURRENT_DAY_GOODS_UPDATE = "current_day_goods_update";
    public static final String KEY_SHOW_SHIP_UPDATE = "show_update_ship";
    public static final String KEY_SHOW_GOODS_UPDATE = "show_update_goods";

    /**
     * The key string is user, not phone; stored data is found only under that exact string, so
     * changing the string leaves values saved under the old one unreachable.
     */
    public static final String KEY_PHONE = "user";
    public static final String KEY_PWD = "pwd";
    /**
     * Read by App.initSDK with a default of false; until true is saved under this key, no SDK is
     * set up.
     */
    public static final String KEY_AGREEMENT = "agreement";
    /**
     * The same text as the suffix appended to URL when URL_BASE is built.
     */
    public static final String URL_PORT = "/api/";


    /**
     * Request codes are told apart only by value, so each must be unique; they run 1, 3 to 7, 8
     * (declared further down), 9 and 10 to 13, and 2 is not assigned.
     */
    public static final int REQUESTCODE_LOGIN = 0X0001;
    public static final int REQUESTCODE_QSG = 0X0003;
    public static final int REQUESTCODE_MDG = 0X0004;
    public static final int REQUESTCODE_KFKDD = 0X0005;
    public static final int REQUESTCODE_HWMC = 0X0006;
    public static final int REQUESTCODE_TAKE_PHOTO = 0X0007;
    public static final int REQUESTCODE_UPDATE_DATA = 0X0009;
    public static final int REQUESTCODE_ADDRESS = 0X000A;
    public static final int REQUESTCODE_SEARCHHISTORY = 0X000B;
    public static final int REQUESTCODE_JQSS = 0X000C;
    public static final int REQUESTCODE_MHSS = 0X000D;
    /**
     * 0x2710 is 10000 in decimal, which differs from Activity.RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    public static final int RESULTCODE_OK = 0x2710;
    public static final String INTENT_LOGIN_SUCCESS = "intent.login.success";

    /**
     * Value 8 fills the gap between REQUESTCODE_TAKE_PHOTO (7) and REQUESTCODE_UPDATE_DATA (9).
     */
    public static final int REQUESTCODE_SHIP_MODEL = 0x0008;
    /**
     * The extra's key string is typeid, so sender and receiver match only when both use this
     * constant.
     */
    public static final String INTENT_KEY_PRICE_ID = "typeid";

    public static final String INTENT_KEY_NEWS_TYPE = "news_type";
    /**
     * News types are numeric strings, not ints, so they must be compared with equals; the values
     * are 2 to 7 and 33.
     */
    public static final String NEWS_TYPE_SYZX = "2";
    public static final String NEWS_TYPE_HDXX = "3";
    public static final String NEWS_TYPE_HSGH = "4";
    public static final String NEWS_TYPE_ZBXW = "5";
    public static final String NEWS_TYPE_CZDD = "6";
    public static final String NEWS_TYPE_HYDT = "7";
    public static final String NEWS_TYPE_FLFG = "33";
    public static final String INTENT_KEY_CBJY_TYPE = "cbjy_type";
    /**
     * Trade types continue the numbering at 9 to 12 and share no value with the news types above.
     */
    public static final String CBJY_TYPE_CS = "9";
    public static final String CBJY_TYPE_QG = "10";
    public static final String CBJY_TYPE_CZ = "11";
    public static final String CBJY_TYPE_QZ = "12";

    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_AID = "aid";
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_TEL = "tel";
    public static final String INTENT_KEY_ADDRESS = "address";
    public static final String INTENT_KEY_ADDRESS_QSG = "qsg";
    public static final String INTENT_KEY_ADDRESS_MDG = "mdg";
    public static final String INTENT_KEY_FRIENDS = "friends";
    public static final String INTENT_KEY_FILE_NAME = "name";
    public static final String INTENT_KEY_MANAGE = "manage";
    public static final String INTENT_KEY_HWMC = "hwmc";
    public static final String INTENT_KEY_APPLY = "apply";
    public static final String INTENT_KEY_PHOTO_PSOITION = "photo_position";
    public static final String INTENT_KEY_PHOTO_VIEW = "photo_view";
    public static final String INTENT_KEY_SINGLE_SELECT = "single_select";
    public static final String INTENT_KEY_SYZX_TYPE = "syzx_type";
    public static final String INTENT_KEY_SHIP = "ship";
    public static final String INTENT_KEY_MODEL = "model";

    /**
     * These reuse 1 and 2, and 2 also equals NEWS_TYPE_SYZX, so a value alone does not show its
     * kind without the extra key it came under.
     */
    public static final String SYZX_TYPE_SHIP = "1";
    public static final String SYZX_TYPE_GOODS = "2";

    /**
     * Begins with a slash, like ACTION_URL_NEWS_LOCAL, rather than following the relative form of
     * the action paths.
     */
    public static final String IMAGE_PREFIX = "/app_uploads";

    public static final int SMS_LENGTH = 49;

    public static final int MAX_PHOTO_SIZE = 3;

    /**
     * Map ship modes 0, 1 and 2; MAP_SHIP_RED is zero, which is also the default of an int field
     * that was never set.
     */
    public static final int MAP_SHIP_RED = 0X0000;
    public static final int MAP_SHIP_KC = 0X0001;
    public static final int MAP_SHIP_CBDX = 0x0002;

    /**
     * Values 1 through 7 with no repeats, so a switch on the value can tell each type apart; none
     * of them is 0.
     */
    public static final int BANNER_VIEW_TYPE = 0X0001;
    public static final int MENU_VIEW_TYPE = 0X0002;
    public static final int GOODS_VIEW_TYPE = 0X0003;
    public static final int MORE_VIEW_TYPE = 0X0004;
    public static final int MATE_VIEW_TYPE = 0X0005;
    public static final int SHIP_VIEW_TYPE = 0X0006;
    public static final int PUBLISH_VIEW_TYPE = 0X0007;
}
