package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/*
 Stand-in for Nokia's UI API interface of the same name, which no package registry serves: only
 the drawing call that the game makes.
 */
public interface DirectGraphics {

    /**
     * Draws the image like Graphics.drawImage; manipulation 8192 draws it mirrored left to right,
     * 0 draws it as it is.
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
