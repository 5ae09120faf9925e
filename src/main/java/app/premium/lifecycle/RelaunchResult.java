/*
 * Immutable value holding four flags from a relaunch flow, with field-by-field equality, a hash
 * consistent with that equality, and a toString listing every flag by name.
 */
package app.premium.lifecycle;

public final class RelaunchResult {
	private final boolean premiumOfferingShown;
	private final boolean interstitialAdShown;
	private final boolean rateUiShown;
	private final boolean isFirstAppStart;

	/**
	 * The default instance has all four flags false.
	 */
	public RelaunchResult() {
		this(false, false, false, false);
	}

	public RelaunchResult(boolean premiumOfferingShown, boolean interstitialAdShown, boolean rateUiShown, boolean isFirstAppStart) {
		this.premiumOfferingShown = premiumOfferingShown;
		this.interstitialAdShown = interstitialAdShown;
		this.rateUiShown = rateUiShown;
		this.isFirstAppStart = isFirstAppStart;
	}

	@Override
	public final boolean equals(Object object) {
		// Two instances are equal exactly when all four flags match; any non-RelaunchResult,
		// including null, is unequal.
		if (this == object) {
			return true;
		}
		if (!(object instanceof RelaunchResult)) {
			return false;
		}
		RelaunchResult relaunchResult = (RelaunchResult) object;
		if (this.premiumOfferingShown != relaunchResult.premiumOfferingShown) {
			return false;
		}
		if (this.interstitialAdShown != relaunchResult.interstitialAdShown) {
			return false;
		}
		if (this.rateUiShown != relaunchResult.rateUiShown) {
			return false;
		}
		return this.isFirstAppStart == relaunchResult.isFirstAppStart;
	}

	@Override
	public final int hashCode() {
		// Uses the usual multiply-by-31 scheme with each flag as 0 or 1. For example, true, false,
		// true, false gives ((1*31+0)*31+1)*31+0 = 29822. All true gives the maximum of 30784, so
		// the arithmetic never overflows.
		int hash = this.premiumOfferingShown ? 1 : 0;
		int partial = hash * 31;
		hash = this.interstitialAdShown ? 1 : 0;
		int combined = ((partial + hash) * 31 + (this.rateUiShown ? 1 : 0)) * 31;
		return combined + (this.isFirstAppStart ? 1 : 0);
	}

	@Override
	public final String toString() {
		return new StringBuilder("RelaunchResult(premiumOfferingShown=").append(this.premiumOfferingShown).append(", interstitialAdShown=").append(this.interstitialAdShown).append(", rateUiShown=").append(this.rateUiShown).append(", isFirstAppStart=").append(this.isFirstAppStart).append(')').toString();
	}
}
