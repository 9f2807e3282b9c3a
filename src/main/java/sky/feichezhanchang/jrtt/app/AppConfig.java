/*
 * Ad SDK app and slot IDs and analytics channel, name and aid. FCApplication reads them at
 * startup, and TTAdUtil uses the slot IDs when a request gives no codeId.
 */
package sky.feichezhanchang.jrtt.app;

public class AppConfig {

    /**
     * 穿山甲的APPID
     */
    public static String APPID = "5019140";

    /**
     * 激励视频广告位的ID
     */
    public static String VIDEO_CODE_ID = "919140860";

    /**
     * 插屏广告位的ID
     */
    public static String INT_CODE_ID = "";

    /**
     * banner广告位的ID
     */
    public static String BANNER_CODE_ID = "";

    //渠道名称
    public static String SD_CHANNEL = "toutiao";
    //应用的app_name
    public static String SD_APP_NAME = "fczc";
    //应用的aid
    public static int SD_AID = 161872;
}
