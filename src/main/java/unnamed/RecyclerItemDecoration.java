/*
 * Base hooks with empty bodies for attaching to a RecyclerView and drawing onto its canvas;
 * subclasses override only what they need.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemDecoration {
    public void attach(RecyclerView recyclerView) {
    }

    public void draw(Canvas canvas, RecyclerView recyclerView) {
    }
}
