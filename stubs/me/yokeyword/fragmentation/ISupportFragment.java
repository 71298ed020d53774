package me.yokeyword.fragmentation;

/**
 * Stand-in for the fragment-navigation library's screen type, which no registry serves: what
 * SupportFragment.start starts. Every SupportFragment is one.
 */
public interface ISupportFragment {
}
