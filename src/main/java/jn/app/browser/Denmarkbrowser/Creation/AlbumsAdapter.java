package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// SKELETON: temporary, replaced by the real class
public class AlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AlbumsAdapter(Context context) {
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
