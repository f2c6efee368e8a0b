/*
 * Feeds a pager from an array of image uri strings, and getCount is the array's length. getItem
 * packs each uri with the target width and height into a new PhotoFragment's arguments. Each page
 * reads those arguments back, first measures the image, then decodes a reduced copy through
 * LoadImage.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.IOException;
import java.io.InputStream;

import jn.app.browser.Denmarkbrowser.EyeColor.util.LoadImage;

/**
 * One page per saved image uri, each showing that image fitted into width x height.
 */
public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

    private final String[] uris;
    private final int width, height;

    public PagerFragmentAdapter(Context context, FragmentManager fm, String[] uris, int width, int height) {
        super(fm);
        this.uris = uris;
        this.width = width;
        this.height = height;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Values travel in the arguments Bundle, which the fragment manager keeps, so a page
        // rebuilt after state restore still finds its uri and size.
        args.putString("uri", uris[position]);
        args.putInt("width", width);
        args.putInt("height", height);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return uris.length;
    }

    /**
     * A page: the image behind the "uri" argument, decoded no larger than "width" x "height".
     */
    public static class PhotoFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            Uri uri = Uri.parse(getArguments().getString("uri"));
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels. The
                // stream it consumed is closed right after.
                options.inJustDecodeBounds = true;
                InputStream is = getActivity().getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(is, null, options);
                is.close();
                // The smaller ratio is taken and capped at 1, so images are never enlarged. For a
                // 1000x1000 target, a 4000x3000 image gets min(0.25, 0.333) = 0.25, giving
                // 1000x750. A 500x400 image stays 500x400.
                float scale = Math.min(1f, Math.min(1f * getArguments().getInt("width") / options.outWidth,
                        1f * getArguments().getInt("height") / options.outHeight));
                imageView.setImageBitmap(LoadImage.decodeSampledBitmapFromResource(getActivity(), uri,
                        (int) (options.outWidth * scale), (int) (options.outHeight * scale)));
            } catch (IOException e) {
                // A saved image that is gone leaves its page empty.
                e.printStackTrace();
            }
            return imageView;
        }
    }
}
