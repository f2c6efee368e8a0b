package jn.app.browser.Denmarkbrowser;

import androidx.fragment.app.Fragment;

// SKELETON: temporary, replaced by the real class
public class Fragment_Sticker extends Fragment {
}
