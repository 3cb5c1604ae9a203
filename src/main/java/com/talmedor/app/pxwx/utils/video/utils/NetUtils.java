/*
 * Classifies the active network from ConnectivityManager into an int code. It returns 0 when there
 * is no active network and 1 when one exists but is not connected. A connected network gives 2 for
 * ethernet, 3 for Wi-Fi and 4 for a mobile network with a listed subtype; any other connected type
 * or unlisted mobile subtype gives -1.
 */
package com.talmedor.app.pxwx.utils.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {

    /**
     * 0:没有可用网络,1:网络未连接,2:有线网,3:wifi,4:移动网络,-1:其他
     */
    public static int getNetworkType(Context context) {
        // Starts at 1 so that an active network reporting not connected skips every branch and
        // reaches the final return.
        int netType = 1;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        } else {
            if (networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    // 有线网
                    return 2;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // WIFI
                    netType = 3;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络
                    switch (networkInfo.getSubtype()) {
                        // The listed subtypes run from GPRS and EDGE up to LTE; any other subtype,
                        // including NETWORK_TYPE_UNKNOWN or NR, reaches default and yields -1
                        // instead of 4.
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = 4;
                            break;
                        default:
                            netType = -1;
                            break;
                    }
                } else {
                    // Connected types other than ethernet, Wi-Fi and mobile, such as Bluetooth or
                    // VPN, end here with -1.
                    return -1;
                }
            }
        }

        return netType;
    }
}
