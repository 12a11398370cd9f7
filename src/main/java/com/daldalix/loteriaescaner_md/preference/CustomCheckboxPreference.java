package com.daldalix.loteriaescaner_md.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

/**
 * The check box of the settings screen (R.xml.preferences) that switches the night mode
 * ("mode_night"); PreferenceActivity reads it on click.
 */
public class CustomCheckboxPreference extends CheckBoxPreference {

    public CustomCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
