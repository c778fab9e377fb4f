/*
 * Hosts the main screen and hands nearly every lifecycle, key, new-intent and activity-result
 * callback to a MainController. The controller is built in onCreate from the main_container view
 * and the "com.arcsoft.closeli.startresult" extra, which defaults to 0. Each callback logs a
 * "TimeTest" timestamp, and onDestroy also releases PurchaseManager.
 */
package com.arcsoft.closeli;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.ThemedActivity;

@TargetApi(11)
public class MainActivity extends ThemedActivity
{
    private final String tag = "MainActivity";
    /**
     * Created in onCreate; every later lifecycle callback assumes it is set, and only onKeyDown
     * checks for null.
     */
    private MainController controller;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.info(tag, "TimeTest MainActivity onCreate start: "
                + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        int startResult = getIntent().getIntExtra(
                "com.arcsoft.closeli.startresult", 0);
        
        // init() must follow construction and setContentView, because the controller is given a
        // view from the inflated main layout.
        controller = new MainController(this, findViewById(R.id.main_container),
                startResult);
        controller.init();
        Logger.info(tag,
                "TimeTest MainActivity onCreate end: "
                        + System.currentTimeMillis());
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (null != controller)
        {
            // The controller decides whether the key is consumed; super.onKeyDown is not called on
            // either path.
            return controller.onKeyDown(keyCode, event);
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public void onStart()
    {
        Logger.info(tag,
                "TimeTest MainActivity onStart end: "
                        + System.currentTimeMillis());
        // Each lifecycle method calls super before the controller, except onDestroy and
        // onActivityResult, which call the controller first.
        super.onStart();
        controller.onStart();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Logger.info(tag,
                "TimeTest MainActivity onResume end: "
                        + System.currentTimeMillis());
        controller.onResume();
    }
    
    @Override
    public void onPause()
    {
        Logger.info(tag,
                "TimeTest MainActivity onPause end: "
                        + System.currentTimeMillis());
        super.onPause();
        controller.onPause();
    }
    
    @Override
    public void onStop()
    {
        Logger.info(tag,
                "TimeTest MainActivity onStop end: "
                        + System.currentTimeMillis());
        super.onStop();
        controller.onStop();
    }
    
    @Override
    public void onDestroy()
    {
        Logger.info(tag,
                "TimeTest MainActivity onDestroy end: "
                        + System.currentTimeMillis() + " is finished by user : "
                        + isFinishing());
        controller.onDestroy();
        // Purchase resources are released after the controller is destroyed and before the
        // activity's own teardown.
        PurchaseManager.release();
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        Logger.info(tag,
                "TimeTest MainActivity onNewIntent end: "
                        + System.currentTimeMillis());
        super.onNewIntent(intent);
        controller.onNewIntent(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent)
    {
        // The controller sees the result before the base class does.
        controller.onActivityResult(requestCode, resultCode, intent);
        
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
}
