/*
 * Loads every city with its STD code and every country with its ISD code from SQLiteAdapter_Rudra.
 * It drops repeated names and codes while keeping first-seen order, and publishes four arrays as
 * static fields of Helper before the pager is set. The pager's adapter comes from
 * createPagerAdapter, which a subclass may override. The Helper arrays are filled the same way
 * whichever pages are shown.
 */
package mobilecall.tracker.rudra.Activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mobilecall.tracker.rudra.Helper;
import mobilecall.tracker.rudra.R;
import mobilecall.tracker.rudra.adapter.STDViewPagerAdapter;
import mobilecall.tracker.rudra.classes.CityClass;
import mobilecall.tracker.rudra.classes.CountryClass;
import mobilecall.tracker.rudra.sqlite.SQLiteAdapter_Rudra;

/**
 * STD code look-up: two pages, by city and by code. ISDCode_Activity_Rudra swaps in its own pages.
 */
public class STDCode_Activity_Rudra extends AppCompatActivity {

    Toolbar anim_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rudra_codes_activity);

        anim_toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(anim_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        anim_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The pages' fields suggest from these arrays, so they are filled before the pages are made.
        SQLiteAdapter_Rudra sqlite_adapter = new SQLiteAdapter_Rudra(this).openToRead();
        // LinkedHashSet drops repeats but keeps database order, so a code shared by several cities
        // appears once, at the place where it was first seen.
        Set<String> cities = new LinkedHashSet<String>(), std_codes = new LinkedHashSet<String>();
        for (CityClass city : (List<CityClass>) sqlite_adapter.getAllCity()) {
            cities.add(city.city);
            std_codes.add(city.std_code);
        }
        Set<String> countries = new LinkedHashSet<String>(), isd_codes = new LinkedHashSet<String>();
        for (CountryClass country : (List<CountryClass>) sqlite_adapter.getAllCountry()) {
            countries.add(country.country);
            isd_codes.add(country.isd_code);
        }
        // Closed once both lists are read, before any page is created.
        sqlite_adapter.close();
        Helper.cities_array = cities.toArray(new String[0]);
        Helper.std_codes_array = std_codes.toArray(new String[0]);
        Helper.country_array = countries.toArray(new String[0]);
        Helper.isd_codes_array = isd_codes.toArray(new String[0]);

        ((ViewPager) findViewById(R.id.pager)).setAdapter(createPagerAdapter());
    }

    /**
     * Called once from onCreate, after the Helper arrays are set; ISDCode_Activity_Rudra returns
     * its own adapter here.
     */
    protected PagerAdapter createPagerAdapter() {
        return new STDViewPagerAdapter(getSupportFragmentManager());
    }
}
