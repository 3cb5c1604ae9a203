/*
 * Resolves hosts, app ids and app keys for the UCI, ERP and ERPPXWX backends by reading string
 * resources through BaseApplicationLike.getContext(), so the application context must exist before
 * any getter runs. Every getter picks a Produce or Develop resource from the static isProduce flag
 * together with the private isProduce(). The per-service getters map a name such as "uci" or
 * "educi" to its own resource and fall back to the UCI entry or the default host. HttpRequest and
 * UCISignStrategy reach it through the shared instance from getInstance.
 */
package com.talmedor.app.pxwx.http;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;

public class UrlConfig {
    public static String defaultUrl = "img_cover.png";

    /**
     * Static switch between Produce (true) and Develop (false) resources for every getter. It
     * starts true, and being public, any class can assign it as well as setIsProduce.
     */
    public static boolean isProduce = true;
    /**
     * UCI
     */
    public static final String APP_ID_UCI = "YOUR_UCI_APP_ID";
    public static final String APP_KEY_UCI = "YOUR_UCI_APP_KEY";

    /**
     * ERP
     */
    public static final String APP_ID_ERP = "YOUR_ERP_APP_ID";
    public static final String APP_KEY_ERP = "YOUR_ERP_APP_KEY";



    /**
     * Takes effect on the next getter call across the whole app, since the flag is static.
     */
    public static void setIsProduce(boolean isProduce_) {
        isProduce = isProduce_;
    }

