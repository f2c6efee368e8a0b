/*
 * One grid cell that inflates the sticker layout into itself, loads a drawable chosen by resource
 * name into its image view with Glide, and marks selection by switching the image background
 * between two color resources. The two-argument display loads the image and then applies
 * selection, while the one-argument form only changes the background without reloading the image.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GridItemView extends FrameLayout {

    Context context;
    ImageView imageView;

        public GridItemView(Context context) {

        super(context);

        LayoutInflater.from(context)
                .inflate(R.layout.adapter_sticker, this);
            this.context = context;
            // looked up only after the layout has been inflated
            imageView = getRootView().findViewById(R.id.sticker_img);
    }

    /**
     * Passes drawableName unchanged as the resource name, so it must match a drawable in this
     * package.
     */
    public void display(String drawableName, boolean isSelected) {

            // getIdentifier returns 0 when no such drawable exists.
            Glide.with(context)
                    .load(getResources()
                                .getIdentifier(drawableName, "drawable", context.getPackageName()))
                    .into(imageView);

            display(isSelected);
    }


    public void display(boolean isSelected) {
           imageView
                .setBackgroundResource(isSelected ? R.color.Sticker_Selected_Color : R.color.Sticker_BG_Color);
    }


}
