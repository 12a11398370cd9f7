/*
 * Fourth tour page: passes only its own title and text resources to the shared page.
 */
package com.daldalix.loteriaescaner_md.fragments.screen;

import com.daldalix.loteriaescaner_md.R;

/**
 * Page 4 of the first-run tour.
 */
public class ScreenSlidePageFragment4 extends ScreenSlidePageFragment {

    public ScreenSlidePageFragment4() {
        super(R.string.tour_title4, R.string.tour_text4);
    }
}
