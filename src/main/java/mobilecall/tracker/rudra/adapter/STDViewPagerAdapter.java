/*
 * Supplies the two pages of a ViewPager: position 0 is a new STDFindByCityFragment and position 1
 * a new STDFindByCodeFragment. The fields keep the last instance created for each page.
 */
package mobilecall.tracker.rudra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import mobilecall.tracker.rudra.Fragment.STDFindByCityFragment;
import mobilecall.tracker.rudra.Fragment.STDFindByCodeFragment;

public class STDViewPagerAdapter extends FragmentPagerAdapter {
	
    /**
     * Must match the number of cases in getItem, because the pager asks only for positions 0 to
     * PAGE_COUNT minus 1.
     */
    final int PAGE_COUNT = 2;
    
    STDFindByCityFragment std_by_city_fragment;
    STDFindByCodeFragment std_by_code_fragment;
    
    public STDViewPagerAdapter(FragmentManager fm) {
    	super(fm);
    }
    
    @Override
    public Fragment getItem(int position) 
    {
        // FragmentPagerAdapter calls getItem only when its fragment manager has no fragment yet
        // for a position, so a page is not rebuilt each time it is shown.
        switch (position) {
            case 0:
                std_by_city_fragment = new STDFindByCityFragment();
                return std_by_city_fragment;
            case 1:
        	{
        		std_by_code_fragment = new STDFindByCodeFragment();
            	return std_by_code_fragment;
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
