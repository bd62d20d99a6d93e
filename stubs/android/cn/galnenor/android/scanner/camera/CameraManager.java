/*
 * Stand-in for the scanner library's camera manager (not served by any registry): empty, only
 * named by the unused interface CaptureActivityBase. Own code.
 */
package cn.galnenor.android.scanner.camera;

public class CameraManager {
}
