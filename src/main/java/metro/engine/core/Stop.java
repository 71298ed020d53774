package metro.engine.core;

/**
 * A station of the network; for a station nameCode is its own code.
 */
public class Stop {
    public int id;
    public String code;
    public String nameCode;
}
