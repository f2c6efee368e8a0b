package jn.app.browser.Denmarkbrowser.Creation;

import androidx.fragment.app.Fragment;

import java.util.List;

import jn.app.browser.Denmarkbrowser.ImageData1;

// SKELETON: temporary, replaced by the real class
public class FragmentViewAlbum extends Fragment {
    public static List<ImageData1> mImageDataListCopy;

    public FragmentViewAlbum(String albumName, boolean fromFrames) {
    }
}
