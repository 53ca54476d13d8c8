import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void startShowsTheCanvasAndItsThreadRunsTheIntro() throws Exception {
        final GameCanvas canvas = Phone.start();
        // The canvas becomes current only after startApp has run.
        Phone.waitFor("the canvas shown", () -> MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == canvas);
        assertTrue(canvas.currentScreen instanceof IntroScreen);
        // The logo falls and bounces only while the thread updates and paints the screen.
        Phone.waitFor("the logo animation", () -> IntroScreen.instance.titleDone);
        // The game thread is still running after the intro animation.
        assertTrue(canvas.gameThread.isAlive());
    }
}
