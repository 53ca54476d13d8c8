/*
 * Checks the menu's exit entry: -3 wraps the cursor from the first entry to the last, entry 5, and
 * select there stops the game thread and ends the MIDlet.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEntryEndsTheMidlet() throws Exception {
        final MenuScreen menu = Phone.toMenu(-5);
        final GameCanvas canvas = Phone.canvas;
        Phone.pressWhen("the menu", () -> true, -3, () -> menu.cursor == 5);
        Phone.pressWhen("the exit entry", () -> true, -5, () -> !canvas.gameThread.isAlive());
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    }
}
