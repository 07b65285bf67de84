/* Stand-in for the puzzle layout library (not served; e.g0.a.a.i.d_2): the second layout family; its areas are rectangles too. */
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {
}
