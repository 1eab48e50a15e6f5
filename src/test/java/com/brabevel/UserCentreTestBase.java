/*
 * Helpers for tests that start from a logged-in player. floatBall finds the FloatView among the
 * game window's decor children, and tapBall sends it a down/up pair and returns the window that
 * opens. rows and tapRow read and tap the user centre's RecyclerView rows by their name text.
 * centre() always idles first and then returns Robolectric's latest popup window, so after a row
 * tap it returns whichever window that tap opened.
 */
package com.brabevel;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A player logged in (SdkTestBase.loginAs), using the float ball and the user centre it opens. */
public abstract class UserCentreTestBase extends SdkTestBase {

    /** The float ball on the game's window, or null. */
    protected FloatView floatBall() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the decor view's direct children are searched.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatView) {
                return (FloatView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the float ball; returns the user centre it opens. */
    protected PopupWindow tapBall() {
        FloatView ball = floatBall();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, with no move event in between.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return centre();
    }

    protected static PopupWindow centre() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The rows of a user centre as "name|value". */
    protected static List<String> rows(PopupWindow centre) {
        RecyclerView list = view(centre.getContentView(), "rv_floating_window_detailed");
        // RecyclerView creates its row views only during a layout pass, so the list is laid out
        // here before its children are read.
        layout(list);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows that fall beyond the 2000-pixel height limit
        // are missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, "tv_floating_window_detailed_item_user_name1") + "|" + text(row, "tv_floating_window_detailed_item_user_name2"));
        }
        return rows;
    }

    /** Taps the row whose name is given. */
    protected static void tapRow(PopupWindow centre, String name) {
        RecyclerView list = view(centre.getContentView(), "rv_floating_window_detailed");
        int i = 0;
        for (String row : rows(centre)) {
            if (row.startsWith(name + "|")) {
                // Index i matches getChildAt(i) because rows() reads the children in the same
                // order.
                list.getChildAt(i).performClick();
                idle();
                return;
            }
            i++;
        }
        // A missing row fails the test and lists the rows that were found.
        throw new AssertionError("no row " + name + " in " + rows(centre));
    }

    private static void layout(View view) {
        // The width is exactly 480 px and the height at most 2000 px; the final height is whatever
        // the rows measure to.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    protected static String uid(PopupWindow centre) {
        return text(centre.getContentView(), "tv_floating_user_id");
    }
}
