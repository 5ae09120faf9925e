// Stand-in for Google Mobile Ads' click listener (R8 package b3), not available.
package b3;

public interface AdClickListener {
    void onAdClicked();
}
