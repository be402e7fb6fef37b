package app.base.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that holds its items, inflates getItemLayoutId for each row and binds the row's
 * item through bindData.
 */
public abstract class PhotoAdapterBase<T> extends RecyclerView.Adapter<PhotoViewHolder<T>> {
    public List<T> items = new ArrayList<>();

    public abstract int getItemLayoutId(Context context, int viewType);

    public abstract PhotoViewHolder<T> createViewHolder(View itemView, int viewType);

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(parent.getContext(), viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder<T> holder, int position) {
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
