/* Stand-in for the GVoice PTT native part: records the interrupt pause state. */
#include <jni.h>

static int paused = 0;
static int pauses = 0;
static int resumes = 0;

JNIEXPORT void JNICALL Java_com_tencent_av_ptt_PTTInterruptionHandler_nativePTTInterruptPause(JNIEnv *env, jobject self) {
    paused = 1;
    pauses++;
}

JNIEXPORT void JNICALL Java_com_tencent_av_ptt_PTTInterruptionHandler_nativePTTInterruptResume(JNIEnv *env, jobject self) {
    paused = 0;
    resumes++;
}

/* {paused, pauses, resumes} */
JNIEXPORT jintArray JNICALL Java_com_tencent_av_ptt_PttManager_nativeInterruptState(JNIEnv *env, jclass cls) {
    jint state[3] = {paused, pauses, resumes};
    jintArray arr = (*env)->NewIntArray(env, 3);
    if (arr != NULL) {
        (*env)->SetIntArrayRegion(env, arr, 0, 3, state);
    }
    return arr;
}
