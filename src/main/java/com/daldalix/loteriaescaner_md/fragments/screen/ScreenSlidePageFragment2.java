/*
 * Second tour page: passes only its own title and text resources to the shared page.
 */
package com.daldalix.loteriaescaner_md.fragments.screen;

import com.daldalix.loteriaescaner_md.R;

/**
 * Page 2 of the first-run tour.
 */
public class ScreenSlidePageFragment2 extends ScreenSlidePageFragment {

    public ScreenSlidePageFragment2() {
        super(R.string.tour_title2, R.string.tour_text2);
    }
}
