/*
 * Inflates the shared tour page layout and fills its title and text from two string resource ids
 * fixed at construction.
 */
package com.daldalix.loteriaescaner_md.fragments.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldalix.loteriaescaner_md.R;

/**
 * First page of the first-run tour (ScreenSlideActivity). The other pages reuse its layout with
 * their own title and text.
 */
public class ScreenSlidePageFragment extends Fragment {

    private final int title;
    private final int text;

    /**
     * Android recreates fragments through a public no-argument constructor, so each page class
     * supplies its own resources here rather than through arguments.
     */
    public ScreenSlidePageFragment() {
        this(R.string.tour_title1, R.string.tour_text1);
    }

    protected ScreenSlidePageFragment(int title, int text) {
        this.title = title;
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
        ((TextView) rootView.findViewById(R.id.slide_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.slide_text)).setText(text);
        return rootView;
    }
}
