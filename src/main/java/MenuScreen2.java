/*
 * Draws and takes keys for several stages of a shared GameCanvas, branching on context.stage in
 * every callback. Stage 2 fills a progress bar sized by context.loadingProgress, stage 3 clears
 * the screen and draws a frame, and stage 5 wraps context.statusText into lines and scrolls them
 * over a background image. In stages 3 and 5 the confirm keys set the static
 * GameCanvas.pendingAction to 1 for the canvas to act on. initGame must run on entering stage 5
 * before paint, because renderLines draws bgImage, which only loadStoryText loads.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Singleton screen whose behaviour in every callback depends on context.stage. Only sub-states 2,
 * 3 and 5 do any work.
 */
public class MenuScreen2 implements Drawable {
    /**
     * Passed back into GameMidlet.loadImage on each load, and clearLines leaves it set.
     */
    Image bgImage;
    Image overlayImage;
    GameCanvas context;
    /**
     * Result of seedRandom, nextInt reduced modulo 6.
     */
    byte randomValue;
    /**
     * seedRandom builds a new Random from this field on every call, so the result repeats while
     * the field is unchanged.
     */
    long seed = 0;
    static MenuScreen2 instance = null;
    String[] names;
    int[] values;
    Camera data;
    /**
     * Wrapped String lines for stage 5; null outside it, which the scroll and render code check.
     */
    Vector lines;
    /**
     * Index of the first line shown; handleNavigationKey keeps it within 0 to lines.size() - 1.
     */
    int scrollIndex = 0;

    /**
     * The first canvas passed in is kept, and later arguments are ignored.
     */
    public static MenuScreen2 getInstance( GameCanvas canvas )
    {
        if ( instance == null )
        {
            instance = new MenuScreen2( canvas );
        }
        return instance;
    }

    public MenuScreen2( GameCanvas canvas )
    {
        this.context = canvas;
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void initGame()
    {
        // Each sub-state prepares its own data on entry. releaseResources releases only what states 3 and 5
        // hold.
        switch ( context.stage )
        {
            case 2:
                seedRandom();
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                loadStoryText();
                break;
        }
    }

    @Override
    public void releaseResources()
    {
        switch ( context.stage )
        {
            case 3:
                clearData();
                break;
            case 5:
                clearLines();
                break;
        }
    }

    @Override
    public void updateFrame()
    {
    }

    void clearLines()
    {
        this.lines = null;
        // Clearing the message stops a later loadStoryText from rewrapping stale text.
        context.statusText = "";
    }

    void clearData()
    {
        this.names = null;
        this.values = null;
        this.data = null;
    }

    void seedRandom()
    {
        Random r = new Random( seed );
        randomValue = ( byte ) ( Math.abs( r.nextInt() ) % 6 );
    }

    /**
     * Resets scrolling to the top so a shorter new text never starts past its end.
     */
    void loadStoryText()
    {
        lines = GameMidlet.wrapText( context.statusText, 140, GameCanvas.font );
        bgImage = GameMidlet.loadImage( bgImage, "/menu.png" );
        scrollIndex = 0;
    }

    public void setKeyPressed( int code )
    {
        switch ( context.stage )
        {
            case 2:
                break;
            case 3:
                handleSoftKey( code );
                break;
            case 4:
                break;
            case 5:
                handleNavigationKey( code );
                break;
        }
    }

    /**
     * Up and down wrap around: with 12 lines, -1 at index 0 goes to 11, and -2 at index 11 goes to
     * 0.
     */
    void handleNavigationKey( int code )
    {
        switch ( code )
        {
            case -1:
                if ( lines != null )
                {
                    scrollIndex--;
                    if ( scrollIndex < 0 )
                    {
                        scrollIndex = lines.size() - 1;
                    }
                }
                break;
            case -2:
                if ( lines != null )
                {
                    scrollIndex++;
                    if ( scrollIndex >= lines.size() )
                    {
                        scrollIndex = 0;
                    }
                }
                break;
            case 53:
                GameCanvas.pendingAction = 1;
                break;
            case -5:
            case -6:
                GameCanvas.pendingAction = 1;
                break;
        }
    }

    /**
     * Codes other than these three are ignored in stage 3.
     */
    void handleSoftKey( int code )
    {
        switch ( code )
        {
            case -5:
            case -6:
            case 53:
                GameCanvas.pendingAction = 1;
                break;
        }
    }

    @Override
    public void setKeyReleased( int delta )
    {
    }

    @Override
    public void paint( Graphics g )
    {
        switch ( context.stage )
        {
            case 0:
                break;
            case 1:
                break;
            case 2:
                renderLoadingBar( g );
                break;
            case 3:
                renderGameOver( g );
                break;
            case 4:
                break;
            case 5:
                renderLines( g );
                break;
        }
    }

    void renderLines( Graphics g )
    {
        int prevColor = g.getColor();
        g.drawImage( bgImage, 0, 0, 0 );
        if ( lines != null )
        {
            g.setColor( 16711680 );
            int y = 20;
            for ( int i = 0; i < 10 && ( scrollIndex + i ) < lines.size(); i++ )
            {
                String line = ( String ) lines.elementAt( scrollIndex + i );
                g.drawString( line, 18, y, 0 );
                y += 15;
            }
        }
        g.setColor( prevColor );
    }

    void renderGameOver( Graphics g )
    {
        // Clears the whole screen before the frame is drawn, so nothing from an earlier stage
        // shows through.
        g.setColor( 0, 0, 0 );
        g.fillRect( 0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT );
        g.setColor( 16763904 );
        GameMidlet.drawFrame( g, 0, 185, 40, 20, 9716290, 16755501 );
    }

    void renderLoadingBar( Graphics g )
    {
        g.setColor( 0 );
        g.fillRect( 0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT );
        g.setColor( GameConstants.COLOR_BLUE );
        // The three nested rects form a 1-pixel border and a white track. The fill starts at x =
        // 38 and the track ends at x = 139, so a loadingProgress of 100 fills it with a 1-pixel
        // white margin.
        g.fillRect( 36, 128, 104, 8 );
        g.setColor( GameConstants.COLOR_WHITE );
        g.fillRect( 37, 129, 102, 6 );
        g.setColor( 1848415 );
        // Progress is used directly as a pixel width, so 50 fills x = 38 to 87.
        g.fillRect( 38, 130, context.loadingProgress, 4 );
    }

}
