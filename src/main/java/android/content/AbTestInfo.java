/*
 * Contract only, with no implementation. It exposes string identifiers, typed lookups by key, a
 * server time with a usability flag, listener registration and a few state queries. It fixes
 * neither defaults for missing keys nor any order of calls.
 */
package android.content;

import com.android.content.listener.AbListener;

/** The remote A/B test values, as BasementManager hands them on. */
public interface AbTestInfo {
    String getCountry();

    String getAbGroupId();

    String getAbId();

    String getAbDetailData();

    String optAbDetailString(String key);

    boolean optAbDetailBoolean(String key);

    int optAbDetailInt(String key);

    float optAbDetailFloat(String key);

    long getServerTime();

    boolean serverTimeUsable();

    void addAbListener(AbListener listener);

    void removeAbListener(AbListener listener);

    void onEnterHomePage();

    boolean isLoadingReady();

    boolean allowGameFun();
}
