package unnamed;

/**
 * Pages the disclaimer dialogs open in BrowserActivity.
 */
public class AppUrls {
    public static String privacyUrl = "http://app.wordbook.example/privacy.html";
    /**
     * This is copied from privacyUrl when the class initialises. Assigning privacyUrl later does
     * not change it.
     */
    public static String privacyPolicyUrl = privacyUrl;
    public static String userAgreementUrl = "http://app.wordbook.example/agreement.html";
}
