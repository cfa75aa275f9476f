/*
 * Bound service that owns one SinchClient for voice and video calls. It exposes the client through
 * SinchBinder, which it also publishes on MyApplication while the service exists. startClient
 * builds and starts the client only when none exists, attaching one listener for client events and
 * one for incoming calls. placeCall and the other binder methods then work on that shared
 * sinchClient field. Incoming calls open IncomingCallScreenActivity with the call id and caller
 * headers unless input is locked, and on destroy a started client is terminated.
 */
package com.brireza.helper;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.brireza.activities.IncomingCallScreenActivity;
import com.sinch.android.rtc.ClientRegistration;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.video.VideoController;

import app.locale.AppUtils;
import com.facebook.appevents.g_2;

import java.util.Map;

public class SinchService extends Service {

    public static final String TAG = SinchService.class.getSimpleName();
    
    public SinchClient sinchClient = null;
    public CallStateHolder stateListener;
    /**
     * Created along with the service, so onBind hands the same binder to every client that binds.
     */
    public SinchBinder binder = new SinchBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The call screens reach the client through the application (MyApplication.getCall).
        ((MyApplication) getApplication()).sinchBinder = binder;
    }   
    
    @Override
    public void onDestroy() {
        // any service cleanup goes here
    	if(sinchClient != null && sinchClient.isStarted()) {
    		sinchClient.terminate();
    	}
    	((MyApplication) getApplication()).sinchBinder = null;
    	super.onDestroy();
    }
    
    public class SinchBinder extends Binder {

    	/**
    	 * Looks up a call by id in the current client's call client. startClient must have created
    	 * sinchClient first.
    	 */
    	public Call getCall2(String callId) {
            return sinchClient.getCallClient().getCall(callId);
        }
    	
        public Call placeCall(String userId, Map<String,String> userHeaders, boolean isVideo) {
        	if (sinchClient == null) {
        		return null;
        	}
        	// For video, the isVideo header is written into the caller's map, so that map must be
        	// mutable and the caller sees the change. IncomingCallListener reads the same header
        	// on the receiving side.
        	if (isVideo) {
        		userHeaders.put("isVideo", String.valueOf(true));
        		return sinchClient.getCallClient().callUserVideo(userId, userHeaders);
        	} else {
        		return sinchClient.getCallClient().callUser(userId, userHeaders);
        	}
        }
        
        public boolean isClientStarted() {
        	return sinchClient != null && sinchClient.isStarted();
        }

        public void startClient(String loginId) {
            // A second call while a client exists does nothing, even with a different loginId, and
            // a null loginId also does nothing.
            if ((sinchClient == null) && (loginId != null)) {

            	sinchClient = Sinch.getSinchClientBuilder().context(getApplicationContext()).
	            		userId(loginId).
	            		applicationKey(AppUtils.getStringResourceByName(getApplicationContext(), "sinch_key")).
	            		environmentHost("clientapi.sinch.com").
	            		build();

	            sinchClient.setSupportCalling(true);
	            // Calling support, listeners and call options are all set before start(), so they
	            // are in place when the client starts.
	            sinchClient.startListeningOnActiveConnection();
	            sinchClient.addSinchClientListener(new SinchClientEventListener());
	    		
	        	sinchClient.getCallClient().setRespectNativeCalls(true);
	    		sinchClient.getCallClient().addCallClientListener(new IncomingCallListener());
	    		
	            sinchClient.start();
            }
        }
        
        public VideoController getVideoController() {
        	return sinchClient.getVideoController();
        }
    }
    
    
    public class SinchClientEventListener implements SinchClientListener {

        @Override
        public void onClientFailed(SinchClient client, SinchError error) {
            if (stateListener != null) {
            }
        	// Terminating the client and resetting the field to null lets a later startClient
        	// build a fresh one.
        	sinchClient.terminate();
        	sinchClient = null;
        }

        @Override
        public void onClientStarted(SinchClient client) {
            Log.d(TAG, "SinchClient started");
            if (stateListener != null) {
               
            }
        }

        @Override
        public void onClientStopped(SinchClient client) {
            Log.d(TAG, "SinchClient stopped");
        }
        
        @Override
        public void onLogMessage(int level, String area, String message) {
            // Maps the client's log level to the matching android.util.Log method, using the
            // supplied area as the tag. Levels outside these five are dropped.
            switch (level) {
            case Log.DEBUG:
                Log.d(area, message);
                break;
            case Log.ERROR:
                Log.e(area, message);
                break;
            case Log.INFO:
                Log.i(area, message);
                break;
            case Log.VERBOSE:
                Log.v(area, message);
                break;
            case Log.WARN:
                Log.w(area, message);
                break;
            }
        }

        @Override
        public void onRegistrationCredentialsRequired(SinchClient client,
                ClientRegistration clientRegistration) {
            MyApplication application = (MyApplication) getApplicationContext();
            // Registration goes ahead only when the application holds credentials; otherwise the
            // request gets no answer here.
            if(application.hasCredentials()) {
            	clientRegistration.register(application.getUsername(), application.getPassword());
            }
            
        }
    }
    
    public class IncomingCallListener implements CallClientListener {
		@Override
		public void onIncomingCall(CallClient callClient, Call call) {
			Log.d(TAG, "Incoming call");
			
			KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		    // While the keyguard restricts input, the call screen is not launched.
		    if (keyguardManager.inKeyguardRestrictedInputMode()) {
		        return;
		    }
		
		    Intent intent = new Intent(SinchService.this, IncomingCallScreenActivity.class);
		    intent.putExtra("CALL_ID", call.getCallId());
		    // The header reads sit in a try block, so a failure there still lets the screen open
		    // with CALL_ID. The exception is passed with a label to the helper. A missing header
		    // just yields a null extra.
		    try {//get user's info
		    	intent.putExtra("userName", call.getHeaders().get("userName"));
		    	intent.putExtra("userPhoto", call.getHeaders().get("userPhoto"));
		    	intent.putExtra("userID", call.getHeaders().get("userID"));
		    	intent.putExtra("isVideo", call.getHeaders().get("isVideo"));
		    } catch (Exception e) {
		    	g_2.F("logCallException", e);
		    }
		    // A service has no task of its own, so NEW_TASK is needed to start an activity from
		    // here.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
		}
    }

    public interface CallStateHolder {
    }

}
