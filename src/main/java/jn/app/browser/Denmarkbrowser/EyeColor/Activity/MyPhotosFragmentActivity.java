/*
 * A full-screen viewer that pages through image paths stored as one "!"-joined string under
 * "uri_path" in the "setting" preferences. onCreate sets the layout, then bindview builds the
 * pager from that string and the screen size and finds the buttons, and only then can addlistener
 * attach the click handler to them. Delete rewrites the stored string without the shown path and
 * rebuilds the pager; confirm hands the shown page index back to the caller.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import jn.app.browser.Denmarkbrowser.EyeColor.Adapter.PagerFragmentAdapter;
import jn.app.browser.Denmarkbrowser.R;

public class MyPhotosFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	/** 确定正在浏览的图片 */
	public static final String CONFIRM_IMAGE = "confirm_image";

	int width, height;
	SharedPreferences sharedRead;
	ViewPager myPhotoPager;
	FragmentManager fragmentManager;
	Button deleteButton;
	Button confirmButton;
	SharedPreferences.Editor editor;

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photos_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bindview();
		addlistener();
	}// end method onCreate

	private void bindview() {
		sharedRead = getSharedPreferences("setting", MODE_PRIVATE);
		editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		fragmentManager = getSupportFragmentManager();
		myPhotoPager = (ViewPager) findViewById(R.id.my_photo_pager);
		myPhotoPager
				.setAdapter(new PagerFragmentAdapter(this, fragmentManager,
						sharedRead
								.getString("uri_path", "")
								.split("!"), width, height));
		deleteButton = (Button) findViewById(R.id.delete);
		confirmButton = (Button) findViewById(R.id.confirm);
	}// end method bindview

	private void addlistener() {
		deleteButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}// end method addlistener

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			// 从SharedPreferences里面取出引用（数据源）
			String uriArray[] = sharedRead.getString("uri_path", "").split(
					"!");
			int position = myPhotoPager.getCurrentItem();
			// Every entry equal to this path is dropped, so duplicates of it go together; the
			// rebuilt string keeps a trailing "!", e.g. "a!b!c!" deleting b gives "a!c!".
			String pathToDelete = uriArray[position];
			// 截取掉要删除的Uri
			String data = "";
			for (int i = 0; i < uriArray.length; i++) {
				if (!uriArray[i].equals(pathToDelete)) {
					data += uriArray[i] + "!";
				}
			}
			// commit writes synchronously, so the stored list matches the pager before it is
			// rebuilt.
			editor.putString("uri_path", data);
			editor.commit();
			String uriArrayNew[] = data.split("!");
			// split discards the trailing empty piece, so "a!c!" gives 2 and the pager is rebuilt,
			// while a single remaining path gives 1 and the viewer closes.
			if (uriArrayNew.length > 1) {
				myPhotoPager.setAdapter(new PagerFragmentAdapter(this,
						getSupportFragmentManager(), uriArrayNew, width, height));
				// ViewPager clamps an index past the new last page.
				myPhotoPager.setCurrentItem(position);
			} else {
				finish();
			}
			break;
		case R.id.confirm:
			Intent resultIntent = new Intent();
			resultIntent.putExtra(CONFIRM_IMAGE, myPhotoPager.getCurrentItem());
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		}// end switch
	}// end method onClick
}// end class MyPhotosFragmentActivity
