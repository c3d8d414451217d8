/*
 * Local tab shell: a title bar with a settings button above a container that holds
 * LocalContentFragment as a child. The child is added only when the container is empty. The
 * settings button gets a selector background, scaled size and margin, and opens SettingActivity
 * with a slide transition. Each resume calls showDiy on the host activity.
 */
package com.evvalio.unlock.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.setting.SettingActivity;
import com.evvalio.unlock.ui.tab.TabFragment;
import com.evvalio.unlock.ui.widget.views.BaseTopRelativeLayout;

public class LocalFragment extends TabFragment<DailyLockerMainActivity> {

    private static final String TAG = LocalFragment.class.getSimpleName();
    private BaseTopRelativeLayout topRelativeLayout;

    @Override
    protected int getContentView() {
        return R.layout.fragment_local;
    }

    @Override
    protected void findViews(View view) {
        topRelativeLayout = findViewWithGeneric(view, R.id.top_layout);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        topRelativeLayout.setTitle(getString(R.string.main_tab_name_local));
        // After recreation the child fragment manager restores the existing child, so adding only
        // when none is found avoids a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.local_content) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.local_content, new LocalContentFragment()).commit();
        }
        Button topRight = topRelativeLayout.getTopRight();
        topRight.setBackgroundResource(R.drawable.ic_setting_selector);
        // The cast assumes the button's parent is a RelativeLayout. Width and height come from
        // integer resources scaled by get720WScale, and the margin comes from the theme's large
        // margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topRight.getLayoutParams();
        layoutParams.width = TTApplication.getAppThemeUtil().get720WScale(getHostActivity(), R.integer.app_top_right_setting_width);
        layoutParams.height = TTApplication.getAppThemeUtil().get720WScale(getHostActivity(), R.integer.app_top_right_setting_height);
        layoutParams.rightMargin = TTApplication.getAppThemeUtil().getAppMarginLarge(getHostActivity());
        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getHostActivity(), SettingActivity.class));
                getHostActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs showDiy on the host each time this tab resumes.
        getHostActivity().showDiy();
    }
}
