/*
 * A text field that caps input at 30 characters, draws a gray bottom hairline and, when its input
 * type is exactly text-password, shows an eye icon at the right edge that toggles masking.
 * onFocusChanged and onTextChanged keep isBtnVisible equal to "focused with non-empty text" and
 * start a 200 ms fade whenever it flips. onDraw then scales the icon by the running animator's
 * value and keeps redrawing until the fade ends. A tap released inside the icon's slot, or a call
 * to changeInVisible, swaps the transformation method and moves the cursor to the end.
 * startShakeAnimation shakes the field sideways.
 */
package com.brabevel.yysdk.view.customize;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.brabevel.AttributeReader;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class PasswordEditText extends EditText {

  //分辨率
  private String mDensity = "";
  //按钮右边滑动开始距离
  private final int DEFAULT_BUTTON_PADDING = 7;
  //按钮宽高大小
  private int DEFAULT_BUTTON_WIDTH = 40;
  /**
   * Spacing of the icon slot from the right edge and the icon's side length in pixels; init()
   * forces both non-zero, and they feed the text padding, the icon bounds and the touch hit range.
   */
  private int mBtnPadding = 0, mBtnWidth = 0;
  //按钮显示文本内边距 = 按钮右边距 * 4 + 按钮宽度 * 2
  private int mTextPaddingRight, mTextPaddingLeft;

  //显示/隐藏密码按钮
  private static int DEFAULT_VISIBLE_RES = 0;
  /**
   * Both defaults are static, so each instance's init() looks them up again and overwrites the
   * shared values.
   */
  private static int DEFAULT_INVISIBLE_RES = 0;
  private int mVisibleResId = 0, mInvisibleResId = 0;
  /**
   * The visible and invisible icons are decoded once in init() and scaled into their bounds at
   * draw time.
   */
  private Bitmap mBitmapVisible, mBitmapInvisible, mBitmapClear;

  //样式
  private static final String STYLE_RECT = "rectangle";//矩形
  private static final String STYLE_ROUND_RECT = "roundRect";//圆角矩形
  private static final String STYLE_HALF_RECT = "halfRect";//底边加两侧下半段
  private static final String STYLE_ANIMATOR = "animator";//带动画的底部下划线
  /**
   * -1 marks "no color given"; onDraw then paints white.
   */
  private static final int DEFAULT_STYLE_COLOR = -1;
  private static final int DEFAULT_ROUND_RADIUS = 20;
  /**
   * Duration in ms shared by the icon fades and the border progress animator.
   */
  private static final int ANIMATOR_TIME = 200;
  /**
   * Default border width 3 and its doubled focused width 6; init() recomputes both from
   * PasswordBorderWidth.
   */
  private static final int DEFAULT_FOCUSED_STROKE_WIDTH = 6, DEFAULT_UNFOCUSED_STROKE_WIDTH = 3;
  private String mBorderStyle = "";//当前样式
  private int mStyleColor = DEFAULT_STYLE_COLOR;//样式颜色
  private int mBorderRadius = DEFAULT_ROUND_RADIUS;//圆角样式-圆角半径
  private int mBorderFocusedWidth = DEFAULT_FOCUSED_STROKE_WIDTH, mBorderUnfocusedWidth = DEFAULT_UNFOCUSED_STROKE_WIDTH;//圆角样式-厚度

  private Paint mPaint, mLinePaint;

  //特殊样式参数
  private boolean isBtnVisible = false;
  /**
   * Set in init() only for the exact text|password input type; it gates icon drawing and the touch
   * toggle.
   */
  private boolean isPasswordEditText = false;//密码框
  /**
   * Chooses the icon: true draws mBitmapVisible and means the text is unmasked.
   */
  private boolean isPasswordEditTextVisible = false;//密码框是否可见

  /**
   * Gone runs from 1 to 0 and visible from 0 to 1; drawButtons uses the current value as the icon
   * scale.
   */
  private ValueAnimator mGoneAnimator, mVisibleAnimator;//渐消渐显动画
  /**
   * Set on focus for the animator style and cleared by drawBorder once the progress reaches half
   * the width.
   */
  private boolean isAnimatorRunning = false;//下划线动画
  /**
   * Half-length of the growing underline in pixels, written through BORDER_PROGRESS.
   */
  private int mAnimatorProgress = 0;
  private ObjectAnimator mAnimator;

  public PasswordEditText(Context context) {
    this(context, null);
  }

  public PasswordEditText(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public PasswordEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // These ids are looked up by name in the mipmap folder and serve as fallbacks when the
    // attributes give no icon.
    DEFAULT_VISIBLE_RES = MappingDerUtil.getResource(context, "mipmap", "visible");
    DEFAULT_INVISIBLE_RES = MappingDerUtil.getResource(context, "mipmap", "invisible");

    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    // Without a WindowManager, mDensity stays empty and the density-based width below never
    // applies.
    if (windowManager != null) {
      windowManager.getDefaultDisplay().getMetrics(dm);
      mDensity = String.valueOf(dm.density);
    }

    // Replaces any filters set from XML, so input is capped at 30 characters.
    setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

    // Stroke width stays 0, which Android draws as a one-pixel hairline; onDraw uses this paint
    // for the bottom line.
    mLinePaint = new Paint();
    mLinePaint.setStyle(Paint.Style.STROKE);
    mLinePaint.setColor(0xFF888888);

    // Shared by borders and icons; bitmap filtering smooths the icons when drawBitmap scales them
    // into their bounds.
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    //可见性按钮图标
    mVisibleResId = AttributeReader.readAttribute(context, attrs, "PasswordVisibleIcon", Integer.class, DEFAULT_VISIBLE_RES);
    //不可见性按钮图标
    mInvisibleResId = AttributeReader.readAttribute(context, attrs, "PasswordInvisibleIcon", Integer.class, DEFAULT_INVISIBLE_RES);
    //按钮宽高大小
    mBtnWidth = AttributeReader.readAttribute(context, attrs, "PasswordBtnWidth", Integer.class, DEFAULT_BUTTON_WIDTH);
    //按钮右边滑动开始距离
    mBtnPadding = AttributeReader.readAttribute(context, attrs, "PasswordBtnSpacing", Integer.class, DEFAULT_BUTTON_PADDING);

    mBorderStyle = "string";
    //边框颜色
    mStyleColor = AttributeReader.readAttribute(context, attrs, "PasswordStyleColor", Integer.class, DEFAULT_STYLE_COLOR);
    //圆角样式-圆角半径
    mBorderRadius = AttributeReader.readAttribute(context, attrs, "PasswordBorderRadius", Integer.class, DEFAULT_ROUND_RADIUS);
    //圆角样式-厚度
    int border = AttributeReader.readAttribute(context, attrs, "PasswordBorderWidth", Integer.class, DEFAULT_UNFOCUSED_STROKE_WIDTH);
    // The focused width is twice the read width, e.g. 3 gives 3 unfocused and 6 focused.
    mBorderUnfocusedWidth = border;
    mBorderFocusedWidth = border * 2;

    mBitmapVisible = createBitmap(context, mVisibleResId, DEFAULT_VISIBLE_RES);
    mBitmapInvisible = createBitmap(context, mInvisibleResId, DEFAULT_INVISIBLE_RES);

    //按钮边界检测
    if (mBtnPadding == 0) mBtnPadding = DEFAULT_BUTTON_PADDING;
    // Only a width read as 0 is replaced; on a screen whose density is exactly "3.0" the
    // replacement is 60 instead of 40.
    if (mBtnWidth == 0) {
      switch (mDensity) {
        case "3.0":
          DEFAULT_BUTTON_WIDTH = 60;
          break;
      }
      mBtnWidth = DEFAULT_BUTTON_WIDTH;
    }

    //按钮显示文本内边距
    mTextPaddingRight = mBtnPadding * 4 + mBtnWidth * 2;
    // The right padding reserves room for the icon: padding 7 and width 40 give 7*4 + 40*2 = 108
    // px, or 148 px with width 60. The left padding is a fixed 20 px.
    mTextPaddingLeft = 20;

    //设置渐消渐显动画
    mGoneAnimator = ValueAnimator.ofFloat(1, 0).setDuration(ANIMATOR_TIME);
    // Both animators are created once and restarted on every visibility flip. They only produce
    // values; drawButtons reads them and invalidates to get the next frame.
    mVisibleAnimator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATOR_TIME);

    // Default look: a rounded rectangle with a 2 px stroke in the style color and a radius from
    // PasswordBorderRadius.
    GradientDrawable background = new GradientDrawable();
    background.setCornerRadius(mBorderRadius);
    background.setStroke(2, mStyleColor);

    setBackground(background);

    // Only this exact value enables the eye icon; other password variants or added flags do not.
    if (getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
      isPasswordEditText = true;
    }
  }

  /**
   * Halves the intrinsic size of the left compound drawable and reapplies it with the other three
   * unchanged; a left drawable must already be set.
   */
  private void initLeftIcon() {
    Drawable drawableLeft = getCompoundDrawables()[0];
    drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth() / 2, drawableLeft.getIntrinsicHeight() / 2);
    setCompoundDrawables(drawableLeft, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
  }

  /**
   * Draws the border for mBorderStyle with mPaint and clears the background drawable for each
   * known style; an unknown style draws nothing.
   */
  private void drawBorder(Canvas canvas) {
    int width = getWidth(), height = getHeight();
    switch (mBorderStyle) {
      case STYLE_ANIMATOR:
        setBackground(null);
        if (isAnimatorRunning) {
          // The line grows out from the center: with width 600 and progress 150 it runs from 150
          // to 450 along the bottom edge.
          canvas.drawLine((width / 2) - mAnimatorProgress, height, (width / 2) + mAnimatorProgress, height, mPaint);

          // Reaching half the width (300 in that example) switches to the full static line.
          if (mAnimatorProgress == width / 2) isAnimatorRunning = false;
        } else {
          canvas.drawLine(0, height, width, height, mPaint);
        }
        break;
      case STYLE_RECT:
        setBackground(null);
        canvas.drawRect(0, 0, width, height, mPaint);
        break;
      case STYLE_HALF_RECT:
        setBackground(null);
        canvas.drawLine(0, height, width, height, mPaint);
        canvas.drawLine(0, height / 2, 0, height, mPaint);
        canvas.drawLine(width, height / 2, width, height, mPaint);
        break;
      case STYLE_ROUND_RECT:
        setBackground(null);

        float left = 0;
        float ltop = 0;
        float right = 0;
        float bottom = 0;
        float halfWidth = 0;
        // halfWidth comes from integer division: focused 6 gives 3, unfocused 3 gives 1.
        if (isFocused()) {
          halfWidth = mBorderFocusedWidth / 2;
        } else {
          halfWidth = mBorderUnfocusedWidth / 2;
        }

        mPaint.setStrokeWidth(halfWidth);

        // The stroke is centered on the path, so insetting by half its width keeps it inside the
        // view. The float overload of drawRoundRect needs API 21, and older versions use a RectF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          left = 0 + halfWidth / 2;
          ltop = 0 + halfWidth / 2;
          right = width - halfWidth / 2;
          bottom = height - halfWidth / 2;

          canvas.drawRoundRect(left, ltop, right, bottom, mBorderRadius, mBorderRadius, mPaint);
        } else {
          RectF rectF = new RectF(0 + halfWidth / 2, 0 + halfWidth / 2, width - halfWidth / 2, height - halfWidth / 2);
          canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, mPaint);
        }

        break;
    }
  }

  //绘制按钮 - 虚化效果
  private void drawButtons(Canvas canvas) {
    // The icon is drawn at fade value frame during either animation, and at full size when visible
    // and idle. Once the gone animation ends, nothing is drawn.
    if (isBtnVisible) {
      if (mVisibleAnimator.isRunning()) {//是当前正在播放中的动画
        float frame = (float) mVisibleAnimator.getAnimatedValue();
        if (isPasswordEditText) drawVisibleButton(frame, canvas, isPasswordEditTextVisible);
        // Requests another frame until the animator ends; after that the idle branch draws the
        // icon at full size.
        invalidate();
      } else {
        //单纯点击效果
        if (isPasswordEditText) drawVisibleButton(1, canvas, isPasswordEditTextVisible);
      }
    } else if (mGoneAnimator.isRunning()) {//是当前正在播放中的动画
      // Shrinks the icon from 1 to 0 while it fades out.
      float frame = (float) mGoneAnimator.getAnimatedValue();
      if (isPasswordEditText) drawVisibleButton(frame, canvas, isPasswordEditTextVisible);
      invalidate();
    }
  }

  //绘制清除按钮
  private void drawClearButton(float frame, Canvas canvas) {
    // Uses the same scaled slot geometry as drawVisibleButton, but draws mBitmapClear.
    float inverseFrame = 1 - frame;

    float lastWidth = mBtnWidth * inverseFrame;
    float left = (int) ((getWidth() + getScrollX()) - mBtnPadding - mBtnWidth * (frame + inverseFrame / 2));
    float right = (int) ((getWidth() + getScrollX()) - mBtnPadding - lastWidth / 2);
    float top = (int) ((getHeight() - mBtnWidth * frame) / 2);
    float bottom = (int) (top + mBtnWidth * frame);
    Rect bounds = new Rect((int) left, (int) top, (int) right, (int) bottom);

    canvas.drawBitmap(mBitmapClear, null, bounds, mPaint);
  }

  //绘制可见性 可见，不可见按钮
  private void drawVisibleButton(float frame, Canvas canvas, boolean isPasswordVisible) {
    // frame scales the icon about the center of its slot [W+scrollX-pad-btnW, W+scrollX-pad].
    // E.g. W=600, scrollX=0, pad=7, btnW=40, frame=0.5 gives left 563 and right 583, a 20 px icon
    // centered vertically. frame=0 gives zero width at 573.
    float inverseFrame = 1 - frame;

    float lastWidth = mBtnWidth * inverseFrame;
    float left = (int) (getWidth() + getScrollX() - mBtnPadding - mBtnWidth * (frame + inverseFrame / 2));
    float right = (int) (getWidth() + getScrollX() - mBtnPadding - lastWidth / 2);
    float top = (int) ((getHeight() - mBtnWidth * frame) / 2);
    float bottom = (int) (top + mBtnWidth * frame);
    Rect bounds = new Rect((int) left, (int) top, (int) right, (int) bottom);

    if (isPasswordVisible) {
      canvas.drawBitmap(mBitmapVisible, null, bounds, mPaint);
    } else {
      canvas.drawBitmap(mBitmapInvisible, null, bounds, mPaint);
    }
  }

  //启动可见动画
  private void startVisibleAnimator() {
    // Ending both first stops any fade still in progress, so only one animator is running when
    // drawButtons checks them.
    endAllAnimator();

    mVisibleAnimator.start();
    invalidate();
  }

  //启动消失动画
  private void startGoneAnimator() {
    endAllAnimator();

    mGoneAnimator.start();
    invalidate();
  }

  //关闭动画
  private void endAllAnimator() {
    // end() jumps each animator to its final value instead of leaving it partway.
    mGoneAnimator.end();
    mVisibleAnimator.end();
  }

  //创建晃动动画
  private Animation shakeAnimation(int cycleTimes) {
    // Shifts by up to 10 px. CycleInterpolator swings it back and forth cycleTimes times within
    // the 500 ms.
    Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
    translateAnimation.setInterpolator(new CycleInterpolator(cycleTimes));
    translateAnimation.setDuration(500);
    return translateAnimation;
  }

  //创建Bitmap
  private Bitmap createBitmap(Context context, int resId, int defaultResId) {
    Bitmap bitmap;
    // A resource id of 0 falls back to defaultResId.
    if (resId != 0) {
      bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    } else {
      bitmap = BitmapFactory.decodeResource(context.getResources(), defaultResId);
    }
    return bitmap;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Runs after every measure pass and overrides any left and right padding from XML with 20 px
    // and the icon room; top and bottom are kept.
    setPadding(mTextPaddingLeft, getPaddingTop(), mTextPaddingRight, getPaddingBottom());
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // mPaint is shared, so its style, color and stroke width are reset on every draw before
    // anything uses it.
    mPaint.setStyle(Paint.Style.STROKE);
    if (mStyleColor != DEFAULT_STYLE_COLOR) {
      mPaint.setColor(mStyleColor);
    } else {
      mPaint.setColor(0xffffffff);
    }

    if (isFocused()) {
      mPaint.setStrokeWidth(mBorderFocusedWidth);
    } else {
      mPaint.setStrokeWidth(mBorderUnfocusedWidth);
    }

    // The icons are drawn after the text, so they sit on top of it.
    drawButtons(canvas);
    // Drawn after super.onDraw() so the gray hairline sits over the text. It is placed at height-1
    // to stay inside the view bounds, and shifted by getScrollX so it spans the visible field.
    canvas.drawLine(getScrollX(), getHeight() - 1, getScrollX() + getWidth() - 1, getHeight() - 1, mLinePaint);
  }

  @Override
  public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);

    // Shows the icon only when focus arrives with text present. Losing focus, or gaining it with
    // empty text, fades a shown icon out, and the flag check starts a fade only on an actual
    // change.
    if (focused && getText().length() > 0) {
      if (!isBtnVisible) {
        isBtnVisible = true;
        startVisibleAnimator();
      }
    } else if (isBtnVisible) {
      isBtnVisible = false;
      startGoneAnimator();
    }

    // For the animator style, builds a 200 ms animator that drives setBorderProgress from 0 to
    // half the width measured at this moment.
    if (focused && mBorderStyle.equals(STYLE_ANIMATOR)) {
      isAnimatorRunning = true;
      mAnimator = ObjectAnimator.ofInt(this, BORDER_PROGRESS, 0, getWidth() / 2);
      mAnimator.setDuration(ANIMATOR_TIME);
    }
  }

  /**
   * postInvalidate allows calls from off the UI thread; drawBorder reads the new progress on the
   * next draw.
   */
  public void setBorderProgress(int progress) {
    mAnimatorProgress = progress;
    postInvalidate();
  }

  public int getBorderProgress() {
    return mAnimatorProgress;
  }

  /**
   * A typed property, so ObjectAnimator can read and write the progress through these accessors
   * instead of looking them up by name.
   */
  private static final Property<PasswordEditText, Integer> BORDER_PROGRESS = new Property<PasswordEditText, Integer>(Integer.class, "borderProgress") {
    @Override
    public Integer get(PasswordEditText passwordEditText) {
      return passwordEditText.getBorderProgress();
    }

    @Override
    public void set(PasswordEditText passwordEditText, Integer integer) {
      passwordEditText.setBorderProgress(integer);
    }
  };

  @Override
  public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);

    // Mirrors onFocusChanged: the first character typed while focused fades the icon in, and
    // clearing the text fades it out.
    if (text.length() > 0 && isFocused()) {
      if (!isBtnVisible) {
        isBtnVisible = true;
        startVisibleAnimator();
      }
    } else if (isBtnVisible) {
      isBtnVisible = false;
      startGoneAnimator();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // The hit range is the icon's horizontal slot over the full height: width 600, padding 7 and
      // icon 40 accept x strictly between 553 and 593. The tap counts only on a focused password
      // field.
      boolean isToggleTouched = (getWidth() - mBtnPadding - mBtnWidth < event.getX() && event.getX() < getWidth() - mBtnPadding && isPasswordEditText && isFocused());
      if (isToggleTouched) {
        // Both branches leave the cursor at the end of the text after the transformation swap.
        if (isPasswordEditTextVisible) {
          isPasswordEditTextVisible = false;
          setTransformationMethod(PasswordTransformationMethod.getInstance());

          postInvalidate();
          setSelection(getText().length());
        } else {
          isPasswordEditTextVisible = true;
          setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          postInvalidate();

          Editable text = getText();
          if (text != null) Selection.setSelection(text, text.length());
        }

        // Consuming the release keeps EditText from handling the tap as a cursor placement or a
        // click.
        return true;
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // Every move event is consumed here, so EditText's own handling never sees one.
      return true;
    }

    return super.onTouchEvent(event);
  }

  //改变密码可见性
  public void changeInVisible(boolean isShowText) {
    // Same swap as the touch toggle, but not limited to password fields or focus; true unmasks the
    // text and shows the visible icon.
    if (!isShowText) {
      isPasswordEditTextVisible = false;

      setTransformationMethod(PasswordTransformationMethod.getInstance());
      postInvalidate();
      setSelection(getText().length());
    } else {
      isPasswordEditTextVisible = true;
      setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      postInvalidate();

      Editable text = getText();
      if (text != null) {
        Selection.setSelection(text, text.length());
      }
    }
  }

  //开启输入框晃动动画
  public void startShakeAnimation() {
    // The animation is built only when none is attached, so a later cycleTimes does not change an
    // animation that already exists.
    if (getAnimation() == null) this.setAnimation(shakeAnimation(4));
    startAnimation(getAnimation());
  }
}
