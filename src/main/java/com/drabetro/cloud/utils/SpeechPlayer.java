/*
 * Reads long text aloud with the iFlytek speech synthesizer. StringUtils splits the text into
 * segments using maxSegmentLength, and the segments are spoken one after another. setText fills
 * the segment list, and speakNext speaks the current segment and advances the index. The
 * listener's onCompleted calls speakNext again until isFinished, then marks the player completed
 * and posts a PlayerEvent on EventBus. The speaking, playing and completed flags record state for
 * pause, resume and callers. stop destroys the synthesizer and resets the index.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.os.Bundle;

import com.drabetro.common.PlayerEvent;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SpeechPlayer {
	private SpeechSynthesizer synthesizer;
	/**
	 * 是否播放的标识
	 */
	private boolean speaking = false ;
	/**
	 * playing is cleared by pause and stop, but speaking is cleared only by stop, so resume works
	 * after a pause once something has been spoken.
	 */
	private boolean playing = false ;
	private boolean completed = false ;
	private List<String> segments = new ArrayList<>();
	private int segmentIndex=0;
	/**
	 * Static, so a change affects every player and takes effect at the next setText.
	 */
	public static int maxSegmentLength = 500;

	private SynthesizerListener listener=new SynthesizerListener() {

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakProgress(int progress, int beginPos, int endPos) {

		}

		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// isFinished is checked after each segment ends, so the event is posted only after the
			// last segment.
			if(isFinished()){
				playing=false;
				completed = true;
				EventBus.getDefault().post(new PlayerEvent(3,102));
			}else {
				speakNext();
				playing = true ;
			}
		}

		@Override
		public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
		}
	};
	public void init(Context context) {
		SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
		// 1.创建SpeechSynthesizer对象
		synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
		// If creation fails, the parameters are skipped and every later call sees a null
		// synthesizer and does nothing.
		if(synthesizer==null){
			return ;
		}
		// 2.合成参数设置
		synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");//设置合成引擎
		synthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyu"); // 设置发音人
		synthesizer.setParameter(SpeechConstant.SPEED, "50");// 设置语速
		synthesizer.setParameter(SpeechConstant.PITCH, "50");// 设置音调
		synthesizer.setParameter(SpeechConstant.VOLUME, "50");// 设置音量
		synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");// 设置播放器音频流类型
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isSpeaking() {
		return speaking;
	}

	public boolean isPlaying(){
		return playing;
	}
	public SpeechPlayer(Context context){
		init(context);
	}

	public boolean isFinished(){
		// With three segments, the player is finished once the index reaches 3, which speakNext
		// sets right after starting the third segment.
		return segments==null||segmentIndex>=segments.size();
	}

	/**
	 * The synthesizer is destroyed and dropped, so calls after stop do nothing. Call init to
	 * create a new one.
	 */
	public void stop() {
		if (synthesizer!=null) {
			synthesizer.stopSpeaking();
			synthesizer.destroy();
			synthesizer = null;
			speaking = false ;
			playing = false ;
		}
		// The index is reset even without a synthesizer, so after init a speakNext starts from the
		// first segment.
		resetIndex();
	}

	public void pause(){
		if(synthesizer!=null){
			synthesizer.pauseSpeaking();
			playing=false ;
		}
	}

	public void resetIndex(){
		segmentIndex=0;
	}
	public void resume() {
		if(synthesizer!=null&&speaking){
			synthesizer.resumeSpeaking();
			playing=true;
		}
	}

	public  void setText(String text){
		// Replacing the text does not reset segmentIndex; call resetIndex to start from the first
		// segment.
		segments = StringUtils.splitStringToList(text, maxSegmentLength);
	}
	 public void speakNext(){
	  // Nothing is spoken once the index has passed the last segment. An empty segment stops
	  // playback without advancing.
	  if(synthesizer==null||segments==null||segmentIndex>=segments.size()||StringUtils.isEmpty(segments.get(segmentIndex))){
		  return ;
	  }
		// The index advances right after speaking starts, so while a segment plays, segmentIndex
		// already points at the next one, which is the index onCompleted checks.
		int code = synthesizer.startSpeaking(segments.get(segmentIndex), listener);
		speaking=true;
		playing=true;
		completed =false;
		LogUtils.error("speech", "code=" + code);
		segmentIndex++;
	}

}
