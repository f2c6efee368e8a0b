/*
 * Turns AppController's album list into RecyclerView cards. Counts come from the per-album map
 * that loadAlbums fills, so they match the load done in the constructor. Glide loads each cover
 * from its image path.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;
import jn.app.browser.Denmarkbrowser.R;

/**
 * Lists the device's albums, read from the media store when the adapter is made: name, cover and
 * image count. A tap selects that album in AppController before the listener hears of it.
 */
public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.Holder> {

    /**
     * Read when the field is set up, so AppController.onCreate must already have set the instance.
     */
    private final AppController application = AppController.getInstance();
    private final List<ImageModel> albums;
    private OnItemClickListener<Object> clickListener;
    private final LayoutInflater inflater;
    private final RequestManager glide;

    public AlbumsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        glide = Glide.with(context);
        // loadAlbums clears and refills AppController's shared map, so the list and the counts
        // come from this one load and stay fixed for this adapter.
        albums = application.loadAlbums();
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageModel album = albums.get(position);

        holder.txtAlbumName.setText(album.getFolderName());
        // The count is the size of that album's list in the map. An album holding 12 images shows
        // "12".
        holder.txtAlbumCount.setText(String.valueOf(application.getImageByAlbum(album.getFolderId()).size()));
        glide.load(album.getImagePath()).into(holder.imgAlbumCover);

        // The lambda captures this position's album. Rebinding the holder replaces it, so a
        // recycled card never selects its old album.
        holder.itemView.setOnClickListener(v -> {
            application.setSelectedFolderId(album.getFolderId());
            if (clickListener != null) {
                // The Object-typed listener receives the album's ImageModel, which is its newest
                // image and its cover.
                clickListener.onItemClick(v, album);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new Holder(inflater.inflate(R.layout.item_album, parent, false));
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView imgAlbumCover;
        final TextView txtAlbumName, txtAlbumCount;

        Holder(View itemView) {
            super(itemView);
            imgAlbumCover = itemView.findViewById(R.id.imgAlbumCover);
            txtAlbumName = itemView.findViewById(R.id.txtAlbumName);
            txtAlbumCount = itemView.findViewById(R.id.txtAlbumCount);
        }
    }
}
