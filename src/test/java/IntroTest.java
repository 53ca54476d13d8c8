/*
 * Answers the intro's music prompt with select, which turns sound on, then presses 52 while the
 * story is still scrolling to skip straight to the menu at stage 1.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroTest {

    @Test
    public void musicAnswerSetsSoundThenAnyKeySkipsTheStoryToTheMenu() throws Exception {
        final GameCanvas canvas = Phone.start();
        final IntroScreen intro = IntroScreen.instance;
        // State 3 is the prompt; answering it moves the intro to state 4, the story.
        Phone.pressWhen("the music prompt", () -> intro.state == 3, -5, () -> intro.state == 4);
        assertTrue(GameMidlet.soundEnabled);
        Phone.waitFor("the story scrolling", () -> intro.storyScroll > 20);
        assertFalse(intro.storyFinished);
        // Any key skips the story, not only select.
        Phone.press(52);
        Phone.waitFor("the menu", () -> canvas.currentScreen instanceof MenuScreen && canvas.stage == 1);
        // The intro freed its images when it was left.
        assertTrue(intro.introImage == null && intro.logoSheet == null);
    }
}
