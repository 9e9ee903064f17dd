/*
 * Runs a live room screen. It reads an app key and a room id from the launching intent, connects
 * through ConnectManager, logs in once connected, and on login publishes the local camera into the
 * main video area. Streams announced by MediaManager that are neither this device's own nor
 * already playing go into small thumbnail surfaces in preview_layout, and tapping one swaps it
 * into the main view through preview. playSv, publishSv, publishStreamStatus and
 * previewStreamStatus together record which surface shows which stream, so they are always changed
 * together. Orientation changes and the fullscreen button resize the main area, and onDestroy
 * stops media, logs out and disconnects.
 */
package tv.buka.app.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.solvono.StreamStatus;
import com.geekbean.android.utils.GB_DeviceUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.widgets.GB_ResizeRelativeLayout;

import tv.buka.app.R;
import tv.buka.app.adapter.PlayPagerAdapter;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.options.Role;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.UIUtils;
import tv.buka.sdk.entity.setting.Config;
import tv.buka.sdk.entity.setting.LocalCameraConfig;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.listener.MediaListener;
import tv.buka.sdk.listener.UserListener;
import tv.buka.sdk.manager.ChatManager;
import tv.buka.sdk.manager.ConnectManager;
import tv.buka.sdk.manager.MediaManager;
import tv.buka.sdk.manager.RPCManager;
import tv.buka.sdk.manager.UserManager;

public class RoomMultiPlayActivity  extends BaseActivity implements View.OnClickListener , NavListener{
	
	/**
	 * appKey is passed to ConnectManager.init in checkLogin. roomId is the room given to
	 * UserManager.login once the connection is up.
	 */
	private String appKey;
	private String roomId;
	
	private GB_ResizeRelativeLayout layout;
	private ViewPager pager;
	private PlayPagerAdapter adapter;
	
	private RelativeLayout content_layout;
	private LinearLayout preview_layout;
	private RelativeLayout video_layout,alert_public_layout;
	private ImageView fullscreen_btn;
	
	/**
	 * The surface currently inside content_layout, which is the main view. It is null while the
	 * main view shows nothing, and the fullscreen button is hidden then.
	 */
	private SurfaceView playSv = null;
	/**
	 * The surface the local camera draws on. It is the same object as playSv while the device's
	 * own stream is in the main view, and it is a thumbnail otherwise.
	 */
	private SurfaceView publishSv = null;
	/**
	 * publishStreamStatus is what startPublishWithLocalCamera returned. previewStreamStatus is the
	 * stream now shown in the main view, or null once that stream is destroyed.
	 */
	private StreamStatus publishStreamStatus;
	private StreamStatus previewStreamStatus;
	
	
	/*
	 *	Parameter
	 * */
	private void initParameter(){
		// Both extras are looked up under keys taken from string resources. A missing extra leaves
		// the field null.
		appKey = getIntent().getStringExtra(getString(R.string.tag_arg_1));
		roomId = getIntent().getStringExtra(getString(R.string.tag_arg_2));
	}
	
	
	
	/*
	 *	Frame
	 * */
	private LinearLayout preview_scrollview_layout;
	private TextView alert_publish_switch_camera_btn;
	
