/*
 * Base for bidding ads backed by a Bigo Ads object that subclasses supply through getBidAd. It
 * reads the bid price as the eCPM, combines base and Bigo expiry, and reports auction outcomes
 * back to the Bigo bid. A win is reported with the loser's eCPM and platform, a loss with the
 * winner's, and platform names pass through resolveMacro first. A null ad or bid makes the
 * callbacks do nothing and leaves only the base check for expiry.
 */
package android.app;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdBid;

public abstract class BidAdBase extends AdEvent {
	public BidAdBase(String id, String adapterName) {
		super(id, adapterName);
	}

	@Override
	public final String getPlatform() {
		return StringFogUtil.decrypt(new byte[]{}, new byte[]{});
	}

	public abstract Ad getBidAd();

	/* maps known platform names to the name reported in bid notifications */
	public final String resolveMacro(String macro) {
		// The switch on hashCode narrows each candidate before equals is called; a null or
		// unmatched name is returned unchanged.
		if (macro != null) {
			int hashCode = macro.hashCode();
			if (hashCode != -995541405) {
				if (hashCode != 107876) {
					if (hashCode == 1126045977 && macro.equals(StringFogUtil.decrypt(new byte[]{},
							new byte[]{}))) {
						byte[] value = {};
						macro = StringFogUtil.IMPL.decrypt(value, new byte[]{});
					}
				} else if (macro.equals(StringFogUtil.decrypt(new byte[]{}, new byte[]{}))) {
					byte[] value = {};
					macro = StringFogUtil.IMPL.decrypt(value, new byte[]{});
				}
			} else if (macro.equals(StringFogUtil.decrypt(new byte[]{},
					new byte[]{}))) {
				byte[] value = {};
				macro = StringFogUtil.IMPL.decrypt(value, new byte[]{});
			}
		}
		return macro;
	}

	@Override
	public final void onBidWinCallback(BidResult bidResult) {
		/* mark current win */
		BiddingAd bid = bidResult.loser;

		Ad bigoAd = getBidAd();
		if (bigoAd != null) {
			AdBid adBid = bigoAd.getBid();
			if (adBid != null) {
				// With no loser, null is passed for both price and platform name.
				adBid.notifyWin(bid != null ? Double.valueOf(bid.getEcpm()) : null, resolveMacro(bid != null ? bid.getPlatform() : null));
			}
		}
	}

	@Override
	public final void onBidLoseCallback(BidResult bidResult) {
		/* mark current loss */
		BiddingAd winBid = bidResult.winner;
		Ad bigoAd = getBidAd();
		if (bigoAd != null) {
			AdBid adBid = bigoAd.getBid();
			if (adBid != null) {
				// The loss is reported with reason code 101 together with the winner's price and
				// resolved platform name.
				adBid.notifyLoss(winBid != null ? Double.valueOf(winBid.getEcpm()) : null, resolveMacro(winBid != null ? winBid.getPlatform() : null), 101);
			}
		}
	}

	@Override
	public final double fetchEcpm() {
		/* Returns the bid price in CPM. */
		Ad bigoAd = getBidAd();

		Double doubleOrNull = null;
		AdBid adBid;
		if (bigoAd != null && (adBid = bigoAd.getBid()) != null) {
			doubleOrNull = adBid.getPrice();
		}

		return ValueParser.toDoubleOrZero(doubleOrNull);
	}

	@Override
	public final boolean isExpired() {
		// Expired if either the base check or the Bigo ad says so; with no Bigo ad, only the base
		// check counts.
		if (super.isExpired())
			return true;
		Ad bigoAd = getBidAd();
		if (bigoAd != null && bigoAd.isExpired())
			return true;
		return false;
	}
}
