/*
 * Lets the user pick a set number of photos from the device media store, first by album and then
 * by image, and passes the first pick to InitialCropActivity. onCreate reads the target count from
 * the intent and queries the store once to build one entry per bucket for the album list. Tapping
 * an album hides that list and fills the grid with the album's images through a second query. Each
 * grid tap appends a path to selectedImageList, which a horizontal strip shows. The counter label
 * also acts as state: once it reads the "done" string, more taps are refused and tapping the label
 * opens the crop screen. Meanwhile a round ad image pulses and steps through a shared index in
 * AdsConfig.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.Ads.utils.RequestUtils;
import jn.app.browser.Denmarkbrowser.Ads.utils.UpdateUtils;
import jn.app.browser.Denmarkbrowser.Creation.Const;

public class ImageSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    TextView textView;
    LinearLayoutManager linearLayoutManager;
    String gotoActivity;
    String imgId;
    ListView listView;
    GridView gridView;
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView txtTotalImg;
    /**
     * One entry per bucket, built by fetchAlbumData; the list is cleared and refilled in place,
     * and the album adapter and the album click handler both index into it.
     */
    ArrayList<AlbumData> albumArrayList = new ArrayList();
    AlbumSelectAdapter albumSelectAdapter;
    ImageSelectAdapter imageSelectAdapter;
    /**
     * Count of picks so far; grid taps raise it and strip deletions lower it, and it is compared
     * against totalCount to decide when the label switches to "done".
     */
    int currentCount = 0;
    /**
     * Target number of picks, parsed in bindControls from the Const.imgId extra.
     */
    int totalCount;
    /**
     * Images of the album that is open now, refilled in place by fetchImageData; grid positions
     * index into it.
     */
    ArrayList<ImageData> imageArrayList = new ArrayList();
    /**
     * The code reads columns by index: 0 is the bucket id, 1 the bucket display name and 2 the
     * file path, so this order must hold.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    /**
     * Picked paths in tap order; the same list object is handed to SelectedImageAdapter, so that
     * adapter's deletions change this list directly.
     */
    ArrayList<String> selectedImageList = new ArrayList<>();
    SelectedImageAdapter selectedImageAdapter;

    private RelativeLayout llAdView;
    private ImageView imgAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);

        // bindControls has to run first, because it assigns listView, gridView, txtTotalImg and
        // totalCount, which fetchAlbumData and clickEvent use.
        bindControls();
        fetchAlbumData();
        clickEvent();

        final Animation zoomOutImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomInImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);

        imgAd.setOnClickListener(this);

        // Each animation's end listener starts the other one, so the ad view swaps between zoom-in
        // and zoom-out for as long as the screen stays up.
        llAdView.startAnimation(zoomInImgAnimation);
        zoomInImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomOutImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomOutImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomInImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The ad appears only when connected and at least one circle ad exists; any exception
            // is swallowed, so the view then keeps whatever visibility it had.
            if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() > 0) {
                showBlinkingAds();
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the shared index forward before showing, wrapping to 0 at the list size. With 3 ads
     * and an index of 2, the next call shows index 0, so each resume shows the next ad.
     */
    private void showBlinkingAds() {

        AdsConfig.blinkAdsCountnew = AdsConfig.blinkAdsCountnew + 1;
        if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCountnew = 0;
        }

        llAdView.setVisibility(View.VISIBLE);
        // The image address is a fixed host prefix followed by the ad's icon path.
        String imgUrl = "http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppIcon();
        Glide.with(this).load(imgUrl).into(imgAd);
    }

    /**
     * Opens the link of the ad on screen, since the index has not moved yet, and then advances and
     * wraps the index like showBlinkingAds. Failures are only printed.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgAd) {
            try {
                RequestUtils.selectRateUs(this, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppLink());
                AdsConfig.blinkAdsCountnew = AdsConfig.blinkAdsCountnew + 1;
                if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                    AdsConfig.blinkAdsCountnew = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the album list. A null cursor or an empty result brings up a dialog that cannot be
     * cancelled, and its OK closes the screen.
     */
    private void fetchAlbumData() {
        Cursor cur = getApplicationContext().getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, this.projection, null, null, "date_added");
        if (cur == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImageSelectionActivity.this);
            builder.setMessage(getResources().getString(R.string.sdcard_error));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    ImageSelectionActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
            });
            builder.setCancelable(false);
            builder.show();

        } else {
            ArrayList<AlbumData> artifacts = new ArrayList(cur.getCount());
            Set<Long> bucketSet = new HashSet();
            // Rows are sorted by date_added ascending and read from the last row back, so the
            // first row kept for each bucket, its cover, is its newest image whose file exists.
            for (boolean done = cur.moveToLast(); done; done = cur.moveToPrevious()) {
                // Thread.interrupted also clears the flag. When it returns early the album list is
                // left as it was.
                if (Thread.interrupted()) {
                    return;
                }
                long bucket_id = cur.getLong(cur.getColumnIndex(projection[0]));
                String bucket_name = cur.getString(cur.getColumnIndex(projection[1]));
                String _data = cur.getString(cur.getColumnIndex(projection[2]));
                // A row is kept only if its bucket has not been seen and its file exists. A row
                // with a missing file does not mark the bucket, so an older row can still become
                // the cover.
                if (!(bucketSet.contains(bucket_id) || !new File(_data).exists())) {
                    // The count query matches on display name and not bucket id, and it counts
                    // rows whose files are missing. Buckets that share a name therefore report the
                    // same combined count.
                    Cursor cursors = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_display_name =?", new String[]{bucket_name}, "date_added");
                    artifacts.add(new AlbumData(bucket_name, _data, cursors.getCount() + ""));
                    bucketSet.add(bucket_id);
                    cursors.close();
                }
            }
            cur.close();
            if (this.albumArrayList == null) {
                this.albumArrayList = new ArrayList();
            }
            this.albumArrayList.clear();
            this.albumArrayList.addAll(artifacts);
            this.albumSelectAdapter = new AlbumSelectAdapter(getApplicationContext(), this.albumArrayList);
            this.listView.setAdapter(this.albumSelectAdapter);

            if (albumArrayList.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageSelectionActivity.this);
                builder.setMessage(getResources().getString(R.string.sdcard_error));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        ImageSelectionActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Fills the grid for one album, keeping the isSelected flags of the previous list by matching
     * ids gathered from entries whose files still exist.
     */
    private void fetchImageData(String name) {
        Set<Long> bucketSet = new HashSet();
        if (!(this.imageArrayList == null || this.imageArrayList.size() == 0)) {
            for (int j = 0; j < this.imageArrayList.size(); j++) {
                ImageData imageData = this.imageArrayList.get(j);
                if (new File(imageData.path).exists() && imageData.isSelected) {
                    // The id comes from projection[0], so it is a bucket id. Every image in a
                    // bucket shares one id, and selection state is matched per bucket.
                    bucketSet.add(Long.valueOf(imageData.id));
                }
            }
        }
        Cursor cur = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_display_name =?", new String[]{name}, "date_added");
        ArrayList<ImageData> artifacts = new ArrayList(cur.getCount());
        // Newest image first, as in fetchAlbumData; rows whose files are missing are dropped.
        for (boolean done = cur.moveToLast(); done; done = cur.moveToPrevious()) {
            if (Thread.interrupted()) {
                return;
            }
            long bucketId = cur.getLong(cur.getColumnIndex(this.projection[0]));
            String bucketName = cur.getString(cur.getColumnIndex(this.projection[1]));
            String data = cur.getString(cur.getColumnIndex(this.projection[2]));
            boolean isSelected = bucketSet.contains(Long.valueOf(bucketId));
            if (new File(data).exists()) {
                artifacts.add(new ImageData(bucketId, bucketName, data, isSelected));
            }
        }
        cur.close();
        if (this.imageArrayList == null) {
            this.imageArrayList = new ArrayList();
        }
        this.imageArrayList.clear();
        this.imageArrayList.addAll(artifacts);
        // Each album opened gets a new adapter, but it wraps the same imageArrayList object.
        this.imageSelectAdapter = new ImageSelectAdapter(getApplicationContext(), this.imageArrayList);
        this.gridView.setAdapter(this.imageSelectAdapter);
    }

    private void clickEvent() {
        txtTotalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reads "done" only after totalCount picks. Only the first picked path
                // goes to the crop screen.
                if (txtTotalImg.getText().equals(getResources().getString(R.string.done))) {
                    Intent intent = new Intent(getApplicationContext(), InitialCropActivity.class);
                    intent.putExtra(Const.imgList, selectedImageList.get(0));
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            }
        });


        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Hiding the list shows the grid. Setting the title to the album name moves the
                // title away from the album string, and onBackPressed checks that string.
                listView.setVisibility(View.GONE);
                textView.setText(albumArrayList.get(position).getName());
                fetchImageData(albumArrayList.get(position).getName());
            }
        });

        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with totalCount 3: the first two taps show "1/3" and "2/3". On the third
                // tap currentCount is 2, which equals 3 - 1, so it becomes 3 and the label shows
                // "done". With totalCount 1 the first tap goes straight to "done".
                if (txtTotalImg.getText().equals(getResources().getString(R.string.done))) {
                    Toast.makeText(getApplicationContext(), "Can't select more than" + totalCount + " image", Toast.LENGTH_SHORT).show();
                } else {
                    if (currentCount == totalCount - 1) {
                        currentCount++;
                        txtTotalImg.setText(getResources().getString(R.string.done));
                    } else {
                        currentCount++;
                        txtTotalImg.setText(currentCount + "/" + totalCount);
                    }

                    // Nothing filters duplicates: tapping the same tile twice adds its path twice
                    // and counts twice.
                    selectedImageList.add(imageArrayList.get(position).path);
                    // The strip adapter is created when the list first holds one path, including
                    // after deletions have emptied it. Later additions only refresh it.
                    if (selectedImageList.size() == 1) {
                        selectedImageAdapter = new SelectedImageAdapter(getApplicationContext(), selectedImageList);
                        recyclerView.setAdapter(selectedImageAdapter);
                    } else {
                        selectedImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void bindControls() {

        // totalCount and imgId both come from the Const.imgId extra, which must be a decimal
        // integer string or parseInt throws.
        totalCount = Integer.parseInt(getIntent().getExtras().getString(Const.imgId));
        imgId = getIntent().getExtras().getString(Const.imgId);
        gotoActivity = getIntent().getExtras().getString(Const.gotoActivity);

        txtTotalImg = (TextView) findViewById(R.id.txtTotalImg);
        textView = (TextView) findViewById(R.id.textView);
        gridView = (GridView) findViewById(R.id.gridView);
        listView = (ListView) findViewById(R.id.listView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The label starts as "0/N", for example "0/4".
        txtTotalImg.setText(currentCount + "/" + totalCount);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home button is handled; any other item returns false.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * The title text serves as the screen state. While it shows the album string, back leaves the
     * screen. Otherwise back resets the title and shows the album list again, and the grid stays
     * behind it. Any exception ends in a toast.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.textView.getText().equals(getResources().getString(R.string.album))) {
                super.onBackPressed();
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                return;
            }
            this.textView.setText(getResources().getString(R.string.album));
            this.listView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Grid adapter that inflates a new cell on every getView call, ignoring convertView, and
     * decodes the full image file with Drawable.createFromPath. getItem and getItemId both return
     * the position.
     */
    public class ImageSelectAdapter extends BaseAdapter {

        ArrayList<ImageData> imageArrayList;
        Context context;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_image_select, parent, false);
            Holder holder = new Holder();
            // set values to holder
            holder.imageView = v.findViewById(R.id.imageView);
            holder.imageView.setImageDrawable(Drawable.createFromPath(imageArrayList.get(position).path));
            return v;
        }

        public ImageSelectAdapter(Context context, ArrayList<ImageData> imageList) {
            this.imageArrayList = imageList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            ImageView imageView;
        }

    }

    /**
     * Strip of picked images backed by the activity's own selectedImageList, so removals here
     * change the selection itself.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {

        ArrayList<String> selectedImageList;
        Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout delete_img;

            public ViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.imageView);
                delete_img = v.findViewById(R.id.delete_img);
            }
        }


        public SelectedImageAdapter(Context context, ArrayList<String> selectedImageList) {
            this.selectedImageList = selectedImageList;
            this.context = context;
        }

        @Override
        public SelectedImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_selected_image, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder vh, final int position) {
            vh.imageView.setImageDrawable(Drawable.createFromPath(selectedImageList.get(position)));


            // Removing an item lowers currentCount and puts the label back into count form.
            // Deleting one from a finished 3/3 shows "2/3", so grid taps are accepted again.
            vh.delete_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedImageList.remove(position);
                    notifyDataSetChanged();

                    currentCount--;
                    txtTotalImg.setText(currentCount + "/" + totalCount);
                }
            });

        }

        @Override
        public int getItemCount() {
            return selectedImageList.size();
        }

    }

    /**
     * Album list adapter; each row shows the name, the cover decoded from its path, and the count
     * in parentheses, such as "(12)". Rows are inflated again on every call.
     */
    public class AlbumSelectAdapter extends BaseAdapter {

        ArrayList<AlbumData> albumArrayList;
        Context context;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, parent, false);
            Holder holder = new Holder();
            // set values to holder
            holder.album_img = v.findViewById(R.id.album_img);
            holder.album_name = v.findViewById(R.id.album_name);
            holder.album_total = v.findViewById(R.id.album_total);

            holder.album_name.setText(albumArrayList.get(position).getName());
            holder.album_img.setImageDrawable(Drawable.createFromPath(albumArrayList.get(position).getCover()));
            holder.album_total.setText("(" + albumArrayList.get(position).getCount() + ")");
            return v;
        }

        public AlbumSelectAdapter(Context context, ArrayList<AlbumData> albumlist) {
            this.albumArrayList = albumlist;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albumArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            ImageView album_img;
            TextView album_name;
            TextView album_total;
        }

    }
}
