/*
 * Shows the ad hoc setup layout and passes its lifecycle calls, the back key and activity results
 * to an AdhocSetupController built over the setup_root view.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.splash.controller.SplashController;

/**
 * Setup screen. Its behaviour is delegated to an AdhocSetupController presenter.
 */
public class SearchAdhocActivity extends BaseActivity { 	
    private SplashController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Android accepts window features only before content is added, so this must come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        // Portrait when DeviceUtils2.prefersPortrait says so; otherwise landscape that follows the
        // sensor.
        boolean easyMode = DeviceUtils2.prefersPortrait(SearchAdhocActivity.this);
		if (easyMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
        setContentView(R.layout.prepare_search_adhoc);
    	
        // Always an AdhocSetupController, which the cast in onActivityResult relies on.
        presenter = new AdhocSetupController(SearchAdhocActivity.this, findViewById(R.id.setup_root));
        presenter.create();
    }

    @Override
	public void onResume() {
    	// The presenter resumes before the base class does.
    	presenter.resume();
    	super.onResume();
	}    
    
	@Override
    public void onBackPressed() {
    	// The presenter sees the back key first; the default handling runs only when it returns
    	// false.
    	boolean intercept = presenter.handleBackPressed();
    	if (!intercept)
    		super.onBackPressed();
    }

	/**
	 * The base onActivityResult is not called, so the result goes only to the presenter.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		((AdhocSetupController)presenter).handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The presenter is destroyed after the base class's onDestroy has run.
		presenter.destroy();	
	}
}
