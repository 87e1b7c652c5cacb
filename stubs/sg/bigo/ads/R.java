// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: its resource ids. The "Ad" label image is the
// framework's star drawable, as the SDK's own image is not shipped.
package sg.bigo.ads;

public final class R {
    public static final class drawable {
        public static final int bigo_ad_ic_ad_label = android.R.drawable.star_on;
    }
}
