/*
 * Sixth tour page: passes only its own title and text resources to the shared page.
 */
package com.daldalix.loteriaescaner_md.fragments.screen;

import com.daldalix.loteriaescaner_md.R;

/**
 * Page 6 of the first-run tour.
 */
public class ScreenSlidePageFragment6 extends ScreenSlidePageFragment {

    public ScreenSlidePageFragment6() {
        super(R.string.tour_title6, R.string.tour_text6);
    }
}
