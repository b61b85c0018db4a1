/*
 * Supplies the four pages behind the ViewPager and the labels for the action bar tabs that
 * onCreate builds from getCount. Positions 0 to 2 give RemoteFragment, TimerFragment and
 * NoiseTriggerFragment, any other gives SettingsFragment, while getPageTitle returns null outside
 * 0 to 3. Titles are uppercased in the default locale.
 */
package dslr.camera.ir.remote.full;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.Locale;

public class SectionsAdapter extends android.support.v13.app.FragmentPagerAdapter
{

    final MainActivity activity;

    public SectionsAdapter(MainActivity activity, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.activity = activity;
    }

    public Fragment getItem(int position)
    {
        // A new fragment is made per call; the base adapter calls this only when it holds no
        // fragment for the position.
        if (position == 0)
        {
            return new RemoteFragment();
        }
        if (position == 1)
        {
            return new TimerFragment();
        }
        if (position == 2)
        {
            return new NoiseTriggerFragment();
        } else
        {
            return new SettingsFragment();
        }
    }

    public int getCount()
    {
        return 4;
    }

    public CharSequence getPageTitle(int position)
    {
        Locale locale = Locale.getDefault();
        switch (position)
        {
            case 0:
                return activity.getString(R.string.title_section_shutter).toUpperCase(locale);

            case 1:
                return activity.getString(R.string.title_section_timer).toUpperCase(locale);

            case 2:
                return activity.getString(R.string.title_section_noise).toUpperCase(locale);

            case 3:
                return activity.getString(R.string.title_section_settings).toUpperCase(locale);
        }
        return null;
    }
}
