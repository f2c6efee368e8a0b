/*
 * Runs the eye-colour flow on one screen by switching which of three frames is visible: the result
 * fragment, a face-detection marker view, and a pair of eye views. It opens on a bundled model
 * image with preset eye points, then moves through the frames in order. A picked photo is cropped
 * and decoded into the static tempBit and shown in the marker view. "Next" there builds the two
 * eye views from the detected eye centres. "Next" on the eye views builds a new result fragment
 * from their eye masks and records the photo's uri in the "setting" preferences. getSavedImage
 * reopens such an entry from per-photo eye files.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

import jn.app.browser.Denmarkbrowser.EyeColor.util.CPointF;
import jn.app.browser.Denmarkbrowser.EyeColor.util.EyeView;
import jn.app.browser.Denmarkbrowser.EyeColor.util.FaceDetectorView;
import jn.app.browser.Denmarkbrowser.EyeColor.util.LoadImage;
import jn.app.browser.Denmarkbrowser.EyeColor.util.SavedImageInfo;
import jn.app.browser.Denmarkbrowser.EyeColor.widget.Image;
import jn.app.browser.Denmarkbrowser.MainActivity;
import jn.app.browser.Denmarkbrowser.R;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

	ImageView imageView;
	FrameLayout fragmentsFrame, faceDetectionFrame, eyesFrame;
	RelativeLayout faceDetectionRelative;
	FaceDetectorView faceDetectorView;
	public EyeView lefteyeView;
	EyeView righteyeview;
	Uri imageUri;
	Button firstNext, secondNext;
	/**
	 * Eye centres in the shown bitmap's pixel coordinates; init presets them, getSavedImage
	 * reloads them, and showEyeView reads them.
	 */
	float leftx, lefty, rightx, righty;
	ImageButton help1, help2;

	Dialog helpDialog;
	LinearLayout leftEyeLinear, rightEyeLinear;
	ResultScreenFragment resultFragment;
	public Bitmap fetchedImage;
	Uri tempUri;
	/**
	 * Static, so the last decoded photo outlives this instance; "Next" on the eye views copies it
	 * into fetchedImage.
	 */
	static Bitmap tempBit;
	int width, height;
	SharedPreferences sharedRead;
	android.content.SharedPreferences.Editor editor;
	/**
	 * Preference keys holding 0 until the matching help picture has been shown once, then 1.
	 */
	static String first_dector_view = "first_dector_view";
	static String first_eye_view = "first_eye_view";
	public static final String RESULT_SCREEN_FRAGMENT_TAG = "result_screen_fragment_tag";
	public static final String URI_PATH = "uri_path";
	/**
	 * URI_PATH holds every listed photo uri, each followed by this token; for example "a!b!"
	 * splits into [a, b], and getSavedImage's index counts into that array.
	 */
	public static final String FIRST_TOKEN = "!";
	public static final String SECOND_TOKEN = ":";
	private ObjectInputStream rightStream;
	Image image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init builds the result screen afresh; a result fragment the system restored would have
		// none of the values its constructor sets.
		super.onCreate(null);
		setContentView(R.layout.firstactivity_main);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bindview();
		init();
		addlistener();
	}

	private void bindview() {
		sharedRead = this.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		editor = this.getSharedPreferences("setting", Context.MODE_PRIVATE)
				.edit();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;

		faceDetectionFrame = (FrameLayout) findViewById(R.id.face_detection);
		eyesFrame = (FrameLayout) findViewById(R.id.eyes_view_frame);

		faceDetectionRelative = (RelativeLayout) findViewById(R.id.face_detection_view);
		leftEyeLinear = (LinearLayout) findViewById(R.id.left_eye);
		rightEyeLinear = (LinearLayout) findViewById(R.id.right_eye);
		firstNext = (Button) findViewById(R.id.f_next);
		secondNext = (Button)findViewById(R.id.s_next);
		help1 = (ImageButton) findViewById(R.id.help_button1);
		help2 = (ImageButton) findViewById(R.id.help_button2);
		fragmentsFrame = (FrameLayout) findViewById(R.id.fragments_frame);
	}

	/**
	 * Builds the opening result screen: the model image at 600×875 with fixed eye points and eye
	 * masks scaled from drawables. It also prepares the help dialog that is reused later.
	 */
	@SuppressLint("WrongConstant") private void init() {
		fragmentsFrame.setVisibility(View.VISIBLE);
		Bitmap left_eye_mask = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.left_eye_mask), 27,
				23, false);
		Bitmap right_eye_mask = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.right_eye_mask), 27,
				22, false);
		fetchedImage = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.image_model), 600,
				875, false);
		// Seeds tempBit so that "Next" on the eye views has a bitmap even before any photo is
		// picked.
		tempBit = fetchedImage;
		leftx = 213f;
		rightx = 372f;
		lefty = 390f;
		righty = 387f;
		// The fragment is constructed directly with its values rather than restored, which is why
		// onCreate passes null to super.
		resultFragment = new ResultScreenFragment(this, width, height);
		resultFragment.setLeftEye(left_eye_mask, leftx, lefty);
		resultFragment.setRightEye(right_eye_mask, rightx, righty);
		// Added to the back stack, so Back can pop this transaction as well as reaching
		// onBackPressed's dialogs.
		this.getSupportFragmentManager().beginTransaction()
				.add(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG)
				.addToBackStack(null).commit();
		helpDialog = new Dialog(this);
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.setContentView(R.layout.help_dialog);
		imageView = (ImageView) helpDialog.findViewById(R.id.help_image);
	}

	private void addlistener() {
		firstNext.setOnClickListener(this);
		secondNext.setOnClickListener(this);
		help1.setOnClickListener(this);
		help2.setOnClickListener(this);
	}

	/**
	 * Rebuilds both eye views from the stored eye points rather than from face detection. Each
	 * view gets the full screen width and half of 80% of the screen height, for example 1920 × 0.8
	 * × 0.5 = 768 px. Both views take the same eye distance, rightx − leftx.
	 */
	@SuppressLint("WrongConstant") void showEyeView() {
		faceDetectionFrame.setVisibility(View.GONE);
		eyesFrame.setVisibility(View.VISIBLE);
		lefteyeView = new EyeView(this, width, (int) (height * 0.8f * 0.5f),
				fetchedImage);
		lefteyeView.setCx(leftx);
		lefteyeView.setCy(lefty);
		lefteyeView.setEyeDistance(rightx - leftx);
		lefteyeView.setBitmaps();
		// Clearing first keeps a single eye view per container when this runs again.
		if (leftEyeLinear.getChildCount() > 0) {
			leftEyeLinear.removeAllViews();
		}
		leftEyeLinear.addView(lefteyeView);
		righteyeview = new EyeView(this, width,
				(int) (height * 0.8f * 0.5f), fetchedImage);
		righteyeview.setCx(rightx);
		righteyeview.setCy(righty);
		righteyeview.setEyeDistance(rightx - leftx);
		righteyeview.setBitmaps();
		if (rightEyeLinear.getChildCount() > 0) {
			rightEyeLinear.removeAllViews();
		}
		rightEyeLinear.addView(righteyeview);
	}

	@SuppressLint("WrongConstant") @Override protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A crop result replaces tempBit with the cropped photo, decoded and scaled by
			// getPhoto; the block below then shows it.
			if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
				CropImage.ActivityResult result = CropImage
						.getActivityResult(data);
				if (resultCode == Activity.RESULT_OK) {
					tempUri = result.getUri();
					tempBit = getPhoto(tempUri);
				} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
					Exception error = result.getError();
				}
			}
			// Any successful result except START_MY_PHOTO rebuilds the marker screen from tempBit.
			// A fragment's request arrives with the fragment's index in its upper 16 bits.
			if ((requestCode & 0xffff) != ResultScreenFragment.START_MY_PHOTO) {
				Log.d("Test", "!6");
				fragmentsFrame.setVisibility(View.INVISIBLE);
				faceDetectionFrame.setVisibility(View.VISIBLE);
				// Shows the marker help picture only the first time, then stores 1 so it is
				// skipped afterwards.
				if (sharedRead.getInt(first_dector_view, 0) == 0) {
					helpDialog.show();
					imageView.setVisibility(View.VISIBLE);
					imageView.setBackgroundResource(R.drawable.help1);
					editor.putInt(first_dector_view, 1);
					editor.commit();
				}
				// The marker view takes the full width and 80% of the screen height, for example
				// 1920 → 1536 px.
				image = new Image(this, width,
						(int) (height * 0.8f), tempBit);
				faceDetectorView = new FaceDetectorView(this, width,
						(int) (height * 0.8f), image);
				if (faceDetectionRelative.getChildCount() > 0) {
					faceDetectionRelative.removeAllViews();
				}
				faceDetectionRelative.addView(faceDetectorView);
			}
		}
	}

	/**
	 * Routes a picker result by request code. Codes 1 and 2 send a uri to the cropper, whose
	 * result returns through onActivityResult. Code 3 decodes the picked uri into tempBit
	 * directly, without cropping. START_MY_PHOTO reopens a saved entry.
	 */
	protected void activityResult(
			int requestCode, int resultCode, Intent data) {

		// A cancelled START_MY_PHOTO does nothing.
		if (resultCode == Activity.RESULT_CANCELED && requestCode == ResultScreenFragment.START_MY_PHOTO) {

		} else if (resultCode == Activity.RESULT_OK) {
			// Copies the fragment's current uri before any branch uses it.
			imageUri = resultFragment.imageUri;
			switch (requestCode) {
			// Gallery pick: without data there is no uri, so nothing happens.
			case 1:
				Log.d("Test", "Gallary");
				if (data == null) {
					return;
				}
				tempUri = data.getData();
				CropImage.activity(tempUri).setFixAspectRatio(false)
						.start(this);
				break;
			case 3:
				Log.d("Test", "Social");
				if (data != null) {
					Uri imgUri = data.getData();
					tempUri = data.getData();
					if (imgUri != null) {
						tempBit = getPhoto(imgUri);
					}
					break;
				} else {
					return;
				}
			// Camera: relies on tempUri already pointing at the capture target; with no uri
			// nothing is cropped.
			case 2:
				Log.d("Test", "Camera");
				if (tempUri != null) {
					CropImage.activity(tempUri).setFixAspectRatio(false)
							.start(this);
				}
				break;
			case ResultScreenFragment.START_MY_PHOTO:
				Log.d("Test", "6");
				// CONFIRM_IMAGE is the index of the saved entry to reopen.
				getSavedImage(data.getExtras().getInt(MyPhotosFragmentActivity.CONFIRM_IMAGE));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Decodes a uri to a bitmap whose longer side is at most the screen width. It first reads only
	 * the size, then computes a scale and asks LoadImage for a bitmap of that size. An open
	 * failure is printed, not thrown.
	 */
	Bitmap getPhoto(Uri imgUri) {
		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(imgUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		BitmapFactory.Options o = new BitmapFactory.Options();
		// This pass only reads the size; LoadImage opens the uri again for the real decode.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, o);
		int baseHeight = o.outHeight;
		int baseWidth = o.outWidth;
		float scale;
		InputStream isnew = null;
		try {
            isnew = getContentResolver().openInputStream(imgUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			is.close();
			isnew.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// scale the longer side down to the screen width
		if (baseWidth < baseHeight) {
			if (baseHeight > (1.0f * width)) {
				scale = 1.0f * width / (1.0f * baseHeight);
			} else {
				scale = 1.0f;
			}
		} else {

			if (baseWidth > (1.0f * width)) {
				scale = 1.0f * width / (1.0f * baseWidth);
			} else {
				scale = 1.0f;
			}
		}
		// Example: screen width 1080 and a 3000×4000 photo (portrait). scale = 1080/4000 = 0.27,
		// so the target is 810×1080. A photo of 800×600 gives scale 1 and keeps its size.
		baseWidth = (int) (scale * baseWidth);
		baseHeight = (int) (scale * baseHeight);
		return LoadImage.decodeSampledBitmapFromResource(this, imgUri,
				baseWidth, baseHeight);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the bitmap's pixels now; no view may draw fetchedImage after this.
		if (fetchedImage != null && !fetchedImage.isRecycled())
			fetchedImage.recycle();
		// The result view draws fetchedImage and holds this activity.
		ResultScreenFragment.resultView = null;
		System.gc();
	}

	/**
	 * Shows the eye frame and builds the eye views only if either container is empty, so existing
	 * views and their adjustments are kept.
	 */
	@SuppressLint("WrongConstant") void adjustEyeView() {
		eyesFrame.setVisibility(View.VISIBLE);
		fragmentsFrame.setVisibility(View.GONE);
		if (leftEyeLinear.getChildCount() < 1
				|| rightEyeLinear.getChildCount() < 1) {
			showEyeView();
		}
	}

	/**
	 * Reopens a saved result by its index in the URI_PATH list. The eye files are named from the
	 * uri with separators removed, plus "left.txt" and "right.txt". Each holds one serialized
	 * SavedImageInfo. The photo is decoded again from its uri, and the eye masks are redrawn from
	 * the stored points.
	 */
	void getSavedImage(int i) {
		// The eye views are cleared even if loading fails below, so adjustEyeView will rebuild
		// them from the eye points.
		leftEyeLinear.removeAllViews();
		rightEyeLinear.removeAllViews();
		String savedimage = sharedRead.getString(URI_PATH, "");
		String[] imagePathsSplited = savedimage.split(FIRST_TOKEN);
		// An index at or past the number of listed entries throws here; an empty list splits into
		// [""].
		String eyeFilePrefix = imagePathsSplited[i].replace(File.separator, "");
		SavedImageInfo leftEyeInfo = null;
		try {
			ObjectInputStream leftStream = new ObjectInputStream(openFileInput(eyeFilePrefix + "left.txt"));
			leftEyeInfo = (SavedImageInfo) leftStream.readObject();
			leftStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SavedImageInfo rightEyeInfo = null;
		try {
			rightStream = new ObjectInputStream(openFileInput(eyeFilePrefix + "right.txt"));
			rightEyeInfo = (SavedImageInfo) rightStream.readObject();
			rightStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without both eye files the entry can't be reopened, and the current result stays.
		if (leftEyeInfo == null || rightEyeInfo == null) {
			return;
		}
		fetchedImage = getPhoto(Uri.parse(imagePathsSplited[i]));
		tempUri = Uri.parse(imagePathsSplited[i]);
		tempBit = fetchedImage;
		// A stored eye's position in the image is its view offset plus its centre within that
		// view, the same sum "Next" on the eye views passes to setLeftEye.
		leftx = leftEyeInfo.imageCx + leftEyeInfo.cX;
		rightx = rightEyeInfo.imageCx + rightEyeInfo.cX;
		lefty = leftEyeInfo.imageCy + leftEyeInfo.cY;
		righty = rightEyeInfo.imageCy + rightEyeInfo.cY;
		resultFragment = new ResultScreenFragment(this, width, height);
		// Set after construction so the fragment knows which photo it shows.
		resultFragment.imageUri = Uri.parse(imagePathsSplited[i]);
		Bitmap left_eye_mask = getEyeMask(leftEyeInfo.radius, leftEyeInfo.getPointF1(), leftEyeInfo.getPointF2(),
				leftEyeInfo.getPointF3(), leftEyeInfo.getPointF4(), leftEyeInfo.bitmapWidth,
				leftEyeInfo.bitmapHeight, leftEyeInfo.cX, leftEyeInfo.cY);
		resultFragment.setLeftEye(left_eye_mask, leftx, lefty);
		Bitmap right_eye_mask = getEyeMask(rightEyeInfo.radius, rightEyeInfo.getPointF1(), rightEyeInfo.getPointF2(),
				rightEyeInfo.getPointF3(), rightEyeInfo.getPointF4(), rightEyeInfo.bitmapWidth,
				rightEyeInfo.bitmapHeight, rightEyeInfo.cX, rightEyeInfo.cY);
		resultFragment.setRightEye(right_eye_mask, rightx, righty);
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG)
				.addToBackStack(null).commit();
	}

	// Builds a circular eye mask clipped to the eyelid shape described by the four points
	Bitmap getEyeMask(float radius, CPointF EPoint,
			CPointF mPoint, CPointF LPoint, CPointF RPoint, int width,
			int height, float cX, float cY) {
		// width and height here are the eye bitmap's size from the saved info, not the screen-size
		// fields they shadow.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// The mask is a square of side 2×radius; for example radius 20 gives 40×40 with its centre
		// at (20, 20).
		Bitmap mask_Mask = Bitmap.createBitmap((int) (radius * 2),
				(int) (radius * 2), Bitmap.Config.ARGB_8888);
		Canvas c1 = new Canvas(mask_Mask);
		Paint p1 = new Paint();
		p1.setColor(Color.BLACK);
		Paint p2 = new Paint();
		p2.setColor(Color.GREEN);
		c1.drawCircle(mask_Mask.getWidth() * 0.5f, mask_Mask.getHeight()
						* 0.5f, mask_Mask.getWidth() * 0.5f, p2);
		Path path = new Path();
		// Eyelid outline: a curve from EPoint to mPoint bowed 24 px upward, a line to RPoint, a
		// curve to LPoint bowed 24 px downward, then closed back to EPoint. It is filled black.
		path.moveTo(EPoint.x, EPoint.y);
		path.quadTo((mPoint.x + EPoint.x) / 2,
				(mPoint.y - 24 + EPoint.y - 24) / 2, mPoint.x, mPoint.y);
		path.lineTo(RPoint.x, RPoint.y);
		path.quadTo((LPoint.x + RPoint.x) / 2,
				(LPoint.y + 24 + RPoint.y + 24) / 2, LPoint.x, LPoint.y);
		path.lineTo(EPoint.x, EPoint.y);
		c.drawPath(path, p1);
		Paint paint = new Paint();
		// SRC_IN keeps the circle only where the outline is filled, taking the outline's colour,
		// so the result is the circle cut to the eyelid shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Offsets the outline so that (cX, cY) lands on the mask centre; for example radius 20 and
		// cX 100 draw at x = 20 − 100 = −80.
		c1.drawBitmap(bitmap, mask_Mask.getWidth() * 0.5f - cX,
				mask_Mask.getHeight() * 0.5f - cY, paint);
		return mask_Mask;
	}

	/**
	 * Back depends on the visible frame, checked in this order. Markers: a dialog offers a return
	 * to the result screen. Eye views: it steps back to the marker view when
	 * resultFragment.lastitem is 1, otherwise to the result screen. An open lens panel is handed
	 * back to the fragment. Anything else asks before leaving for MainActivity without saving.
	 */
	@SuppressLint("WrongConstant") @Override public void onBackPressed() {
		if (faceDetectionFrame.getVisibility() == View.VISIBLE) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(R.string.adjust_markers);
			adb.setMessage(R.string.adjust_markers_and_press_next);
			adb.setPositiveButton(R.string.go_back, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					fragmentsFrame.setVisibility(View.VISIBLE);
					faceDetectionFrame.setVisibility(View.GONE);
				}
			});
			adb.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adb.show();
		} else if (eyesFrame.getVisibility() == View.VISIBLE) {
			if (resultFragment.lastitem == 1) {
				eyesFrame.setVisibility(View.GONE);
				faceDetectionFrame.setVisibility(View.VISIBLE);
			} else {
				eyesFrame.setVisibility(View.GONE);
				fragmentsFrame.setVisibility(View.VISIBLE);
			}
		} else if (resultFragment.relEyeLense != null
				&& resultFragment.relEyeLense.getVisibility() == View.VISIBLE) {
			resultFragment.showEyeLencOption();
		} else {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(R.string.alert_);
			adb.setMessage(R.string.are_you_sure_want_to_exit_without_saving_);
			adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(FirstActivity.this,
							MainActivity.class));
					finish();
					dialog.dismiss();
				}
			});
			adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adb.show();
		}
	}

	@Override @SuppressLint("WrongConstant") public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f_next:
			faceDetectionFrame.setVisibility(View.GONE);
			eyesFrame.setVisibility(View.VISIBLE);
			if (sharedRead.getInt(first_eye_view, 0) == 0) {
				helpDialog.show();
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.help2);
				editor.putInt(first_eye_view, 1);
				editor.commit();
			}
			// Each eye view is built from the marker view's original bitmap and detected centre.
			// Both use the first element of the eye-distance array. This requires
			// faceDetectorView, which onActivityResult creates.
			lefteyeView = new EyeView(this, width,
					(int) (height * 0.8f * 0.5f),
					faceDetectorView.faceDetection.image.getOriginalBitmap());
			lefteyeView.setCx(faceDetectorView.faceDetection.getLeftCx());
			lefteyeView.setCy(faceDetectorView.faceDetection.getLeftCy());
			lefteyeView
					.setEyeDistance(faceDetectorView.faceDetection.getEye_distance()[0]);
			lefteyeView.setBitmaps();
			if (leftEyeLinear.getChildCount() > 0) {
				leftEyeLinear.removeAllViews();
			}
			leftEyeLinear.addView(lefteyeView);
			righteyeview = new EyeView(this, width,
					(int) (height * 0.8f * 0.5f),
					faceDetectorView.faceDetection.image.getOriginalBitmap());
			righteyeview.setCx(faceDetectorView.faceDetection.getRightCx());
			righteyeview.setCy(faceDetectorView.faceDetection.getRightCy());
			righteyeview
					.setEyeDistance(faceDetectorView.faceDetection.getEye_distance()[0]);
			righteyeview.setBitmaps();
			if (rightEyeLinear.getChildCount() > 0) {
				rightEyeLinear.removeAllViews();
			}
			rightEyeLinear.addView(righteyeview);
			break;
		case R.id.help_button1:
			startActivity(new Intent(this,
					HelpScreenFragmentActivity.class));
			break;
		case R.id.help_button2:
			startActivity(new Intent(this,
					HelpScreenFragmentActivity.class));
			break;
		case R.id.s_next:
			// Adopts the photo shown in the markers as the result image; if tempBit is null,
			// fetchedImage stays as it is.
			if (tempBit != null) {
				fetchedImage = tempBit;
			}
			imageUri = tempUri;
			System.gc();
			// The old fragment is removed in its own transaction before a new one is built with
			// the adjusted eye masks.
			this.getSupportFragmentManager().beginTransaction()
					.remove(resultFragment).commit();
			resultFragment = new ResultScreenFragment(this, width, height);
			resultFragment.imageUri = tempUri;
			eyesFrame.setVisibility(View.GONE);
			fragmentsFrame.setVisibility(View.VISIBLE);
			// Eye position = the eye view's image offset plus its centre, matching how
			// getSavedImage recomputes it.
			resultFragment.setLeftEye(lefteyeView.getEyeMask(),
					lefteyeView.imageCx + lefteyeView.getCx(),
					lefteyeView.imageCy + lefteyeView.getCy());
			resultFragment.setRightEye(righteyeview.getEyeMask(),
					righteyeview.imageCx + righteyeview.getCx(),
					righteyeview.imageCy + righteyeview.getCy());
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG)
					.addToBackStack(null).commit();
			// The user's own photo is listed for My photos and flagged so saveObjects keeps its eyes.
			if (tempUri != null) {
				String savedimage = sharedRead.getString(URI_PATH, "");
				// Appends the uri only if it is not already listed, so the list has no duplicates
				// and stored indexes keep pointing at the same photo.
				if (!Arrays.asList(savedimage.split(FIRST_TOKEN)).contains(tempUri.toString())) {
					editor.putString(URI_PATH, savedimage + tempUri.toString() + FIRST_TOKEN);
				}
				editor.putBoolean(tempUri.toString(), true);
				editor.commit();
			}
			// Runs after the uri flag is committed.
			resultFragment.saveObjects();
			if (faceDetectorView != null && faceDetectorView.faceDetection != null) {
				// Releases the marker view's bitmaps once the eye views have taken what they need.
				faceDetectorView.faceDetection.removeBitmaps();
			}
			break;
		default:
			break;
		}
	}
}
