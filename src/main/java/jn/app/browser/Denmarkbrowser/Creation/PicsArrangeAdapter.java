/*
 * Grid of the images in the album that AppController has selected. The count and each bind re-read
 * that list on every call, so a change of folder shows after notifyDataSetChanged. Tapping an
 * image whose drawable has loaded marks it unedited, adds it to the shared selection, redraws the
 * cell and passes the model to the listener. Without a drawable, a toast is shown instead.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;
import jn.app.browser.Denmarkbrowser.R;

public class PicsArrangeAdapter extends RecyclerView.Adapter<PicsArrangeAdapter.Holder> {

	private final AppController application = AppController.getInstance();
	private OnItemClickListener<Object> clickListener;
	private final LayoutInflater inflater;
	private final RequestManager glide;


	public PicsArrangeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		glide = Glide.with(context);
	}

	public void setOnItemClickListener(OnItemClickListener<Object> listener) {
		clickListener = listener;
	}


	@Override
	public int getItemCount() {
		return application.getImageByAlbum(application.getSelectedFolderId()).size();
	}

	private ImageModel getItem(int pos) {
		return application.getImageByAlbum(application.getSelectedFolderId()).get(pos);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onBindViewHolder(@NonNull final Holder holder, int position) {
		ImageModel imageModel = getItem(position);

		// Glide loads the image asynchronously, so the drawable stays null until the image
		// arrives, and also when loading fails; the click handler relies on this.
		glide.load(imageModel.getImagePath()).into(holder.imageView);

		holder.clickableView.setOnClickListener(v -> {

			if (holder.imageView.getDrawable() != null) {
                imageModel.setEdited(false);
				application.addSelectedImage(imageModel);

				// The holder's current position is used rather than the bound one, since cells are
				// reused.
				notifyItemChanged(holder.getAdapterPosition());

				if (clickListener != null) {
					clickListener.onItemClick(v, imageModel);
				}
			} else {
				Toast.makeText(application, R.string.image_corrupted, Toast.LENGTH_LONG).show();
			}

		});

	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new Holder(inflater.inflate(R.layout.items_by_folder, parent, false));
	}

	class Holder extends RecyclerView.ViewHolder {
		final ImageView imageView;
		final View clickableView;

		Holder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.imageView1);
			clickableView = itemView.findViewById(R.id.clickableView);
		}

	}
}
