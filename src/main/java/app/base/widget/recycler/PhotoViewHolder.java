package app.base.widget.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a PhotoAdapterBase; bindData keeps the row's item.
 */
public class PhotoViewHolder<T> extends RecyclerView.ViewHolder {
    public RecyclerView.Adapter adapter;
    public T item;

    public PhotoViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    public void bindData(T data, int position) {
        this.item = data;
    }
}
