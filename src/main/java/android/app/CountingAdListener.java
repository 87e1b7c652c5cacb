/*
 * Wraps an AdListener2 so that an overall load failure is reported only after every started source
 * group has failed. updateCount sets how many groups the networks map will start, onLoadFailed
 * consumes failures until one is left, and every other callback passes straight to the delegate
 * when it is non-null. updateCount has to run before loading starts, or the default count of one
 * forwards the very first failure.
 */
package android.app;

import java.util.List;
import java.util.Map;

public final class CountingAdListener implements AdListener2 {
    public final AdListener2 delegate;
    /**
     * Starts at 1, so without updateCount the first failure is forwarded.
     */
    public int pendingCount;

    public CountingAdListener(AdListener2 adListener) {
        this.delegate = adListener;
        this.pendingCount = 1;
    }

    public final void updateCount(Map<String, ? extends List<? extends AdEvent>> networks) {
        // An empty map keeps the current count, while a non-empty map with no usable lists sets it
        // to 0.
        if (networks.isEmpty()) {
            return;
        }
        List list = networks.get(StringFogUtil.decode(new byte[]{}, new byte[]{}));
        // Counts one per non-empty group: the first two keys each add one, and the last two keys
        // add one together only when both are non-empty. Example: lists under the first, second
        // and third keys but none under the fourth give 2.
        int i = (list == null || list.isEmpty()) ? 0 : 1;
        List list2 = networks.get(StringFogUtil.decryptor.decrypt(new byte[]{}, new byte[]{}));
        if (!(list2 == null || list2.isEmpty())) {
            i++;
        }
        List list3 = networks.get(StringFogUtil.decryptor.decrypt(new byte[]{}, new byte[]{}));
        if (!(list3 == null || list3.isEmpty())) {
            List list4 = networks.get(StringFogUtil.decryptor.decrypt(new byte[]{}, new byte[]{}));
            if (!(list4 == null || list4.isEmpty())) {
                i++;
            }
        }
        this.pendingCount = i;
    }

    @Override
    public void onLoadFailed(int code, String message) {
        // Every failure but the last is swallowed by decrementing. Example: with a count of 3, the
        // first failure sets 2, the second sets 1, and the third is forwarded. The count never
        // drops below 1 here, so later failures are forwarded too, and a count of 0 forwards at
        // once.
        int i = this.pendingCount;
        if (i > 1) {
            this.pendingCount = i - 1;
            return;
        }
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onLoadFailed(code, message);
    }

    @Override
    public void onAdClosed() {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onAdClosed();
    }

    @Override
    public void onAdLoaded(AdEvent unit) {
        // Successes leave pendingCount unchanged, so failures from other groups after a load are
        // still counted down.
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onAdLoaded(unit);
    }

    @Override
    public void onAdShown(AdEvent unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onAdShown(unit);
    }

    @Override
    public void onAdClicked(AdEvent unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onAdClicked(unit);
    }

    @Override
    public void onAdImpression(AdEvent unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onAdImpression(unit);
    }

    @Override
    public void onAdRewarded(AdEvent unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onAdRewarded(unit);
    }

    @Override
    public void onSourceLoadFailed(int code, String message) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onSourceLoadFailed(code, message);
    }

    @Override
    public void onSourceLoaded(AdEvent unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onSourceLoaded(unit);
    }

    @Override
    public void onLoadComplete(boolean visible) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onLoadComplete(visible);
    }

    @Override
    public void onShowFailed(int code, String message) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onShowFailed(code, message);
    }
}
