/*
 * Shows stored tickets in two swipeable tabs, pending and already drawn, under a toolbar with menu
 * actions. onCreate applies the night-mode preference, then connects a ViewPager to a two-page
 * adapter and a SlidingTabLayout to that pager. Each delete action wipes rows through
 * SQLiteDatabaseHandler and then finishes and relaunches this activity with its own intent, so
 * fresh tab fragments re-read the database.
 */
package com.daldalix.loteriaescaner_md.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.fragments.historico.CelebradoFragment;
import com.daldalix.loteriaescaner_md.fragments.historico.PendienteFragment;
import com.daldalix.loteriaescaner_md.tabs.SlidingTabLayout;

/**
 * Muestra el historial de boletos
 */
public class HistoricoActivity extends androidx.appcompat.app.AppCompatActivity{

    private SQLiteDatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico);
    	
    	Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.preference_hist);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Night mode comes from the default shared preferences under "mode_night", and is off when
        // the key is absent; the setting applies to the whole app, not just this screen.
        if (sharedPref.getBoolean("mode_night", false)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // Mostramos el boton de rotras
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // pager fragments
        ViewPager mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter reads its tab titles from resources when it is built, so it must be created
        // after super.onCreate.
        HistoricoTabsAdapter mPagerAdapter = new HistoricoTabsAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        // tabs
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        mSlidingTabLayout.setDistributeEvenly(false);
        mSlidingTabLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.primaryColor));
        mSlidingTabLayout.setSelectedIndicatorColors(androidx.core.content.ContextCompat.getColor(this, R.color.accentColor));
        // setViewPager must come after setAdapter, since the tab strip builds its tabs from the
        // pager's adapter.
        mSlidingTabLayout.setViewPager(mPager);

    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.historic, menu);
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same intent that launched this screen is reused to relaunch it, so any extras it
        // carried are kept.
        Intent actIntent = getIntent();

        switch (item.getItemId()) {
            case R.id.action_refresh: {
                // This screen is finished and restarted so that the tabs are rebuilt.
                finish();
                startActivity(actIntent);

                return true;
            }
            case R.id.action_borrar_todo: {
                // Each delete action opens a new handler and stores it in the field, replacing any
                // earlier one.
                db = new SQLiteDatabaseHandler(getApplicationContext());
                db.clean();
                finish();
                startActivity(actIntent);
                // The toast is built from this activity even though finish was already called;
                // finish only requests closing, so the context is still usable here.
                Toast.makeText(this, getResources().getString(R.string.action_borrado_datos), Toast.LENGTH_LONG).show();
                return true;
            }
            case R.id.action_borrar_pend: {
                db = new SQLiteDatabaseHandler(getApplicationContext());
                // Only pending tickets are removed, so the drawn tab keeps its rows after the
                // relaunch.
                db.clean_pen();
                finish();
                startActivity(actIntent);
                Toast.makeText(this, getResources().getString(R.string.action_borrado_datos_pen), Toast.LENGTH_LONG).show();
                return true;
            }
            case R.id.action_borrar_celeb: {
                db = new SQLiteDatabaseHandler(getApplicationContext());
                // Only drawn tickets are removed, the mirror of the pending case above.
                db.clean_cel();
                finish();
                startActivity(actIntent);
                Toast.makeText(this, getResources().getString(R.string.action_borrado_datos_cel), Toast.LENGTH_LONG).show();
                return true;
            }
            case android.R.id.home:
                // The toolbar's up arrow acts like the back key instead of navigating to a parent
                // activity.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class HistoricoTabsAdapter extends FragmentPagerAdapter {
		/**
		 * Indexed by tab position, so the tabs array must hold at least two entries or
		 * getPageTitle throws for position 1.
		 */
		final String[] tabTitles = getResources().getStringArray(R.array.tabs);

		HistoricoTabsAdapter(FragmentManager fm) {
			super(fm);
		}

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Must match both the branches in getItem and the size of tabTitles.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is the drawn tab; position 0, and any other value, gets the pending tab.
            if (position == 1)
                return new CelebradoFragment();
            else
                return new PendienteFragment();
        }



    }
}
