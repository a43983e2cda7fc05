// Stand-in for LoopingViewPager (com.imbryk.viewPager.LoopViewPager): a plain androidx ViewPager that does not wrap around.
package com.imbryk.viewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
