/*
 * Single-line account input field that draws its own clear button, and an optional account-list
 * arrow, inside its right padding. It also draws a gray bottom line and a rounded, stroked
 * background. initView reads sizes and colors from attributes, decodes the icon bitmaps and
 * reserves the right padding, which onMeasure reapplies on every pass. Focus and text changes
 * toggle clearVisible and start a 200 ms scale animation, and onDraw invalidates while it runs.
 * The touch hit tests repeat the full-size drawing bounds, so the drawing code and the hit tests
 * must change together.
 */
package com.brabevel.yysdk.view.customize;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brabevel.AccountListener;
import com.brabevel.AttributeReader;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class AccountEditText extends EditText {
    public String density = "";
    /**
     * Fallback button size in pixels. initView changes it to 60 when the density string is "3.0",
     * but only when the width attribute yields 0.
     */
    public int defaultBtnWidth = 40;
    public int btnSpacing = 0;
    public int clearBtnWidth = 0;
    public int paddingRight;
    public int paddingLeft;
    public int clearIcon = 0;
    /**
     * initView reads arrowIcon and bottomIcon while they are still 0, so decodeIcon uses
     * arrowIconRes and bottomIconRes for those bitmaps.
     */
    public int arrowIcon = 0;
    public int bottomIcon = 0;
    public Bitmap clearBitmap;
    public Bitmap arrowBitmap;
    public Bitmap bottomBitmap;
    public Paint bitmapPaint;
    public String displayMode = "";
    /**
     * These three ids are static, and every instance's initView rewrites them, so all instances
     * share the ids looked up last.
     */
    public static int clearIconRes = 0;
    public static int arrowIconRes = 0;
    public static int bottomIconRes = 0;
    public Paint linePaint;
    /**
     * Color.WHITE is -1 as an int, so in onDraw both branches paint white when clearColor is -1.
     */
    public int clearColor = -1;
    public int clearBorderRadius = 20;
    /**
     * initView replaces this with twice borderWidth; for example, a border width of 2 gives 4.
     */
    public int focusedBorderWidth = 4;
    public int borderWidth = 2;
    public ValueAnimator hideAnimator;
    public ValueAnimator showAnimator;
    /**
     * Set to true when the clear icon is shown or animating in. The focus and text handlers start
     * an animation only when this flips, so repeated events do not restart it.
     */
    public boolean clearVisible = false;
    public boolean isOptionalAccount = false;
    /**
     * When true, the arrow slot draws bottomBitmap instead of arrowBitmap. An arrow tap sets it,
     * and only setIsDownBottom clears it.
     */
    public boolean isDownBottom = false;
    /**
     * Driven by borderAnimator through BORDER_PROGRESS; each change requests a redraw.
     */
    public int borderProgress = 0;
    public ObjectAnimator borderAnimator;
    public AccountListener optionalAccount;


    public AccountEditText(Context context) {
        this(context, null);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs after super so that calls like setSingleLine and setBackground act on a
        // fully built EditText.
        initView(context, attrs);
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reapplies the reserved left and right padding after each measure, keeping text clear of
        // the icon area; top and bottom padding are kept unchanged.
        setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint's color and stroke width are reset on every draw, and the stroke is thicker
        // while the field is focused.
        bitmapPaint.setStyle(Paint.Style.STROKE);
        if (clearColor != -1) {
            bitmapPaint.setColor(clearColor);
        } else {
            bitmapPaint.setColor(Color.WHITE);
        }

        if (isFocused()) {
            bitmapPaint.setStrokeWidth(focusedBorderWidth);
        } else {
            bitmapPaint.setStrokeWidth(borderWidth);
        }

        // The clear icon is drawn before the arrow. Both bounds add getScrollX, so the icons stay
        // at the right edge while single-line text scrolls.
        drawClearIcon(canvas);
        drawArrowIcon(canvas);
        // One-pixel line along the bottom edge, inset by one so it stays inside the view bounds;
        // getScrollX keeps it under the visible field while text scrolls.
        canvas.drawLine(getScrollX(),getHeight()-1,getScrollX()+getWidth()-1,getHeight()-1,linePaint);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // The clear icon shows only when the field is focused and has text. Losing focus, or
        // focusing an empty field, leaves it hidden.
        if (focused && getText().length() > 0) {
            if (!clearVisible) {
                clearVisible = true;
                startShowAnimation();
            }
        } else {
            if (clearVisible) {
                clearVisible = false;
                startHideAnimation();
            }
        }

        // initView sets displayMode to "string", so this border animation runs only if displayMode
        // is later set to "animator".
        if (focused && displayMode.equals("animator")) {
            // Uses the width at the moment focus arrives. Before layout the width is 0, giving an
            // animation from 0 to 0.
            borderAnimator = ObjectAnimator.ofInt(this, BORDER_PROGRESS,  0,getWidth()/2);
            borderAnimator.setDuration(200);
            borderAnimator.start();
        }
    }

    public void setBorderProgress(int progress) {
        this.borderProgress = progress;
        // postInvalidate lets this setter be called from any thread.
        postInvalidate();
    }

    public int getBorderProgress() {
        return borderProgress;
    }

    /**
     * Lets ObjectAnimator drive borderProgress without looking up a property by name: get and set
     * both go through the public accessors.
     */
    public static final Property<AccountEditText, Integer> BORDER_PROGRESS = new Property<AccountEditText, Integer>(Integer.class, "borderProgress") {
        @Override
        public Integer get(AccountEditText object) {
            return object.getBorderProgress();
        }

        public void setProgress(AccountEditText object, Integer progress) {
            object.setBorderProgress(progress);
        }

        @Override
        public void set(AccountEditText object, Integer value) {
            setProgress(object, value);
        }
    };

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Applies the same show and hide rule as onFocusChanged after text edits: typing the first
        // character while focused shows the icon, and deleting the last one hides it.
        if (text.length() > 0 && isFocused()) {
            if (!clearVisible) {
                clearVisible = true;
                startShowAnimation();
            }
        } else {
            if (clearVisible) {
                clearVisible = false;
                startHideAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is hit-tested, so a tap counts at the point where the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            boolean isClearTouched = isClearTouched(event);
            // The arrow's hit area is the rightmost slot. For example, with width 400, spacing 5
            // and button 40, x must lie between 355 and 395. It is active only when the account
            // list is enabled and the field is focused.
            boolean isArrowTouched = this.getWidth() - btnSpacing - clearBtnWidth < event.getX() && event.getX() < this.getWidth() - btnSpacing && isOptionalAccount && isFocused();
            // Clearing is checked first. setText("") then fires onTextChanged, which hides the
            // clear icon.
            if (isClearTouched) {
                setError(null);
                setText("");
                return true;
            }
            // The tap is consumed even without a listener. When a listener is set, isDownBottom is
            // set to true before onAction runs, so the slot switches to the bottom icon.
            if (isArrowTouched) {
                if(optionalAccount!=null){
                    isDownBottom = true;
                    optionalAccount.onAction();
                }
                return true;
            }
        }
        // Move events are consumed here and never reach EditText's own touch handling.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOptionalAccount(AccountListener optionalAccount) {
        this.optionalAccount = optionalAccount;
    }

    public void setIsOptionalAccount(boolean flag) {
        isOptionalAccount = flag;
    }

    public void setIsDownBottom(boolean flag) {
        isDownBottom = flag;
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Looks up the resource ids by name each time an instance is built and stores them in the
        // shared static fields.
        clearIconRes = MappingDerUtil.getResource(context, "mipmap", "clear_all");
        arrowIconRes = MappingDerUtil.getResource(context, "mipmap", "yy_down_arrow");
        bottomIconRes = MappingDerUtil.getResource(context, "mipmap", "yy_down_bottom");

        WindowManager windowManager;
        // Density is kept as text, for example "3.0", and compared as a string later. If no
        // WindowManager is returned, density stays empty and no density case matches.
        if ((windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE)) != null) {
            DisplayMetrics metric = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metric);
            density = String.valueOf(metric.density);
        }

        setSingleLine(true);
        // Input is capped at 30 characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 创建线画笔
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.GRAY);

        // 初始化bitmap画笔
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Each attribute falls back to the default passed in; for clearIcon that default is the
        // clear icon id looked up above.
        clearIcon = AttributeReader.readAttribute(context, attrs, "ClearIcon", Integer.class, clearIconRes);
        clearBtnWidth = AttributeReader.readAttribute(context, attrs, "ClearBtnWidth", Integer.class, defaultBtnWidth);
        btnSpacing = AttributeReader.readAttribute(context, attrs, "PasswordBtnSpacing", Integer.class, 5);
        displayMode = "string";
        clearColor = AttributeReader.readAttribute(context, attrs, "ClearStyleColor", Integer.class, Color.WHITE);
        clearBorderRadius = AttributeReader.readAttribute(context, attrs, "ClearBorderRadius", Integer.class, 20);
        borderWidth = AttributeReader.readAttribute(context, attrs, "ClearBorderWidth", Integer.class, 2);
        // Derived rather than read from attributes: a border width of 2 gives 4 when focused.
        focusedBorderWidth = borderWidth * 2;

        clearBitmap = decodeIcon(context, clearIcon, clearIconRes);
        arrowBitmap = decodeIcon(context, arrowIcon, arrowIconRes);
        bottomBitmap = decodeIcon(context, bottomIcon, bottomIconRes);

        // A spacing of 0 is forced to 5. A button width of 0 becomes 60 when density is "3.0";
        // "2.0" or any other density keeps 40.
        if (btnSpacing == 0) btnSpacing = 5;
        if (clearBtnWidth == 0) {
            switch (density) {
                case "2.0":
                    break;
                case "3.0":
                    defaultBtnWidth = 60;
                    break;
            }
            clearBtnWidth = defaultBtnWidth;
        }
        // Reserves room for three button slots and four gaps. For example, spacing 5 and width 40
        // give 5*4 + 40*3 = 140 pixels, while the left padding is fixed at 20.
        paddingRight = btnSpacing * 4 + clearBtnWidth * 3;
        paddingLeft = 20;
        // The animators are only configured here; the start methods run them, and drawClearIcon
        // reads their current value.
        hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200);
        showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(clearBorderRadius);
        // The outline stroke is always 2 pixels wide in clearColor; borderWidth affects only
        // bitmapPaint.
        background.setStroke(2, clearColor); // 线条颜色
        setBackground(background);
    }

    public final void drawArrowIcon(Canvas canvas) {
        // The arrow is drawn at full size whenever the account list is enabled and is never
        // animated.
        if (isOptionalAccount) {
            drawArrowIconFrame(1.0f, canvas);
            invalidate();
        }
    }

    /**
     * Called only with frame 1.0. That gives the rightmost slot, from width - btnSpacing -
     * clearBtnWidth to width - btnSpacing, shifted by getScrollX.
     */
    public final void drawArrowIconFrame(float frame, Canvas canvas) {
        // Draw within a square that grows/shrinks from the center as animation progresses.
        float inverseFrame = 1.0f - frame;
        int left = (int) (getWidth() + getScrollX() - btnSpacing - clearBtnWidth * (frame + inverseFrame / 2.0f));
        int top = (int) ((getHeight() - clearBtnWidth * frame) / 2.0f);
        int right = (int) (getWidth() + getScrollX() - btnSpacing - this.clearBtnWidth * inverseFrame / 2.0f);
        int bottom = (int) (top + clearBtnWidth * frame);
        Rect bounds = new Rect(left, top, right, bottom);
        // isDownBottom decides which of the two arrow bitmaps fills the slot.
        if (!isDownBottom) {
            canvas.drawBitmap(arrowBitmap, null, bounds, bitmapPaint);
        } else {
            canvas.drawBitmap(bottomBitmap, null, bounds, bitmapPaint);
        }
    }


    public final void drawClearIcon(Canvas canvas) {
        if (clearVisible) {
            // While an animator runs, its value sizes the icon and invalidate requests the next
            // frame. Once shown, the icon is drawn at full size; once hidden, nothing is drawn.
            if (showAnimator.isRunning()) {
                drawClearIconFrame((Float) showAnimator.getAnimatedValue(), canvas);
                invalidate();
            } else {
                drawClearIconFrame(1.0f, canvas);
            }
        } else {
            if (hideAnimator.isRunning()) {
                drawClearIconFrame((Float) hideAnimator.getAnimatedValue(), canvas);
                invalidate();
            }
        }
    }

    /**
     * With the account list enabled, the clear slot sits left of the arrow slot; otherwise it
     * takes the rightmost slot. For example, with width 400, spacing 5, button 40 and the list
     * enabled, frame 1 gives 285 to 325. Without the list at frame 0.5, left = 400-5-40*0.75 = 365
     * and right = 400-5-10 = 385. That is a 20-pixel square centred inside the full 355 to 395
     * slot.
     */
    public final void drawClearIconFrame(float frame, Canvas canvas) {
        float inverseFrame = 1.0f - frame;
        int left = (int) (getWidth() + getScrollX() - btnSpacing * 3 - clearBtnWidth - clearBtnWidth / 2 - clearBtnWidth * (frame + inverseFrame / 2.0f));
        int top = (int) ((getHeight() - clearBtnWidth * frame) / 2.0f);
        int right = (int) (getWidth() + getScrollX() - btnSpacing * 3 - clearBtnWidth - clearBtnWidth / 2 - this.clearBtnWidth * inverseFrame / 2.0f);
        int bottom = (int) (top + clearBtnWidth * frame);

        if (!isOptionalAccount) {
            left = (int) (getWidth() + getScrollX() - btnSpacing - clearBtnWidth * (frame + inverseFrame / 2.0f));
            right = (int) (getWidth() + getScrollX() - btnSpacing - this.clearBtnWidth * inverseFrame / 2.0f);
        }

        Rect bounds = new Rect(left, top, right, bottom);
        canvas.drawBitmap(clearBitmap, null, bounds, bitmapPaint);
    }

    public final void startShowAnimation() {
        // Ending both animators first jumps any running one to its end value, so only the new
        // animation drives drawClearIcon.
        cancelAnimations();
        showAnimator.start();
        invalidate();
    }

    public final void startHideAnimation() {
        cancelAnimations();
        hideAnimator.start();
        invalidate();
    }

    public final void cancelAnimations() {
        hideAnimator.end();
        showAnimator.end();
    }

    /**
     * Repeats the full-size clear icon bounds, without getScrollX, and applies only while focused.
     * For example, with width 400, spacing 5 and button 40, the range is 285 < x < 325 with the
     * account list and 355 < x < 395 without it.
     */
    public final boolean isClearTouched(MotionEvent event) {
        return   (isOptionalAccount
                ? this.getWidth() - btnSpacing * 3 - clearBtnWidth * 2 - clearBtnWidth / 2 < event.getX() && event.getX() < this.getWidth() - btnSpacing * 3 - clearBtnWidth - clearBtnWidth / 2
                : this.getWidth() - btnSpacing - clearBtnWidth < event.getX() && event.getX() < this.getWidth() - btnSpacing) && this.isFocused();
    }

    public final Bitmap decodeIcon(Context context, int iconId, int defaultIconId) {
        // An iconId of 0 falls back to defaultIconId; decodeResource returns null if the resource
        // cannot be decoded.
        if (iconId != 0) {
            return BitmapFactory.decodeResource(context.getResources(), iconId);
        } else {
            return BitmapFactory.decodeResource(context.getResources(), defaultIconId);
        }
    }
}
