/*
 * Guards SerialAdCache so that new ads are queued only when AdManager2 holds no ads for the
 * format's id. addAds returns false without loading when such ads exist, and otherwise delegates.
 * The other calls forward directly, and when logging is enabled hasCachedAds writes a per-key
 * summary through describeCache.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class SerialCacheManager implements AdCacheController {

	public final SerialAdCache cache = new SerialAdCache();

	public final boolean hasCachedAds(AdFormat spec) {
		AdManager2 manager = AdManager2.INSTANCE;
		String id = spec.getId();
		Map adsBySlot = manager.getAdsBySlot(id, 1);
		if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
			Set keys = adsBySlot != null ? adsBySlot.keySet() : null;
			LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[0], new byte[0]),
					builder -> describeCache(spec, keys, adsBySlot, builder));
		}
		// A null map and an empty map both count as nothing cached.
		return !(adsBySlot == null || adsBySlot.isEmpty());
	}

	@Override
	public void cancel() {
		this.cache.cancel();
	}

	/**
	 * Builds the log text lazily, only when the logger asks for it.
	 */
	public static final Unit describeCache(AdFormat spec, Set keys, Map adsBySlot, StringBuilder builder) {
		builder.append("[serial_cache](" + spec.getId() + "):");
		String tail;
		if (keys != null && !keys.isEmpty()) {
			for (String key : (Set<String>) keys) {
				List units = (List) adsBySlot.get(key);
				// For example, key "a" with two units appends "a_2(" followed by each zone id plus
				// a comma; a null list appends "a_null(" and no ids.
				builder.append(key + "_" + String.valueOf(units != null ? Integer.valueOf(units.size()) : null) + "(");
				if (units != null) {
					Iterator iterator = units.iterator();
					while (iterator.hasNext()) {
						builder.append(((AdEvent) iterator.next()).getZoneId() + ",");
					}
				}
				builder.append(StringDecoder2.decode(new byte[0], new byte[0]));
			}
			tail = StringDecoder2.decode(new byte[0], new byte[0]);
		} else {
			tail = StringDecoder2.decode(new byte[0], new byte[0]);
		}
		builder.append(tail);
		return Unit.INSTANCE;
	}

	@Override
	public boolean isLoading() {
		return this.cache.isLoading();
	}

	@Override
	public boolean addAds(AdFormat spec, Map<String, ? extends List<? extends AdEvent>> ads) {
		// Cached ads win: the given ads are ignored and false returned, so a caller can tell
		// nothing was queued.
		return hasCachedAds(spec) ? false : this.cache.addAds(spec, ads);
	}

	@Override
	public AdCacheController setCallback(AdInterceptor callback) {
		this.cache.setCallback(callback);
		return this;
	}

	@Override
	public AdCacheController setListener(AdListener2 listener) {
		this.cache.setListener(listener);
		return this;
	}
}
