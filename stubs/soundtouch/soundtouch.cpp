// Stand-in for the native library "soundtouch" that com.dalvedor.STInterface loads, which can't be
// had: a JNI library that hands each native method to Debian's SoundTouch (libsoundtouch-dev).
// The SoundTouch object lives in STInterface.mNativeContext; Java's 16-bit samples are converted
// to and from the library's float samples.
#include <jni.h>
#include <SoundTouch.h>
#include <vector>

using soundtouch::SoundTouch;

static jfieldID contextField(JNIEnv *env, jobject thiz) {
    return env->GetFieldID(env->GetObjectClass(thiz), "mNativeContext", "J");
}

static SoundTouch *get(JNIEnv *env, jobject thiz) {
    return reinterpret_cast<SoundTouch *>(env->GetLongField(thiz, contextField(env, thiz)));
}

#define METHOD(type, name, ...) \
    extern "C" JNIEXPORT type JNICALL Java_com_dalvedor_STInterface_##name(JNIEnv *env, jobject thiz, ##__VA_ARGS__)

METHOD(void, createSoundTouch) {
    env->SetLongField(thiz, contextField(env, thiz), reinterpret_cast<jlong>(new SoundTouch()));
}

METHOD(void, destroySoundTouch) {
    delete get(env, thiz);
    env->SetLongField(thiz, contextField(env, thiz), 0);
}

METHOD(jint, getVersion) { return SoundTouch::getVersionId(); }
METHOD(void, setChannels, jint numChannels) { get(env, thiz)->setChannels(numChannels); }
METHOD(void, setSampleRate, jint srate) { get(env, thiz)->setSampleRate(srate); }
METHOD(void, setRateChange, jfloat newRate) { get(env, thiz)->setRateChange(newRate); }
METHOD(void, setTempoChange, jfloat newTempo) { get(env, thiz)->setTempoChange(newTempo); }
METHOD(void, setPitchSemiTones, jfloat newPitch) { get(env, thiz)->setPitchSemiTones(newPitch); }
METHOD(void, flush) { get(env, thiz)->flush(); }
METHOD(void, setSettingAAFILTER, jint val) { get(env, thiz)->setSetting(SETTING_USE_AA_FILTER, val); }
METHOD(void, setSettingQUICKSEEK, jint val) { get(env, thiz)->setSetting(SETTING_USE_QUICKSEEK, val); }

// Speech mode: the short sequence, seek window and overlap that suit speech, or back to automatic.
METHOD(void, setSettingSpeech, jint val) {
    SoundTouch *st = get(env, thiz);
    st->setSetting(SETTING_SEQUENCE_MS, val ? 40 : 0);
    st->setSetting(SETTING_SEEKWINDOW_MS, val ? 15 : 0);
    st->setSetting(SETTING_OVERLAP_MS, 8);
}

METHOD(void, putSamples, jshortArray samples, jint numSamples) {
    std::vector<float> buffer(numSamples);
    jshort *in = env->GetShortArrayElements(samples, nullptr);
    for (int i = 0; i < numSamples; i++) buffer[i] = in[i] / 32768.0f;
    env->ReleaseShortArrayElements(samples, in, JNI_ABORT);
    SoundTouch *st = get(env, thiz);
    st->putSamples(buffer.data(), numSamples / st->numChannels());
}

// Fills the array's first numSamples with what the library hands back, silence where it has none,
// and returns how many samples the library handed back.
METHOD(jint, receiveSamples, jshortArray samples, jint numSamples) {
    SoundTouch *st = get(env, thiz);
    std::vector<float> buffer(numSamples);
    int received = st->receiveSamples(buffer.data(), numSamples / st->numChannels()) * st->numChannels();
    jshort *out = env->GetShortArrayElements(samples, nullptr);
    for (int i = 0; i < numSamples; i++) {
        float v = i < received ? buffer[i] * 32768.0f : 0;
        out[i] = v > 32767 ? 32767 : v < -32768 ? -32768 : (jshort) v;
    }
    env->ReleaseShortArrayElements(samples, out, 0);
    return received;
}
