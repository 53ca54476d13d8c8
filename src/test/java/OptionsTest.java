/*
 * Answers the music prompt with -7, then checks that Options shows sound as off, flips it,
 * switches the battle screen row with -4 and -3, and returns to the menu on its own entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void optionsShowTheIntroAnswerAndFlipBothRows() throws Exception {
        final MenuScreen menu = Phone.toMenu(-7);
        Phone.press(-4);
        // The first -4 is not waited for, so this waits until the cursor reaches 1.
        Phone.pressWhen("the load entry", () -> menu.cursor == 1, -4, () -> menu.cursor == 2);
        // Options open as mode 6 with the cursor reset to its first row.
        Phone.pressWhen("the options entry", () -> true, -5, () -> menu.mode == 6 && menu.cursor == 0);
        // "Нет" at the music prompt is the sound value that Options shows.
        assertFalse(GameMidlet.soundEnabled);
        Phone.pressWhen("the sound row", () -> true, -5, () -> GameMidlet.soundEnabled);
        Phone.pressWhen("the sound row", () -> true, -2, () -> menu.cursor == 1);
        // -4 sets hostMode to 1 and -3 sets it back to 0.
        Phone.pressWhen("the battle screen row", () -> true, -4, () -> BattleScreen.hostMode == 1);
        Phone.pressWhen("the battle screen row", () -> true, -3, () -> BattleScreen.hostMode == 0);
        Phone.pressWhen("the options", () -> true, -7, () -> menu.mode == 2);
        // Leaving Options with -7 keeps the menu cursor on the options entry.
        assertEquals(2, menu.cursor);
    }
}
