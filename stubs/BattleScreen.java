import javax.microedition.lcdui.Graphics;

/*
 Stand-in for the battle game, which these sources don't hold. It shows which game it was handed
 (a new game, or the chapter of the loaded slot) and hands on to the screens that follow a battle:
 select opens the story text (GameCanvas action 5), the right soft key the game-over screen
 (action 3).
 */
public class BattleScreen implements Drawable {

    public static byte bd;
    //Battle screen option, flipped between 0 and 1 in Options
    public static byte hostMode;
    static BattleScreen instance = null;
    GameCanvas game;
    byte chapter;

    public static BattleScreen instance(GameCanvas game) {
        if (instance == null) {
            instance = new BattleScreen(game);
        }
        return instance;
    }

    public BattleScreen(GameCanvas game) {
        this.game = game;
    }

    public void initGame() {
        // pendingScene -1 is a new game, which starts at chapter 0
        chapter = game.pendingScene == -1 ? 0 : game.slotChapters[game.pendingScene];
    }

    public void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(GameConstants.COLOR_WHITE);
        graphics.drawString(MenuScreen.chapterTitle(chapter), 88, 96, Graphics.TOP | Graphics.HCENTER);
    }

    public void setKeyPressed(int keyCode) {
        switch (keyCode) {
            case -6:
            case -5:
            case 53:
                GameCanvas.pendingAction = 5;
                break;
            case -7:
                GameCanvas.pendingAction = 3;
                break;
        }
    }

    public void updateFrame() {
    }

    public void setKeyReleased(int keyCode) {
    }

    public void releaseResources() {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
