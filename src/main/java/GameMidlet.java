import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/*
 The MIDlet that the phone starts: it creates the one GameCanvas and shows it. It also holds the
 sound setting and the loading, text and drawing helpers that the screens share.
 */
public class GameMidlet extends MIDlet {

    //Sound setting: set by the intro's music prompt, shown and flipped in Options
    public static boolean soundEnabled;
    GameCanvas canvas;

    public void startApp() {
        // startApp runs again after a pause, so the canvas is created only once.
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        // Set on every start, including a resume after a pause.
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas.stop();
    }

    // The image of a PNG resource; the old image is kept if the resource can't be read.
    public static Image loadImage(Image image, String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            return image;
        }
    }

    /**
     * Reads the next image of a resource pack (/1.s, /2.s) after skipping skip bytes. The pack
     * holds its images one after another, each as its length in four bytes (big-endian) followed
     * by that many bytes of PNG, so the images must be read in the order they were packed. The old
     * image is kept if the pack can't be read.
     */
    public static Image loadImage(Image image, int skip, InputStream stream) {
        try {
            // The stream is left open, so the next call can go on to the following image.
            DataInputStream in = new DataInputStream(stream);
            in.skip(skip);
            // The length comes first: bytes 00 00 01 2C give a 300-byte array. A pack that ends
            // early throws EOFException, an IOException, and the old image is kept.
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            return Image.createImage(png, 0, png.length);
        } catch (IOException e) {
            return image;
        }
    }

    // Wrap text into lines fitting specified width and font
    public static Vector wrapText(String s, int maxWidth, Font font) {
        if (s == "") return null;

        final Vector lines = new Vector();
        String currentLine = "";
        int len = s.length();

        for (int i = 0; i < len; i++) {
            // Characters are added while the line plus the next one fits: with maxWidth 140, a
            // 136-pixel line takes a 4-pixel character but not a 5-pixel one.
            if (font.stringWidth(currentLine) + font.stringWidth(s.substring(i, i + 1)) <= maxWidth) {
                // "&" forces a line break and is not drawn itself.
                if (s.substring(i, i + 1).equals("&")) {
                    lines.addElement(currentLine);
                    currentLine = "";
                } else {
                    currentLine = currentLine + s.substring(i, i + 1);
                    // The last character closes the final line; a line ended by "&" is already
                    // stored.
                    if (i == len - 1) lines.addElement(currentLine);
                }
            } else {
                // The width test failed, so the current character goes to the next line. A
                // trailing "/:" is cut off and i steps back two, which with the i-- below means
                // those two characters are read again at the start of the new line.
                if (currentLine.substring(currentLine.length() - 2, currentLine.length()).equals("/:")) {
                    currentLine = currentLine.substring(0, currentLine.length() - 2);
                    i -= 2;
                } else if (currentLine.substring(currentLine.length() - 1, currentLine.length()).equals("/")) {
                    currentLine = currentLine.substring(0, currentLine.length() - 1);
                    i--;
                }
                lines.addElement(currentLine);
                // Steps back so the character that did not fit is tried again on the fresh line.
                i--;
                currentLine = "";
            }
        }

        // Text ending in "&" gives no trailing empty line, because a line is stored at the end
        // only when a character is added to it.
        return lines;
    }


    // Draws frame number frame of a strip of w x h frames laid side by side
    public static void drawFrame(Graphics g, Image strip, int x, int y, int w, int h, int frame) {
        // Frames are taken left to right: frame 2 of 16-pixel frames starts at x 32 of the strip.
        g.drawRegion(strip, frame * w, 0, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // Draws a box filled with fillColor inside a one pixel border of borderColor
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int borderColor, int fillColor) {
        // The fill goes first so the border stays on top of it.
        g.setColor(fillColor);
        g.fillRect(x, y, w, h);
        g.setColor(borderColor);
        // drawRect covers w + 1 by h + 1 pixels, so the right and bottom edges of the border lie
        // one pixel outside the fill.
        g.drawRect(x, y, w, h);
    }

    // A row box of the load list and options; the row under the cursor is highlighted
    public static void drawBox(Graphics g, int x, int y, int w, int h, boolean highlighted) {
        if (highlighted) {
            drawFrame(g, x, y, w, h, GameConstants.COLOR_WHITE, GameConstants.COLOR_MEDIUM_BLUE);
        } else {
            drawFrame(g, x, y, w, h, GameConstants.COLOR_GRAY_BLUE, GameConstants.COLOR_NAVY);
        }
    }

    // A title bar: a box with the header image at its left, centred vertically
    public static void drawTitleBar(Graphics g, int x, int y, int w, int h, Image image, boolean highlighted) {
        drawBox(g, x, y, w, h, highlighted);
        // A 20-pixel bar with a 12-pixel image puts the image 4 pixels down and 3 pixels in from
        // the left.
        g.drawImage(image, x + 3, y + (h - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }
}
