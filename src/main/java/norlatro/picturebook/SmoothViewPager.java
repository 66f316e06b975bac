/*
 * Overrides only the one-argument setCurrentItem to pass smoothScroll true; callers of the
 * two-argument form still choose for themselves.
 */
package norlatro.picturebook;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of main.xml: page changes made by code, such as the autoplay's, scroll smoothly.
 */
public class SmoothViewPager extends ViewPager {
    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, true);
    }
}
