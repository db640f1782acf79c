/*
 * Downloads one file over HTTP into a local file and then opens the package installer on it,
 * reporting progress to an optional listener. download() sizes the local file through a blocking
 * request, then starts a worker thread that streams the whole body. pause() and continuedown()
 * only change the volatile state, which the worker reads after each chunk. Each state change
 * reaches the listener as the text from getDownStatus().
 */
package com.weltevik.wtv.request.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	public static final int INIT = 0X0001;
	public static final int DOWNLOADING =0x0002;
	public static final int PAUSE = 0X0003;
	public static final int DOWNLOADED = 0X0004;
	public static final int IDLE = 0X0005;

	/** 下载器状态 */
	public volatile int state = IDLE;
	private Context context;
	private String urlstr;// 下载的地址
	private String localfile;// 保存路径
	/**
	 * Byte length reported by the server, or -1 when the response gives no length.
	 */
	public int fileSize = 0;
	private DownloadInfo info;
	private DownloadListener downloadListener = null;
	public int completeSize = 0;// 完成进度

	public Downloader(Context context, String urlstr, String localfile,
			int threadcount) {
		this.context = context;
		this.urlstr = urlstr;
		this.localfile = localfile;
	}
	
	public boolean isdownloading(){
		if(state==DOWNLOADING)
			return true;
		else
			return false;
	}
	
	public boolean isdownloadcomplete(){
		if(state==DOWNLOADED)
			return true;
		else
			return false;
	}
	
	public boolean isdownloadpause(){
		if(state==PAUSE)
			return true;
		else
			return false;
	}

	/**
	 * 获取info实例
	 * 
	 * @return
	 */
	public DownloadInfo initDownloadInfos() {
		// Wraps the size from init() and the URL into a DownloadInfo; when the request fails, the
		// size can still be 0 or -1.
		int range = init();
		return new DownloadInfo(0, 0, range - 1, 0, range, this.urlstr);
	}

	/**
	 * 初始化，获得文件大小，并在本地创建空文件
	 * 
	 * @return
	 */
	private int init() {
		try {
			// Blocking network call; any exception is printed, and the last value of fileSize is
			// returned.
			URL url = new URL(this.urlstr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			fileSize = conn.getContentLength();
			File file = new File(this.localfile);
			if (!file.exists()) {
				file.createNewFile();
			}
			// 本地访问文件
			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
			// The file is preallocated only when the length is known; otherwise it is left as it
			// is.
			if (fileSize > 0)
				accessFile.setLength(fileSize);
			accessFile.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	/**
	 * 下载
	 */
	public class MyThread extends Thread {
		private String urlstr;

		public MyThread(String urlstr) {
			this.urlstr = urlstr;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile randOut = null;
			InputStream inStream = null;
			try {

				URL url = new URL(urlstr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				randOut = new RandomAccessFile(localfile, "rwd");

				// Each run writes from byte zero, overwriting earlier content.
				randOut.seek(0);

				inStream = conn.getInputStream();
				byte[] buffer = new byte[1024 * 4];
				int length = -1;
				while ((length = inStream.read(buffer)) != -1) {

					randOut.write(buffer, 0, length);
					completeSize += length;

					// 暂停时等待，直到状态改变
					while (state == PAUSE) {
						if (downloadListener != null)
							downloadListener.onDownloadStatus(getDownStatus());
						synchronized (this) {
							wait(500);
						}
					}
					if (downloadListener != null) {

						// Percent from bytes, truncated by the int cast: 2048 of 8192 bytes gives
						// 25.0, so "25%".
						float tmp = completeSize * 100.0F
								/ fileSize;
						String size = (int) tmp + "%";
						downloadListener.onDownloadSize(completeSize, size);
						downloadListener
								.onDownloadStatus(getDownStatus());
					}

				}
				// Reached only when the stream ends without error; the listener sees the install
				// label before the installer starts.
				state = DOWNLOADED;
				if (downloadListener != null) {
					downloadListener.onDownloadStatus(getDownStatus());
				}
                installApplication(localfile);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure returns to IDLE, whose label tells listeners to offer the download
				// again.
				state = IDLE;
				if (downloadListener != null) {
					downloadListener.onDownloadStatus(getDownStatus());
				}
			} finally {
				try {
					if (inStream != null)
						inStream.close();
					if (randOut != null)
						randOut.close();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 下载
	 */
	public void download() {
		// completeSize is reset so that a repeated call counts from zero.
		state = INIT;
		completeSize = 0;
		if (downloadListener != null) {
			downloadListener.onDownloadStatus(getDownStatus());
		}
		// Does blocking network and file I/O, so download() must be called off the main thread.
		info = initDownloadInfos();
		if (info != null) {
			state = DOWNLOADING;
			if (downloadListener != null) {
				downloadListener.onDownloadStatus(getDownStatus());
			}

			MyThread fileDownloaderThread = new MyThread(info.getUrl());

			fileDownloaderThread.setPriority(7);
			fileDownloaderThread.start();

		}
	}

	/**
	 * 获取下载信息
	 * 
	 * @return
	 */
	public DownloadInfo getDownloadInfo() {
		return info;
	}

	public void pause() {
		state = PAUSE;
	}

	public void continuedown() {
		state = DOWNLOADING;
	}

	public void register(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public void unregister(DownloadListener downloadListener) {
		// Clears the listener whatever argument is passed.
		this.downloadListener = null;
	}

	/**
	 * 安装应用
	 * @param filePath 文件路径
	 */
    private void installApplication(String filePath) {
		if(filePath == null || "".equals(filePath)) return;
        File updateFile = new File(filePath);
        try {
            // Mode 604 gives other users read access before the file is opened with the APK MIME
            // type.
            String[] command = {"chmod", "604", updateFile.getPath()};
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Listeners compare these exact texts, so changing one changes their behaviour; an unknown
	 * state yields an empty string.
	 */
	public String getDownStatus() {
		String status = "";
		switch (state) {
		case INIT:
			status = "初始化";
			break;
		case DOWNLOADING:
			status = "正在下载";
			break;
		case DOWNLOADED:
			status = "安装";
			break;
		case PAUSE:
			status = "继续下载";
			break;
		case IDLE:
			status = "下载";
			break;
		}
		return status;
	}

}
