/*
 * Full-screen help screen: a pager of two pages, each showing one help picture, with a circle
 * indicator kept in step with the pager.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import jn.app.browser.Denmarkbrowser.R;

public class HelpScreenFragmentActivity extends FragmentActivity {

	ViewPager viewPager;
	CirclePageIndicator circlePageIndicator;

	/**
	 * Both onCreateView overrides only delegate to the superclass.
	 */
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

		setContentView(R.layout.help_layout);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		bindview();
		init();

	}

	private void bindview() {
		viewPager = (ViewPager) findViewById(R.id.help_pager);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

	}

	private void init() {
		viewPager.setAdapter(new HelpAdapter(
				getSupportFragmentManager(),this));

		circlePageIndicator.setViewPager(viewPager);

	}

	/**
	 * Supplies pages by position: position 0 shows help1 and every other position shows help2, and
	 * the count is fixed at 2.
	 */
	class HelpAdapter extends FragmentStatePagerAdapter {

		Context c;

		public HelpAdapter(FragmentManager fm,Context c) {
			super(fm);
			this.c=c;
		}

		@Override
		public Fragment getItem(int position) {

			return new ImageFragment(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@SuppressLint("ValidFragment")
		public static class ImageFragment extends Fragment {
			int num;

			/**
			 * The system restores a fragment through this constructor, with num kept in its
			 * arguments.
			 */
			public ImageFragment() {
			}

			/**
			 * Stores num in the arguments as well as the field, because only the arguments come
			 * back when the fragment is recreated.
			 */
			public ImageFragment(int num) {
				this.num = num;
				setArguments(new Bundle());
				getArguments().putInt("num", num);
			}

			@Override
			public View onCreateView(LayoutInflater inflater,
									 ViewGroup container, Bundle savedInstanceState) {
				// Reads num from the arguments rather than the field, so a recreated fragment
				// shows the right picture.
				num = getArguments().getInt("num");
				// Inflates through the activity's inflater.
				View view = getActivity()
						.getLayoutInflater().inflate(R.layout.helpitem, container,
								false);
				ImageView imv = (ImageView) view
						.findViewById(R.id.current_image);
				if (num == 0) {
					imv.setBackgroundResource(R.drawable.help1);
				} else {
					imv.setBackgroundResource(R.drawable.help2);
				}
				return view;
			}
		}
	}
}
