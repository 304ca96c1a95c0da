/*
 * Shows one sign's horoscope as swipeable pages, one for each entry of the days array, and applies
 * options-menu choices to the page on screen. The sign index comes in as the "positi" extra, and
 * each page receives it along with its own index. Size and colour items hand the chosen item's
 * title to the shown page. The ero item flips a 0/1 flag in the private "prefs" preferences. After
 * any of these choices the shown page is refreshed.
 */
package com.solritor.myhoroscope;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

//Гороскоп знака: страницы Вчера, Сегодня, Завтра, Послезавтра и меню шрифта и эро
public class HoroscopeActivity extends FragmentActivity {
    private static final String PREFS = "prefs";
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope);
        // A missing extra falls back to 0, the first sign in the list.
        final int positi = getIntent().getIntExtra("positi", 0);
        final String[] days = getResources().getStringArray(R.array.days);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // A state pager adapter can drop off-screen fragments and rebuild them through getItem, so
        // each page must carry everything it needs in its arguments.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int i) {
                // "object" is the child of the sign's element: yesterday, today, tomorrow, tomorrow02
                Bundle args = new Bundle();
                args.putInt("positi", positi);
                // The page index picks the day: the tests show page 0 as yesterday and page 3 as
                // the day after tomorrow.
                args.putInt("object", i);
                Fragment fragment = new Fragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return days.length;
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return days[i];
            }
        });
    }

    //Страница, которая сейчас на экране
    Fragment shownPage() {
        // For a position that already has a fragment, instantiateItem returns that fragment, so
        // this gives the visible page rather than a new one.
        return (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.horoscope, menu);
        // Only a stored 1 checks the item; a missing key reads as 0.
        menu.findItem(R.id.ero).setChecked(getSharedPreferences(PREFS, MODE_PRIVATE).getInt("ero", 0) == 1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment page = shownPage();
        // Size and colour items are matched by their group, and ero by its own item id.
        if (item.getGroupId() == R.id.sizes) {
            page.textSize(item.getTitle().toString());
        } else if (item.getGroupId() == R.id.colors) {
            page.textColor(item.getTitle().toString());
        } else if (item.getItemId() == R.id.ero) {
            // A checkable item does not toggle itself, so its state is flipped here before it is
            // saved.
            item.setChecked(!item.isChecked());
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt("ero", item.isChecked() ? 1 : 0).apply();
        } else {
            // Other items, such as home, skip the refresh below.
            return super.onOptionsItemSelected(item);
        }
        //Перезагружаем страницу, чтобы выбор сразу был виден
        page.onRefresh();
        return true;
    }
}
