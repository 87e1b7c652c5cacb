/*
 * Starts store, mail and agreement-page intents. Each method answers true only when an Intent was
 * actually started.
 */
package android.content;

/** Opens the stores, the feedback mail and the agreement pages; answers whether an Intent was started. */
public interface AppLauncher {
    boolean launchAmazon();

    boolean launchAmazonEnable();

    boolean launchEmailWithFeedback(String... emails);

    boolean launchGoogleMarket(String content);

    boolean launchPrivacyAgreement(String url);

    boolean launchUserAgreement(String url);
}
