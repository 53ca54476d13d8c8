/*
 * Runs the game's frame loop on its own thread and routes painting, key events and visibility
 * changes to whichever Drawable screen is current. Each frame, the loop repaints and waits for
 * that paint to finish. It then applies any action queued in the static pendingAction, by swapping
 * in a new screen or only recording a new stage number, and advances the current screen by one
 * frame. Most switches release the outgoing screen's resources before the next screen is fetched
 * and initialised. paintTransition draws black wipe, shutter, iris and similar effects over a
 * fixed 176x208 area, one step per call, keeping its state in effectType and effectProgress.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 This class provides the implementation of the game's rendering
 thread and manages screen transitions within the game environment.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Target length of one loop iteration in milliseconds; run copies it once when the thread
     * starts, so later changes do not affect a loop that is already running.
     */
    public int frameDelay = 10;
    //GameMidlet instance to manage game state and link with main game logic
    GameMidlet midlet;
    /**
     * Not read or written by any method shown here.
     */
    public long lastFrameTime = 0L;
    /**
     * Not read or written by any method shown here.
     */
    public byte mode = 1;
    //Boolean flag to control the game's main execution loop and rendering thread
    private boolean running = true;
    //Reference to the currently active screen in the game
    Drawable currentScreen;
    //Default font used for rendering text across the game canvas
    public static Font font;
    //Width of a specific text label, used for layout calculations in UI elements
    public static int labelWidth;
    //Height of the font
    public static int fontHeight;
    //Represents the current stage or phase of gameplay
    public byte stage;
    //The primary thread responsible for game loop operations, including rendering and updates
    public Thread gameThread;
    //Stores a queued action to be processed in the next cycle
    public static byte pendingAction = -1;
    /**
     * Starts empty; no method shown here changes it.
     */
    public String statusText = "";
    //Contains transition effects applied to screen changes
    public static Transitions transitions;
    /**
     * Uses -1 like pendingAction does for "nothing queued", but no method shown here reads it.
     */
    public byte pendingScene = -1;
    //Narrative text
    public String prologueText = "Вы весь путь прошли через трудности и опасности, и, наконец, пришли в южный континент,"
            + "они будут ждать того, что,"
            + "Королевский дворец представляет собой заговор пивоварения, вы с нетерпением ожидаем века войны 2.";
    //Narrative text
    public String epilogueText = "Фил принца охоты еще в вдруг,"
            + "его конь споткнулся. . .";
    /**
     * Not updated by any method shown here.
     */
    public int loadingProgress = 0;
    int effectType;//Index for managing transition effects
    /**
     * Step counter for the active effect; resetTransition sets it to 0 and every unfinished
     * paintTransition frame raises it by that effect's step size.
     */
    int effectProgress;
    /**
     * Allocated with five entries in the constructor and filled elsewhere; slotTurns has the same
     * length.
     */
    public byte[] slotChapters;
    public byte[] slotTurns;
    /**
     * Static eight-byte buffer created in the constructor, shared by every user of the class.
     */
    public static byte[] saveBuffer;

    /**
     * Constructor initializes game canvas with the provided GameMidlet instance
     * @param midlet The GameMidlet instance that manages the application's lifecycle
     */
    public GameCanvas(GameMidlet midlet) {
        // The transition helper is created before the first screen is built, so the splash screen
        // can already reach it in its initGame.
        this.midlet = midlet;
        transitions = Transitions.create(this);
        initSplashScreen();
        BattleScreen.bd = 1;
        GameCanvas.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The loop starts here, before the slot and save arrays below are allocated and before
        // labelWidth and fontHeight are set.
        this.gameThread = new Thread(this);
        this.gameThread.start();
        slotChapters = new byte[5];
        slotTurns = new byte[5];
        GameCanvas.saveBuffer = new byte[8];
        // labelWidth and fontHeight are static and measured from the shared small proportional
        // font, so every screen gets the same layout metrics.
        GameCanvas.labelWidth = font.stringWidth("Иметь");
        GameCanvas.fontHeight = GameCanvas.font.getHeight();
    }

    /**
     * Renders the current screen
     * @param graphics The Graphics instance used for rendering
     */
    @Override
    protected void paint(Graphics graphics) {
        // The shared font is set on each paint so screens can draw text without choosing a font
        // themselves.
        graphics.setFont(font);
        // No null check: the constructor sets a screen before the loop starts, and every switch
        // assigns a new one.
        this.currentScreen.paint(graphics);
    }

    /**
     * Game loop: paint, update, then sleep off the rest of the frame budget.
     */
    @Override
    public void run() {
        long frameStart = 0, elapsed = 0;
        // Read once, so a frame is paced by the value frameDelay had when the thread began.
        int delay = this.frameDelay;
        while (running) {
            frameStart = System.currentTimeMillis();
            // serviceRepaints blocks until paint has run, so a frame's paint never overlaps the
            // update that follows it.
            repaint();
            serviceRepaints();
            update();
            // For example, with a delay of 10 and a frame that took 4 ms, the thread sleeps 6 ms;
            // a frame that took 10 ms or more is followed by no sleep at all.
            elapsed = System.currentTimeMillis() - frameStart;
            if (elapsed < delay) {
                try {
                    // An interrupt only cuts the sleep short; the loop carries on.
                    Thread.sleep(delay - elapsed);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Handles the processing of actions that affect the game state
     */
    private void update() {
        // pendingAction is static and is set from outside this loop. It is handled at most once
        // per frame, before the current screen's own update.
        if (pendingAction != -1) {
            // Codes 1, 3, 5 and 11 replace the screen. Codes 7, 8 and 10 release the current
            // screen and change only the stage. Codes 4 and 6 change only the stage. Any other
            // code falls through the switch with no effect.
            switch (pendingAction) {
                case 1:
                    switchToIntroScreen();
                    break;
                case 3:
                    switchToGameOverScreen();
                    break;
                case 4:
                    setStage4();
                    break;
                case 5:
                    openNewScreen();
                    break;
                case 6:
                    setStage6();
                    break;
                case 7:
                    setStage7();
                    break;
                case 8:
                    setStage8();
                    break;
                case 10:
                    setStage10();
                    break;
                case 11:
                    enterMenuScreen();
                    break;
            }
            // Cleared after handling, so an action that sets pendingAction again during the switch
            // is discarded.
            pendingAction = -1;
        }
        // This runs on whatever screen the switch above left in place, so a newly opened screen
        // gets its first update in the same frame it was initialised.
        this.currentScreen.updateFrame();
    }

    /**
     * Key events arrive on the UI thread and are handed straight to the current screen, which
     * holds them until its next updateFrame.
     */
    @Override
    protected void keyPressed(int keyCode) {
        currentScreen.setKeyPressed(keyCode);

    }

    @Override
    protected void keyReleased(int keyCode) {
        currentScreen.setKeyReleased(keyCode);

    }

    /**
     * Handles code 11: releases the old screen, then builds and initialises the stage-11 screen.
     */
    private void enterMenuScreen() {
        if (this.currentScreen != null) {
            this.currentScreen.releaseResources();
        }
        this.stage = 11;
        this.currentScreen = BattleScreen.instance(this);
        this.currentScreen.initGame();
    }

    public void setEndingStage() {
        this.stage = 10;
    }

    /**
     * Unlike enterMenuScreen, this neither releases the outgoing screen nor calls initGame on the
     * new one.
     */
    public void openMenuScreen() {
        this.stage = 11;
        this.currentScreen = BattleScreen.instance(this);
    }

    /**
     * Selects the stage-1 screen without releasing the outgoing one or calling initGame.
     */
    public void openIntroScreen() {
        this.stage = 1;
        this.currentScreen = MenuScreen.getInstance(this);
    }

    /**
     * Called from the constructor, so it runs before the font and metrics are set and before the
     * loop thread starts.
     */
    private void initSplashScreen() {
        this.currentScreen = IntroScreen.getInstance(this);
        this.currentScreen.initGame();
    }

    /**
     * Handles code 1: release, set stage 1, then fetch and initialise the stage-1 screen, in that
     * order, so the old screen frees its resources before the new one loads its own.
     */
    private void switchToIntroScreen() {

        if (currentScreen != null) {
            currentScreen.releaseResources();
        }
        this.stage = 1;
        this.currentScreen = MenuScreen.getInstance(this);
        this.currentScreen.initGame();
    }

    /**
     * Handles code 3, moving to stage 3 with the same screen class that codes 5 and
     * showLoadingScreen use.
     */
    private void switchToGameOverScreen() {

        if (this.currentScreen != null) {
            this.currentScreen.releaseResources();
        }
        this.stage = 3;
        this.currentScreen = MenuScreen2.getInstance(this);
        this.currentScreen.initGame();
    }

    /**
     * Handles code 7. After release, currentScreen still points at the released screen, and update
     * goes on calling its updateFrame.
     */
    private void setStage7() {
        if (this.currentScreen != null) {
            this.currentScreen.releaseResources();
        }
        this.stage = 7;
    }

    /**
     * Handles code 10; like setStage7, it releases the current screen but keeps it as
     * currentScreen.
     */
    private void setStage10() {
        if (this.currentScreen != null) {
            this.currentScreen.releaseResources();
        }
        this.stage = 10;
    }

    /**
     * Handles code 8, following the same pattern as setStage7.
     */
    private void setStage8() {
        if (this.currentScreen != null) {
            this.currentScreen.releaseResources();
        }
        this.stage = 8;
    }

    /**
     * Paints stage 2 synchronously on the calling thread: init, repaint, then serviceRepaints
     * waits until the frame is drawn. The screen's resources are released right afterwards, while
     * it stays set as currentScreen.
     */
    public void showLoadingScreen() {
        this.stage = 2;
        this.currentScreen = MenuScreen2.getInstance(this);
        this.currentScreen.initGame();
        repaint();
        serviceRepaints();
        this.currentScreen.releaseResources();
    }

    /**
     * Handles code 4; the stage changes but the screen stays the same.
     */
    public void setStage4() {
        this.stage = 4;
    }

    /**
     * Handles code 6; the stage changes but the screen stays the same.
     */
    public void setStage6() {
        this.stage = 6;
    }

    /**
     * Handles code 5: stage 5, using the same screen class as stages 2 and 3, and initialised
     * again.
     */
    public void openNewScreen() {
        if (this.currentScreen != null) {
            this.currentScreen.releaseResources();
        }
        this.stage = 5;
        this.currentScreen = MenuScreen2.getInstance(this);
        this.currentScreen.initGame();
    }

    /**
     * Only sets the flag back; it does not start a new thread.
     */
    public void resume() {
        this.running = true;
    }

    /**
     * The loop ends after the frame in progress finishes.
     */
    public void stop() {
        this.running = false;
    }

    /**
     * The loop is stopped first so no further frame runs while the midlet is destroyed; any
     * exception from shutdown is swallowed.
     */
    public void exitGame() {
        stop();
        try {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        } catch (Exception e) {
        }
    }

    /**
     * Math.abs(nextInt()) % 2 + 1 gives 1 or 2, so this picks only the vertical-strip or
     * horizontal-strip wipe.
     */
    public void resetTransition() {
        Random rand = new Random();
        effectType = Math.abs(rand.nextInt()) % 2 + 1;
        effectProgress = 0;
    }

    /**
     * Draws one frame of the transition selected by effectType and advances effectProgress;
     * returns true once the effect has finished. With reveal false the screen is progressively
     * covered with black, and the finished frame fills the whole 176x208 area black; with reveal
     * true black is progressively removed and the finished frame draws nothing.
     */
    public final boolean paintTransition(Graphics graphics, boolean reveal) {
        // Scratch value used only by effects 10 and 0.
        int temp;
        switch (effectType) {
            case 1:
                // Eleven 16-pixel columns, and column k starts growing k steps late. Column 10 is
                // full once progress reaches 26, so the frame at 28 reports completion. For
                // example, at progress 10 column 2 is 10-2=8 pixels wide when covering, and 16-8=8
                // pixels when revealing.
                if (effectProgress > 27) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    // Walks columns from the right edge; each one is drawn shrinking from its full
                    // 16-pixel width by the same staggered amount.
                    for (int i = 160; i >= 0; i -= 16) {
                        graphics.fillRect(i, 0, 16 - (effectProgress - (i >> 4) > 0 ? effectProgress - (i >> 4) : 0), 208);
                    }
                } else {
                    for (int i = 0; i < 176; i += 16) {
                        graphics.fillRect(i, 0, effectProgress - (i >> 4) > 0 ? effectProgress - (i >> 4) : 0, 208);
                    }
                }
                effectProgress += 2;
                return false;
            case 2:
                // Thirteen 16-pixel rows, staggered like the columns in effect 1. Row 12 is full
                // at progress 28, so the frame at 30 reports completion.
                if (effectProgress > 29) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    for (int i = 0; i < 208; i += 16) {
                        graphics.fillRect(0, i, 176, 16 - (effectProgress - (i >> 4) > 0 ? effectProgress - (i >> 4) : 0));
                    }
                } else {
                    for (int i = 0; i < 208; i += 16) {
                        graphics.fillRect(0, i, 176, effectProgress - (i >> 4) > 0 ? effectProgress - (i >> 4) : 0);
                    }
                }
                effectProgress += 2;
                return false;
            case 3:
                // Two bars meet at the vertical centre 104. With a step of 13, the frame at 104
                // covers the screen fully, and the next one, at 117, reports completion.
                if (effectProgress > 104) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    graphics.fillRect(0, 0, 176, 104 - effectProgress);
                    graphics.fillRect(0, 104 + effectProgress, 176, 104 - effectProgress);
                } else {
                    graphics.fillRect(0, 0, 176, effectProgress);
                    graphics.fillRect(0, 208 - effectProgress, 176, effectProgress);
                }
                effectProgress += 13;
                return false;
            case 4:
                // Two side bars meet at x=88. With a step of 11, progress reaches exactly 88 and
                // the frame at 99 finishes.
                if (effectProgress > 88) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    graphics.fillRect(0, 0, 88 - effectProgress, 208);
                    graphics.fillRect(88 + effectProgress, 0, 88 - effectProgress, 208);
                } else {
                    graphics.fillRect(0, 0, effectProgress, 208);
                    graphics.fillRect(176 - effectProgress, 0, effectProgress, 208);
                }
                effectProgress += 11;
                return false;
            case 5:
                if (effectProgress > 136) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    // The shift binds looser than the subtraction, so both width and height are
                    // 2*(136-progress). The bounding box stays centred on (88,104): for example,
                    // at progress 34 it runs from -14 to 190, a radius of 102.
                    graphics.fillArc(-48 + effectProgress, -32 + effectProgress, 136 - effectProgress << 1, 272 - (effectProgress << 1), 0, 360);
                } else {
                    // A disc of radius equal to progress grows from the screen centre (88,104) in
                    // steps of 17.
                    graphics.fillArc(88 - effectProgress, 104 - effectProgress, effectProgress << 1, effectProgress << 1, 0, 360);
                }
                effectProgress += 17;
                return false;
            case 6:
                // A 272-pixel circle centred on (88,104) is swept by angle: covering fills
                // 0..progress degrees and revealing fills the remaining 360-progress degrees, in
                // 20-degree steps.
                if (effectProgress > 360) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    graphics.fillArc(-48, -32, 272, 272, 0, 360 - effectProgress);
                } else {
                    graphics.fillArc(-48, -32, 272, 272, 0, effectProgress);
                }
                effectProgress += 20;
                return false;
            case 7:
                if (effectProgress > 208) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    // Two 312-pixel half-discs, one tilted each way, slide horizontally apart
                    // while revealing and toward each other from off-screen while covering, moving
                    // 20 pixels per step.
                    graphics.fillArc(-68 - effectProgress, -52, 312, 312, 180 - 135, 180);
                    graphics.fillArc(-68 + effectProgress, -52, 312, 312, 180 + 45, 180);
                } else {
                    graphics.fillArc(-258 + effectProgress, -52, 312, 312, 180 - 135, 180);
                    graphics.fillArc(120 - effectProgress, -52, 312, 312, 180 + 45, 180);
                }
                effectProgress += 20;
                return false;
            case 8:
                // Each 16x16 tile holds a square centred in it, 2*progress pixels wide. Progress
                // runs 0..8, so the squares grow until the tiles are full, and revealing shrinks
                // them from the same centres.
                if (effectProgress > 8) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    for (int i = 0; i < 208; i += 16) {
                        for (int j = 0; j < 176; j += 16) {
                            // Shift binds looser than subtraction, so the side is (8-progress)*2;
                            // at progress 3 it is 10, placed 3 pixels in from the tile's corner.
                            graphics.fillRect(j + effectProgress, i + effectProgress, 8 - effectProgress << 1, 8 - effectProgress << 1);
                        }
                    }
                } else {
                    for (int i = 0; i < 208; i += 16) {
                        for (int j = 0; j < 176; j += 16) {
                            graphics.fillRect(j + 8 - effectProgress, i + 8 - effectProgress, effectProgress << 1, effectProgress << 1);
                        }
                    }
                }
                effectProgress += 1;
                return false;
            case 9:
                if (effectProgress > 208) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    // Like effect 7, but each side is made of two half-discs with different start
                    // angles.
                    graphics.fillArc(-68 - effectProgress, -52, 312, 312, 45, 180);
                    graphics.fillArc(-68 - effectProgress, -52, 312, 312, 135, 180);
                    graphics.fillArc(-68 + effectProgress, -52, 312, 312, 225, 180);
                    graphics.fillArc(-68 + effectProgress, -52, 312, 312, 315, 180);
                } else {
                    graphics.fillArc(-258 + effectProgress, -52, 312, 312, 45, 180);
                    graphics.fillArc(-258 + effectProgress, -52, 312, 312, 135, 180);
                    graphics.fillArc(120 - effectProgress, -52, 312, 312, 225, 180);
                    graphics.fillArc(120 - effectProgress, -52, 312, 312, 315, 180);
                }
                effectProgress += 20;
                return false;
            case 10:
                if (effectProgress > 104) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    // 173/200 is the half-width factor for each triangle. For example, with temp
                    // 40 the base spans 88-34 to 88+34, since 40*173/200 truncates to 34.
                    temp = 104 - effectProgress;
                    graphics.fillTriangle(88, effectProgress, 88 - temp * 173 / 200, 104, 88 + temp * 173 / 200, 104);
                    graphics.fillTriangle(88, 208 - effectProgress, 88 - temp * 173 / 200, 104, 88 + temp * 173 / 200, 104);
                } else {
                    // Two triangles share the base on row 104 and point up and down; their tips
                    // move out from the centre as progress grows by 8.
                    graphics.fillTriangle(88, 104 - effectProgress, 88 - effectProgress * 173 / 200, 104, 88 + effectProgress * 173 / 200, 104);
                    graphics.fillTriangle(88, 104 + effectProgress, 88 - effectProgress * 173 / 200, 104, 88 + effectProgress * 173 / 200, 104);
                }
                effectProgress += 8;
                return false;
            case 0:
                if (effectProgress > 208) {
                    if (!reveal) {
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 176, 208);
                    }
                    return true;
                }
                graphics.setColor(0);
                if (reveal) {
                    // Revealing runs temp downward from 208, so the wedges shrink back, while
                    // covering grows them.
                    temp = 208 - effectProgress;
                } else {
                    temp = effectProgress;
                    // The five wedges below do not cover the whole area, so the last covering
                    // frames above 200 also paint the full screen.
                    if (temp > 200) {
                        graphics.fillRect(0, 0, 176, 208);
                    }
                }
                // Five 36-degree wedges of diameter 2*temp, each offset from the centre by its own
                // fixed fraction of temp, so they grow outward together.
                graphics.fillArc(88 - temp, 104 - (temp << 1), temp << 1, temp << 1, -108, 36);
                graphics.fillArc(88 - (temp * 195 / 100), 104 - (temp * 130 / 100), temp << 1, temp << 1, -36, 36);
                graphics.fillArc(88 - (temp * 5 / 100), 104 - (temp * 130 / 100), temp << 1, temp << 1, 180, 36);
                graphics.fillArc(88 - (temp * 159 / 100), 104 - (temp * 19 / 100), temp << 1, temp << 1, 36, 36);
                graphics.fillArc(88 - (temp * 41 / 100), 104 - (temp * 19 / 100), temp << 1, temp << 1, 108, 36);
                effectProgress += 16;
                return false;
        }
        // Reached when effectType matches no case, for example before resetTransition has ever
        // run. effectType then stays 0, so case 0 is actually used in that state; any other
        // unmatched value simply reports the effect as unfinished.
        return false;
    }

    /**
     * Visibility changes are forwarded to the current screen, which decides how to respond.
     */
    protected void showNotify() {
        this.currentScreen.onShow();
    }

    protected void hideNotify() {
        this.currentScreen.onHide();
    }
}
