/*
 * Picks the WeChat app id by network type: the online id when MainApplication reports net type
 * "1", otherwise the offline id.
 */
package com.sydanex;

public class Init {
  // ======================== wxId ======================== //
  public static final String OFFLINE_WEIXIN_ID = "OFFLINE_WEIXIN_APP_ID_PLACEHOLDER";
  public static final String ONLINE_WEIXIN_ID = "ONLINE_WEIXIN_APP_ID_PLACEHOLDER";

  public static String getWeixinId() {
    return MainApplication.ins().getNetType().equals("1") ? ONLINE_WEIXIN_ID : OFFLINE_WEIXIN_ID;
  }
}
