/*
 * The float button: one small view with a word on it, over the game's root view, at the left edge
 * a third of the way down the screen. It shows while display(true) holds and the game is not
 * paused.
 */
package com.pt.sdk.lib.floater;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensarix.mhxt.sp.R;

public class Floater implements IFloater {
    private final FrameLayout root;
    private TextView view;
    private boolean show;
    private boolean paused;

    public Floater(FrameLayout root) {
        this.root = root;
    }

    @Override
    public void init() {
        view = new TextView(root.getContext());
        view.setText(R.string.plugin_center);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC1E88E5);
        view.setPadding(16, 8, 16, 8);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        repaint();
    }

    /** Puts the view in its place for the current orientation and shows or hides it. */
    @Override
    public void repaint() {
        if (view == null) return;
        setPos(0, root.getResources().getDisplayMetrics().heightPixels / 3);
        view.setVisibility(show && !paused ? View.VISIBLE : View.GONE);
    }

    @Override
    public void destroy() {
        root.removeView(view);
        view = null;
    }

    /** The view is made in init. */
    @Override
    public void onCreate() {
    }

    @Override
    public void resume() {
        paused = false;
        repaint();
    }

    @Override
    public void pause() {
        paused = true;
        repaint();
    }

    @Override
    public void display(boolean isDisplay) {
        setShow(isDisplay);
        repaint();
    }

    @Override
    public void setPos(int x, int y) {
        view.setX(x);
        view.setY(y);
    }

    @Override
    public boolean isShow() {
        return show;
    }

    @Override
    public void setShow(boolean show) {
        this.show = show;
    }
}
