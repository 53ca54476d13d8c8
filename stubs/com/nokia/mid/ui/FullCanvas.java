package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/*
 Stand-in for Nokia's UI API class of the same name, which no package registry serves: a Canvas
 shown full screen, with no title or soft key labels, so the game draws all 176x208 pixels.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
