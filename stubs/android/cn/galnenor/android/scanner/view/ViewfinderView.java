/*
 * Stand-in for the scanner library's viewfinder view (not served by any registry): empty, only
 * named by the unused interface CaptureActivityBase. Own code.
 */
package cn.galnenor.android.scanner.view;

public class ViewfinderView {
}
