/*
 * Merges three groups of mediation ads, each looked up by a decoded key, into one list and hands
 * it to a SerialAdLoader that loads them in series. The first two groups keep their given order;
 * the third is sorted with MediationComparator and appended last. Listener and interceptor are
 * stored straight on the loader.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class SerialAdCache implements AdCacheController {

	public final SerialAdLoader cache = new SerialAdLoader();

	@Override
	public boolean addAds(AdFormat spec, Map<String, ? extends List<? extends AdEvent>> ads) {
		ArrayList arrayList = new ArrayList<>();
		Collection firstGroup = ads.get(StringDecoder2.decode(new byte[0], new byte[0]));
		// Missing or empty groups are skipped, so any subset of the three keys may be present.
		if (firstGroup != null && !firstGroup.isEmpty()) {
			arrayList.addAll(firstGroup);
		}
		byte[] bytes = new byte[0];
		StringFogImpl fog = StringDecoder2.impl;
		Collection secondGroup = ads.get(fog.decrypt(bytes, new byte[0]));
		if (secondGroup != null && !secondGroup.isEmpty()) {
			arrayList.addAll(secondGroup);
		}
		Collection sortedGroup = ads.get(fog.decrypt(new byte[0], new byte[0]));
		if (sortedGroup != null && !sortedGroup.isEmpty()) {
			// sortedWith returns a new sorted list, leaving the caller's group untouched.
			arrayList.addAll(CollectionsKt.sortedWith(sortedGroup, new MediationComparator<>()));
		}
		// An empty merged list starts nothing, yet true is still returned.
		if (!arrayList.isEmpty()) {
			this.cache.startLoad(spec, arrayList);
		}
		return true;
	}

	@Override
	public void cancel() {
		SerialAdLoader loader = this.cache;
		// cancel clears only the listener; the interceptor stays on the loader.
		loader.listener = null;
		loader.release();
	}

	@Override
	public AdCacheController setCallback(AdInterceptor callback) {
		this.cache.interceptor = callback;
		return this;
	}

	@Override
	public AdCacheController setListener(AdListener2 listener) {
		this.cache.listener = listener;
		return this;
	}

	@Override
	public boolean isLoading() {
		return this.cache.isLoading();
	}
}
