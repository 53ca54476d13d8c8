/*
 * Starts a new game, then the right soft key on the game screen opens MenuScreen2 as game over at
 * stage 3, and key -6 there returns to the main menu at stage 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void rightSoftKeyShowsGameOverAndSelectReturnsToTheMenu() throws Exception {
        final MenuScreen menu = Phone.toMenu(-5);
        final GameCanvas canvas = Phone.canvas;
        // Stage 11 with no pending action means the game screen has opened and the canvas has
        // finished the switch.
        Phone.pressWhen("the menu", () -> true, -5, () -> canvas.stage == 11 && GameCanvas.pendingAction == -1);
        Phone.pressWhen("the game screen", () -> true, -7, () -> canvas.stage == 3 && GameCanvas.pendingAction == -1);
        assertEquals(MenuScreen2.instance, canvas.currentScreen);
        Phone.pressWhen("game over", () -> true, -6, () -> canvas.currentScreen == menu);
        assertEquals(1, canvas.stage);
    }
}
