/*
 * Runs a six-page slide sequence with one button. The adapter maps each position to its own page
 * fragment. A page-change listener relabels the button for the first, middle and last pages. The
 * button's click handler advances the pager by one page, or closes the activity on the last page,
 * so the page count, the labels and the finish check all depend on the same six positions.
 */
package com.daldalix.loteriaescaner_md.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.fragments.screen.ScreenSlidePageFragment;
import com.daldalix.loteriaescaner_md.fragments.screen.ScreenSlidePageFragment2;
import com.daldalix.loteriaescaner_md.fragments.screen.ScreenSlidePageFragment3;
import com.daldalix.loteriaescaner_md.fragments.screen.ScreenSlidePageFragment4;
import com.daldalix.loteriaescaner_md.fragments.screen.ScreenSlidePageFragment5;
import com.daldalix.loteriaescaner_md.fragments.screen.ScreenSlidePageFragment6;

public class ScreenSlideActivity extends FragmentActivity {
    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next wizard steps.
     */
    private ViewPager pager;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_screen_slide);

        // Sets the status bar to the splash colour while these slides are showing.
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.primaryDarkColorSplash));

        // Captured by both the page listener and the click lambda, so this local must stay
        // effectively final.
        Button nextButton = (Button) findViewById(R.id.button_slide_next);

		// Instantiate a ViewPager and a PagerAdapter.
		pager = (ViewPager) findViewById(R.id.pager);
		SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		// onPageSelected is not called for the page shown when the adapter is first set, so the
		// button starts with whatever text the layout gives it.
		pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Label mapping: page 0 gets boton1, page 5 gets boton3, and pages 1-4 get
                // boton2.
                switch (position){
                    case 0:
                        nextButton.setText(getResources().getString(R.string.fragment_first_boton1));
                        break;
                    case 5:
                        nextButton.setText(getResources().getString(R.string.fragment_first_boton3));
                        break;
                    default:
                        nextButton.setText(getResources().getString(R.string.fragment_first_boton2));
                }
            }
        });

        nextButton.setOnClickListener(view -> {
            // Reads the current page at click time: on page 5 the activity closes, and on any
            // other page it moves forward one, e.g. 2 to 3.
            switch (pager.getCurrentItem()){
                case 5:
                    finish();
                    break;
                // Page 0 falls through to default on purpose and advances like the middle pages.
                case 0:
                default:
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

	}


	/**
	 * A simple pager adapter that represents 6 ScreenSlidePageFragment objects, in
	 * sequence.
	 */
	private class SlidePagerAdapter extends FragmentStatePagerAdapter {
		private SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 1 to 5 each get their own fragment class; position 0, and any value
			// outside the range, gets the first page.
			switch (position) {
			case 1:
				return new ScreenSlidePageFragment2();

			case 2:
				return new ScreenSlidePageFragment3();

			case 3:
				return new ScreenSlidePageFragment4();
				
			case 4:
				return new ScreenSlidePageFragment5();
				
			case 5:
				return new ScreenSlidePageFragment6();

			default:
				return new ScreenSlidePageFragment();
			}
		}

		@Override
		public int getCount() {
			// The count of 6 must stay in step with the finish check on page 5 and with the cases
			// in getItem().
			return 6;
		}
	}

}
