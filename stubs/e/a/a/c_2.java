package e.a.a;

/**
 * Stand-in for the fragment-navigation library's screen type, which no registry serves: what
 * j.a(c_2) starts. Every j is one.
 */
public interface c_2 {
}
