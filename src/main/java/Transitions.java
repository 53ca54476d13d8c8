/*
 The screen transitions of one GameCanvas; the canvas draws the effects themselves in
 paintTransition.
 */
public class Transitions {

    GameCanvas canvas;

    Transitions(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Only calls the constructor, so each call gives a new instance.
     */
    public static Transitions create(GameCanvas canvas) {
        return new Transitions(canvas);
    }
}