    /**
     * Maps a service name, the key UCISignStrategy takes from the URL, to its app id resource.
     * Comparisons are exact and case-sensitive, and null, empty or unknown keys reach the UCI id.
     */
    public String getAppIdByName(String key) {
        // The Produce branch needs both checks to be true. Otherwise the Develop resources below
        // are read.
        if (isProduce && isProduce().equals("true")) {

            if ("uki".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.UKIAppIdProduce);
            } else if ("educi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.EDUCIAppIdProduce);
            } else if ("mci".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.MCIAppIdProduce);
            } else if ("homeworki".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.HOMEWORKIAppIdProduce);
            } else if ("uci".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.UCIAppIdProduce);
            } else if ("payi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.PAYIAppIdProduce);
            } else if ("carti".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.CARTIAppIdProduce);
            } else if ("orderi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.ORDERIAppIdProduce);
            } else {
                // Reached for an empty key, as when UCISignStrategy finds too few URL parts, and
                // for any name not listed.
                return BaseApplicationLike.getContext().getResources().getString(R.string.UCIAppIdProduce);
            }
        } else {
            // Develop ids for the same names, with the same fallback to the UCI entry.
            if ("uki".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.UKIAppIdDevelop);
            } else if ("educi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.EDUCIAppIdDevelop);
            } else if ("mci".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.MCIAppIdDevelop);
            } else if ("homeworki".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.HOMEWORKIAppIdDevelop);
            } else if ("uci".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.UCIAppIdDevelop);
            } else if ("payi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.PAYIAppIdDevelop);
            } else if ("carti".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.CARTIAppIdDevelop);
            } else if ("orderi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.ORDERIAppIdDevelop);
            } else {
                return BaseApplicationLike.getContext().getResources().getString(R.string.UCIAppIdDevelop);
            }
        }
    }

    /**
     * Same names and fallback as getAppIdByName, but returns the matching app key. Keep both lists
     * in step so one name yields an id and a key of the same service.
     */
    public String getAppKeyByName(String key) {
        if (isProduce && isProduce().equals("true")) {
            if ("uki".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.UKIAppKeyProduce);
            } else if ("educi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.EDUCIAppKeyProduce);
            } else if ("mci".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.MCIAppKeyProduce);
            } else if ("homeworki".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.HOMEWORKIAppKeyProduce);
            } else if ("uci".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.UCIAppKeyProduce);
            } else if ("payi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.PAYIAppKeyProduce);
            } else if ("carti".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.CARTIAppKeyProduce);
            } else if ("orderi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.ORDERIAppKeyProduce);
            } else {
                return BaseApplicationLike.getContext().getResources().getString(R.string.UCIAppKeyProduce);
            }
        } else {
            // Develop keys for the same names. Each branch returns directly, and an unmatched name
            // ends at UCIAppKeyDevelop.
            if ("uki".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.UKIAppKeyDevelop);
            else if ("educi".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.EDUCIAppKeyDevelop);
            else if ("mci".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.MCIAppKeyDevelop);
            else if ("homeworki".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.HOMEWORKIAppKeyDevelop);
            else if ("uci".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.UCIAppKeyDevelop);
            else if ("payi".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.PAYIAppKeyDevelop);
            else if ("carti".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.CARTIAppKeyDevelop);
            else if ("orderi".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.ORDERIAppKeyDevelop);
            } else
                return BaseApplicationLike.getContext().getResources().getString(R.string.UCIAppKeyDevelop);
        }
    }


    /**
     * ERP has a single app id per environment, chosen by the same flag, with no service name.
     */
    public String getERPAppId() {
        if (isProduce && isProduce().equals("true")) {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPAppIdProduce);
        } else {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPAppIdDevelop);
        }
    }


    /**
     * Single ERPPXWX app id per environment.
     */
    public String getERPPXWXAppId() {
        if (isProduce && isProduce().equals("true")) {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPPXWXAppIdProduce);
        } else {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPPXWXAppIdDevelop);
        }
    }

    /**
     * Single ERP app key per environment, paired with getERPAppId.
     */
    public String getERPAppKey() {
        if (isProduce && isProduce().equals("true")) {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPAppKeyProduce);
        } else {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPAppKeyDevelop);
        }
    }


    /**
     * Single ERPPXWX app key per environment, paired with getERPPXWXAppId.
     */
    public String getERPPXWXAppKey() {
        if (isProduce && isProduce().equals("true")) {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPPXWXAppKeyProduce);
        } else {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPPXWXAppKeyDevelop);
        }
    }

    /**
     * HttpRequest appends the ERP action directly to this string and adds no separator.
     */
    public String getERPHostUrl() {
        if (isProduce && isProduce().equals("true")) {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPProduce);
        } else {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPDevelop);
        }
    }


    /**
     * Host for ERPPXWX requests, including the ERPPXWX logo upload.
     */
    public String getERPPXWXHostUrl() {
        if (isProduce && isProduce().equals("true")) {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPPXWXProduce);
        } else {
            return BaseApplicationLike.getContext().getResources().getString(R.string.ERPPXWXDevelop);
        }
    }

    /**
     * Only "educi" and "pxssweb" get their own hosts. Every other key, including the empty key
     * from a one-segment action, uses the general PXJY host; for example, key "uci" with the flag
     * true returns PXJYHostProduce.
     */
    public String getPHostUrl(String key) {
        if (isProduce && isProduce().equals("true")) {
            if ("educi".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.EDUCIHostProduce);
            else if ("pxssweb".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.PXJYHostPxsswebProduce);
            } else {
                return BaseApplicationLike.getContext().getResources().getString(R.string.PXJYHostProduce);
            }
        } else {
            if ("educi".equals(key))
                return BaseApplicationLike.getContext().getResources().getString(R.string.EDUCIHostDevelop);
            else if ("pxssweb".equals(key)) {
                return BaseApplicationLike.getContext().getResources().getString(R.string.PXJYHostPxsswebDevelop);
            } else {
                return BaseApplicationLike.getContext().getResources().getString(R.string.PXJYHostDevelop);
            }
        }
    }

    /**
     * 单例持有类
     */
    static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which getInstance triggers. Java class
         * initialization makes this lazy and run once.
         */
        static UrlConfig instance = new UrlConfig();
    }

    /**
     * Every caller shares this one instance. UrlConfig has no instance fields, so all its state
     * lies in the static flag and the resources.
     */
    public static UrlConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the constant "true", so in each getter the Produce branch depends only on the static
     * isProduce field.
     */
    private String isProduce(){
        return "true";
    }
}
