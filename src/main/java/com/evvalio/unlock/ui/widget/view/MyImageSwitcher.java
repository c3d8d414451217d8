/*
 * Image carousel built on ImageSwitcher. setDrawable supplies the drawable list and shows the
 * image at index, and when there is more than one image it enables swipe handling. A background
 * thread started by startSwitch moves index every 3 seconds in the current direction, wrapping at
 * both ends, and sends a message so the handler swaps the image on the view's thread. The volatile
 * isSwitching flag is shared by that thread, the handler and the gesture callbacks: a touch pauses
 * rotation, lifting the finger resumes it, and a press without a fling reports index to the click
 * listener. setNetDrawable fills list slots from a cache or by download, and detaching stops the
 * thread while reattaching restarts it if it was running.
 */
package com.evvalio.unlock.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.galhttprequest.GalHttpRequest;
import com.obvelia.common.utils.CacheUtils;
import com.obvelia.common.utils.Md5Utils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyImageSwitcher extends ImageSwitcher {
    private Context context;
    /**
     * Position in imageIds of the shown image; both the rotation thread and the fling callback
     * write it.
     */
    private int index;
    private Thread t;
    private GestureDetector detector;
    /**
     * volatile so the rotation thread sees pauses and resumes made on the main thread.
     */
    private volatile boolean isSwitching = false;
    /**
     * Set at detach when the rotation thread was alive, so that attaching again restarts it.
     */
    private boolean resumeOnAttach = false;
    /**
     * Becomes true after the first automatic step; a fling restarts rotation only once this is
     * set.
     */
    public boolean hasStarted = false;
    public boolean isDown = false;
    public boolean isFling = false;
    private int direction = 1;//向前滑动是1，向后滑动是-1
    private SetMyOnClickListen myOnClickListen;

    List<String> imageUrls;
    private List<Drawable> imageIds;
    FinalBitmap bitmap;

    public MyImageSwitcher(Context context) {
        super(context);
        this.context = context;
    }

    public MyImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The list is kept by reference; replaceDrawable later writes downloaded images into it.
     */
    public void setDrawable(List<Drawable> imageIds) {

        this.imageIds = imageIds;
        init(context, imageIds);
    }

    /**
     * replaceDrawable writes into imageIds, so setDrawable must have supplied that list first.
     */
    public void setNetDrawable(List<String> imageUrls) {
        this.imageUrls = new ArrayList<>();
        this.imageUrls = imageUrls;
        getImageBitmap(imageUrls);

    }

    private void getImageBitmap(List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            // The cache key is the MD5 of the URL, the same key getNetImg saves under. A hit fills
            // slot i at once; a miss is downloaded only when a network is available, and otherwise
            // the slot keeps its drawable.
            Bitmap bitmap = CacheUtils.getDataFromCache(context, Md5Utils.getMD5String(urls.get(i)), Bitmap.class);
            if (bitmap == null) {
                if (TTApplication.getPhoneUtils().hasNetWork(context))
                    getNetImg(context, i, urls.get(i));
            } else {
                replaceDrawable(i, bitmap);
            }
        }
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // isDown comes from onDown and isFling from onFling, so a press that ends without a fling
        // counts as a click. Both are cleared so the next gesture starts fresh.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isSwitching = true;
            startSwitching();
            if (isDown && !isFling && myOnClickListen != null)
                myOnClickListen.myClickListen(index);
            isDown = false;
            isFling = false;
        }

        // These events arrive when the gesture detector reports them unhandled, and every gesture
        // callback here returns false.
        return super.onTouchEvent(event);
    }

    public void MyOnClickListen(SetMyOnClickListen myOnClickListen) {
        this.myOnClickListen = myOnClickListen;
    }

    public interface SetMyOnClickListen {
        void myClickListen(int index);
    }

    /**
     * With a single image no gesture detector is set up, so the image can't be swiped.
     */
    private void init(Context context, List<Drawable> imageIds) {
        if (imageIds == null || imageIds.size() <= 0)
            return;
        if (imageIds.size() > 1) {
            detector = new GestureDetector(context, new MyOnGestureListener());
            setOnTouchListener(new MyOnTouchListener());
            // A long-clickable view consumes the down event, so it keeps receiving the move and up
            // events of that gesture.
            setLongClickable(true);
        }
        setImageDrawable(imageIds.get(index));
    }

    /**
     * 用来放到主线程中运行切换图片
     */
    public Handler handler = new Handler() {
        // Runs on the looper of the thread that built the view; checking isSwitching again means a
        // message queued before a pause does not change the image.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1)
                if (isSwitching) {
                    setImage(direction);
                }
        }
    };


    private void startSwitching() {
        if (imageIds == null || imageIds.size() <= 1)
            return;
        // Reuses a live thread, so at most one rotation loop runs at a time.
        if (t == null || !t.isAlive()) {
            t = new Thread() {
                public void run() {
                    while (isSwitching) {
                        try {
                            // Three-second period; an interrupt from detach ends the sleep early,
                            // and the isSwitching check below then exits the loop.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!isSwitching)
                            break;
                        hasStarted = true;
                        if (direction == 1)
                            index++;
                        else
                            index--;
                        // Wraps around: with 3 images, stepping forward from 2 gives 3, which
                        // becomes 0; stepping back from 0 gives -1, which becomes 2.
                        if (index > imageIds.size() - 1)
                            index = 0;
                        if (index < 0)
                            index = imageIds.size() - 1;
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Public entry that turns the flag on before starting the thread, which the loop needs in
     * order to keep running.
     */
    public void startSwitch() {
        isSwitching = true;
        startSwitching();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before interrupting, while t.isAlive still shows whether rotation was
        // running.
        resumeOnAttach = t != null && t.isAlive();
        isSwitching = false;
        if (t != null)
            t.interrupt();
        super.onDetachedFromWindow();
    }

    /**
     * Forward steps use the left-sliding animations and backward steps the right-sliding ones;
     * both show imageIds at index.
     */
    private void setImage(int direction) {

        if (direction == 1) {
            setInAnimation(context, R.anim.left_in);
            setOutAnimation(context, R.anim.left_out);
            setImageDrawable(imageIds.get(index));
        } else {
            setInAnimation(context, R.anim.right_in);
            setOutAnimation(context, R.anim.right_out);
            setImageDrawable(imageIds.get(index));
        }

    }

    private void getNetImg(final Context context, final int position,
                           final String url) {
        // Posted to the handler so the request starts on the view's thread; a null or empty URL is
        // skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.equals("")) return;
                GalHttpRequest request = GalHttpRequest.requestWithURL(context, url);
                request.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {
                    @Override
                    public void imageLoaded(Bitmap image) {
                        if (image != null) {
                            replaceDrawable(position, image);
                            // Saved under the same MD5 key that getImageBitmap looks up, so later
                            // calls find it in the cache.
                            CacheUtils.saveDataToCache(context, Md5Utils.getMD5String(url), image);
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the slot, or appends when position equals the list size; per the List contract, a
     * position past the end makes add throw. The new drawable is shown only when setImage next
     * reaches that slot.
     */
    private void replaceDrawable(int position, Bitmap bitmap) {
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            if (position < imageIds.size()) {
                imageIds.set(position, bitmapDrawable);
            } else {
                imageIds.add(position, bitmapDrawable);
            }
        }
    }

    class MyOnTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops parent views from taking over the touch, so horizontal swipes reach the
            // gesture detector.
            getParent().requestDisallowInterceptTouchEvent(true);
            return detector.onTouchEvent(event);
        }
    }

    class MyFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            // Each generated child fills the switcher and fits its image in the centre on a black
            // background.
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return imageView;
        }

    }

    class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Pausing here stops automatic steps while a finger is on the view; the up event in
            // onTouchEvent resumes them.
            isDown = true;
            isSwitching = false;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            isSwitching = true;
            isFling = true;
            // dX is start x minus end x; a swipe more than 10 px to the left moves forward.
            // Example: from 300 to 100 gives dX 200, so index goes up by one.
            float sca = 10f;
            float dX = e1.getX() - e2.getX();
            if (dX > sca) {
                direction = 1;
                index++;
                if (index > imageIds.size() - 1)
                    index = 0;
                setImage(direction);

            } else if (dX < -sca) {
                direction = -1;
                index--;
                if (index < 0)
                    index = imageIds.size() - 1;
                setImage(direction);

            }
            // The thread is restarted only after automatic rotation has already completed one
            // step.
            if (hasStarted)
                startSwitching();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press pauses rotation until the finger lifts.
            isSwitching = false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Scrolling also pauses rotation, so the image does not change under the finger.
            isSwitching = false;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }
}
