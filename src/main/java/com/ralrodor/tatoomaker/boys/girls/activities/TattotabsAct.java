/*
 * Builds a tabbed screen of nine tattoo categories. onCreate sets up a toolbar with a bold title
 * and a close button, then fills a ViewPager through FragmentTabAdapter. It links the TabLayout to
 * that pager and calls addTabs, which swaps each tab's default label for an inflated TextView with
 * an icon. The order in which pages are registered fixes their positions, and addTabs reaches tabs
 * by those same positions 0 to 8, so the two lists must change together.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.fragments.AbstractFragment;
import com.ralrodor.tatoomaker.boys.girls.fragments.AnimalsFragment;
import com.ralrodor.tatoomaker.boys.girls.fragments.ButterflyFragment;
import com.ralrodor.tatoomaker.boys.girls.fragments.FantasyFragment;
import com.ralrodor.tatoomaker.boys.girls.fragments.FlowersFragment;
import com.ralrodor.tatoomaker.boys.girls.fragments.HolidayFragment;
import com.ralrodor.tatoomaker.boys.girls.fragments.LoveFragment;
import com.ralrodor.tatoomaker.boys.girls.fragments.SkullFragment;
import com.ralrodor.tatoomaker.boys.girls.fragments.WingsFragment;

import java.util.ArrayList;
import java.util.List;

public class TattotabsAct extends AppCompatActivity {

    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Public and static, so these fields can be read through the class rather than an instance;
     * each run of addTabs overwrites all nine with newly inflated views.
     */
    public static TextView fantasyTab, stylesTab, animalsTab, butterflyTab, devotionalTab, flowersTab, loveTab, skullTab, wingsTab;
    ImageButton cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattotabs);

        tabLayout = findViewById(R.id.tabs);
        toolbar = findViewById(R.id.toolbar2);

        // The button is looked up inside the toolbar, so the toolbar layout must contain cancelim;
        // otherwise this returns null and setOnClickListener below throws a NullPointerException.
        cancelButton = toolbar.findViewById(R.id.cancelim);

        // The getSupportActionBar calls that follow act on this toolbar only after it has been
        // installed here.
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SpannableStringBuilder builder = new SpannableStringBuilder("Tattoo");
        // The span covers indices 0 to 6, exactly the six characters of "Tattoo". A longer title
        // would leave its tail plain, and a shorter one would make setSpan throw
        // IndexOutOfBoundsException.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(builder);


        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // Creates one tab per adapter page, labelled by getPageTitle. It must run after
        // setupViewPager and before addTabs, because getTabAt returns null until these tabs exist.
        tabLayout.setupWithViewPager(viewPager);

        addTabs();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends this activity without setting a result.
                finish();
            }
        });

    }

    /**
     * Pages get positions 0 to 8 in the order they are added. These titles become the first tab
     * labels, but addTabs replaces every tab view. So position 1 shows STYLES although its title
     * is ABSTRACT. The page titled FANTASY holds HolidayFragment, and FantasyFragment sits under
     * DEVOTIONAL.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new HolidayFragment(), "FANTASY");
        adapter.addFragment(new AbstractFragment(), "ABSTRACT");
        adapter.addFragment(new AnimalsFragment(), "ANIMALS");
        adapter.addFragment(new ButterflyFragment(), "BUTTERFLY");
        adapter.addFragment(new FantasyFragment(), "DEVOTIONAL");
        adapter.addFragment(new FlowersFragment(), "FLOWERS");
        adapter.addFragment(new LoveFragment(), "LOVE");
        adapter.addFragment(new SkullFragment(), "SKULL");
        adapter.addFragment(new WingsFragment(), "WINGS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Each block inflates textviewlayout with no parent, so the XML root's layout params are not
     * applied. It then sets 15 sp text, a 10 px icon gap and a left-side icon; the three zero ids
     * mean no top, right or bottom drawable. Indices passed to getTabAt must stay within 0 to 8,
     * the pages added in setupViewPager. A higher index gets null and throws on setCustomView.
     */
    public void addTabs() {

        fantasyTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        fantasyTab.setText("FANTASY");
        fantasyTab.setCompoundDrawablePadding(10);
        fantasyTab.setTextSize(15);
        fantasyTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dragon_tab, 0, 0, 0);

        tabLayout.getTabAt(0).setCustomView(fantasyTab);

        stylesTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        stylesTab.setText("STYLES");
        stylesTab.setTextSize(15);
        stylesTab.setCompoundDrawablePadding(10);
        stylesTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_abstract_tab, 0, 0, 0);

        tabLayout.getTabAt(1).setCustomView(stylesTab);


        animalsTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        animalsTab.setText("ANIMALS");
        animalsTab.setTextSize(15);
        animalsTab.setCompoundDrawablePadding(10);
        animalsTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_animal_tab, 0, 0, 0);

        tabLayout.getTabAt(2).setCustomView(animalsTab);


        butterflyTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        butterflyTab.setText("BUTTERFLY");
        butterflyTab.setTextSize(15);
        butterflyTab.setCompoundDrawablePadding(10);
        butterflyTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_butterflies_tab, 0, 0, 0);

        tabLayout.getTabAt(3).setCustomView(butterflyTab);

        devotionalTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        devotionalTab.setText("DEVOTIONAL");
        devotionalTab.setTextSize(15);
        devotionalTab.setCompoundDrawablePadding(10);
        devotionalTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_devotional_tab, 0, 0, 0);

        tabLayout.getTabAt(4).setCustomView(devotionalTab);

        flowersTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        flowersTab.setText("FLOWERS");
        flowersTab.setTextSize(15);
        flowersTab.setCompoundDrawablePadding(10);
        flowersTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_flower_tab, 0, 0, 0);

        tabLayout.getTabAt(5).setCustomView(flowersTab);


        loveTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        loveTab.setText("LOVE");
        loveTab.setTextSize(15);
        loveTab.setCompoundDrawablePadding(10);
        loveTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_love_tab, 0, 0, 0);

        tabLayout.getTabAt(6).setCustomView(loveTab);


        skullTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        skullTab.setText("SKULL");
        skullTab.setTextSize(15);
        skullTab.setCompoundDrawablePadding(10);
        skullTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_skull_tab, 0, 0, 0);

        tabLayout.getTabAt(7).setCustomView(skullTab);


        wingsTab = (TextView) LayoutInflater.from(this).inflate(R.layout.textviewlayout, null);
        wingsTab.setText("WINGS");
        wingsTab.setTextSize(15);
        wingsTab.setCompoundDrawablePadding(10);
        wingsTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wings_tab, 0, 0, 0);

        tabLayout.getTabAt(8).setCustomView(wingsTab);

    }

    /**
     * Holds fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * each list describes the same page.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {

        private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager manager) {
            super(manager);
        }

        // fragment shown on the page at this position
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Returns the instance built in setupViewPager rather than a new one.
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // attached to the manager.
            return fragments.get(position);
        }

        // number of pages
        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(android.support.v4.app.Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // title of the page at this position
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * The base PagerAdapter reports every page as unchanged, so notifyDataSetChanged would not
         * rebuild pages that already exist.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
