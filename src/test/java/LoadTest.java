/*
 * Writes saves into slots 0 and 2, then checks that the load list reads every slot, ignores select
 * on an empty slot and starts the game from a filled one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LoadTest {

    /**
     * Writes chapter then turn, the two bytes Camera.loadSlot reads from record 1, creating the
     * store if it is absent.
     */
    static void save(String store, int chapter, int turn) throws Exception {
        RecordStore records = RecordStore.openRecordStore(store, true);
        records.addRecord(new byte[]{(byte) chapter, (byte) turn}, 0, 2);
        records.closeRecordStore();
    }

    @Test
    public void loadListShowsSavedSlotsAndStartsOnlyAFilledOne() throws Exception {
        final MenuScreen menu = Phone.toMenu(-5);
        // The saves are written before the load list opens, which is when the slots are read.
        save(GameConstants.RECORD_GAME1, 2, 5);
        save(GameConstants.RECORD_GAME3, 7, 0);
        final GameCanvas canvas = Phone.canvas;
        Phone.pressWhen("the menu", () -> true, -4, () -> menu.cursor == 1);
        Phone.pressWhen("the load entry", () -> true, -5, () -> menu.mode == 3 && canvas.slotChapters[2] == 7);
        // Slots with no store read -1 in both arrays.
        assertArrayEquals(new byte[]{2, -1, 7, -1, -1}, canvas.slotChapters);
        assertArrayEquals(new byte[]{5, -1, 0, -1, -1}, canvas.slotTurns);

        Phone.pressWhen("the first slot", () -> true, -2, () -> menu.cursor == 1);
        // Select on empty slot 1 does nothing: the mode stays 3 and pendingScene stays -1.
        Phone.press(-5);
        Phone.pressWhen("the empty slot", () -> true, -2, () -> menu.cursor == 2);
        assertEquals(3, menu.mode);
        assertEquals(-1, canvas.pendingScene);

        // Select on slot 2 hands its index to the game screen as pendingScene, from which
        // BattleScreen reads chapter 7.
        Phone.pressWhen("the third slot", () -> true, -5, () -> canvas.stage == 11 && GameCanvas.pendingAction == -1);
        assertEquals(2, canvas.pendingScene);
        assertTrue(canvas.currentScreen instanceof BattleScreen);
    }
}
