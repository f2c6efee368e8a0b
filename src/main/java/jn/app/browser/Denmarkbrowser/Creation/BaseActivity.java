/*
 * Base activity that makes its window full screen at creation and applies the same pair of custom
 * transition animations at each lifecycle step from start to destroy.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import jn.app.browser.Denmarkbrowser.R;

/**
 * Suppresses the lint check that flags activities not declared in the manifest.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**FULL SCREEN**/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // overridePendingTransition affects only a transition that is pending at the time of the
        // call, so repeating it in each callback applies the exit/start pair both when the
        // activity appears and when it leaves.
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }
}
