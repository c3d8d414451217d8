/*
 * Builds a top bar by inflating a layout into itself, then lets callers switch it between a title,
 * optional left and right buttons, and a tab strip bound to a ViewPager. Every constructor runs
 * initViews, which inflates the layout, caches the child views through findViews and sizes the tab
 * container to the theme's nav height. The public methods rely on those cached fields being set.
 * showTabs stores the ViewPager and adapter so setSelectedPage can move the pager later, and it
 * hides the title because the tabs take its place.
 */
package com.evvalio.unlock.ui.widget.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.adapter.BaseTopTabVPAdapter;
import com.evvalio.unlock.ui.widget.view.PagerSlidingTabStrip;

public class BaseTopRelativeLayout extends RelativeLayout {
    /**
     * The context comes from the constructor because inflate and the theme size lookups need it;
     * it is set before initViews runs.
     */
    private Context context;
    private Button base_top_left;
    private Button base_top_right;
    private TextView base_top_title;
    private PagerSlidingTabStrip base_top_tab;
    private RelativeLayout base_top_tab_view;
    /**
     * viewPager and baseTopTabVPAdapter stay null until a showTabs overload runs, which is why
     * setSelectedPage checks both.
     */
    private ViewPager viewPager;
    private BaseTopTabVPAdapter baseTopTabVPAdapter;

