// Stand-in for MagicIndicator's IPagerIndicator: a mark drawn over the title row that follows the pages.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    /** The pager shows page position, moved positionOffset (0..1) towards the next one. */
    void onPageScrolled(ViewGroup titleRow, int position, float positionOffset);
}
