/*
 * Collects shared constants: int message codes, HTTP and storage status values, network timeouts,
 * list paging values, cache folder paths and order type strings. Every field is a literal constant
 * except the three cache path fields, which are static but not final, so other code can reassign
 * them at runtime.
 */
package com.belretra.lizard.utils;

public class PublicParam {

    public static final String TAG = PublicParam.class.getName();
    /**
     * The two list timings are longs, 5000 and 500, while the network timeouts below are ints.
     */
    public final static long DIFF_LIST_REFRESH_UPDATE_TIME = 5000;
    public final static long LISTVIEW_ADAPTER_TIME = 500;
    /**
     * The int codes from 1000 through 1073 are scattered through this class out of numeric order,
     * yet each value in that range is used exactly once. The next unused value above them is 1074,
     * and reusing a value would make two events indistinguishable to code that compares them.
     */
    public final static int LISTVIEW_SHOW_REFRESH = 1054;
    public final static int LISTVIEW_SHOW_UPDATE_TIME = 1055;
    ;
    public final static int LISTVIEW_STOP_REFRESH = 1051;
    public final static int ONLOAD_OVER = 1052;
    public final static int REFRESH_OVER = 1053;
    public final static int PAY_SUCCESS = 1056;
    public final static int PAY_FAIL = 1057;
    public final static int GET_BAIDU_LOCATION_FAIL = 1058;
    public final static int ORDER_REFUND_SUCCESS = 1059;
    public final static int ORDER_REFUND_FAIL = 1060;
    public final static int HOME_ADVERTIST_CHANGE = 1061;
    public final static int DATA_GET_SUCCESS = 1062;
    public final static int DATA_GET_FAIL = 1063;
    public final static int SERVICEADDRESS_GET_SUCCESS = 1064;
    public final static int SERVICEADDRESS_GET_FAIL = 1065;
    public final static int DATA_SETTING_SUCCESS = 1066;
    public final static int DATA_SETTING_FAIL = 1067;
    public final static int VERSION_UPDATE_SUCCESS = 1068;
    public final static int VERSION_UPDATE_FAILTURE = 1069;
    public final static int EDITTEXT_NOEMPTY = 1070;
    public final static int GET_CODE_NOEMPTY = 1071;
    public final static int SURE_NOEMPTY = 1072;
    public final static int HTTP_TOKEN_EMPTY = 1073;
    /**
     * ALIPAY_SUCCESS sits at 1050, filling the gap between DATA_CHECK_FAIL (1049) and
     * LISTVIEW_STOP_REFRESH (1051).
     */
    public final static int ALIPAY_SUCCESS = 1050;
    public final static String SAVE_USER = "userInform";
    public final static String KEY_USER_MAP = "key_user_map";
    public final static int BEAN_PRIVE_SUCCESS = 1046;
    public final static int BEAN_PRIVE_FAIL = 1047;
    public final static int DATA_CHECK_SUCCESS = 1048;
    public final static int DATA_CHECK_FAIL = 1049;
    public final static int DATA_ADD_SUCCESS = 1044;
    public final static int DATA_ADD_FAIL = 1045;
    public final static int DATA_DELETE_SUCCESS = 1042;
    public final static int DATA_DELETE_FAIL = 1043;
    public final static int DATA_UPDATA_SUCCESS = 1040;
    public final static int DATA_UPDATA_FAIL = 1041;
    public final static int UPDATA_MYCAR_SUCCESS = 1038;
    public final static int UPDATA_MYCAR_FAIL = 1039;
    public final static int DELETE_MYCAR_SUCCESS = 1036;
    public final static int DELETE_MYCAR_FAIL = 1037;
    public final static int SETTING_TIME_SUCCESS = 1034;
    public final static int SETTING_TIME_FAIL = 1035;
    public final static int MYCAR_REQUEST_SUCCESS = 1030;
    public final static int MYCAR_REQUEST_FAIL = 1031;
    public final static int SEARCHER_SHOP_SUCCESS = 1032;
    public final static int SEARCHER_SHOP_FAIL = 1033;
    public final static int LOCATION_BAIDU_SUCCESS = 1021;
    public final static int PHOTO_RESULT_PHOTO = 1022;
    public final static int PHOTO_RESULT_ABLUM = 1023;
    public final static int PHOTO_LOGIN_SUCCESS = 1024;
    public final static int PHOTO_LOGIN_FAIL = 1025;
    public final static int PHOTO_GET_MYCAR = 1026;
    public final static int ADD_NEWCAR_SUCCESS = 1027;
    public final static int ADD_NEWCAR_FAIL = 1028;
    public final static int BALANCE_NO_MONEY = 1029;

