/*
 * Nested pause requests share one counter. Only the pause made while the count is zero calls the
 * native pause, and only the resume that brings the count back to zero calls the native resume.
 */
package com.tencent.av.ptt;

import com.tencent.av.utils.QLog;

/**
 * Reference-counted pause and resume of native audio playback around PTT use.
 */
public class PTTInterruptionHandler {
	public int pauseCount = 0;
	public static final String TAG = "PTTInterruptionHandler";
	public static PTTInterruptionHandler mself;
	public static PTTInterruptionHandler getInstance(){
		if(mself == null)
			mself = new PTTInterruptionHandler();
		return mself;
	}

	public void PTTinterruptPause(){
		synchronized (this){
			QLog.i(TAG, "PTTinterruptionHandler  enter PauseAudio "+pauseCount);
			// Clamps a negative count so the next pause is treated as the first.
			if(pauseCount < 0){
				pauseCount = 0;
			}
			if(pauseCount == 0){
				nativePTTInterruptPause();
				QLog.i(TAG, "PTTinterruptionHandler  PauseAudio");
			}
			pauseCount++;
		}
		// Runs outside the lock on every pause, not only the first.
		PttManager.getInstance().stopPlayFile();
	}
	public void PTTinterruptResume(){
		synchronized (this){
			// Two pauses leave the count at 2; the first resume drops it to 1 and does nothing
			// else, and the second drops it to 0 and resumes. An extra resume clamps from -1 to 0
			// and calls the native resume again.
			pauseCount--;
			if(pauseCount  < 0){
				pauseCount = 0;
			}

			QLog.e(TAG, "PTTinterruptionHandler  enter ResumeAudio "+pauseCount);
			if(pauseCount == 0)	{
				nativePTTInterruptResume();
				QLog.e(TAG, "PTTinterruptionHandler  ResumeAudio ");

			}
		}
	}



	private native void nativePTTInterruptPause();
	private native void nativePTTInterruptResume();

}
