// Stand-in for Banner 1.x com.youth.banner.listener.OnBannerListener.
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * @param position index of the tapped page in the list given to Banner.setImages
     */
    void OnBannerClick(int position);
}
