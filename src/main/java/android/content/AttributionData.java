/*
 * Read access to the install's attribution fields and the buy-user flag, plus registration of
 * listeners for attribution changes.
 */
package android.content;

import com.android.content.listener.AscribeChangeListener;

/** Attribution values of the install (media source, campaign...), as BasementManager hands them on. */
public interface AttributionData {
    String getAdId();

    String getMediaSource();

    String getCampaign();

    String getAdSet();

    String getAdGroup();

    boolean isBuyUser();

    void addAscribeChangeListener(AscribeChangeListener listener);

    void removeAscribeChangeListener(AscribeChangeListener listener);
}
