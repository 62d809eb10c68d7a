/*
 * Runs the game's main activity on top of the Unity native activity and routes the game's requests
 * to a login and payment SDK and to GssHelper. Other code calls the static sendMessage, which
 * posts a numbered message to the handler built in initializeAll, so each request runs on the main
 * thread. The switch in that handler picks login, logout, role loading, ordering, payment,
 * dialogs, alarms or a web view. Role data from message 4 is stored in static fields that later
 * orders and payments read, so those expect a role to have loaded first. The lifecycle callbacks
 * forward to the SDK manager.
 */
package com.obvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvenor.ProjectCos.UnityPlayerNativeActivity;
import com.obvenor.cos_android.Alarms;
import com.obvenor.cos_android.GssHelper;
import com.obvenor.cos_android.JavaCallUnity;
import com.obvenor.cos_android.PushObj;
import com.obvenor.utils.Base64;
import com.ralradex.paysdk.JodoPlaySDKManager;
import com.ralradex.paysdk.JodoPlaySDKStatusCode;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.interfaces.RoleLoadedCallbackListener;
import com.ralradex.paysdk.interfaces.UnzipCallbackListener;
import com.ralradex.paysdk.model.JodoPayInfo;
import com.ralradex.paysdk.model.UnzipInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UnzipCallbackListener so that unzipAssets can pass this activity as the receiver of
 * unzip progress and result callbacks.
 */
public class MainActivity extends UnityPlayerNativeActivity implements UnzipCallbackListener{
	/**
	 * Set in initializeAll, so getContext returns null until the first onCreate has run.
	 */
	private static Context sContext = null;
	/**
	 * Stays null until initializeAll builds it; calling sendMessage before then throws a
	 * NullPointerException.
	 */
	public static Handler mHandler = null;
	public static Activity mActivity = null;
	static GssHelper gss;
	private WindowManager.LayoutParams mParams;  
    private WindowManager mWm;  
    LinearLayout layout;
    
    /**
     * These statics hold the last role loaded through message 4. Payment and order requests read
     * them, so before any role loads the strings are null and level is 0.
     */
    public static String play800_aid = "YOUR_PLAY800_AID";
    public static String userName = null;
    public static String userId = null;
    public static String server_name = null;
    public static String server_id = null;
    public static String secreteData=null;
    public static int level = 0;
    
    String play800_site = "cosdld_tw_cps";
    String play800_key = "YOUR_PLAY800_KEY";
    String TAG = "COS";
        
