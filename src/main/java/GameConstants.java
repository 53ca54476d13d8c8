/**
 * Shared static constants with no behaviour: record name strings, four byte state codes from 0 to
 * 3, the 176 by 208 screen size, Unicode-escaped label and action strings, byte layout sizes, and
 * colours as packed int values. Constants typed as byte must stay within -128 to 127, so a menu or
 * layout size above that needs its type widened. The colour ints are passed directly to
 * Graphics.setColor, as renderLoadingBar does with COLOR_BLUE and COLOR_WHITE, and SCREEN_WIDTH
 * and SCREEN_HEIGHT size its full-screen clears.
 */
public class GameConstants {

    public static final String RECORD_SCORE= "SCORE";
    public static final String RECORD_SOUND= "SOUND";
    public static final String RECORD_GAME = "GAMERECORD";
    public static final String RECORD_GAME1 = "GAMERECORD1";
    public static final String RECORD_GAME2 = "GAMERECORD2";
    public static final String RECORD_GAME3 = "GAMERECORD3";
    public static final String RECORD_GAME4 = "GAMERECORD4";
    public static final String RECORD_GAME5 = "GAMERECORD5";
    public static final byte STATE_0 = 0;
    public static final byte STATE_1=1;
    public static final byte STATE_2=2;
    public static final byte STATE_3=3;
    //screen resolution
    public static final int SCREEN_WIDTH = 176;
    public static final int SCREEN_HEIGHT = 208;

    public static final String TAB_HEALING = "\u041b\u0435\u0447\u0435\u043d\u0438\u0435";
    public static final String TAB_COMBAT ="\u0411\u043e\u0435\u0432\u044b\u0435";
    public static final String TAB_STATS="\u0421\u0442\u0430\u0442\u044b";
    public static final String TAB_POINTS="\u041f\u0443\u043d\u043a\u0442\u044b";
    public static final String TAB_WAITING="\u041e\u0436\u0438\u0434\u0430\u043d\u0438\u0435";
    public static final String TAB_DEFENSE = "\u0417\u0430\u0449\u0438\u0442\u0430";
    public static final String LABEL_AB = "\u0410\u0431";


    public static final String LABEL_LIFE = "\u0416\u0438\u0437\u043d\u044c";
    public static final String LABEL_EXPERIENCE = "\u041e\u043f\u044b\u0442";

    public static final String ACTION_HIT="\u0423\u0434\u0430\u0440\u044f\u0442\u044c";
    public static final String ACTION_DODGE = "Dodge";

    public static final String ACTION_MOVE="\u0425\u043e\u0434";


    public static final String ACTION_FAST="\u0411\u044b\u0441\u0442\u0440\u044b\u0439";
    public static final String LABEL_EVALUATION = "\u041e\u0446\u0435\u043d\u043a\u0430";

    public static final String EVAL_OUR_ROUND="\u041d\u0430\u0448 \u0440\u0430\u0443\u043d\u0434";
    public static final String EVAL_ENEMY_ROUND="\u0412\u0440\u0430\u0433 \u0440\u0430\u0443\u043d\u0434";

    public static final byte MENU_ITEMS = 2;
    public static final byte MENU_ITEM_HEIGHT = 24;
    public static final byte ARRAY_WIDTH = 9;
    public static final byte ARRAY_HEIGHT = 9;
    public static final byte INDICATOR_WIDTH = 21;
    public static final byte INDICATOR_HEIGHT = 21;
    public static final byte MARGIN_X = 3;
    public static final byte MARGIN_Y = 3;
    public static final byte PADDING = 3;
    public static final int COLOR_WHITE = 16777215;//white
    public static final int COLOR_GRAY_BLUE = 9213605;
    public static final int COLOR_LIGHT_GRAY = 13029334;
    public static final int COLOR_NAVY = 11354;
    public static final int COLOR_MEDIUM_BLUE = 2447764;
    public static final int COLOR_PINK = 14745682;
    public static final int FONT_SIZE = 12;
    public static final int COLOR_BLUE = 1004190;
    public static final int COLOR_RED = 10490137;//red
    public static final int COLOR_KHAKI= 11576950;
    public static final int COLOR_CREAM = 16314311;
    public static final int COLOR_BROWN = 4864554;

}
