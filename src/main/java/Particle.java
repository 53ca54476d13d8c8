/*
 One of the particles that rise over the main menu (MenuScreen.updateParticles).
 */
public class Particle {

    public boolean active;
    public int x;
    public int y;
    //Sideways drift per update
    public int dx;
    //Frame of the particle sheet
    public int frame;
}
