/*
 * Checks a remote version XML against the installed package version, then offers an optional or
 * forced update and downloads and installs the new APK. startUpdate runs checkUpdate on
 * UpdateThread, which stores the result in updateType and signals checkHandler; that handler picks
 * which dialog to show. Confirming an update dialog opens the progress dialog and starts
 * downloadApkThread, which reports progress and completion through downloadHandler, where
 * installApk starts the package installer. The background threads and the handlers share
 * versionInfo, progress, cancelled, apkDir and the version fields of one instance.
 */
package com.taobao.meipingmi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.meipingmi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.conn.ConnectTimeoutException;

public class UpdateManager {
	// ProgressBar对象，用于显示下载进度
	ProgressBar progressBar;
	// 进度值
	int progress;
	// 点击取消按钮标志
	boolean cancelled = false;

	// 存储新版本信息
	Map<String, String> versionInfo;
	// 如果updateType==1，有新版本，如果updateType==2，强制更新
	int updateType = 0;
	// apkDir表示保存下载apk的路径，downloadDialog表示下载中的dialog对象
	String apkDir;
	Dialog downloadDialog;
	Context context;
	// 调用来源，为"setting"时没有新版本也会提示
	String source;
	/**
	 * Filled by loadLocalVersion and by checkUpdate, then read by the dialog methods to build
	 * their messages.
	 */
	private int localVersionCode;
	private int remoteVersionCode;
	private String localVersionName;
	private String remoteVersionName;;
	private String updateMessage;
	private int minVersionCode;
	private String minVersionName;;

	/**
	 * The Handler fields are created during construction with no Looper argument, so they bind to
	 * the constructing thread; that thread needs a Looper, and it is where the dialogs and toasts
	 * appear.
	 */
	public UpdateManager(Context context, String source) {
		this.source = source;
		this.context = context;
	}

	/**
	 * The network check runs off the calling thread; its result arrives later through
	 * checkHandler, not as a return value.
	 */
	public void startUpdate() {
		UpdateThread checkThread = new UpdateThread();
		checkThread.start();
	}

