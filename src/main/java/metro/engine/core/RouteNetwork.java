package metro.engine.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A found route: one leg per ride on one line.
 */
public class RouteNetwork {
    public List<Line> lines = new ArrayList<>();
}
