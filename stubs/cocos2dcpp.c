/* Stand-in for the game's native library cocos2dcpp: each callback that Template makes writes
   one android.util.Log line, tag cocos2dcpp, with its name and arguments. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, jstring str, jint tag) {
    char line[256];
    if (str) {
        const char *text = (*env)->GetStringUTFChars(env, str, NULL);
        snprintf(line, sizeof line, "%s \"%s\" %d", name, text, (int) tag);
        (*env)->ReleaseStringUTFChars(env, str, text);
    } else {
        snprintf(line, sizeof line, "%s", name);
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_cyvilio_Template_Template_finishSound(JNIEnv *env, jclass c, jstring str, jint tag) {
    say(env, "finishSound", str, tag);
}

JNIEXPORT void JNICALL Java_com_cyvilio_Template_Template_finishSound2(JNIEnv *env, jclass c) {
    say(env, "finishSound2", NULL, 0);
}

JNIEXPORT void JNICALL Java_com_cyvilio_Template_Template_finishVideo(JNIEnv *env, jclass c, jstring str, jint tag) {
    say(env, "finishVideo", str, tag);
}

JNIEXPORT void JNICALL Java_com_cyvilio_Template_Template_finishAbc(JNIEnv *env, jclass c) {
    say(env, "finishAbc", NULL, 0);
}
