package android.app;

public final class AdMetadata {

	public String adId;

	public String price;

	public String currency;

	public String token;

	public String placement;

	public long timestamp;

	public final String getAdId() {
		return this.adId;
	}

	public final String getPrice() {
		return this.price;
	}

	public final String getToken() {
		return this.token;
	}


	public final String getPlacement() {
		return placement;
	}

	public final String getCurrency() {
		return this.currency;
	}

	/** The ad test source id (AdInfoLoader; the answer's {@link #adId}). */
	public final String getSrcid() {
		return this.adId;
	}

	/** The ad test date (AdInfoLoader; the answer's {@link #token}). */
	public final String getDate() {
		return this.token;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	/**
	 * Sets parameter value
	 *
	 * @param adId The adId to set
	 */
	public final void setAdId(String adId) {
		this.adId = adId;
	}

	/**
	 * Sets parameter value
	 *
	 * @param price The price to set
	 */
	public final void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Sets parameter value
	 *
	 * @param token The token to set
	 */
	public final void setToken(String token) {
		this.token = token;
	}


	public final void setPlacement(String placement) {
		this.placement = placement;
	}

	/**
	 * Sets parameter value
	 *
	 * @param currency The currency to set
	 */
	public final void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Sets parameter value
	 *
	 * @param timestamp The timestamp to set
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
