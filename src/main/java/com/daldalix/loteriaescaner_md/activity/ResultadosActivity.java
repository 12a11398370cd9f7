/*
 * Shows the latest draws in six swipeable tabs under a toolbar with an up arrow. It reuses the
 * history layout and title, then links a ViewPager to an adapter and a SlidingTabLayout to that
 * pager. The first tab lists jackpots and the other five are built by GenericResultsFragment from
 * their tab position.
 */
package com.daldalix.loteriaescaner_md.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.fragments.resultados.BotesFragment;
import com.daldalix.loteriaescaner_md.fragments.resultados.GenericResultsFragment;
import com.daldalix.loteriaescaner_md.tabs.SlidingTabLayout;

/**
 * Muestra los últimos sorteos de todas las loterías
 */
public class ResultadosActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the history screen's layout, so it relies on that layout having app_bar, pager
        // and tabs views.
        setContentView(R.layout.activity_historico);

        // Recuperamos la barra de herramientas personalizada
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The title is the same string resource the history screen uses.
        toolbar.setTitle(R.string.preference_hist);

        // Mostramos el boton de rotras
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // pager fragments
        ViewPager mPager = (ViewPager) findViewById(R.id.pager);
        ResultadosTabsAdapter mPagerAdapter = new ResultadosTabsAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        // tabs
        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(false);
        tabs.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.primaryColor));
        tabs.setSelectedIndicatorColors(androidx.core.content.ContextCompat.getColor(this, R.color.accentColor));
        // setViewPager comes last so the tab strip sees the adapter already attached to the pager.
        tabs.setViewPager(mPager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Comprobamos el id del boton presionado

        if (id == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class ResultadosTabsAdapter extends FragmentPagerAdapter {
        /**
         * Indexed by tab position, so this array needs at least six entries, or getPageTitle
         * throws for the higher tabs.
         */
        final String[] tabTitles = getResources().getStringArray(R.array.ultimos_sorteos_tab);

        ResultadosTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Must match the six title entries and the position range that getItem handles.
            return 6;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the jackpots tab; positions 1 to 5 pass their index straight to
            // GenericResultsFragment.newInstance, e.g. position 3 gives newInstance(3).
            if (position == 0)
                return new BotesFragment();
            else
                return GenericResultsFragment.newInstance(position);
        }
    }

}
