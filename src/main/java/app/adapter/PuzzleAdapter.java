/*
 * Renders a list of puzzle layouts as display-only SquarePuzzleView previews, each filled from the
 * shared bitmap list, and reports taps with the layout and its layout number. setData swaps both
 * lists and refreshes every row; until then both lists start empty and no rows are shown.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import app.editor.R;
import app.editor.puzzle.first.FirstNumberedLayout;
import app.editor.puzzle.second.SecondNumberedLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {

    public List<PuzzleLayout> layouts = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    public OnPuzzleClickListener listener;

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {

        public SquarePuzzleView puzzleView;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle);
        }
    }

    @Override
    public void onBindViewHolder(PuzzleViewHolder holder, int position) {
        PuzzleLayout piece = layouts.get(position);
        Log.e("PuzzleLAYOUT", "M " + position + ":-" + piece);
        Log.e("PuzzleLAYOUT", "tostring" + position + ":-" + piece.toString());
        Log.e("PuzzleLAYOUT", "getLines" + position + ":-" + piece.getLines());
        // Lines and the outer border are drawn and touch is turned off, so the preview cannot be
        // dragged or edited.
        holder.puzzleView.setNeedDrawLine(true);
        holder.puzzleView.setNeedDrawOuterLine(true);
        holder.puzzleView.setTouchEnable(false);
        holder.puzzleView.setPuzzleLayout(piece);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The reported number comes from getLayoutNumber when the layout is one of the two
                // numbered types; any other layout reports 0, never its adapter position.
                int position1 = 0;
                if (piece instanceof FirstNumberedLayout) {
                    position1 = ((FirstNumberedLayout) piece).getLayoutNumber();
                } else if (piece instanceof SecondNumberedLayout) {
                    position1 = ((SecondNumberedLayout) piece).getLayoutNumber();
                }
                listener.onPuzzleClick(piece, position1);
            }
        });

        // With no bitmaps the row keeps its layout and click handler but gets no pieces.
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        int size = bitmaps.size();
        // Repeat the available bitmaps when the layout has more areas than bitmaps
        if (piece.getAreaCount() > size) {
            // The modulo repeats bitmaps in order, so 2 bitmaps in 5 areas fill them 0,1,0,1,0. An
            // empty list returns above, so size is never zero here.
            for (int index = 0; index < piece.getAreaCount(); index++) {
                holder.puzzleView.addPiece(bitmaps.get(index % size));
            }
        } else {
            // With at least as many bitmaps as areas the whole list is handed over at once, and
            // addPieces decides how the extra bitmaps are used.
            holder.puzzleView.addPieces(bitmaps);
        }
    }

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_puzzle, parent, false);
        return new PuzzleViewHolder(v);
    }

    /**
     * Both lists are replaced by reference, and notifyDataSetChanged rebinds every row because no
     * finer change information is kept.
     */
    public void setData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps) {
        this.layouts = layouts;
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public void setListener(OnPuzzleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null layout list counts as zero rows, so onBindViewHolder is not reached in that case.
        return layouts == null ? 0 : layouts.size();
    }

    public interface OnPuzzleClickListener {
        void onPuzzleClick(PuzzleLayout piece, int position);
    }
}
