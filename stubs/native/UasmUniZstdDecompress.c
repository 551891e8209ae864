/*
 * Stand-in for the native library libUasmUniZstdDecompress.so, which the host app ships and no
 * registry serves: the JNI side of uts.sdk.modules.DCloudUniZstdDecompress.UniZstdDecompress.
 * Decompresses a zstd file to a path with Debian's libzstd, streaming, and returns 0 on success.
 * Built by the Maven build into target/native (gcc, -lzstd).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <zstd.h>

enum { OK = 0, INPUT_UNREADABLE = 1, OUTPUT_UNWRITABLE = 2, CORRUPT = 3, TOO_LARGE = 4, WRITE_FAILED = 5, TRUNCATED = 6 };

/* maximum <= 0 means no limit. A failed call leaves no output file. */
static int decompress_file(const char *from, const char *to, long long maximum) {
    FILE *in = fopen(from, "rb");
    if (!in) return INPUT_UNREADABLE;
    FILE *out = fopen(to, "wb");
    if (!out) {
        fclose(in);
        return OUTPUT_UNWRITABLE;
    }
    ZSTD_DCtx *context = ZSTD_createDCtx();
    size_t in_size = ZSTD_DStreamInSize(), out_size = ZSTD_DStreamOutSize();
    void *in_buffer = malloc(in_size), *out_buffer = malloc(out_size);
    long long total = 0;
    size_t last = 1, read;
    int result = OK;
    while (result == OK && (read = fread(in_buffer, 1, in_size, in)) > 0) {
        ZSTD_inBuffer input = { in_buffer, read, 0 };
        while (result == OK && input.pos < input.size) {
            ZSTD_outBuffer output = { out_buffer, out_size, 0 };
            last = ZSTD_decompressStream(context, &output, &input);
            if (ZSTD_isError(last)) result = CORRUPT;
            else if (maximum > 0 && (total += output.pos) > maximum) result = TOO_LARGE;
            else if (fwrite(out_buffer, 1, output.pos, out) != output.pos) result = WRITE_FAILED;
        }
    }
    /* An empty input or a frame cut short never reaches the end of a frame. */
    if (result == OK && last != 0) result = TRUNCATED;
    free(in_buffer);
    free(out_buffer);
    ZSTD_freeDCtx(context);
    fclose(in);
    if (fclose(out) != 0 && result == OK) result = WRITE_FAILED;
    if (result != OK) remove(to);
    return result;
}

static jint decompress(JNIEnv *env, jstring from, jstring to, jlong maximum) {
    const char *from_path = (*env)->GetStringUTFChars(env, from, NULL);
    const char *to_path = (*env)->GetStringUTFChars(env, to, NULL);
    int result = decompress_file(from_path, to_path, maximum);
    (*env)->ReleaseStringUTFChars(env, from, from_path);
    (*env)->ReleaseStringUTFChars(env, to, to_path);
    return result;
}

JNIEXPORT jint JNICALL
Java_uts_sdk_modules_DCloudUniZstdDecompress_UniZstdDecompress_decompress__Ljava_lang_String_2Ljava_lang_String_2J(
    JNIEnv *env, jobject self, jstring from, jstring to, jlong maximum) {
    return decompress(env, from, to, maximum);
}

JNIEXPORT jint JNICALL
Java_uts_sdk_modules_DCloudUniZstdDecompress_UniZstdDecompress_decompress__Ljava_lang_String_2Ljava_lang_String_2(
    JNIEnv *env, jobject self, jstring from, jstring to) {
    return decompress(env, from, to, 0);
}
