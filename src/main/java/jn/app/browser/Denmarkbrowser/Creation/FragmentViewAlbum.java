/*
 * Builds a three-column grid of the files in one album folder. The constructor fixes the album
 * name and the fromFrames flag. onCreateView lists the folder through FileUtil and shows the empty
 * text when nothing is found. It then binds the inner adapter, which reads mImageDataList
 * directly. On a tap, the static list is filled before FinalImageSaveActivityNew starts. The
 * intent carries fromFrames, the file path and the position, which indexes that list.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jn.app.browser.Denmarkbrowser.FinalImageSaveActivityNew;
import jn.app.browser.Denmarkbrowser.ImageData1;
import jn.app.browser.Denmarkbrowser.R;

/**
 * One tab of ViewAlbumActivity: a grid of the images saved in one album's folder, newest first.
 * A tap shares this album's images through mImageDataListCopy and opens FinalImageSaveActivityNew
 * at the tapped one.
 */
public class FragmentViewAlbum extends Fragment {

    /**
     * the images of the album tapped last, read by FinalImageSaveActivityNew for its pages
     */
    public static List<ImageData1> mImageDataListCopy;
    private final String albumName;
    private final boolean fromFrames;
    private final List<ImageData1> mImageDataList = new ArrayList<>();

    /**
     * albumName picks the folder through FileUtil.getAlbumFolderName. fromFrames is only passed on
     * in the tap's intent.
     */
    public FragmentViewAlbum(String albumName, boolean fromFrames) {
        this.albumName = albumName;
        this.fromFrames = fromFrames;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_album, container, false);
        RecyclerView rvSavedImages = view.findViewById(R.id.rvSavedImages);
        TextView txtNoImages = view.findViewById(R.id.txtNoImages);

        // Runs before the visibility check so the empty text reflects this folder. It repeats on
        // each view creation, so coming back to the tab lists the files again.
        loadImages();
        txtNoImages.setVisibility(mImageDataList.isEmpty() ? View.VISIBLE : View.GONE);

        rvSavedImages.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvSavedImages.setAdapter(new SavedImagesAdapter());
        return view;
    }

    /**
     * Lists the files of this album's folder, where the editors save, newest first.
     */
    private void loadImages() {
        mImageDataList.clear();
        // The File::isFile filter drops subfolders. listFiles gives null for a missing or
        // unreadable folder, and the early return then leaves the list empty.
        File[] files = FileUtil.getAlbumDir(requireContext(), FileUtil.getAlbumFolderName(albumName)).listFiles(File::isFile);
        if (files == null) {
            return;
        }
        // The comparator puts b before a, so the newest comes first: files modified at 200 and 100
        // sort as 200, 100.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            ImageData1 imageData = new ImageData1();
            imageData.setImagePath(file.getAbsolutePath());
            mImageDataList.add(imageData);
        }
    }

    class SavedImagesAdapter extends RecyclerView.Adapter<SavedImagesAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.items_by_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String imagePath = mImageDataList.get(position).getImagePath();
            Glide.with(FragmentViewAlbum.this).load(imagePath).into(holder.imageView);

            holder.clickableView.setOnClickListener(v -> {
                // A copy, so a later loadImages clearing mImageDataList leaves what the next
                // screen pages through unchanged.
                mImageDataListCopy = new ArrayList<>(mImageDataList);
                Intent intent = new Intent(getActivity(), FinalImageSaveActivityNew.class);
                intent.putExtra("fromFrames", fromFrames);
                intent.putExtra("imgFilePath", imagePath);
                // Read at click time rather than bind time, so it matches the item's current
                // place. It indexes the copy too, since the copy keeps the same order.
                intent.putExtra("mPosition", holder.getAdapterPosition());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return mImageDataList.size();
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
}
