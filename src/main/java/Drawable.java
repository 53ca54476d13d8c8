import javax.microedition.lcdui.Graphics;

/*
 A screen that GameCanvas shows: GameCanvas paints it, updates it once a frame, hands it the keys,
 sets it up with initGame when it is opened and frees its resources when it is left.
 */
public interface Drawable {

    void paint(Graphics graphics);

    void updateFrame();

    /**
     * Takes raw MIDP key codes: digit keys as character codes (53 for 5), soft keys negative.
     */
    void setKeyPressed(int keyCode);

    void setKeyReleased(int keyCode);

    void releaseResources();

    void initGame();

    void onShow();

    void onHide();
}
