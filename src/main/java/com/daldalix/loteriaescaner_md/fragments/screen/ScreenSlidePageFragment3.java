/*
 * Third tour page: passes only its own title and text resources to the shared page.
 */
package com.daldalix.loteriaescaner_md.fragments.screen;

import com.daldalix.loteriaescaner_md.R;

/**
 * Page 3 of the first-run tour.
 */
public class ScreenSlidePageFragment3 extends ScreenSlidePageFragment {

    public ScreenSlidePageFragment3() {
        super(R.string.tour_title3, R.string.tour_text3);
    }
}
