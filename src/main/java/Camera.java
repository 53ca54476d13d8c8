import javax.microedition.rms.RecordStore;

/*
 The saved games, one record store a slot (GameConstants.RECORD_GAME1 to RECORD_GAME5 for slots 0
 to 4). A save's record holds its chapter byte, then its turn byte.
 */
public class Camera {

    String[] slotNames;

    public void init() {
        slotNames = new String[]{GameConstants.RECORD_GAME1, GameConstants.RECORD_GAME2,
                GameConstants.RECORD_GAME3, GameConstants.RECORD_GAME4, GameConstants.RECORD_GAME5};
    }

    /**
     * Puts the slot's chapter into chapters[slot] and its turn into turns[slot], or -1 into both
     * where the slot holds no save.
     */
    public void loadSlot(byte slot, byte[] chapters, byte[] turns) {
        // Both start at -1, so a missing store or record leaves the slot marked empty.
        chapters[slot] = -1;
        turns[slot] = -1;
        try {
            // With false, a missing store throws instead of being created, so loading never
            // creates stores.
            RecordStore store = RecordStore.openRecordStore(slotNames[slot], false);
            try {
                // Record IDs start at 1, so this is the first record added to the store.
                byte[] save = store.getRecord(1);
                chapters[slot] = save[0];
                turns[slot] = save[1];
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // No store or no save in it: the slot stays empty.
        }
    }
}
