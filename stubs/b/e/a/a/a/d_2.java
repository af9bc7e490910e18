package b.e.a.a.a;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick RecyclerView adapter library's base adapter: one row layout, a list of
 * items, a bind call per row and an item-tap listener.
 */
public abstract class d_2 extends RecyclerView.Adapter<e_2> {

    /**
     * Told of a tap on a row: the adapter, the row's view and the row's position.
     */
    public interface a_2 {
        void a(d_2 adapter, View view, int position);
    }

    public a_2 listener;
    public List data = new ArrayList();
    private final int layoutId;

    public d_2(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Binds one item to its row.
     */
    public abstract void a(e_2 holder, Object item);

    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public e_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final e_2 holder = new e_2(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.a(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull e_2 holder, int position) {
        a(holder, getItem(position));
    }
}
