package mobilecall.tracker.rudra.Activity;

import android.support.v4.view.PagerAdapter;

import mobilecall.tracker.rudra.adapter.ISDViewPagerAdapter;

/**
 * ISD code look-up: the STD screen's layout with two pages, by country and by code.
 */
public class ISDCode_Activity_Rudra extends STDCode_Activity_Rudra {

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new ISDViewPagerAdapter(getSupportFragmentManager());
    }
}
