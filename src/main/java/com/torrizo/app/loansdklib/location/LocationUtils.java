/*
 * Removes one trailing 市 from a city name, but only from names longer than two characters.
 */
package com.torrizo.app.loansdklib.location;

import com.torrizo.app.loansdklib.util.CommonMethod;

/**
 * 定位工具类
 *
 */

public class LocationUtils {

    /**
     * 给定城市名
     *
     * @return 如果给定城市名不为空、长度大于2且以“市”结尾，则将“市”去掉，然后返回；
     * 否则直接返回给定城市名
     */
    public static String processCityName(String cityName) {
        // The length check keeps two-character names whole: 北京市 has three characters and becomes
        // 北京, while a two-character name ending in 市 comes back unchanged.
        if (!CommonMethod.isEmpty(cityName) && cityName.length() > 2 && cityName.endsWith("市")) {
            return cityName.substring(0, cityName.length() - 1);
        } else {
            return cityName;
        }
    }
}
