/*
 * Builds a four-column grid for one pager page over a contiguous slice of the static sticker list,
 * reading and writing selection directly on its StickerData items. A tap flips the item's flag and
 * moves the shared count in InitialCropActivity.stickerValue by one. It then hands the count's
 * text to whichever editor activity hosts the fragment. The list and the count are static, so
 * every page and both editors share the same state.
 */
package jn.app.browser.Denmarkbrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import jn.app.browser.Denmarkbrowser.EyeColor.Activity.OverlayActivity1;

/**
 * One page of the sticker picker. The ten pages split InitialCropActivity.stickerArrayList evenly
 * and in order; a tap toggles a sticker's selection and shows the number selected in the editor.
 */
public class Fragment_Sticker extends Fragment {

    private static final int PAGES = 10;
    private static final int COLUMNS = 4;

    /**
     * The page's share is read when its view is built, so a refilled list shows unselected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int page = FragmentPagerItem.getPosition(getArguments());
        int size = InitialCropActivity.stickerArrayList.size();
        // Integer slicing, for example with 25 stickers: page 0 gets 0 to 2 and page 1 gets 2 to
        // 5, so the ten slices cover the list without gaps or overlap and differ in size by at
        // most one.
        final int from = page * size / PAGES;
        final int to = (page + 1) * size / PAGES;

        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return to - from;
            }

            @Override
            public StickerData getItem(int position) {
                return InitialCropActivity.stickerArrayList.get(from + position);
            }

            @Override
            public long getItemId(int position) {
                return from + position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused; only this adapter creates the grid's cells, all of
                // them GridItemView.
                GridItemView cell = convertView != null ? (GridItemView) convertView : new GridItemView(getContext());
                cell.display(getItem(position).getName(), getItem(position).isSelected());
                return cell;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            StickerData sticker = InitialCropActivity.stickerArrayList.get(from + position);
            sticker.setSelected(!sticker.isSelected());
            // The count moves after the flip, so selecting adds one and deselecting takes one
            // away.
            InitialCropActivity.stickerValue += sticker.isSelected() ? 1 : -1;
            ((GridItemView) view).display(sticker.isSelected());
            stickerCounting(String.valueOf(InitialCropActivity.stickerValue));
        });
        return gridView;
    }

    /**
     * Both editors host the picker.
     */
    private void stickerCounting(String text) {
        if (getActivity() instanceof OverlayActivity) {
            ((OverlayActivity) getActivity()).stickerCounting(text);
        } else {
            ((OverlayActivity1) getActivity()).stickerCounting(text);
        }
    }
}
