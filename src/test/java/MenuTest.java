/*
 * Checks that the main menu opens on entry 0 and that its cursor wraps both ways: -3 or 54 past an
 * end, -4 or 52 step.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {

    @Test
    public void titleSequenceThenKeyOpensMenuWhoseCursorWrapsAtBothEnds() throws Exception {
        final MenuScreen menu = Phone.toMenu(-5);
        assertEquals(0, menu.cursor);
        Phone.pressWhen("the menu", () -> true, -3, () -> menu.cursor == 5);
        // From entry 5, 52 steps back to 4, and 54 from 5 wraps to 0.
        Phone.pressWhen("the last entry", () -> true, 52, () -> menu.cursor == 4);
        Phone.pressWhen("the credits entry", () -> true, -4, () -> menu.cursor == 5);
        Phone.pressWhen("the last entry", () -> true, 54, () -> menu.cursor == 0);
        assertEquals(2, menu.mode);
    }
}
