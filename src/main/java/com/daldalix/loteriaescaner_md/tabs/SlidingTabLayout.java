/*
 * Builds one TextView tab per pager page inside an inner strip, and a page listener keeps the
 * strip, the scroll position and the pager in step. The width mode must be set before
 * setViewPager, because that call builds the tabs. Indicator colours can change at any time, since
 * the strip reads them on every draw.
 */
package com.daldalix.loteriaescaner_md.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs for a ViewPager: one tab per page title. Tapping a tab shows its page, and the
 * indicator under the tabs follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the visible width, which even distribution needs
        // when the tabs are narrower than the screen.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * With true, the tabs share the width equally; with false each tab is as wide as its title.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // This value is read only while the tabs are built, so it affects the next setViewPager
        // call and not the existing tabs.
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Indicator colour per tab position, repeating when there are fewer colours than tabs.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The array reference itself is kept, and the strip indexes it by tab position on every
        // draw.
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs are removed first, so a second call does not add a second set of tabs; a
        // null pager leaves the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // For example, moving from tab 1 halfway to tab 2 gives position 1 and offset
                    // 0.5, and a tab at left 200 with width 120 scrolls the row to 260.
                    tabStrip.select(position, positionOffset);
                    View tab = tabStrip.getChildAt(position);
                    if (tab != null) {
                        scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Resets the offset so the indicator sits fully under the newly selected tab.
                    tabStrip.select(position, 0f);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Sixteen density-independent pixels on every side, converted to pixels for this screen.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabStrip.addView(tab, params);
        }
        tabStrip.select(viewPager.getCurrentItem(), 0f);
    }

    /**
     * The tabs in a row, drawing the indicator under the selected one (between two tabs while the
     * pager scrolls).
     */
    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        /**
         * The default is one colour, so every tab gets a white indicator until
         * setSelectedIndicatorColors is called.
         */
        int[] colors = {Color.WHITE};
        private int selected;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this flag is cleared, and without it the indicator
            // would never be drawn.
            setWillNotDraw(false);
        }

        void select(int position, float positionOffset) {
            selected = position;
            offset = positionOffset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            // When there is no tab at the selected position, as with an empty strip, nothing is
            // drawn.
            if (tab == null) {
                return;
            }
            int left = tab.getLeft();
            int right = tab.getRight();
            View next = getChildAt(selected + 1);
            if (offset > 0f && next != null) {
                // For example, a tab from 0 to 100, a next tab from 100 to 250 and offset 0.25
                // give left 25 and right 137.
                left += (int) (offset * (next.getLeft() - left));
                right += (int) (offset * (next.getRight() - right));
            }
            // Colours repeat by position: with three colours, tab 4 uses colors[1].
            paint.setColor(colors[selected % colors.length]);
            // A bar three density-independent pixels tall along the strip's bottom edge.
            int height = (int) (3 * getResources().getDisplayMetrics().density);
            canvas.drawRect(left, getHeight() - height, right, getHeight(), paint);
        }
    }
}