    boolean hasSplash = false;
   	/**
   	 * One timer per activity instance. onDestroy cancels it, and a java.util.Timer refuses new
   	 * tasks after cancel with an IllegalStateException.
   	 */
   	Timer timer = new Timer();
   	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK gets its onCreate before initializeAll calls initSDK, keeping the SDK's
        // lifecycle order.
        JodoPlaySDKManager.onCreate( this );
        initializeAll();
    }
    
    private void unzipAssets()
    {
        // The SDK unzips into the app's external files directory, and its progress and result come
        // back to onProgressCallback and onResultCallback on this activity.
        String storageFolderAbsolutePath = sContext.getExternalFilesDir( null ).getAbsolutePath();
        
        Log.d( TAG, "storageFolderAbsolutePath ---> " + storageFolderAbsolutePath );
        
        UnzipInfo unzipInfo = new UnzipInfo();
        unzipInfo.setEnableOverride( true );
        unzipInfo.setUseCustomizedActivtiy( false ); 
        unzipInfo.setStorageFolderAbsolutePath( storageFolderAbsolutePath );
        
        JodoPlaySDKManager.unzipExtFile2SpecificFolder( sContext, unzipInfo, this );
    }
    
    @Override
    public void onProgressCallback( int progress, int total )
    {
    }

    @Override
    public void onResultCallback( int result )
    {
    }
        
    @SuppressLint("NewApi")
	private void initializeAll() {
	    // The statics are set first, so that getContext and mActivity are already usable by the
	    // time initSDK and the handler cases run.
	    sContext = this;
	    mActivity = this;
	    
	    initSDK();
	    
	    //屏显常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo mi =new ActivityManager.MemoryInfo();
	    manager.getMemoryInfo(mi);
	      
	    // Runs on every launch, so alarms set through message 17 in an earlier run are cancelled
	    // and the "COS" preferences are wiped at startup.
	    StopPush();
	      
	    mWm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    mParams = new WindowManager.LayoutParams();
	    mParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    layout = new LinearLayout(this);

	    // A Handler built without a Looper binds to the looper of the thread running onCreate,
	    // which is the main thread. That is why UI work such as toasts and dialogs can run inside
	    // these cases.
	    mHandler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what)
	            {
	            case 0:
	                appExit();
	                break;
	            case 2://登录
	            	loginSDK();
	                break;
	            case 3://注销
	                logoutSDK();
	                break;
	            case 4://onRoleLoaded
	            	// msg.obj must be a Bundle. A missing string key yields null and a missing
	            	// "level" yields 0, and all of these overwrite the statics.
	            	Bundle roleBundle=(Bundle)msg.obj;
	            	server_name=roleBundle.getString("server_name");
	            	level=roleBundle.getInt("level");
	            	server_id=roleBundle.getString("server_id");
	            	userId=roleBundle.getString("userId");
	            	userName=roleBundle.getString("userName");
					secreteData=roleBundle.getString("secreteData");
					
					// A failure here is only logged, so the role is still reported to the SDK
					// below.
					try {
						onLoginWithServer(server_id);
					} catch (Exception e) {
						Log.e(TAG, "onLoginWithServer失败", e);
					}

	            	
					// Reports the role that was just stored to the SDK. The callback ignores every
					// result code.
					JodoPlaySDKManager.onRoleLoaded(  MainActivity.this,
							server_id,
							server_name,
		                    userName,
				            level,
							new RoleLoadedCallbackListener() {

								@Override
								public void onRoleLoadedFinished(int resultCode,
										String data) {
			                         switch(resultCode)
			                         {
			                         default:
			                             break;
			                         }
									
								}
					      });
					
	                break;
	            case 5://公告
	            	getBulletin();
	                break;
	            case 6://显示文本信息
	                showMessage(msg.obj.toString());
	                break;
	            case 7://onGSSActive
	            	// The site, key, aid, host and id arguments are fixed values.
	            	gss.activeLogHaiwaiWithGid(play800_site,play800_key,play800_aid,"tw.data.play800.cn","100157");
	                break;
	            case 8://showToolBar
	                showToolBar();
	                break;
	            case 9://hideToolBar
	                hideToolBar();
	                break;
	            case 10://showUserCenter
	                showUserCenter();
	                break;
	            case 11://statisticWithEvent
	                statisticWithEvent(msg.obj.toString());
	                break;
	            case 12://getCpOrderId
	            	// Loading is shown before the order id is requested. It is hidden by the
	            	// payment callback's final codes, or in onResume when GssHelper.startPaying is
	            	// set.
	            	GssHelper.showGameLoading();
	            	
	            	Bundle orderBundle=(Bundle)msg.obj;
	            	// The price arrives as a string. "30" parses to 30, but a value such as "6.99"
	            	// throws NumberFormatException, which nothing here catches.
	            	int price=Integer.parseInt(orderBundle.getString("price"));
	            	getCpOrderId(price,orderBundle.getString("productId"));
	                break;
	            case 13://paymentWithParameters
	            	Bundle payBundle=(Bundle)msg.obj;
	            	// Expects the Bundle keys "oId" and "price", with price parsed the same way as
	            	// in case 12.
	            	paymentWithParameters(payBundle.getString("oId"),Integer.parseInt(payBundle.getString("price")));
	                break;
	            case 14://延时隐藏加载界面
	            	// The task runs on the Timer's own thread about 1000 ms later, not on the main
	            	// thread. All delayed hides share the single timer field, which onDestroy cancels.
	            	TimerTask task = new TimerTask(){
	                    public void run() {
	                    	JavaCallUnity.hideLoading();
	                    }
	                 };
	                    
	                 timer.schedule(task, 1000);
	                break;
	            case 15:
	            	showInputDialog();
	            	break;
	            case 17:
	            	PushObj pushObj = (PushObj) msg.obj;
	            	// The PushObj's text, time and repeat flag go to Alarms. The 0 and false
	            	// arguments are fixed.
	            	Alarms.getInstance().setAlarmManager(MainActivity.this,0,pushObj.mString, pushObj.mTimer, pushObj.isRepeating, false);
	            	break;
	            case 18:
	            	StopPush();
	            	break;
	            case 19:
	            	Bundle webViewBundle=(Bundle)msg.obj;
	            	StartWebView(webViewBundle.getString("url"));
	            	break;
	            default:
	                break;
	            }
	        }
	    };
	    // gss is assigned before initializeAll returns, and queued messages only run after that,
	    // so every handler case sees it set.
	    gss = new GssHelper(this);
	    gss.setGSSAppID("59");
	    mHandler.postDelayed( new Runnable(){
            @Override
            public void run()
            {
                sendMessage(1, "" );
            }
        }, 2000 );
	    
	    // Message 7 is sent only when "actived" is false. GssHelper sets the flag once the play800
	    // host has taken the activation log, so a launch that ends or fails first sends it again.
	    SharedPreferences preferences = getSharedPreferences("ActiveState", MODE_PRIVATE);
	    boolean isActived = preferences.getBoolean("actived", false);
	    if(!isActived){
	        mHandler.postDelayed( new Runnable(){
	        @Override
	        public void run()
	        {
	            sendMessage(7, "" );
	        }
	        }, 1000 );
	    }
	}

	private void initSDK() {
    	// Landscape is selected before initSDK, so the SDK starts with that orientation.
    	JodoPlaySDKManager.setScreenPortrait(false);
		JodoPlaySDKManager.initSDK( this,
				new InitCallbackListener() {

                     @Override
                     public void onSdkInitFinished( int resultCode, String data )
                     {
                         switch(resultCode)
                         {
                         // Both results are only logged, and initialization is not retried.
                         case JodoPlaySDKStatusCode.SUCCESS:
                             // 初始化成功    
                             Log.i( TAG, "Initialize SDK success~~~" );
                             break;
                         case JodoPlaySDKStatusCode.INIT_FAIL:
                             // 初始化失败   
                             Log.i( TAG, "Initialize SDK failed~~~" );

                             break;
                         }
                     }

                 });
	}

	public void paymentWithParameters(String orderId,int price){
		Log.i(TAG, "paymentWithParameters::CP_Order_ID--->"+orderId+", Price--->"+price);

		Base64 b64 = new Base64();
		// ext is the Base64 form of a small JSON object. For orderId "A1" the text
		// {"cp_order_id":"A1"} is turned into bytes with the default charset and then encoded.
		String extendInfo = b64.encode(("{\"cp_order_id\":\""+orderId+"\"}").getBytes());
		
		JodoPayInfo jodoPayInfo=new JodoPayInfo();
		jodoPayInfo.setPriceFixed(true);
		// Server, role name and level come from the statics set by message 4.
		jodoPayInfo.setServerid(server_id);
    	jodoPayInfo.setServername(server_name);
    	jodoPayInfo.setRolename(userName);
    	jodoPayInfo.setRolelevel(level);
    	jodoPayInfo.setPrice(price);
    	jodoPayInfo.setExt(extendInfo);
    	jodoPayInfo.setCporderid(orderId);
    	
		JodoPlaySDKManager.showPayView( MainActivity.this,
				jodoPayInfo,
				new OrderCallbackListener() {

                    @Override
                    public void onOrderCallback( String cpOrderId, int resultCode, String data )
                    {
                        Log.i( TAG, "支付回调, 结果为: " + resultCode + ", cporderid: " + cpOrderId + ", msg: " + data);
                        switch(resultCode)
                        {
                        // Only these four codes hide the loading view; any other code leaves it
                        // shown.
                        case JodoPlaySDKStatusCode.ORDER_SUCCESS:
                        case JodoPlaySDKStatusCode.ORDER_FAILED:
                        case JodoPlaySDKStatusCode.ORDER_EXCEPTION:
                        case JodoPlaySDKStatusCode.ORDER_NEED_RETRY:
                            GssHelper.hideGameLoading();
                            break;
                        }
                    }

                });	 
	}
	
	/**
	 * Expects JSON text with "sdk", "event" and "parameters" keys. Text that fails to parse is
	 * logged and the method returns.
	 */
	public void statisticWithEvent(String event){
		Log.i(TAG, "statisticWithEvent: "+event);
		JSONObject json = null;
		try {
			json = new JSONObject(event);
		} catch (JSONException parseException) {
			Log.e(TAG, "", parseException);
			return;
		} 
		
		try {
			// getString throws JSONException for a missing key, which the outer catch logs. An sdk
			// value other than the one compared below does nothing past logging.
			String sdk = json.getString("sdk");
			Log.i(TAG, "statisticWithEvent sdk = "+sdk);
			if(sdk.equals("umeng")){
				String eventStr = json.getString("event");
				Log.i(TAG, "statisticWithEvent event = "+eventStr);
				String parasStr = json.getString("parameters");
				HashMap<String, String> parasMap = new HashMap<String, String>(); 
				if (parasStr!=null) {
					JSONObject parasObj = new JSONObject(parasStr);
					// Each key of the parameters object is read as a string into parasMap.
					JSONArray names = parasObj.names();
					// names() is null for an empty object
					for (int i=0; names != null && i<names.length(); i++) {
						String name = names.get(i).toString();
						String value = parasObj.getString(name);
						parasMap.put(name, value);
						Log.i(TAG, "statisticWithEvent name =  "+name+",value = "+value);
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "", e);
		}
		
		 
	}
	public void showToolBar(){
 	}
	public void hideToolBar(){
 	}
	public void showUserCenter(){
	}
	
	public void showMessage(String msg){
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
	
	public void StartWebView(String url){
		Base64 base64 = new Base64();
		String decodeUrl=null;
		try {
			// UTF-8 is always supported, so decodeUrl is set whenever the Base64 decode itself
			// succeeds.
			decodeUrl = new String(base64.decode(url), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			Log.e(TAG, "", e);
		}
		Log.i(TAG, "StartWebView---decodeUrl:"+decodeUrl);
		// Opens CustomServiceActivity with the decoded address in the "url" extra.
		Intent intent =new Intent(mActivity, CustomServiceActivity.class);
        intent.putExtra("url", decodeUrl);
        startActivity(intent);
	}
	
	public void getBulletin(){
		gss.getBulletinList();
	
	}
	void getCpOrderId(int price,String productid){
		// The price is passed as text, so 30 becomes "30", along with the secreteData saved at the
		// last role load.
		gss.getOrderId(productid,String.valueOf(price),secreteData);	
	}
	public void onLoginWithServer(String server_id){
		gss.onLoginWithServer(server_id);
	}
	
	public void loginSDK(){
    	Log.i( TAG, "loginSDK" );

        // On SUCCESS the session token and uid go to gss. LOGIN_CLOSE is only logged, and other
        // codes are ignored.
        JodoPlaySDKManager.showLoginView( MainActivity.this,
                new LoginCallbackListener() {
		     @Override
             public void onLoginCallback( int resultCode, String uid, String sessionToken )
             {
                 switch(resultCode)
                 {
                 case JodoPlaySDKStatusCode.SUCCESS:
                      // 用户登录成功
                	 
                	 Log.i( TAG, "SDK LoginSuccess~~~" );
                	 try {
                	    gss.didLoginSucceeded(sessionToken, uid);
                	 } catch (JSONException e) {
                    	 Log.e(TAG, "", e);
                	 }
                     break;
                 case JodoPlaySDKStatusCode.LOGIN_CLOSE:
                      // 用户登录失败
                	 Log.i( TAG, "SDK LoginFailed~~~" );
                      break;
                 }
             }	
           });
	
	}
	public void logoutSDK(){
		
		// A successful account switch takes the same path as a successful login and hands the new
		// uid and token to gss.
		JodoPlaySDKManager.showChangeAccountView( MainActivity.this,
				new LoginCallbackListener() {
        @Override
        public void onLoginCallback( int resultCode, String uid, String sessionToken )
        {
            switch(resultCode){
            case JodoPlaySDKStatusCode.SUCCESS:
            	 try {
                	    gss.didLoginSucceeded(sessionToken, uid);
                	 } catch (JSONException e) {
                    	 Log.e(TAG, "", e);
                	 }
            	break;
            }
        }
    });
	}
	
	
	@Override
	public void onStop(){
		super.onStop();
	    
	    JodoPlaySDKManager.onStop( this );  
	}
	@Override
	protected void onStart()
	{
	    super.onStart();
	    
	    JodoPlaySDKManager.onStart( this );  
	}
	@Override
	public void onDestroy(){
		// The SDK is torn down first. Cancelling the timer then drops any hide-loading task
		// scheduled by message 14 that has not run yet.
		JodoPlaySDKManager.onDestroy( this );
		timer.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		 // Returning from a payment screen hides the loading view only while GssHelper reports
		 // that payment has started.
		 if (GssHelper.startPaying) {
	            GssHelper.hideGameLoading();
	        }
		 JodoPlaySDKManager.onResume( this ); 
	}
	@Override
	public void onPause(){
	    super.onPause();
	    
	    JodoPlaySDKManager.onPause( this );  
	}
	@Override
	public void onRestart()
	{
	    super.onRestart();

	}
	@Override
	public void onBackPressed()
	{ 
	    // super is not called, so the default back action does not close the activity; the SDK
	    // alone decides what to do.
	    JodoPlaySDKManager.onBackPressed( this );
	}
	

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	    super.onActivityResult( requestCode, resultCode, data );
	    Log.i(TAG, "onActivityResult");
	    JodoPlaySDKManager.onActivityResult( this, requestCode, resultCode, data );
	}
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
	    super.onConfigurationChanged( newConfig );

	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
	    super.onWindowFocusChanged( hasFocus );

	}
	
	/**
	 * The dialog cannot be cancelled and has only a confirm button. Whatever is typed, including
	 * an empty string, is passed to VerifyActiveCode.
	 */
	public void showInputDialog() {
	/*@setView 装入一个EditText
	*/
	final EditText activeCodeInput = new EditText(this);
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setCancelable(false);
	builder.setTitle("请输入激活码").setView(activeCodeInput).setPositiveButton("确定", 
	new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	Log.i(TAG, "active code"+activeCodeInput.getText().toString());
	gss.VerifyActiveCode(activeCodeInput.getText().toString());
	}
	});
	builder.show();
	}
	
	private void appExit() {
		 Log.i(TAG, "退出游戏...........");
		 // Exiting goes through the SDK's quit view and does not finish the activity directly.
		 JodoPlaySDKManager.showQuitGameView(MainActivity.this);
	}
	
	@SuppressLint("NewApi")
	private void StopPush(){
		// Clears every entry in the "COS" preferences, not only push data, and commits
		// synchronously before the alarms are cancelled.
		SharedPreferences settings = getSharedPreferences("COS", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.clear();
	    editor.commit();
		Alarms.getInstance().cancelAlarmManager(this);
	}

	public static Context getContext() {
		return sContext;
	}
	
	/**
	 * Can be called from any thread, because the message is queued to the main-thread handler.
	 * Content must match what each case reads: a Bundle for 4, 12, 13 and 19, a PushObj for 17,
	 * and a non-null object for 6 and 11, whose toString is used.
	 */
	public static void sendMessage(int msgType, Object content){
		Message message = new Message();
		message.what = msgType;
		message.obj = content;
		
		mHandler.sendMessage(message);
	}

}
