/*
 * Holds banner and interstitial ad identifiers and a test device id as reassignable static
 * strings.
 */
package jn.app.browser.Denmarkbrowser;

public class AppConstant {

    public static String BANNER = "ca-app-pub-3940256099942544/2934735716";
    public static String INTERTITIAL  = "ca-app-pub-3940256099942544/1033173712";

    public static String TEST_ID = "YOUR_TEST_DEVICE_ID";

}
