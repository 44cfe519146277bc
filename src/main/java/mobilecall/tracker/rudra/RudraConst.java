package mobilecall.tracker.rudra;

/**
 * Ad settings read by every screen. The ad services are stood in for in stubs/, where no ad ever
 * loads.
 */
public class RudraConst {

    public static boolean isActive_adMob = true;
    public static final String INTRESTITIAL_AD_PUB_ID = "";
}
