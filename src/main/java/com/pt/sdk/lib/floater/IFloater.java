/*
 * Contract for a floating on-screen control with its own lifecycle, visibility flag and position.
 */
package com.pt.sdk.lib.floater;

public interface IFloater {
    public void init();
    public void repaint();
    public void destroy();
    public void onCreate();
    public void resume();
    public void pause();
    public void display(boolean isDisplay);
    public void setPos(int x, int y);
    boolean isShow();
    void setShow(boolean show);
}