	private void initFrame(){
		setContentView(R.layout.activity_room_multiplay);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		content_layout = (RelativeLayout)findViewById(R.id.content_layout);
		video_layout = (RelativeLayout)findViewById(R.id.video_layout);
		preview_layout = (LinearLayout)findViewById(R.id.preview_layout);
		alert_public_layout = (RelativeLayout)findViewById(R.id.alert_public_layout);
		fullscreen_btn = (ImageView)findViewById(R.id.fullscreen_btn);
		layout = (GB_ResizeRelativeLayout)findViewById(R.id.layout);
		preview_scrollview_layout = (LinearLayout)findViewById(R.id.preview_scrollview_layout);
		alert_publish_switch_camera_btn = (TextView)findViewById(R.id.alert_publish_switch_camera_btn);
		
		layout.setOnResizeListener(new GB_ResizeRelativeLayout.GB_OnResizeListener() {
			@Override
			public void OnResize(final int w, final int h, final int oldw, final int oldh, final int initw, final int inith) {
				// The resize is passed to the adapter on the next global layout, after the new
				// sizes are applied. The listener removes itself first, so each resize triggers
				// adapter.resize once.
				UIUtils.addOnGlobalLayoutListener(layout, new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						UIUtils.removeOnGlobalLayoutListener(layout, this);
						adapter.resize(w, h, oldw, oldh, initw, inith);
					}
				});
			}
		});
		
		pager = (ViewPager)findViewById(R.id.pager);
		adapter = new PlayPagerAdapter(this,getApplicationContext());
		pager.setAdapter(adapter);
		
		video_layout.setOnClickListener(this);
		fullscreen_btn.setOnClickListener(this);
		alert_publish_switch_camera_btn.setOnClickListener(this);
		// These listeners call adapter, so the adapter has to exist before they are registered.
		MediaManager.getInstance().addListener(mediaListener);
		ChatManager.getInstance().addListener(chatListener);
		UserManager.getInstance().addListener(userListener);
		
		// The first layout is chosen from the orientation in effect when the activity is created.
		setCurrentContentLayout();
	}
	
	/* 
	 * Name:全屏切换显示布局
	 * */
	private void setCurrentContentLayout(){
		
		// In landscape the video fills the parent above rpc_layout and the thumbnail strip sits at
		// the bottom. In portrait the video is 16:9 at full width, for example 1080 px wide gives
		// 1080*9/16 = 607.5, truncated to 607 px, with the strip below it.
		RelativeLayout.LayoutParams previewLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		LayoutParams lp;
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			
			previewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ABOVE,R.id.rpc_layout);
		}else{
			
			previewLp.addRule(RelativeLayout.BELOW,R.id.video_layout);
			lp = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(GB_DeviceUtils.getScreenWidth(getApplicationContext())*9.0f/16.0f));
		}
		// The main surface is reset to fill video_layout whatever size it had before.
		if(playSv!=null){
			playSv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		}
		video_layout.setLayoutParams(lp);
		preview_scrollview_layout.setLayoutParams(previewLp);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The volume keys then adjust the voice-call stream instead of the default stream.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		// The order matters. checkLogin needs appKey from initParameter, and initFrame registers
		// the listeners and finds the views that the login and stream callbacks use.
		initParameter();
		initFrame();
		checkLogin();
		MediaManager.getInstance().setLoudspeakerStatus(true, this);
	}

	@Override
	protected void onDestroy() {
		// Listeners are cleared before media is stopped and the session is closed, so callbacks
		// fired by those calls do not reach this activity.
		UserManager.getInstance().clearListener();
		ChatManager.getInstance().clearListener();
		ConnectManager.getInstance().clearListener();
		MediaManager.getInstance().clearListener();
		RPCManager.getInstance().clearListener();
		
		if(MediaManager.getInstance().isPlay()){
			MediaManager.getInstance().stopPlay();
		}
		if(MediaManager.getInstance().isPublish()){
			MediaManager.getInstance().stopPublish();
		}
		
		UserManager.getInstance().logout();
		ConnectManager.getInstance().disconnect();
		super.onDestroy();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Landscape hides the pager and shows the reduce icon. Portrait shows the pager and the
		// fullscreen icon again.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			pager.setVisibility(View.GONE);
			fullscreen_btn.setImageResource(R.drawable.btn_reduce);
		}else{
			pager.setVisibility(View.VISIBLE);
			fullscreen_btn.setImageResource(R.drawable.btn_fullscreen);
		}
		setCurrentContentLayout();
	}
	
	/**
	 * The index of the capture device in use. The switch button cycles it, and it is reused
	 * whenever the local camera is attached to a new surface.
	 */
	private int deviceId = 0;
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.user_btn){
			pager.setCurrentItem(1,true);
		}
		if(v.getId() == R.id.chat_btn){
			pager.setCurrentItem(0,true);
		}
		if(v.getId() == R.id.video_layout){
			adapter.resignFirstResponder(this);
		}
		// The button acts only while the main view holds a surface. From landscape it drops the
		// fullscreen flags and asks for portrait. From portrait it sets them and asks for
		// landscape.
		if(v.getId() == R.id.fullscreen_btn && playSv != null){
			
			WindowManager.LayoutParams attrs = getWindow().getAttributes();  
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
				getWindow().setAttributes(attrs); 
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				attrs.flags |=WindowManager.LayoutParams.FLAG_FULLSCREEN;  
				getWindow().setAttributes(attrs);  
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			}
		}
		if(v.getId() == R.id.alert_publish_switch_camera_btn){

			// The index wraps around. With two devices it goes 0, 1, 0.
			deviceId++;
			if(deviceId >= MediaManager.getInstance().numberOfCaptureDevices()){
				deviceId = 0;
			}
			LocalCameraConfig camera = new LocalCameraConfig();
			camera.setDeviceId(deviceId);
			
			// The camera is attached to a new surface rather than the old one. The old surface is
			// then swapped out of whichever container holds it.
			final SurfaceView sv = MediaManager.getInstance().createSurfaceView(getApplicationContext());
			
			// When the own stream is in the main view, the new surface replaces it there, and both
			// references point at it.
			if(publishSv == playSv){
				content_layout.removeView(publishSv);
				content_layout.addView(sv);
				MediaManager.getInstance().changeLocalCamera(sv,camera);
				playSv = sv;
				publishSv = sv;
				setCurrentFullscreenBtn();
				setCurrentContentLayout();
			}else{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						GB_DeviceUtils.dp2px(getApplicationContext(), 112),
						GB_DeviceUtils.dp2px(getApplicationContext(), 63));
				lp.setMargins(GB_DeviceUtils.dp2px(getApplicationContext(), 5), 0, 0, 0);
				sv.setLayoutParams(lp);
				sv.setZOrderOnTop(true);
				sv.getHolder().setFormat(PixelFormat.TRANSPARENT);
				// The new thumbnail is inserted at the old one's index before the old one is
				// removed, so it keeps its place in the strip.
				preview_layout.addView(sv,preview_layout.indexOfChild(publishSv));
				preview_layout.removeView(publishSv);
				publishSv = sv;
				sv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						preview(sv, publishStreamStatus);
					}
				});
				MediaManager.getInstance().changeLocalCamera(sv, camera);
			}
			
		}
	}
	
	

	@Override
	public void onClickLeft() {
		// The back button in the navigation bar returns to MainActivity, as the hardware back key
		// does.
		ActivityManager.getInstance().popToActivity(MainActivity.class);
	}
	
	@Override
	public void onClickRight() {
		
	}
	
	@Override
	public void onClickSecondaryRight() {
		
	}
	
	/**
	 * The fullscreen button is shown only when the main view has a surface. INVISIBLE keeps its
	 * space in the layout.
	 */
	private synchronized void setCurrentFullscreenBtn(){
		if(playSv!=null){
			fullscreen_btn.setVisibility(View.VISIBLE);
		}else{
			fullscreen_btn.setVisibility(View.INVISIBLE);
		}
	}
	
	
	private ChatListener chatListener = new ChatListener() {
		
		@Override
		public void onChatRecv(long time, String fromSid, String toSid, String msg) {
			// Each received message hands the adapter the manager's whole chat list, not just the
			// new message.
			adapter.setChatData(ChatManager.getInstance().getChatList());
		}
		
		@Override
		public void onChatChanged() {
		
		}
	};
	
	private ConnectListener connectListener = new ConnectListener() {
		
		@Override
		public void onDisconnected() {
			
		}
		
		@Override
		public void onConnected() {
			// The isLogin check stops a second connect callback from logging in again. The login
			// uses role "2", the phone number and nickname from the stored login info, and this
			// room.
			if(!UserManager.getInstance().isLogin()){
				UserManager.getInstance().login(
						"2",
						DaoManager.getInstance().userLoginInfo().getPhone_num(),
						DaoManager.getInstance().userLoginInfo().getUser_nickname(),
						roomId);
			}
		}
	};
	
	private void checkLogin(){
		// This progress dialog stays up until onLogin dismisses it. The manager is initialised
		// before the listener is added and the connection starts.
		GB_ProgressUtils.getIntance().showProgressDialog(null, getString(R.string.progress_load_ing), null, this, false);
		ConnectManager.getInstance().init(appKey, "tcp",getApplicationContext());
		ConnectManager.getInstance().addListener(connectListener);
		ConnectManager.getInstance().connect();
	}
	
	private String teacherId = null;
	
	private UserListener userListener = new UserListener() {
		
		@Override
		public void onUserOut(String sid) {
			// teacherId holds the sid of the last user who joined with the presenter role. It is
			// cleared only if that user leaves.
			if(GB_StringUtils.isNotBlank(teacherId) && sid.equals(teacherId)){
				teacherId = null;
			}
		}
		
		@Override
		public void onUserIn(String sid, String role, String nickname) {
			// The role arrives as a string, so the presenter id is turned into a string before
			// comparing.
			if(role.equals(Role.ROLE_PRESENTER.getId()+"")){
				teacherId = sid;
			}
		}
		
		@Override
		public void onUserChanged() {
			// On any change the adapter gets the full current user list.
			adapter.setUserData(UserManager.getInstance().getUserList());
		}
		
		@Override
		public void onLogout() {

		}
		
		@Override
		public void onLogin(String sid, String role, String nickname) {
			// isPublisher is protected, so a subclass can return false to skip publishing. The
			// dialog is dismissed in either case.
			GB_ProgressUtils.getIntance().dismissProgressDialog();
			if (!isPublisher()) return;
			// The click handler reads publishSv and publishStreamStatus when tapped, so it uses
			// their values at that moment.
			publishSv = MediaManager.getInstance().createSurfaceView(getApplicationContext());
			publishSv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					preview(publishSv,publishStreamStatus);
				}
			});
			
			Config config = new Config();
			LocalCameraConfig camera = new LocalCameraConfig();
			// The publish starts on the camera chosen by deviceId, which is 0 unless it was
			// switched earlier.
			camera.setDeviceId(deviceId);
			config.setLocalCameraConfig(camera);
			config.setVedioType(5);
			publishStreamStatus = MediaManager.getInstance().startPublishWithLocalCamera(publishSv,config);

			// The own stream starts in the main view, so the preview fields and play fields are
			// set to the publish ones.
			previewStreamStatus = publishStreamStatus;
			playSv = publishSv;
			content_layout.addView(publishSv);
			setCurrentFullscreenBtn();
			setCurrentContentLayout();
			// alert_public_layout holds the switch-camera button, which is shown only once
			// publishing has started.
			alert_public_layout.setVisibility(View.VISIBLE);
		}
	};
	
	private MediaListener mediaListener = new MediaListener() {

		@Override
		public void onStreamDestroyed(String sid, String streamStatus) {
			// stopPlay returns the surface the stream was drawn on. It is removed from the main
			// view if that stream was being previewed, which leaves the main view empty, otherwise
			// from the thumbnail strip.
			SurfaceView sv = MediaManager.getInstance().stopPlay(MediaManager.getInstance().getStreamStatusByJson(streamStatus));
			if(MediaManager.getInstance().isSameStreamStatus(MediaManager.getInstance().getStreamStatusByJson(streamStatus),previewStreamStatus)){
				content_layout.removeView(sv);
				playSv = null;
				previewStreamStatus = null;
				setCurrentFullscreenBtn();
			}else{
				preview_layout.removeView(sv);
			}
		}

		@Override
		public void onStreamCreated(String sid, String streamStatus) {
			
			// This skips the device's own published stream and any stream already playing, so a
			// stream never gets two thumbnails.
			if(!MediaManager.getInstance().isSameStreamStatus(MediaManager.getInstance().getStreamStatusByJson(streamStatus),publishStreamStatus) && !MediaManager.getInstance().isPlay(MediaManager.getInstance().getStreamStatusByJson(streamStatus))){
				final SurfaceView sv = addView2PreviewLayout();
				final StreamStatus ss = MediaManager.getInstance().getStreamStatusByJson(streamStatus);
				sv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						preview(sv,ss);
					}
				});
				Config config = new Config();
				// The play settings come from the same JSON that describes the stream.
				config.setMediaConfig(MediaManager.getInstance().getMediaConfigByJson(streamStatus));
				MediaManager.getInstance().startPlay(sv, config, ss);
			}
			
			
		}

		@Override
		public void onStreamChanged() {
			
		}};
	
	
	
	/**
	 * This puts the tapped stream in the main view. It acts only if that stream is playing or is
	 * the own stream, and is not already in the main view. Any stream now in the main view first
	 * moves to a new thumbnail. The chosen stream is then given a new main surface, and the tapped
	 * thumbnail is removed.
	 */
	private void preview(SurfaceView sender,StreamStatus streamStatus){
		if((MediaManager.getInstance().isPlay(streamStatus) || MediaManager.getInstance().isSameStreamStatus(streamStatus, publishStreamStatus)) && !MediaManager.getInstance().isSameStreamStatus(streamStatus, previewStreamStatus)){
			
			SurfaceView sv;
			
			if(playSv != null && previewStreamStatus != null){
				sv = addView2PreviewLayout();
				// The thumbnail's click handler keeps its own StreamStatus built from the four ids
				// of the stream leaving the main view.
				final StreamStatus ss = new StreamStatus();
				ss.setAudio_id(previewStreamStatus.getAudio_id());
				ss.setVideo_id(previewStreamStatus.getVideo_id());
				ss.setPlay_stream_id(previewStreamStatus.getPlay_stream_id());
				ss.setPublish_stream_id(previewStreamStatus.getPublish_stream_id());
				final SurfaceView view = sv;
				sv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						preview(view, ss);
					}
				});
   
				// The own stream is moved by attaching the camera to the new surface, using the
				// current deviceId. publishSv must follow it. Other streams are moved with
				// changePlaySurfaceView.
				if(MediaManager.getInstance().isSameStreamStatus(publishStreamStatus, ss)){
					LocalCameraConfig cameraConfig = new LocalCameraConfig();
					cameraConfig.setDeviceId(deviceId);
					MediaManager.getInstance().changeLocalCamera(sv,cameraConfig);
					publishSv = sv;
				}else{
					MediaManager.getInstance().changePlaySurfaceView(sv, ss);
				}
				// The old main surface is removed only after its stream has moved to the
				// thumbnail.
				content_layout.removeView(playSv);
				playSv = null;
			}

			sv = MediaManager.getInstance().createSurfaceView(getApplicationContext());
			// The same camera-or-play choice is made again for the stream coming into the main
			// view.
			if(MediaManager.getInstance().isSameStreamStatus(streamStatus, publishStreamStatus)){
				LocalCameraConfig cameraConfig = new LocalCameraConfig();
				cameraConfig.setDeviceId(deviceId);
				MediaManager.getInstance().changeLocalCamera(sv,cameraConfig);
				publishSv = sv;
			}else{
				MediaManager.getInstance().changePlaySurfaceView(sv, streamStatus);
			}
			content_layout.addView(sv);
			playSv = sv;
			previewStreamStatus = streamStatus;
			// sender is the tapped thumbnail. Removing it last leaves the strip holding only the
			// stream that moved out of the main view.
			preview_layout.removeView(sender);
			setCurrentFullscreenBtn();
			setCurrentContentLayout();
		}
	}
	
	/**
	 * This builds a thumbnail of 112×63 dp, about 16:9 since 112*9/16 = 63, with a 5 dp left
	 * margin. It is appended at the end of preview_layout and drawn above the window with a
	 * transparent format.
	 */
	private SurfaceView addView2PreviewLayout(){
		SurfaceView sv = MediaManager.getInstance().createSurfaceView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				GB_DeviceUtils.dp2px(getApplicationContext(), 112),
				GB_DeviceUtils.dp2px(getApplicationContext(), 63));
		lp.setMargins(GB_DeviceUtils.dp2px(getApplicationContext(), 5), 0, 0, 0);

		sv.setLayoutParams(lp);
		sv.setZOrderOnTop(true);
		sv.getHolder().setFormat(PixelFormat.TRANSPARENT);
		preview_layout.addView(sv);
		return sv;
	}
	
	/**
	 * This returns true here, so every login publishes the camera.
	 */
	protected boolean isPublisher() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and returns to MainActivity instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			ActivityManager.getInstance().popToActivity(MainActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
