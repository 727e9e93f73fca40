/*
 * Callback interface: DownloadFile calls onDownloadCompleted once its enqueued download finishes.
 */
package utility;

public interface DownloadEventListener {
	String onDownloadCompleted(String filesize);
}
