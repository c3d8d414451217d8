/*
 * A settings-style row built in code: a label on the left, an arrow on the right and, unless
 * turned off, a right-aligned value text placed just left of the arrow. The constructor reads
 * three styled attributes (has-value flag, label, hint) before initView creates the children,
 * because initView uses them. setValue changes the value text only when the value view was created
 * for display.
 */
package com.evvalio.unlock.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

public class ItemView extends RelativeLayout {
    private TextView txtLable;
    private TextView txtValue;
    /**
     * Defaults to true, so the value text is shown unless attribute 0 is set to false.
     */
    private boolean isHaveValue = true;// 是否有Value
    private String lable = "";// 标题文本
    private String defaultHint = null;// 默认提示

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.PersonalDataItemAttrs);
            // Indices 0, 1 and 2 are positions in the PersonalDataItemAttrs array and must match
            // its order.
            if (typedArray.hasValue(0)) {
                isHaveValue = typedArray.getBoolean(0, true);
            }
            if (typedArray.hasValue(1)) {
                lable = typedArray.getString(1);
            }
            if (typedArray.hasValue(2)) {
                defaultHint = typedArray.getString(2);
            }
            typedArray.recycle();
        }
        initView();
    }

    private void initView() {// 初始化

        txtLable = new TextView(getContext());// 标题
        txtLable.setTextColor(getResources().getColor(R.color.dark_grey));
        // 32 px on a 720-wide design, scaled to the screen width and converted to sp, since
        // setTextSize takes sp.
        txtLable.setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * 32));
        txtValue = new TextView(getContext());// 内容
        txtValue.setTextColor(getResources().getColor(R.color.dark_grey));
        txtValue.setHintTextColor(getResources().getColor(R.color.light_grey));
        txtValue.setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * 32));
        // 添加Lable和Value
        if (lable != null) {
            txtLable.setText(lable);
        }
        /*
         * 设置标题属性
		 */
        RelativeLayout.LayoutParams txtLableLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtLableLp.addRule(RelativeLayout.CENTER_VERTICAL);

        addView(txtLable, txtLableLp);

        ImageView imageViewArrow = new ImageView(getContext());// 添加箭头
        // The id lets the value text's LEFT_OF rule place it against the arrow.
        imageViewArrow.setId(1);
        imageViewArrow.setImageResource(R.drawable.jiantou);

        RelativeLayout.LayoutParams imageViewArrowLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewArrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewArrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(imageViewArrow, imageViewArrowLp);
        /*
		 * 设置Value信息
		 */
        if (isHaveValue) {
            if (defaultHint != null) {
                txtValue.setHint(defaultHint);
            }
            RelativeLayout.LayoutParams txtValueLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtValueLp.addRule(RelativeLayout.CENTER_VERTICAL);
            txtValueLp.addRule(RelativeLayout.LEFT_OF, 1);
            // 16 px gap on the 720-wide design, scaled the same way as the text size.
            txtValueLp.rightMargin = (int) (16 * TTApplication.getPhoneUtils().getWScale(720));
            txtValue.setGravity(Gravity.RIGHT);

            addView(txtValue, txtValueLp);
        }
    }

    public void setValue(String txt) {
        // Guards against writing to a value view that was never added to the row.
        if (isHaveValue) {
            txtValue.setText(txt);
        }
    }
}
