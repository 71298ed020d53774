package metro.engine.core;

/**
 * The part of MetroData.coordinates that draws one line; endIndex is inclusive.
 */
public class LineSpan {
    public int lineId;
    public int startIndex;
    public int endIndex;
}
