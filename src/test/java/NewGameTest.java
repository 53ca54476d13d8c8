import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void newGamePassesTheLoadingBarToTheGameScreen() throws Exception {
        final MenuScreen menu = Phone.toMenu(-5);
        final GameCanvas canvas = Phone.canvas;
        // Select on the first entry opens the game screen at stage 11.
        Phone.pressWhen("the menu", () -> true, -5, () -> canvas.stage == 11 && GameCanvas.pendingAction == -1);
        assertTrue(canvas.currentScreen instanceof BattleScreen);
        // -1 marks a new game, so the battle stub starts at chapter 0.
        assertEquals(-1, canvas.pendingScene);
        // The loading bar was drawn with the loadingProgress that showLoading set.
        assertEquals(5, canvas.loadingProgress);
        // The menu freed its images when the game screen opened.
        assertTrue(menu.animFrames == null && MenuScreen.background == null);
    }
}
