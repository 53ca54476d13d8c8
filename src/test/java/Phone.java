import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 Test helper: starts GameMidlet in MicroEmulator in this JVM (the system class loader, so a test
 sees the game's statics), presses its keys and waits on the game's own state.
 */
public class Phone {

    interface Condition {
        boolean holds();
    }

    static GameMidlet midlet;
    static GameCanvas canvas;

    static GameCanvas start() {
        // 176 by 208 is the screen size that the game paints in full.
        Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "176", "208", "GameMidlet"});
        MIDlet current = MIDletBridge.getCurrentMIDlet();
        midlet = (GameMidlet) current;
        canvas = midlet.canvas;
        return canvas;
    }

    static void press(int keyCode) {
        // Pressed and released at once, so the screen sees a whole key press.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
    }

    static void waitFor(String what, Condition condition) throws InterruptedException {
        // Each wait gives up after 60 seconds and polls every 20 ms; the assertion fails the test
        // once the deadline passes.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    // Presses a key once the condition holds, then waits until the game has handled it
    static void pressWhen(String what, Condition condition, int keyCode, Condition handled) throws InterruptedException {
        waitFor(what, condition);
        press(keyCode);
        // Waiting for handled keeps the next press from arriving before the game has reacted to
        // this one.
        waitFor("key " + keyCode + " after " + what, handled);
    }

    // From the start through the intro (answering the music prompt) to the main menu
    static MenuScreen toMenu(int musicAnswer) throws InterruptedException {
        start();
        final IntroScreen intro = IntroScreen.instance;
        pressWhen("the music prompt", () -> intro.state == 3, musicAnswer, () -> intro.state == 4);
        // Select skips the story once it has begun scrolling.
        pressWhen("the story", () -> intro.storyScroll > 10, -5, () -> canvas.currentScreen instanceof MenuScreen);
        final MenuScreen menu = MenuScreen.instance;
        // The menu first waits for key 5 (mode 1), so the key is pressed only in that mode.
        pressWhen("Нажмите 5", () -> menu.mode == 1, 53, () -> menu.mode == 2);
        // Waiting for step 17 keeps later presses from arriving while the menu is still opening.
        waitFor("the idle menu", () -> menu.step == 17);
        return menu;
    }
}
