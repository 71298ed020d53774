package metro.engine.core;

/**
 * A station of the network; for a station nameCode is its own code. MetroData.getStopById also
 * gives a line's entry, with the line's code and nameCode.
 */
public class Stop {
    public int id;
    public String code;
    public String nameCode;
}
