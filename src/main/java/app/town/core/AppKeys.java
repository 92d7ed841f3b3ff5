/*
 * Keeps the WeChat app ID, the id returned by getTalkingDataId, and the agreement, privacy and
 * cancel page addresses as fixed constants for other code to read.
 */
package app.town.core;

public class AppKeys {

    public static final String WECHAT_APP_ID = "wx0000000000000000";

    public static String getTalkingDataId() {
        return "TOWN0000000000000000000000000000";
    }

    public static String getUserAgreementUrl() {
        return "http://town.example/agreement.html";
    }

    public static String getPrivacyUrl() {
        return "http://town.example/privacy.html";
    }

    public static String getCancelUrl() {
        return "http://town.example/cancel.html";
    }
}
