/*
 * Hosts a Cocos2d-x game activity and gives native code static entry points to play word sounds,
 * an "abc" asset track and an overlay video, to step the music volume, and to log page visits to
 * StatService. Every static method forwards to the single `instance` published in onCreate, so
 * none of them may run before onCreate. When playback ends, native code is told through the finish
 * methods: word-sound callbacks are queued onto the GL thread, while the abc and video callbacks
 * call native code directly from their listeners. What happens when the video finishes depends on
 * finishLoad and remove having been called first.
 */
package com.cyvilio.Template;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Template extends Cocos2dxActivity implements VideoView.OnFinishListener{
	/**
	 * These are boxed flags. isLoadOver and isVideoOver are first set in onCreateView, isPlaying and
	 * isPlayAbc in onCreate; reading one earlier unboxes null and throws.
	 */
	Boolean isLoadOver;
	Boolean isVideoOver;
	VideoView videoView;
	ViewGroup group;
	Boolean isRemoved=false;
	int playNum;
	Boolean isPlayAbc;
	static String app_name;
	MediaPlayer playerAbc;
	Cocos2dxGLSurfaceView glView;
	static{
        System.loadLibrary("cocos2dcpp");
    }
    
    /**
     * Implemented in the loaded native library: finishSound and finishSound2 report word-sound
     * completion, finishVideo reports video completion and finishAbc reports abc completion.
     */
    static native void  finishSound2();
    static native void  finishSound(String str,int tag);
    public static native void  finishVideo(String str,int tag);
    public static native void  finishAbc();
     
	MediaPlayer player;
	static boolean isAuto;
	Boolean isPlaying;
	private  AssetFileDescriptor fd;
    static Template instance;
    /**
     * Raises the music stream by one step and shows the system volume UI, except when the
     * lowercased Build.PRODUCT contains either listed name, in which case nothing happens.
     */
    static void volumeUp(){
    	String productName = Build.PRODUCT;
    	productName = productName.toLowerCase(Locale.getDefault());
    	if(!productName.contains("braveheart") && !productName.contains("casablanca")){
    		AudioManager mAudioManager = (AudioManager)instance.getSystemService(Context.AUDIO_SERVICE);
    		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    	}
    }
    /**
     * Mirrors volumeUp with ADJUST_LOWER and the same product-name exclusion.
     */
    static void  volumeDown(){
    	String productName = Build.PRODUCT;
    	productName = productName.toLowerCase(Locale.getDefault());
    	if(!productName.contains("braveheart") && !productName.contains("casablanca")){
    		AudioManager mAudioManager = (AudioManager)instance.getSystemService(Context.AUDIO_SERVICE);
    		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    	}
    }
    /**
     * Asset path read by playSound; playWord writes it just before each play.
     */
    static String path;
    /**
     * Sets the flags that the native entry points read and publishes this activity as instance;
     * app_name becomes the prefix of every page name logged.
     */
    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.isPlaying=false;
        instance=this;
        fd=null;
        this.isPlayAbc=false;
        Template.app_name = "Rain,Rain,go away";
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, 1);
        //设置日志发送的延迟时间
        StatService.setLogSenderDelayed(10);
        //设置发送日志的更新策略为启动间隔发送，这里的1是指启动一次，才算时间间隔
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
        
    }
    
    /**
     * Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil
     * buffer; also captures the window decor view, which later holds the video overlay.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Template should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        glView=glSurfaceView;
       group=(ViewGroup)this.getWindow().getDecorView();
       isLoadOver=false;
       isVideoOver=false;
        
        return glSurfaceView;
    }
    
    /**
     * Logs the page as app_name plus name with no separator, so "Learn" gives "Rain,Rain,go
     * awayLearn"; baiduEnd builds the same string for the same argument.
     */
    static void baiduStart(String name){
    	StatService.onPageStart(instance, Template.app_name+name);
    	Log.v("baidu pageStart",Template.app_name+name);
    }
    
    static void baiduEnd(String name){
    	StatService.onPageEnd(instance, Template.app_name+name);
    	Log.v("baidu pageEnd",Template.app_name+name);
    }
    
    /**
     * Replaces any current abc playback with a freshly prepared player for abc.ogg; isPlayAbc
     * becomes true only after start succeeds, so after an IOException it is false.
     */
    public void abcPlay() {    
        abcStop();   
        playerAbc=new MediaPlayer();
       try {
    	       Log.e("121", "122");
            AssetFileDescriptor afd = this.getAssets().openFd("abc.ogg");
            Log.e("122", "122");
            playerAbc.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // MediaPlayer holds its own reference once setDataSource returns, so the asset
            // descriptor can be closed here.
            afd.close();
            playerAbc.prepare();
            Log.e("123", "122");
            playerAbc.start();
            isPlayAbc=true;
            this.playerAbc.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                
                @Override
                public void onCompletion(MediaPlayer mp) {
                   // The player releases itself here, so the flag must be cleared first to keep
                   // abcStop from touching a released player.
                   isPlayAbc=false;
                    mp.reset();
                    mp.release();
                    Log.e("jni", "endPlay");
                    finishAbc();
                }
            });
        }    
        catch(IOException iex) {
            iex.printStackTrace();
        }    
    }
    
    /**
     * Acts only while isPlayAbc is true, so calling it with nothing playing, or after completion
     * has already released the player, does nothing.
     */
    void abcStop(){
        if(isPlayAbc){
        	playerAbc.stop();
        	playerAbc.reset();
            isPlayAbc=false;
        	playerAbc.release();
        }
    }
    static void  playAbc(){
    	instance.abcPlay();
    }
    
    static void stopAbc(){
    	instance.abcStop();
    }
    
    /**
     * Restarts the abc track that onPause paused; word sounds are not resumed because onPause
     * stops them fully.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	if(this.isPlayAbc)
    	playerAbc.start();
    }

    @Override  
    public void onPause() {
    	super.onPause();
    	if(this.isPlayAbc)
    	playerAbc.pause();
    instance.stopSound();
    }
    /**
     * No-op unless a word sound is playing; stops, resets and releases the player, then closes and
     * clears the stored descriptor.
     */
    void  stopSound(){
    	if(this.isPlaying){
    	Log.v("play sound", "stop");
    	this.isPlaying=false;
    	player.stop();
        player.reset();
        player.release();
        if(fd!=null){
        	try {
    			fd.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
        	fd=null;
        }
    	}
    }
    
    static void jniStopSound(){
    	instance.stopSound();
    }
    /**
     * Plays the asset at path, stopping any previous word sound first so only one word player
     * exists. isPlaying is set before the player is built so the catch block can clear it on
     * failure.
     */
    void playSound() {
        try {
            Log.v("play sound", "prepare");
            this.stopSound();
            this.isPlaying=true;
            player = new MediaPlayer();
             
            AssetFileDescriptor afd = this.getAssets().openFd(path);
             fd=afd;
            	player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
           
            afd.close();
            player.prepare();
            player.start();
            Log.v("play sound", "start");
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                
                @Override
                public void onCompletion(MediaPlayer mp) {
                	// Acts only while isPlaying is still set, so a sound already stopped through
                	// stopSound is not reported again.
                	if(isPlaying){
                	isPlaying=false;
                    player.reset();
                    player.release();
                    Log.e("jni", "endPlay");
                    // playNum picks the native callback: 1 calls finishSound("0",0), 2 calls
                    // finishSound2, and any other value gets no callback. Both calls are queued on
                    // the GL thread.
                    if(playNum==1){
                        Log.e("jni", "endPlay2 LearnLayer");
                        glView.queueEvent(new Runnable() {
                            
                            @Override
                            public void run() {
                            	finishSound("0",0);
                            }});
                    }
                    else if(playNum==2){
                        Log.e("jni", "end Play ExamLayer");
                        glView.queueEvent(new Runnable() {
                            
                            @Override
                            public void run() {
                                finishSound2();
                            }});}
                	}
                }
            });
        }    
        catch(IOException iex) {
        	this.isPlaying=false;
        	player.release();
            iex.printStackTrace(); 
        }    
    }
    
    /**
     * Writes the shared path and playNum and then plays; for example, playWord(2, file) plays that
     * asset and, when it ends, runs finishSound2 on the GL thread.
     */
    static void playWord(int num,String file){
       path=file;
       Log.e("jni", path);
       Log.e("jni", num+"");
      instance.playNum = num;
      instance.playSound();
    }
    
    /**
     * Adds a VideoView over the GL surface in the decor view and listens for its finish. The view
     * is added even when the asset cannot be opened.
     */
    private void showVideo(String name) {  
    	  Log.i("", "name=" + name);  
        videoView = new VideoView(this);   
        videoView.setOnFinishListener(this);
   
        try {
        AssetFileDescriptor ad = this.getAssets().openFd(name);
			videoView.setVideo(ad);
		}  catch (IOException e) {
	           e.printStackTrace();  
		}
        
        group.addView(videoView); 
        videoView.setZOrderMediaOverlay(true); 

        Log.i("", "name=" + name);  
        return;    } 
    
    /**
     * Shows change.mp4 through showVideo on the UI thread, because views may only be added there;
     * does nothing before any activity has been created.
     */
    public static void playVideo(String name)
    {
    	if (instance != null) 
    	{
    		instance.runOnUiThread(new Runnable(){  
              public void run(){  

            	  String path = "change.mp4";
                  instance.showVideo(path);  
              	}  
    		});
    	}
    }
    
    /**
     * Records that native loading has finished, which makes a later video finish report tag 3
     * instead of 0.
     */
    static void finishLoad(){
       instance.isLoadOver=true;
      if(instance.isVideoOver){
       Log.e("123", "124");
      }
    }
    
    /**
     * Sets a flag and nothing else; no view is detached here.
     */
    static void remove(){
        instance.removeView();
    }
    
    public void removeView(){
    	this.isRemoved=true;
    }

    /**
     * Unless remove was called, detaches the video and tells native code: tag 3 when finishLoad
     * already ran, otherwise tag 0, with isVideoOver set.
     */
    @Override
    public void onVideoFinish(){
    	Log.e("vedio", "remove vedio");
        // Once remove() has set isRemoved, a finished video is left in place and native code gets no
        // callback.
        if(isRemoved);
        else
        if(isLoadOver){
            group.removeView(videoView);
            videoView=null;
        finishVideo("",3);
        }else{
            group.removeView(videoView);
            videoView=null;
            this.isVideoOver=true;
            finishVideo("",0);
        }
    }
    
}
