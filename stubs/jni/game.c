/* Stand-in for the game's native side (the Cocos2d-x game itself is not part of this project):
 * AppActivity's two native callbacks, which print what they got. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_zallavo_knightmaker_AppActivity_callCppCallback(JNIEnv *env, jobject activity) {
	jclass cls = (*env)->GetObjectClass(env, activity);
	jint score = (*env)->CallStaticIntMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "collectScore", "()I"));
	fprintf(stderr, "game: score %d\n", score);
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_zallavo_knightmaker_AppActivity_CloudLoadEnd(JNIEnv *env, jobject activity) {
	fprintf(stderr, "game: cloud load ended\n");
	fflush(stderr);
}
