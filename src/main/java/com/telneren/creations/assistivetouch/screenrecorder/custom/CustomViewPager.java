/*
 * A ViewPager with only the two standard constructors and no behaviour of its own. It also
 * declares a page listener interface whose three callbacks have empty default bodies, so a
 * listener can override just the callbacks it needs.
 */
package com.telneren.creations.assistivetouch.screenrecorder.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A page listener whose callbacks all default to doing nothing, so implementers override only
     * the ones they need.
     */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
        /**
         * Scroll offsets arrive many times during a swipe; leaving this out costs nothing.
         */
        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        default void onPageSelected(int position) {
        }

        @Override
        default void onPageScrollStateChanged(int state) {
        }
    }
}
