/* Stand-in for the puzzle layout library (not served): layouts cut by straight lines. */
package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class StraightPuzzleLayout extends PuzzleLayout {
}
