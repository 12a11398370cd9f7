/*
 * Fifth tour page: passes only its own title and text resources to the shared page.
 */
package com.daldalix.loteriaescaner_md.fragments.screen;

import com.daldalix.loteriaescaner_md.R;

/**
 * Page 5 of the first-run tour.
 */
public class ScreenSlidePageFragment5 extends ScreenSlidePageFragment {

    public ScreenSlidePageFragment5() {
        super(R.string.tour_title5, R.string.tour_text5);
    }
}
