/*
 * Callback pair through which a download reports its status text and byte progress.
 */
package com.weltevik.wtv.request.download;

public interface DownloadListener {

	public void onDownloadStatus(String status);

	public void onDownloadSize(int completeSize, String size);

}
