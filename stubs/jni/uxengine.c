/*
 * Stand-in for the native theme engine behind com.obvelia.ux.funlocker.DrawLockScreen (the real
 * engine is a renderer that is not in this tree). It keeps the exact JNI signatures, starts an
 * instance from a theme's bytes (an index >= 0 for a non-empty theme, < 0 otherwise), draws a plain
 * fill, accepts the other calls, and on a touch that slides across most of the width calls the
 * registered script callback with JS_StartCommonFunc("deblock"), so the app's own unlock path runs.
 * Built by the Maven build (tools/native.sh) into target/native/libuxengine.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ENGINES 16
#define DEFAULT_COLOR 0xFF203050

typedef struct {
    int used;
    int width;
    int color;
    int down_x;
    int touching;
} Engine;

static Engine engines[MAX_ENGINES];
static char callback_class[256];
static char callback_method[128];

static Engine *engine_at(jint index) {
    if (index < 0 || index >= MAX_ENGINES || !engines[index].used) {
        return NULL;
    }
    return &engines[index];
}

static jint start(JNIEnv *env, jbyteArray buffer, jint width, jint color) {
    if (buffer == NULL || (*env)->GetArrayLength(env, buffer) <= 0) {
        return -1;
    }
    for (int i = 0; i < MAX_ENGINES; i++) {
        if (!engines[i].used) {
            memset(&engines[i], 0, sizeof(Engine));
            engines[i].used = 1;
            engines[i].width = width;
            engines[i].color = color != 0 ? color : (int) DEFAULT_COLOR;
            return i;
        }
    }
    return -2;
}

static void call_script(JNIEnv *env, jint index, const char *func, const char *value) {
    if (callback_class[0] == 0) {
        return;
    }
    jclass cls = (*env)->FindClass(env, callback_class);
    if (cls == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID method = (*env)->GetStaticMethodID(env, cls, callback_method,
            "(ILjava/lang/String;Ljava/lang/String;)V");
    if (method == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->CallStaticVoidMethod(env, cls, method, index,
            (*env)->NewStringUTF(env, func), (*env)->NewStringUTF(env, value));
}

static void copy_name(JNIEnv *env, jstring from, char *to, size_t size) {
    const char *chars = (*env)->GetStringUTFChars(env, from, NULL);
    strncpy(to, chars, size - 1);
    to[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, from, chars);
}

#define FN(name) Java_com_obvelia_ux_funlocker_DrawLockScreen_##name

JNIEXPORT jint JNICALL FN(EngineStartBuffer)(JNIEnv *env, jclass c, jint dx, jint dy, jint color,
        jint param, jbyteArray buffer, jstring type, jint elm, jint img, jint tsk) {
    return start(env, buffer, dx, color);
}

JNIEXPORT jint JNICALL FN(EngineStartFromBuffer)(JNIEnv *env, jclass c, jbyteArray buffer,
        jstring type, jint elm, jint img) {
    return start(env, buffer, 0, 0);
}

JNIEXPORT jint JNICALL FN(EngineStart)(JNIEnv *env, jclass c, jstring app, jstring type, jint elm,
        jint img) {
    return -1;
}

JNIEXPORT jint JNICALL FN(EngineRender)(JNIEnv *env, jclass c, jint index, jobject bitmap) {
    Engine *e = engine_at(index);
    if (e == NULL || bitmap == NULL) {
        return -1;
    }
    jmethodID erase = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "eraseColor", "(I)V");
    (*env)->CallVoidMethod(env, bitmap, erase, e->color);
    return 0;
}

JNIEXPORT jstring JNICALL FN(EngineRenderArea)(JNIEnv *env, jclass c, jint index, jobject bitmap) {
    FN(EngineRender)(env, c, index, bitmap);
    return NULL;
}

JNIEXPORT void JNICALL FN(EnginePushTPEvent)(JNIEnv *env, jclass c, jint index, jint code, jint x, jint y) {
    Engine *e = engine_at(index);
    if (e == NULL) {
        return;
    }
    if (code == 0) { /* down */
        e->down_x = x;
        e->touching = 1;
    } else if (code == 1 && e->touching) { /* up */
        e->touching = 0;
        if (e->width > 0 && abs(x - e->down_x) * 10 >= e->width * 6) {
            call_script(env, index, "JS_StartCommonFunc", "deblock");
        }
    } else if (code == 3) { /* cancel */
        e->touching = 0;
    }
}

JNIEXPORT jint JNICALL FN(InvokeJSWithString)(JNIEnv *env, jclass c, jint index, jstring func, jstring content) {
    return engine_at(index) ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(InvokeJS)(JNIEnv *env, jclass c, jint index, jstring func, jint now) {
    return engine_at(index) ? 0 : -1;
}

JNIEXPORT void JNICALL FN(EngineSetLogLevel)(JNIEnv *env, jclass c, jint index, jint level) {
}

JNIEXPORT jint JNICALL FN(UpdateTime)(JNIEnv *env, jclass c, jint index, jstring now) {
    return engine_at(index) ? 0 : -1;
}

JNIEXPORT void JNICALL FN(EngineExit)(JNIEnv *env, jclass c, jint index) {
    Engine *e = engine_at(index);
    if (e != NULL) {
        e->used = 0;
    }
}

JNIEXPORT jint JNICALL FN(EngineSetCallbackFunc)(JNIEnv *env, jclass c, jint ver, jstring cls, jstring method) {
    copy_name(env, cls, callback_class, sizeof(callback_class));
    copy_name(env, method, callback_method, sizeof(callback_method));
    return 0;
}

JNIEXPORT jint JNICALL FN(EngineSetCalCutOffestFunc)(JNIEnv *env, jclass c, jint ver, jstring cls, jstring method) {
    return 0;
}

JNIEXPORT jint JNICALL FN(EngineSetGetObjectFunc)(JNIEnv *env, jclass c, jint ver, jstring cls, jstring method) {
    return 0;
}

JNIEXPORT jbyteArray JNICALL FN(GetUXFileDataFromBuffer)(JNIEnv *env, jclass c, jint dx, jbyteArray buffer, jstring name) {
    return NULL;
}

JNIEXPORT jint JNICALL FN(UpdateInfo)(JNIEnv *env, jclass c, jint index, jstring json) {
    return engine_at(index) ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(SetElmData)(JNIEnv *env, jclass c, jint index, jint id, jint size, jint opt,
        jint type, jbyteArray data) {
    return engine_at(index) ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(RestoreVlaue)(JNIEnv *env, jclass c, jint index, jstring value) {
    return engine_at(index) ? 0 : -1;
}
