package com.callevel.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevel.community.control.PhoneScreenUtil;

/**
 * Tab strip over a ViewPager: one text tab per page title, an indicator under the current tab
 * that follows the swipe, an underline along the bottom and, with the sign line on, dividers
 * between tabs. Sizes are given for a 720-pixel-wide screen.
 */
public class PagerSlidingTopTab extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private PhoneScreenUtil screen;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private boolean shouldExpand = true;
	private boolean isSignLine = true;
	private int indicatorHeight = 8;
	private int indicatorPadding;
	private int underlineHeight = 2;
	private int tabPadding = 24;
	private int textSize = 28;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;

	public PagerSlidingTopTab(Context context) {
		this(context, null);
	}

	public PagerSlidingTopTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		screen = PhoneScreenUtil.getInstance(context);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		selectedPosition = currentPosition = pager.getCurrentItem();
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTopTab.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(screen.get720WScale(tabPadding), 0, screen.get720WScale(tabPadding), 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.get720WScale(textSize));
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	private void scrollToChild(int position, float offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (isInEditMode() || count == 0) {
			return;
		}
		int height = getHeight();
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		int padding = screen.get720WScale(indicatorPadding);
		paint.setColor(indicatorColor);
		canvas.drawRect(left + padding, height - screen.get720WScale(indicatorHeight), right - padding, height, paint);
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - screen.get720WScale(underlineHeight), tabsContainer.getWidth(), height, paint);
		if (isSignLine) {
			paint.setColor(dividerColor);
			int inset = height / 4;
			for (int i = 0; i < count - 1; i++) {
				View tab = tabsContainer.getChildAt(i);
				canvas.drawRect(tab.getRight(), inset, tab.getRight() + 1, height - inset, paint);
			}
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			scrollToChild(position, positionOffset);
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}

	/** Text color of the tabs, of the selected tab, and the text size. */
	public void initTabText(int textColor, int selectedTextColor, int textSize) {
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
		this.textSize = textSize;
		updateTabStyles();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	/** Space kept between the indicator's ends and the edges of its tab. */
	public void setIndicatorPadding(int indicatorPadding) {
		this.indicatorPadding = indicatorPadding;
		invalidate();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	/** Whether the tabs share the whole width (true) or take their text width. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int tabPadding) {
		this.tabPadding = tabPadding;
		updateTabStyles();
	}

	/** Whether dividers are drawn between the tabs. */
	public void setIsSignLine(boolean isSignLine) {
		this.isSignLine = isSignLine;
		invalidate();
	}

}
