// Stand-in for Amazon APS's mediation networks (com.amazon.aps.ads.model.ApsAdNetwork, not served).
package com.amazon.aps.ads.model;

public enum ApsAdNetwork {
    /**
     * Only MAX here; the real enum lists more mediation networks.
     */
    MAX
}