    public BaseTopRelativeLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BaseTopRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BaseTopRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.top_bg_blue));
        // Inflating with this as root attaches the layout's views as children, so findViewById can
        // find them; findViews must come after the inflate or every view field would be null.
        inflate(context, R.layout.base_top_relativelayout, this);
        findViews();
        // The tab container fills the width, takes the theme's nav height and is centred in this
        // bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TTApplication.getAppThemeUtil().getNavHeight(context));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        base_top_tab_view.setLayoutParams(params);
    }

    /**
     * 初始化中间的tab模块
     */
    private void initBaseTab() {
        // The tab strip wraps its content horizontally but gets a fixed theme height, centred
        // inside the tab container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, TTApplication.getAppThemeUtil().getTopTabHeight(context));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        base_top_tab.setLayoutParams(params);
        base_top_tab.setTabPaddingLeftRight(TTApplication.getAppThemeUtil().getAppPaddingLarger(context));
        base_top_tab.setIndicatorPadding(TTApplication.getAppThemeUtil().getAppPaddingMiniMum(context));
        // Unselected tabs use the light grey colour and the selected tab white, at the large theme
        // font; the indicator is white and the underline is hidden by making it transparent.
        base_top_tab.initTabText(getResources().getColor(R.color.app_txt_light_grey), getResources().getColor(R.color.app_bg_white), TTApplication.getAppThemeUtil().getFontLarger(context));
        base_top_tab.setIndicatorColor(getResources().getColor(R.color.app_bg_white));
        base_top_tab.setUnderlineColor(Color.TRANSPARENT);
    }

    /**
     * 设置标题文字的颜色和大小
     */
    private void initTitleText() {
        //标题
        base_top_title.setTextColor(getResources().getColor(R.color.app_bg_white));
        base_top_title.setTextSize(TTApplication.getAppThemeUtil().getFontLarger(context));
    }

    /**
     * 分别为各个控件设定layoutparam
     */
    private void initBaseLeftButton() {
        //返回键
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TTApplication.getAppThemeUtil().get720WScale(context, R.integer.app_top_back_width), TTApplication.getAppThemeUtil().get720WScale(context, R.integer.app_top_back_height));
        // The left button is pinned to the left edge and centred vertically, sized from theme
        // values scaled through get720WScale.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        base_top_left.setLayoutParams(params);
        base_top_left.setBackgroundResource(R.drawable.app_top_back_selector);
    }

    /**
     * 查询控件
     */
    private void findViews() {
        base_top_left = (Button) findViewById(R.id.base_top_left);
        base_top_right = (Button) findViewById(R.id.base_top_right);
        base_top_title = (TextView) findViewById(R.id.base_top_title);
        base_top_tab = (PagerSlidingTabStrip) findViewById(R.id.base_top_tab);
        base_top_tab_view = (RelativeLayout) findViewById(R.id.base_top_tab_view);
    }

    /**
     * 设置顶部tab
     *
     * @param viewPager            上方选项卡的viewpage配置
     * @param baseTopTabVPAdapter  和选项卡对应的Adapter
     * @param onPageChangeListener tab的Change事件
     */
    public void showTabs(ViewPager viewPager, BaseTopTabVPAdapter baseTopTabVPAdapter, ViewPager.OnPageChangeListener onPageChangeListener) {
        // Steps run in this order: style the strip through initBaseTab, show the tab views, set
        // the adapter on the pager, then bind the strip. The listener is passed only when it is
        // non-null, and the title is hidden.
        this.viewPager = viewPager;
        this.baseTopTabVPAdapter = baseTopTabVPAdapter;
        initBaseTab();
        base_top_tab_view.setVisibility(VISIBLE);
        base_top_tab.setVisibility(VISIBLE);
        viewPager.setAdapter(baseTopTabVPAdapter);
        base_top_tab.setViewPager(viewPager);
        if (onPageChangeListener != null) {
            base_top_tab.setOnPageChangeListener(onPageChangeListener);
        }
        base_top_title.setVisibility(GONE);
    }

    /**
     * 设置顶部tab
     *
     * @param viewPager            上方选项卡的viewpage配置
     * @param baseTopTabVPAdapter  和选项卡对应的Adapter
     * @param onPageChangeListener tab的Change事件
     */
    public void showTabs(RelativeLayout.LayoutParams lp, ViewPager viewPager, BaseTopTabVPAdapter baseTopTabVPAdapter, ViewPager.OnPageChangeListener onPageChangeListener) {
        this.viewPager = viewPager;
        this.baseTopTabVPAdapter = baseTopTabVPAdapter;
        // Unlike the other overload, this one uses the caller's layout params and skips
        // initBaseTab, so tab text, padding and indicator styling stay as they were; initTabStyle
        // can set the text part.
        base_top_tab.setLayoutParams(lp);
        base_top_tab_view.setVisibility(VISIBLE);
        base_top_tab.setVisibility(VISIBLE);
        // Only this overload keeps up to 5 pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(baseTopTabVPAdapter);
        base_top_tab.setViewPager(viewPager);
        if (onPageChangeListener != null) {
            base_top_tab.setOnPageChangeListener(onPageChangeListener);
        }
        base_top_title.setVisibility(GONE);
    }

    /**
     * 设置返回键的点击事件
     *
     * @param listen 返回按钮的监听
     */
    public void setBacKClickListen(View.OnClickListener listen) {
        // Every call re-applies the left button's size and background, then shows the button and
        // replaces its listener.
        initBaseLeftButton();
        base_top_left.setVisibility(VISIBLE);
        base_top_left.setOnClickListener(listen);
    }

    /**
     * 初始化tab字体的相关属性
     *
     * @param normalTextColor   未选中的文字颜色
     * @param selectedTextColor 选中的文字颜色
     * @param size              字体的尺寸
     */
    public void initTabStyle(int normalTextColor, int selectedTextColor, int size) {
        base_top_tab.initTabText(normalTextColor, selectedTextColor, size);
    }

    /**
     * 设置标题文字
     *
     * @param title 标题文字
     */
    public void setTitle(String title) {
        // Title colour and size are re-applied on every call before the text is set.
        initTitleText();
        base_top_title.setText(title);
    }

    /**
     * 获得右侧的按钮
     *
     * @return 右侧的按钮
     */
    public Button getTopRight() {
        // Making the button visible is a side effect of these getters, so fetching a button also
        // shows it.
        base_top_right.setVisibility(VISIBLE);
        return base_top_right;
    }

    /**
     * 得到左侧的按钮
     *
     * @return 左侧返回按钮
     */
    public Button getTopLeft() {
        base_top_left.setVisibility(VISIBLE);
        return base_top_left;
    }

    /**
     * 得到顶部TAB
     *
     * @return 顶部tab
     */
    public PagerSlidingTabStrip getTopTab() {
        // The strip is returned without changing its visibility.
        return base_top_tab;
    }

    /**
     * 设置当前的界面
     *
     * @param position 点击PositionItem
     */
    public void setSelectedPage(int position) {
        // Nothing happens before showTabs has stored a pager and adapter, or when position is not
        // below the adapter count; with 3 pages, position 3 is ignored. A negative position passes
        // this check. setCurrentItem, with smooth scrolling, is called only when the page differs
        // from the current one.
        if (viewPager != null && baseTopTabVPAdapter != null) {
            if (position < baseTopTabVPAdapter.getCount()) {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        }
    }
}
