/*
 * Stand-in for the laser marker's native library EzdCtrl (a vendor Windows DLL driving a marking
 * card): the JNI methods of com.code.device.laser.ezd.EzdCtrl that EzdLaser calls. No device is
 * driven; the library keeps what it is given (initialisation, the loaded file and its text
 * objects, pen parameters) and answers later calls from it with the codes EzdCtrl documents.
 * A stand-in .ezd file is a text file with one "objectName=text" line per text object.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define OK 0
#define LOAD_FAILED 3
#define NOT_INITIALISED 4
#define OTHER_ERROR 8
#define NO_OBJECT 18
#define MAX_OBJECTS 64
#define NAME_LEN 128
#define PENS 256
#define PEN_PARAMS 19

static int initialised;
static int loaded;
static int objectCount;
static char objectNames[MAX_OBJECTS][NAME_LEN];
static char objectTexts[MAX_OBJECTS][NAME_LEN];
static double pens[PENS][PEN_PARAMS];

static void copyString(JNIEnv *env, jstring s, char *dest, size_t size) {
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(dest, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT jstring JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1Initial(JNIEnv *env, jobject self, jstring path, jboolean hide) {
	initialised = 1;
	return (*env)->NewStringUTF(env, "InitialSuccess");
}

JNIEXPORT jstring JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1Close(JNIEnv *env, jobject self) {
	if (!initialised) {
		return (*env)->NewStringUTF(env, "4");
	}
	initialised = 0;
	loaded = 0;
	return (*env)->NewStringUTF(env, "CloseSuccess");
}

JNIEXPORT jint JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1LoadEzdFile(JNIEnv *env, jobject self, jstring fileName) {
	char path[1024], line[2 * NAME_LEN];
	FILE *file;
	if (!initialised) {
		return NOT_INITIALISED;
	}
	copyString(env, fileName, path, sizeof path);
	file = fopen(path, "r");
	if (file == NULL) {
		return LOAD_FAILED;
	}
	objectCount = 0;
	while (objectCount < MAX_OBJECTS && fgets(line, sizeof line, file) != NULL) {
		char *eq = strchr(line, '=');
		if (eq != NULL) {
			*eq = '\0';
			eq[strcspn(eq + 1, "\r\n") + 1] = '\0';
			snprintf(objectNames[objectCount], NAME_LEN, "%s", line);
			snprintf(objectTexts[objectCount], NAME_LEN, "%s", eq + 1);
			objectCount++;
		}
	}
	fclose(file);
	loaded = 1;
	return OK;
}

JNIEXPORT jint JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1ChangeTextByName(JNIEnv *env, jobject self, jstring name, jstring value) {
	char objectName[NAME_LEN];
	int i;
	if (!initialised) {
		return NOT_INITIALISED;
	}
	copyString(env, name, objectName, sizeof objectName);
	for (i = 0; i < objectCount; i++) {
		if (strcmp(objectNames[i], objectName) == 0) {
			copyString(env, value, objectTexts[i], NAME_LEN);
			return OK;
		}
	}
	return NO_OBJECT;
}

JNIEXPORT jint JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1Mark(JNIEnv *env, jobject self, jboolean scanOnly) {
	if (!initialised) {
		return NOT_INITIALISED;
	}
	return loaded ? OK : OTHER_ERROR;
}

JNIEXPORT jint JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1StopMark(JNIEnv *env, jobject self) {
	return initialised ? OK : NOT_INITIALISED;
}

JNIEXPORT jint JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1RedLightMark(JNIEnv *env, jobject self) {
	return initialised ? OK : NOT_INITIALISED;
}

JNIEXPORT jint JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1SetDevCfg(JNIEnv *env, jobject self) {
	return initialised ? OK : NOT_INITIALISED;
}

/* Writes a white 24-bit BMP of the requested size as the preview of the loaded file. */
JNIEXPORT jint JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1GetPrevBitmap(JNIEnv *env, jobject self, jstring dir, jstring fileName, jint width, jint height) {
	char path[1024], name[512];
	unsigned char header[54] = { 'B', 'M' };
	int rowSize = (width * 3 + 3) & ~3, y;
	unsigned int dataSize = (unsigned int) rowSize * height, fileSize = 54 + dataSize;
	unsigned char row[4 * 4096];
	FILE *file;
	if (!initialised) {
		return NOT_INITIALISED;
	}
	if (!loaded || width <= 0 || height <= 0 || width > 4096) {
		return OTHER_ERROR;
	}
	copyString(env, dir, path, sizeof path);
	copyString(env, fileName, name, sizeof name);
	strncat(path, name, sizeof path - strlen(path) - 1);
	file = fopen(path, "wb");
	if (file == NULL) {
		return OTHER_ERROR;
	}
	memcpy(header + 2, &fileSize, 4);
	header[10] = 54;
	header[14] = 40;
	memcpy(header + 18, &width, 4);
	memcpy(header + 22, &height, 4);
	header[26] = 1;
	header[28] = 24;
	memcpy(header + 34, &dataSize, 4);
	fwrite(header, 1, sizeof header, file);
	memset(row, 0xFF, sizeof row);
	for (y = 0; y < height; y++) {
		fwrite(row, 1, rowSize, file);
	}
	fclose(file);
	return OK;
}

JNIEXPORT jint JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1SetPenParam(JNIEnv *env, jobject self, jint pen, jint loopCount,
		jdouble markSpeed, jdouble power, jdouble current, jint freq, jdouble firstPulseKiller, jint flyMode, jint headDelay,
		jint polyDelay, jint endDelay, jdouble jumpSpeed, jint jumpPos, jint jumpDist, jdouble pulseWidth, jdouble markAccel,
		jdouble jumpAccel, jboolean usePen, jint outDelay, jdouble openDelay) {
	double params[PEN_PARAMS] = { loopCount, markSpeed, power, current, freq, firstPulseKiller, flyMode, headDelay, polyDelay,
			endDelay, jumpSpeed, jumpPos, jumpDist, pulseWidth, markAccel, jumpAccel, usePen, outDelay, openDelay };
	if (!initialised) {
		return NOT_INITIALISED;
	}
	if (pen < 0 || pen >= PENS) {
		return OTHER_ERROR;
	}
	memcpy(pens[pen], params, sizeof params);
	return OK;
}

JNIEXPORT jdoubleArray JNICALL Java_com_code_device_laser_ezd_EzdCtrl_lmc1_1GetPenParam(JNIEnv *env, jobject self, jint pen) {
	jdoubleArray result = (*env)->NewDoubleArray(env, PEN_PARAMS);
	if (initialised && pen >= 0 && pen < PENS) {
		(*env)->SetDoubleArrayRegion(env, result, 0, PEN_PARAMS, pens[pen]);
	}
	return result;
}
