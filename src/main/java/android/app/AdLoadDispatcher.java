/*
 * Splits one ad request across three loaders and presents them as a single AdCacheController.
 * addAds reads several lists out of the networks map, each under a key decoded through
 * StringFogUtil, and starts the parallel, serial and strategy-chosen loaders on the parts that are
 * present. Listener and interceptor go to all three loaders, and isLoading and cancel act on all
 * of them, so setListener and setCallback should be called before addAds for callbacks to reach
 * the caller.
 */
package android.app;

import com.android.content.advertise.AdFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class AdLoadDispatcher implements AdCacheController {
    public final ParallelLoader primaryHandler;
    public final SerialAdLoader secondaryHandler;
    public final AbstractLoader tertiaryHandler;

    public AdLoadDispatcher(int strategy) {
        this.primaryHandler = new ParallelLoader();
        this.secondaryHandler = new SerialAdLoader();
        // Strategy 2 selects AdBlockLoader; any other value, including 0, falls back to
        // SerialAdChain.
        this.tertiaryHandler = strategy == 2 ? new AdBlockLoader() : new SerialAdChain();
    }

    @Override
    public boolean isLoading() {
        // Reports true while any one of the three loaders is still busy.
        return this.primaryHandler.isLoading() || this.secondaryHandler.isLoading() || this.tertiaryHandler.isLoading();
    }

    @Override
    public void cancel() {
        // Each loader's listener is cleared before release, so nothing reached through that field
        // during or after release gets the old listener; setListener must be called again to reuse
        // the dispatcher.
        ParallelLoader parallelLoader = this.primaryHandler;
        parallelLoader.listener = null;
        parallelLoader.release();
        SerialAdLoader serialAdLoader = this.secondaryHandler;
        serialAdLoader.listener = null;
        serialAdLoader.release();
        AbstractLoader abstractLoader = this.tertiaryHandler;
        abstractLoader.listener = null;
        abstractLoader.release();
    }

    @Override
    public boolean addAds(AdFormat params, Map<String, ? extends List<? extends AdEvent>> networks) {
        List list = networks.get(StringFogUtil.decode(new byte[]{}, new byte[]{}));
        List list2 = networks.get(StringFogUtil.decryptor.decrypt(new byte[]{}, new byte[]{}));
        // The lists under the first two keys are merged so the parallel loader handles them
        // together; null or empty lists are skipped, and the loader is not started when both are
        // absent.
        ArrayList<AdEvent> list3 = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            list3.addAll(list);
        }
        if (list2 != null && !list2.isEmpty()) {
            list3.addAll(list2);
        }
        if (!list3.isEmpty()) {
            this.primaryHandler.startLoad(params, list3);
        }
        List list4 = networks.get(StringFogUtil.decryptor.decrypt(new byte[]{}, new byte[]{}));
        // Copied into a new mutable list, so the tertiary loader works on its own list rather than
        // the map's.
        List mutableList = list4 == null ? null : CollectionsKt.toMutableList((Collection) list4);
        if (mutableList != null && !mutableList.isEmpty()) {
            this.tertiaryHandler.startLoad(params, mutableList);
        }
        List list5 = networks.get(StringFogUtil.decryptor.decrypt(new byte[]{}, new byte[]{}));
        if (list5 != null && !list5.isEmpty()) {
            // Sorted by MediationComparator into a new mutable list, so the serial loader receives
            // entries in that order.
            List sortedList = CollectionsKt.toMutableList(CollectionsKt.sortedWith(list5, new MediationComparator<>()));
            this.secondaryHandler.startLoad(params, sortedList);
        }
        // Returns true even when none of the loaders was started.
        return true;
    }

    @Override
    public AdCacheController setCallback(AdInterceptor callback) {
        this.primaryHandler.interceptor = callback;
        this.secondaryHandler.interceptor = callback;
        this.tertiaryHandler.interceptor = callback;
        return this;
    }

    @Override
    public AdCacheController setListener(AdListener2 listener) {
        this.primaryHandler.listener = listener;
        this.secondaryHandler.listener = listener;
        this.tertiaryHandler.listener = listener;
        return this;
    }
}
