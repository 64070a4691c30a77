/*
 * Holds public static string names for messages, where each value is the same text as its field
 * name. The names cover push tokens, script exceptions, permission checks, sign-in success and
 * error, purchase lists, purchase results and consumption, install referrers, compression
 * callbacks and a floating-button click.
 */
package org.branoza;

public class NativeCmd {
    /*获取google推送的TOKEN*/
    public static String GOOGLE_PUSH_TOKEN_UPDATE = "GOOGLE_PUSH_TOKEN_UPDATE";
    /**
     * The fields are not final, so any code can reassign them at runtime, and later readers will
     * see the new value.
     */
    public static String JS_EXCEPTION = "JS_EXCEPTION";
    public static String CHECK_APP_PERMISSION_NEW = "CHECK_APP_PERMISSION_NEW";
    public static String GOOGLE_LOGIN_SUC = "GOOGLE_LOGIN_SUC";
    public static String GOOGLE_LOGIN_ERR = "GOOGLE_LOGIN_ERR";
    public static String FACE_BOOK_LOGIN_SUC = "FACE_BOOK_LOGIN_SUC";
    public static String FACE_BOOK_LOGIN_ERR = "FACE_BOOK_LOGIN_ERR";
    public static String GOOGLE_PAY_SHOP_LIST = "GOOGLE_PAY_SHOP_LIST";
    public static String GOOGLE_PAY_RESLUT = "GOOGLE_PAY_RESLUT";
    public static String GOOGLE_PAY_COMSUME_OK = "GOOGLE_PAY_COMSUME_OK";
    public static String GOOGLE_INSTALL_REFERRER_UPDATE = "GOOGLE_INSTALL_REFERRER_UPDATE"; //谷歌预安装链接参数
    public static String COMPRESS_RES_CALLBACK = "COMPRESS_RES_CALLBACK";
    public static String COMPRESS_ZIP_CALLBACK = "COMPRESS_ZIP_CALLBACK";
    public static String ADTIMING_MSG = "ADTIMING_MSG";
    public static String TENJIN_DATA_UPDATE = "TENJIN_DATA_UPDATE";
    public static String EASY_FLOAT_CLICKED = "EASY_FLOAT_CLICKED"; //悬浮按钮点击事件
}