    /**
     * Both timeouts are written as seconds times 1000, giving 5000 and 10000.
     */
    public static final int REQUEST_TIMEOUT = 5 * 1000;

    public static final int SO_TIMEOUT = 10 * 1000;

    public final static String WEIXINGAPP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * The two response flags are String literals, while the request statuses below are ints in the
     * range 100 to 106.
     */
    public final static String HTTP_RESPONSE_MSG_OK = "0";

    public final static String HTTP_RESPONSE_MSG_FAIL = "1";

    /**
     * Request statuses use 100, 101, 102 and 106, and the storage statuses below use 103 to 105,
     * so the 100 to 106 block holds no duplicates.
     */
    public final static int HTTP_REQUEST_SUCCCESS = 100;

    public final static int HTTP_REQUEST_FAIL = 101;

    public final static int HTTP_REQUEST_EMPTY = 102;

    public final static int HTTP_NETWORK_ERROR = 106;

    public final static int SD_SPACE_ENOUIGHT = 103;

    public final static int SD_ISNOT_EXITES = 104;

    public final static int SD_IS_EXITES = 105;

    /**
     * SD_EXITES_SUCCESS (2), SD_ENOUGHT_SPACE (1) and SD_EXITES_FAIL (0) form a separate small set
     * that shares no value with the statuses in the 100 range.
     */
    public final static int SD_EXITES_SUCCESS = 2;
    public final static int HOME_ADVERTIST_SUCCESS = 1015;
    public final static int HOME_ADVERTIST_FAIL = 1016;
    public final static int HOME_RECELATYORDER_SUCCESS = 1017;
    public final static int HOME_RECELATYORDER_FAIL = 1018;
    public final static int BINDPHOTO_GET_CODE = 1019;
    public final static int REGIST_GETCODE_SUCCESS = 1005;
    public final static int REGIST_GETCODE_FAIL = 1006;
    public final static int REGIST_GETCODE_BG = 1011;
    public final static int EDITTEXT_EMPTY = 1020;
    public final static int REGIST_VEFICATIONCODE_SUCC = 1007;
    public final static int REGIST_VEFICATIONCODE_FAIL = 1008;
    public final static int REGIST_NEXT_BG = 1012;
    public final static int REGIST_SETPASSWORD_SUCCESS = 1009;
    public final static int REGIST_SETPASSWORD_FAIL = 1010;
    public final static int REPLACE_STATE_BG = 1014;
    public final static int REGIST_SURE_BG = 1013;
    public static final int REGIST_CODE_EMPTY = 1004;
    /**
     * LIMIT_SIZE and LIMIT are independent literals, so changing one does not update the other.
     */
    public final static int LIMIT_SIZE = 10;
    public final static String LIMIT = "0,9";
    public final static int LOGIN_PHONE_ERROR = 1000;
    public final static int LOGIN_PHONE_EMPTY = 1001;
    public final static int LOGIN_PASSWORLD_EMPTY = 1002;
    public final static int LOGIN_PASSWORLD_ERROR = 1003;
    public final static int SD_ENOUGHT_SPACE = 1;
    public final static int SD_EXITES_FAIL = 0;
    /**
     * The cache paths are relative and end with a slash, so a file name can be appended directly;
     * for example, PHOTOPATH + PHOTO_IMAGE_NAME gives "Lizard/cache/lizardPhoto.png".
     */
    public static String PHOTOPATH = "Lizard/cache/";
    public static String CARPHOTOPATH = "Lizard/carcache/";
    public static String CARTYPEPHOTOPATH = "Lizard/cartypecache/";
    public static final String PHOTO_IMAGE_NAME = "lizardPhoto.png";
    /**
     * The time check values are the exact text "QUITE" and "APPOINT", so comparisons must match
     * that spelling and case.
     */
    public static final String WASHCAR_TIME_CHECK_QUITE = "QUITE";
    public static final String WASHCAR_TIME_CHECK_APPLIONMENT = "APPOINT";
    public static final String ORDER_WASH_TYPE = "1";
    public static final String ORDER_BEAUTY_TYPE = "2";
    public static final String ORDER_MAINTAIN_TYPE = "2";
}
