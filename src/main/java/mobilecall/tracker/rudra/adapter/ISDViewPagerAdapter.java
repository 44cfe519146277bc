/*
 * Supplies the two pages of a ViewPager: position 0 is a new ISDFindByCityFragment and position 1
 * a new ISDFindByCodeFragment. The fields keep the last instance created for each page.
 */
package mobilecall.tracker.rudra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import mobilecall.tracker.rudra.Fragment.ISDFindByCityFragment;
import mobilecall.tracker.rudra.Fragment.ISDFindByCodeFragment;

public class ISDViewPagerAdapter extends FragmentPagerAdapter {
	
    /**
     * Must match the number of cases in getItem, because the pager asks only for positions 0 to
     * PAGE_COUNT minus 1.
     */
    final int PAGE_COUNT = 2;
    
    ISDFindByCityFragment isd_by_city_fragment;
    ISDFindByCodeFragment isd_by_code_fragment;
    
    public ISDViewPagerAdapter(FragmentManager fm) {
    	super(fm);
    }
    
    @Override
    public Fragment getItem(int position) 
    {
        // FragmentPagerAdapter calls getItem only when its fragment manager has no fragment yet
        // for a position, so a page is not rebuilt each time it is shown.
        switch (position) {
            case 0:
                isd_by_city_fragment = new ISDFindByCityFragment();
                return isd_by_city_fragment;
            case 1:
        	{
        		isd_by_code_fragment = new ISDFindByCodeFragment();
            	return isd_by_code_fragment;
        	}
            default:
                // Not reached while PAGE_COUNT is 2, since the pager requests only positions 0 and
                // 1.
                return null;
        }
    }

    @Override
    public int getCount() 
    {
        return PAGE_COUNT;
    }
}
