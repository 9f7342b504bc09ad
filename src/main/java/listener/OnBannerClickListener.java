/*
 * Called by Banner with the index of the image that was tapped.
 */
package listener;

public interface OnBannerClickListener {
    void onBannerClick(int position);
}
