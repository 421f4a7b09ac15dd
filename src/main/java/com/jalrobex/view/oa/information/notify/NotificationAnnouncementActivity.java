/*
 * Notification and announcement screen: a tab strip over a ViewPager, with one page per title in
 * the oa_notification_announcement_menu string array. initView builds the adapter from those
 * titles and attaches it to the pager. initFragment then adds one FragmentNotificationAnnouncement
 * per title, so three titles give three pages. It refreshes the adapter and only then binds the
 * tab strip. Back, from the header icon or the system key, finishes with a right-exit animation.
 */
package com.jalrobex.view.oa.information.notify;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ViewPagerAdapter;
import com.jalrobex.fragment.oa.notify.FragmentNotificationAnnouncement;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;

/**
 * 通知公告
 */
public class NotificationAnnouncementActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    private MPagerSlidingTabStrip mpagerSlidingTabStrip;
    private ViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_tabstrip_viewpager);

        initView();

        initFragment();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.notification_announcement);

        mpagerSlidingTabStrip = (MPagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip_data);
        viewPager = (ViewPager) findViewById(R.id.viewpager_container);

        String[] titles = getResources().getStringArray(R.array.oa_notification_announcement_menu);

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The titles must be set here because initFragment sizes its loop from getTitles();
        // calling initFragment first would read titles that are not yet set.
        viewPagerAdapter.setTitle(titles);

        // The adapter is attached while it still has no fragments; the notifyDataSetChanged call
        // in initFragment updates the pager once the pages are added.
        viewPager.setAdapter(viewPagerAdapter);


        ivBack.setOnClickListener(this);
    }


    private void initFragment() {
        FragmentNotificationAnnouncement fragmentNotificationAnnouncement;
        for (int i = 0; i < viewPagerAdapter.getTitles().length; i++) {
            // Every page gets a fresh instance of the same fragment class, created without
            // arguments, so the pages differ only by their position and title.
            fragmentNotificationAnnouncement = new FragmentNotificationAnnouncement();
            viewPagerAdapter.addFragment(fragmentNotificationAnnouncement);
        }

        viewPagerAdapter.notifyDataSetChanged();
        // The strip is bound last, after the adapter holds all its pages.
        mpagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimTools.exitToRight(this);
    }
}
