/*
 * A draggable floating button added straight onto the activity's decor view. It is sized to a
 * tenth of the screen height in landscape or of the width in portrait. Touch handling moves it
 * with the finger, treats a short press as a click and snaps it to an edge on release. hideTimer
 * then tucks it half off-screen and dims it after three idle seconds. show and hide check
 * isAttached so repeated calls never add or remove it twice. It also keeps the UserInfoWindow,
 * which setLoginCallBack creates lazily and showUserInfo always creates anew.
 */
package com.brabevel;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.content.res.Configuration;

import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

@SuppressLint("ViewConstructor")
public class FloatView extends RelativeLayout {

    public int ballSize;
    public Point screenSize;
    public Context context;
    public ViewGroup rootView;
    public Activity activity;
    public boolean isAttached = false;
    public float rawX = 0;
    public float rawY = 0;
    public float downX, downY;
    public int downRawX, downRawY;
    public int screenWidth;
    /**
     * A fixed 20-pixel limit on total finger movement for a touch to still count as a click.
     */
    public int touchSlop ;
    public UserInfoWindow userInfoWindow;
    public OnClickListener clickListener;
    public CountDownTimer hideTimer;

    public FloatView(Activity acty, Context context)  {
        super(context);
        getResources().getDisplayMetrics();
        touchSlop = 20  ;
        screenSize = new Point();
        // The real size includes the system bars.
        acty.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            ballSize =(int)(screenSize.y * 0.1);
        } else {
            ballSize =(int) ( screenSize.x* 0.1);
        }
        this.context = context;
        this.activity = acty;
        initView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                setMeasuredDimension(ballSize, ballSize);  // 设置视图的大小
                break;
            case MeasureSpec.UNSPECIFIED:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);  // 调用父类，处理未指定的情况
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Updated on every event, so on ACTION_UP these hold the release point.
        rawX = event.getRawX();
        rawY = event.getRawY();
        requestLayout();//重新测量布局
        // Every touch cancels the auto-hide. Only the two flush-to-edge branches on release start
        // it again.
        hideTimer.cancel();//取消隐藏定时器
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's offset inside the view. updatePosition subtracts it so the view
                // does not jump to put its corner under the finger.
                downX = event.getX();
                downY = event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                requestLayout();//重新测量布局
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                requestLayout();//重新测量布局
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();
                int bottom = this.getBottom();
                int top = this.getTop();
                int left = this.getLeft();
                int right = this.getRight();
                // Example: down at (100,200) and up at (115,210) is a click; up at (125,200) is a
                // drag. The click fires first, and the ball still snaps afterwards.
                if ((Math.abs(rawX - downRawX) <touchSlop) && (Math.abs(rawY - downRawY) < touchSlop) && clickListener != null) {
                    clickListener.onClick(this);
                }
                // Order matters here. If the view is partly off the left edge, it is pinned half
                // off-left; if the finger ends within 50 px of the right edge, it is pinned half
                // off-right; both stay dimmed with no timer. Otherwise it goes flush left or flush
                // right at full alpha and the timer restarts. Example with width 1080 and ballSize
                // 108: releasing at x 300 gives x 0, and a finger at 700 with x 650 gives x 972.
                // The last else is reached only when the view's left edge is past the middle but
                // the finger is not.
                if (this.getX() < 0) {
                    snapToEdge(1);
                    this.setAlpha(0.5f);
                } else if (rawX > screenWidth - 50) {
                    snapToEdge(2);
                    this.setAlpha(0.5f);
                } else {
                    if (this.getX() < screenWidth / 2) {
                        snapToEdge(3);
                        this.setAlpha(1f);
                        hideTimer.start(); // 重新启动计时器
                    } else if (rawX >= screenWidth / 2) {
                        snapToEdge(4);
                        this.setAlpha(1f);
                        hideTimer.start();
                    } else {
                        this.setAlpha(1f);
                    }
                }
                requestLayout();
                break;
        }
        // setOnClickListener below is overridden and never passes the listener to View, so the
        // click is raised only by the check above.
        return super.onTouchEvent(event);
    }

    public void hide() {
        if (isAttached) {
            // Each call to show also restarts the three-second auto-hide.
            rootView.removeView(this);
            isAttached = false;
        }
    }

    public void show() {
        if (!isAttached) {
            rootView.addView(this);
            isAttached = true;
            hideTimer.start();
        }
    }

    public void setLoginCallBack(LoginCallBack callBack) {
        // An existing window is kept and only its callback is replaced.
        if (userInfoWindow == null) {
            userInfoWindow = new UserInfoWindow(activity, callBack);
        } else {
            userInfoWindow.setLoginCallBack(callBack);
        }
    }
    public void showUserInfo(LoginCallBack callBack) {
        // Always builds a new window, so the item list and UID are read again.
        userInfoWindow = new UserInfoWindow(activity, callBack);
        userInfoWindow.show();
    }

    public void switchAccount() {
        // Does nothing until setLoginCallBack or showUserInfo has created a window.
        if (userInfoWindow != null) {
            userInfoWindow.logout();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //region Inner Methods
    public final void initView() {
        // The ball starts a quarter of the way down the screen.
        setY((float) (screenSize.y*0.25));
        View inflate = LayoutInflater.from(context).inflate(MappingDerUtil.getResource(activity, "layout", "float_view_layout"), this);
        View view = inflate.findViewById(MappingDerUtil.getResource(activity, "id", "lin_float_view_layout"));
        // The inflated inner view is forced to the same square as the outer view.
        view.getLayoutParams().width = ballSize;
        view.getLayoutParams().height = ballSize;
        screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        // Using the decor view as the parent lets the ball overlay the whole window content.
        rootView = (ViewGroup) activity.getWindow().getDecorView();

        setClickable(true);
        measure(ballSize, ballSize);
        // After three idle seconds, a ball in the left half animates half off the left edge. If
        // the last finger X was in the right half, it animates half off the right edge instead. If
        // neither holds, it stays where it is.
        hideTimer = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getX() < screenWidth / 2) {
                    snapToEdge(5); // 左一半
                    setAlpha(0.5f);
                } else if (rawX >= screenWidth / 2) {
                    snapToEdge(6); // 右一半
                    setAlpha(0.5f);
                }
            }
        };
    }

    public final void updatePosition() {
        setX(rawX - downX);
        setY(rawY - downY);

    }
    /**
     * 1 and 2 pin the ball half off the left or right edge at once. 3 and 4 place it flush left or
     * right at once. 5 and 6 animate translationX to half off the left or right edge over 500 ms.
     */
    public final void snapToEdge(int flag) {
        if ( flag == 1) {
            setX((float) (-ballSize * 0.5));
        }
        if (flag == 2) {
            setX((float) (screenWidth - ballSize * 0.5));
        }
        if (flag == 3) {
            float startX = getX();
            setX(0);
        }
        if (flag == 4) {
            float startX = getX();
            setX(screenWidth- ballSize);
        }
        if (flag == 5) {
            ObjectAnimator.ofFloat(this, "translationX", (float) (-ballSize * 0.5)).setDuration(500).start();
        }
        if (flag == 6) {
            ObjectAnimator.ofFloat(this, "translationX", (float) (screenWidth - ballSize * 0.5)).setDuration(500).start();
        }
    }
}
