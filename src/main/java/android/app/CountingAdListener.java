package android.app;

import java.util.List;
import java.util.Map;

public final class CountingAdListener implements AdListener2 {
    public final AdListener2 delegate;
    public int pendingCount;

    public CountingAdListener(AdListener2 adListener) {
        this.delegate = adListener;
        this.pendingCount = 1;
    }

    public final void updateCount(Map<String, ? extends List<? extends AdUnit>> networks) {
        if (networks.isEmpty()) {
            return;
        }
        List list = networks.get(StringFogUtil.decode(new byte[]{}, new byte[]{}));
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
    public void onError(int code, String message) {
        int i = this.pendingCount;
        if (i > 1) {
            this.pendingCount = i - 1;
            return;
        }
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onError(code, message);
    }

    @Override
    public void onLoaded() {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onLoaded();
    }

    @Override
    public void onClosed(AdUnit unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onClosed(unit);
    }

    @Override
    public void onShown(AdUnit unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onShown(unit);
    }

    @Override
    public void onClicked(AdUnit unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onClicked(unit);
    }

    @Override
    public void onImpression(AdUnit unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onImpression(unit);
    }

    @Override
    public void onRewarded(AdUnit unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onRewarded(unit);
    }

    @Override
    public void onLoadFailed(int code, String message) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onLoadFailed(code, message);
    }

    @Override
    public void onAdReady(AdUnit unit) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onAdReady(unit);
    }

    @Override
    public void onVisibility(boolean visible) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onVisibility(visible);
    }

    @Override
    public void onFailure(int code, String message) {
        AdListener2 adListener2 = this.delegate;
        if (adListener2 == null) {
            return;
        }
        adListener2.onFailure(code, message);
    }
}