	/**
	 * Returns 0 for no update, 1 for optional and 2 for forced; the forced test runs second and
	 * overrides. Example: local 5, remote 7, minimum 6 gives 1 and then 2; with minimum 4 it stays
	 * 1.
	 */
	public int checkUpdate() {
		loadLocalVersion(context);
		int isNeedUpdate = 0;
		String url = Constants.versionXmlUrl;
		try {
			// 启动网络获得XML文件
			HttpHelper httpHelper = new HttpHelper(url);
			InputStream inStream = httpHelper.fetchStream();

			// 实例化SAX解析器以及Handler
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			VersionXMLHandler handler = new VersionXMLHandler();

			// 解析制定XML文件
			parser.parse(inStream, handler);

			// A null map leaves the result at 0, so no update dialog is shown.
			versionInfo = handler.getVersionInfo();
			if (versionInfo != null) {
				// A missing or non-numeric versionCode or minVersionCode makes Integer.valueOf
				// throw NumberFormatException, which falls to the generic catch and returns 0 with
				// no toast.
				remoteVersionCode = Integer.valueOf(versionInfo
						.get("versionCode"));
				remoteVersionName = versionInfo.get("versionName");
				updateMessage = versionInfo.get("updateMessage");
				minVersionCode = Integer.valueOf(versionInfo
						.get("minVersionCode"));
				minVersionName = versionInfo.get("minVersionName");
				if (remoteVersionCode > localVersionCode) {
					isNeedUpdate = 1;
					Constants.hasUpdate = true;
				}
				if (minVersionCode > localVersionCode) {
					isNeedUpdate = 2;
					Constants.hasUpdate = true;
				}
			}

		} catch (UnknownHostException ex) {
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString("message", "连接更新服务器出错！");
			m.setData(b);
			toastHandler.sendMessage(m);
			Constants.hasUpdate = false;
		} catch (ConnectTimeoutException ex) {
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString("message", "连接更新服务器超时！");
			m.setData(b);
			toastHandler.sendMessage(m);
			Constants.hasUpdate = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isNeedUpdate;
	}

	// 连接更新服务器失败时，显示吐司
	private Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context, msg.getData().getString("message"),
					Toast.LENGTH_SHORT).show();
		}
	};

	// 获得本地版本信息
	private void loadLocalVersion(Context context) {
		PackageManager packMan = context.getPackageManager();
		try {
			PackageInfo packInfo = packMan.getPackageInfo(
					context.getPackageName(), 0);
			localVersionCode = packInfo.versionCode;
			localVersionName = packInfo.versionName;
			Constants.cachedVersion = localVersionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 有新版本，显示更新对话框
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		View updateDialog = View.inflate(context, R.layout.dialog_update,
				null);
		TextView message = (TextView) updateDialog.findViewById(R.id.tv_content);
		Button cancel = (Button) updateDialog.findViewById(R.id.dialog_button_cancel);
		Button confirm = (Button) updateDialog
				.findViewById(R.id.dialog_button_ok);
		builder.setView(updateDialog);
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		// 设置对话框内容
		message.setText("当前版本:" + localVersionName + "\n新版本:"
				+ remoteVersionName + "\n更新内容:\n" + updateMessage);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		dialog.show();
	}

	// 强制更新，显示对话框
	final void showForceUpdateDialog() {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		View updateDialog = View.inflate(context, R.layout.dialog_update,
				null);
		TextView message = (TextView) updateDialog.findViewById(R.id.tv_content);
		Button cancel = (Button) updateDialog.findViewById(R.id.dialog_button_cancel);
		Button confirm = (Button) updateDialog
				.findViewById(R.id.dialog_button_ok);
		builder.setView(updateDialog);
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();

		message.setText("当前版本过低，必须升级才能使用");
		cancel.setText("退出");
		confirm.setText("立即更新");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) context).finish();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		dialog.show();
	}

	// 点击设置中的版本检测时，没有新版本，显示如下对话框
	final void showLatestDialog() {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle("版本检测");
		builder.setMessage("当前版本:" + localVersionName + "，已是最新，无需更新！");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Runs on the handler's thread so it can touch the ProgressBar; what 1 pushes the latest
	 * progress value and what 2 starts installation.
	 */
	Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setProgress(progress);
				break;
			case 2:
				installApk();
				break;
			default:
				;
			}
		}
	};

	// 显示下载中的dialog
	final void showDownloadDialog() {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle("正在更新");
		View v = UIUtils.inflate(R.layout.progress_dialog);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		builder.setView(v);
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelled = true;
				if (updateType == 2) {
					((Activity) context).finish();
				}
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		startDownload();
	}

	private void startDownload() {
		new downloadApkThread().start();
	}

	class UpdateThread extends Thread {
		public void run() {
			updateType = checkUpdate();
			// 检测完成，通知处理程序
			checkHandler.sendEmptyMessage(0);
		}
	}

	// 检测完成后，根据结果显示对应的对话框
	Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 如果是需要且可以更新
			if (updateType == 1) {
				showUpdateDialog();
			} else if (updateType == 2) {
				showForceUpdateDialog();
			}else if(source.equals("setting"))
			{
				showLatestDialog();
			}
		}
	};

	/**
	 * Streams the APK from versionInfo's url into Constants.downloadPath in 1024-byte chunks,
	 * sending a progress message per chunk.
	 */
	class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				apkDir = Constants.downloadPath;
				URL url = new URL(versionInfo.get("url"));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// Content-Length of the response; it is the divisor for the percentage below.
				int length = conn.getContentLength();
				InputStream ins = conn.getInputStream();
				File fileDir = new File(apkDir);
				if (!fileDir.exists()) {
					fileDir.mkdir();
				}
				File apkFile = new File(apkDir, Constants.apkFileName);
				// 修改apk文件和目录的权限，以便安装程序读取（只读，其他应用不可写）
				String[] order1 = { "chmod", "644", apkDir + "/" + Constants.apkFileName };
				String order2[] = { "chmod", "755", apkDir };
				ProcessBuilder pb1 = new ProcessBuilder(order1);
				ProcessBuilder pb2 = new ProcessBuilder(order2);
				try {
					pb1.start();
				} catch (IOException e) {
					e.printStackTrace();
				}

				FileOutputStream fos = new FileOutputStream(apkFile);

				int count = 0;
				byte[] buf = new byte[1024];
				// read returns -1 at end of stream; that pass runs the chmod commands and sends
				// what 2 to trigger installation. Example: 512000 of 1024000 bytes read gives
				// progress 50.
				while (true) {
					int numread = ins.read(buf);
					count += numread;
					// 计算进度条位置
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					downloadHandler.sendEmptyMessage(1);
					if (numread <= 0) {
						pb1.start();
						pb2.start();
						downloadHandler.sendEmptyMessage(2);
						// 下载完成通知安装
						break;
					}
					fos.write(buf, 0, numread);
					// Cancel is checked after each write, so up to one more chunk is saved; the
					// partial file remains and no install message is sent.
					if (cancelled) {
						// 点击取消按钮，停止下载
						break;
					}
				}
				fos.close();
				ins.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Dismissed on every exit path: completion, cancel or an I/O error.
			downloadDialog.dismiss();
		}
	}

	/**
	 * Does nothing if the file is absent. FLAG_ACTIVITY_NEW_TASK lets startActivity work from any
	 * Context, and the app's own process is killed right after the installer is launched.
	 */
	final void installApk() {
		File apkfile = new File(apkDir, Constants.apkFileName); // 指定下载目录和文件名
		if (apkfile.exists()) { // 安装下载好的apk文件，然后结束程序自身
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String uri = "file://" + apkfile.toString();
			intent.setDataAndType(Uri.parse(uri),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
