/*
 * Starts a new game and presses 5 on the game screen, which opens MenuScreen2 at stage 5 with the
 * epilogue wrapped to 140 pixels, then scrolls it and returns with select.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryTest {

    @Test
    public void storyTextScrollsAndWrapsThenSelectReturnsToTheMenu() throws Exception {
        Phone.toMenu(-5);
        final GameCanvas canvas = Phone.canvas;
        Phone.pressWhen("the menu", () -> true, -5, () -> canvas.stage == 11 && GameCanvas.pendingAction == -1);
        final MenuScreen2 story = MenuScreen2.instance;
        Phone.pressWhen("the game screen", () -> true, 53, () -> canvas.stage == 5 && GameCanvas.pendingAction == -1);
        // The story's lines must be exactly what wrapText gives for the epilogue at 140 pixels.
        assertEquals(GameMidlet.wrapText(canvas.epilogueText, 140, GameCanvas.font), story.lines);
        assertTrue(story.bgImage != null);
        // -1 wraps from the first line to the last, and -2 wraps from the last back to 0.
        Phone.pressWhen("the first line", () -> true, -1, () -> story.scrollIndex == story.lines.size() - 1);
        Phone.pressWhen("the last line", () -> true, -2, () -> story.scrollIndex == 0);
        Phone.pressWhen("the story", () -> true, -5, () -> canvas.currentScreen instanceof MenuScreen);
        assertEquals(1, canvas.stage);
        // Returning to the menu leaves the status text empty.
        assertEquals("", canvas.statusText);
    }
}
