/*
 * Opens help and credits from the menu, checks that their text is wrapped and scrolls, and leaves
 * each with a key that is not a scrolling key.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpCreditsTest {

    @Test
    public void helpAndCreditsScrollWrappedTextAndAnyOtherKeyReturns() throws Exception {
        final MenuScreen menu = Phone.toMenu(-5);
        Phone.press(-4);
        Phone.press(-4);
        // The two -4 presses above are not waited for one by one, so this waits until they have
        // moved the cursor to 2 before moving it to help at 3.
        Phone.pressWhen("the options entry", () -> menu.cursor == 2, -4, () -> menu.cursor == 3);
        Phone.pressWhen("the help entry", () -> true, -5, () -> menu.mode == 4 && MenuScreen.creditLines != null);
        assertTrue(MenuScreen.creditLines.size() > 5);
        for (int i = 0; i < MenuScreen.creditLines.size(); i++) {
            // Each wrapped line must fit 146 pixels in the canvas font.
            assertTrue(GameCanvas.font.stringWidth((String) MenuScreen.creditLines.elementAt(i)) <= 146);
        }
        // No key is pressed here, so the text scrolls on its own each frame.
        Phone.waitFor("the text scrolling", () -> menu.scrollOffset > 30);
        // -1 on the first line wraps to the last, and -2 on the last wraps back to the first.
        Phone.pressWhen("the help", () -> true, -1, () -> menu.lineCursor == MenuScreen.creditLines.size() - 1);
        Phone.pressWhen("the last line", () -> true, -2, () -> menu.lineCursor == 0);
        Phone.pressWhen("the help", () -> true, 53, () -> menu.mode == 2);

        Phone.pressWhen("the help entry", () -> menu.cursor == 3, -4, () -> menu.cursor == 4);
        // Credits reuse creditLines, so waiting for its first credit line shows that the help text
        // was replaced.
        Phone.pressWhen("the credits entry", () -> true, -5,
                () -> menu.mode == 5 && "Разработка: Example Studio".equals(MenuScreen.creditLines.elementAt(0)));
        // "&" ends a line and is not drawn itself, so "&&" leaves an empty line.
        assertTrue(MenuScreen.creditLines.contains(""));
        assertTrue(MenuScreen.creditLines.toString().indexOf('&') < 0);
        Phone.pressWhen("the credits", () -> true, -7, () -> menu.mode == 2);
    }
}
