/*
 * Builds the guide overlay for the lock screen's middle page: it inflates its layout into itself,
 * sizes the views to the screen scale, and wires two buttons. The close image unlocks through
 * UnLockerControl, and the push image asks the owner to show the middle page through
 * ShowMiddlePageCallback. The constructor must inflate before findViews, and findViews must run
 * before initViews and bindListener, since both use the found views.
 */
package com.obvelia.lock.plugs.widget.middlePage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.obvelia.lock.system.UnLockerControl;

public class MiddlePageGuideWidget extends RelativeLayout {
    private ImageView image_bottom;
    private ImageView image_push;
    private ImageView image_close;
    private RelativeLayout rv_bg;

    private Context context;
    private UnLockerControl unLockerControl;


    private ShowMiddlePageCallback showMiddlePageCallback;


    /**
     * Implemented by the owner to open the middle page when the push image is tapped.
     */
    public interface ShowMiddlePageCallback{
        void show();
    }


    public MiddlePageGuideWidget(Context context, UnLockerControl unLockerControl,ShowMiddlePageCallback showMiddlePageCallback) {
        super(context);
        this.context = context;
        this.unLockerControl = unLockerControl;
        this.showMiddlePageCallback = showMiddlePageCallback;
        LayoutInflater.from(context).inflate(R.layout.layout_lockscreen_midpage_guide,this);
        findViews();
        initViews();
        bindListener();
    }

    private void findViews() {
        rv_bg = (RelativeLayout) findViewById(R.id.rv_bg);
        image_push = (ImageView) findViewById(R.id.image_push);
        image_close = (ImageView) findViewById(R.id.image_close);
        image_bottom = (ImageView) findViewById(R.id.image_bottom);

    }

    private void initViews() {
        // The background keeps its inflated layout params and only gets new sizes from
        // TTApplication.getScale.
        rv_bg.getLayoutParams().width = TTApplication.getScale(720);
        rv_bg.getLayoutParams().height = TTApplication.getScale(700);

        // Close and push get fresh params, so any rules from the layout file are replaced by the
        // ones added here.
        RelativeLayout.LayoutParams imageCloseParams = new RelativeLayout.LayoutParams(TTApplication.getScale(54),TTApplication.getScale(54));
        imageCloseParams.addRule(ALIGN_PARENT_TOP);
        imageCloseParams.addRule(ALIGN_PARENT_RIGHT);
        imageCloseParams.topMargin = get480WScale(10);
        imageCloseParams.rightMargin = get480WScale(11);
        image_close.setLayoutParams(imageCloseParams);

        RelativeLayout.LayoutParams imagePushParams = new RelativeLayout.LayoutParams(TTApplication.getScale(280), TTApplication.getScale(84));
        imagePushParams.addRule(CENTER_HORIZONTAL);
        imagePushParams.addRule(ALIGN_PARENT_BOTTOM);
        imagePushParams.bottomMargin = TTApplication.getScale(45);
        image_push.setLayoutParams(imagePushParams);

        // Edits the inflated params in place, keeping the layout file's rules and changing only
        // the size and bottom margin.
        RelativeLayout.LayoutParams imageBottomLayoutParams = (RelativeLayout.LayoutParams) image_bottom.getLayoutParams();
        imageBottomLayoutParams.width = TTApplication.getScale(619);
        imageBottomLayoutParams.height = TTApplication.getScale(83);
        imageBottomLayoutParams.bottomMargin = TTApplication.getScale(75);

    }

    private void bindListener() {
        image_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unLockerControl.unLock();
            }
        });

        image_push.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMiddlePageCallback.show();
            }
        });

    }

    /**
     * Scales a width by the factor getWScale returns for 480; with a factor of 1.5, 11 gives 16.5,
     * which the cast truncates to 16.
     */
    public int get480WScale(int w) {
        return (int) (w * TTApplication.getPhoneUtils().getWScale(480));
    }

}
