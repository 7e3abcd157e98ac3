/*
 * Checks a server for a newer app version, offers it in an update dialog, downloads the APK
 * through DownloadUtil with progress shown, and opens the system installer. checkUpdate sends the
 * installed versionCode; isUpdate parses the reply and sets update_url and update_content; when
 * the server version is newer, mHandler shows the notice dialog. The dialog's buttons start, pause
 * or resume the download. DownloadUtil listener callbacks post messages to handler, which moves
 * the seek bar and on completion passes DOWNLOAD_FINISH to mHandler, which calls installApk.
 * downloadEnd and mProgress are shared between the listener and the dialog code.
 */
package version;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import carsh.CrashHandler;

import com.welsanor.view.gelingtv.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ConfigInfo;

import dialog.ProgressDialog;
import dialog.UpdateDialog;

import download.DownloadUtil;
import download.DownloadingInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	/**
	 * Preferences file in which installApk sets isFirstEnter before launching the installer.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private static final int DOWNLOAD_FINISH = 2;
	private static final int IS_NEW = 3;
	private static final int NOT_NEW = 4;

	public NotificationManager mNotificationManager;
	private UpdateDialog updateDialog;
	private String update_content;
	private String mSavePath;
	private Dialog progressDialog;
	private boolean is_new = false;
	private Context mContext;
	/**
	 * Replaced by isUpdate when the server returns data; mSavePath is built from the last path
	 * segment of this value.
	 */
	private String update_url = "http://pc1.gamedog.cn/big/game/dongzuo/102631/shenmiaotw2_yxdog.apk";
	/**
	 * Set by the downloadEnd callback; the install button and the DOWNLOAD_FINISH branch act only
	 * while it is true.
	 */
	private boolean downloadEnd = false;
	
	private DownloadUtil downloadUtil = null;

	/**
	 * Registers a listener on the instance returned by DownloadUtil.getInstance. Each callback
	 * posts a message to handler, which touches the dialog.
	 */
	public UpdateManager(Context context, boolean isNew) {
		this.mContext = context;
		this.is_new = isNew;
		downloadUtil = DownloadUtil.getInstance(context);
		downloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
			// Log template arguments: downloaded MB, total MB, whole percent, and kb/s from the
			// last timer tick.
			String text = "已下载%sM / 共%sM \n占比%s  \n下载速度%skb/s";
			DecimalFormat decimalFormat = new DecimalFormat("#.##");
			Timer timer = null;
			// The timer thread iterates it while downloads add and remove entries.
			Map<String, DownloadingInfo> downloadingInfos = new ConcurrentHashMap<String, DownloadingInfo>();

			@Override
			public void downloadStart(String url, int fileSize) {
				DownloadingInfo info = new DownloadingInfo();
				info.setFileSize(fileSize);
				downloadingInfos.put(url, info);

				// The 203 message makes handler set the seek bar maximum to 100; obj is an Integer
				// so that its instanceof check passes.
				Message message = new Message();
				message.what = 203;
				message.obj = 100;
				handler.sendMessage(message);
			}

			@Override
			public synchronized void downloadProgress(String url, int downloadedSize, int length) {
				DownloadingInfo info = downloadingInfos.get(url);
				if (info != null) {
					Log.i("DownloadLog",String.format(text, decimalFormat.format(downloadedSize / 1024.0 / 1024.0),
							decimalFormat.format(info.getFileSize() / 1024.0 / 1024.0),
							(int) ((float) downloadedSize / info.getFileSize() * 100) + "%", info.getKbps()));
					// Adds this chunk's byte count to the running total that the timer converts to
					// a rate each second.
					info.setSecondSize(info.getSecondSize() + length);
					// Compares the exact float percent with the last posted whole percent. For
					// example, 1,010,000 of 2,000,000 bytes is 50.5, which passes when mProgress
					// is 50 and stores 50 again.
					if ((float) downloadedSize / info.getFileSize() * 100 > mProgress) {
						mProgress = (int) ((float) downloadedSize / info.getFileSize() * 100);
						Message message = new Message();
						// what carries the total file size and obj the bytes downloaded; handler's
						// default branch passes both to setSeekBar.
						message.what = info.getFileSize();
						message.obj = downloadedSize;
						handler.sendMessage(message);
					}
				}
				// The timer is created on the first progress call and ticks every 1000 ms with no
				// initial delay. Each tick turns a download's bytes from the last second into kb/s
				// (bytes / 1024) and resets the counter.
				if (timer == null) {
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							for (Map.Entry<String, DownloadingInfo> entry : downloadingInfos.entrySet()) {
								DownloadingInfo info = entry.getValue();
								if (info != null) {
									info.setKbps(decimalFormat.format(info.getSecondSize() / 1024.0));
									info.setSecondSize(0);
								}
							}
						}
					}, 0, 1000);
				}
			}

			@Override
			public void downloadEnd(String url) {
				DownloadingInfo info = downloadingInfos.get(url);
				downloadEnd=true;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// Posts success only for a URL registered by downloadStart, so an unknown URL sets
				// downloadEnd without notifying the UI.
				if (info != null) {
					downloadingInfos.remove(url);
					handler.sendEmptyMessage(200);
				}
			}

			@Override
			public void downloadError(String e) {
				// Cancelling the timer stops rate updates after a failure; the -1 message then
				// shows and logs the error text.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				Message message = new Message();
				message.what = -1;
				message.obj = "下载失败" + e;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Handles installation, the notice dialog and progress-dialog dismissal on the main thread.
	 * Any exception, such as from an updateDialog that has not been set yet, is printed instead of
	 * thrown.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case DOWNLOAD_FINISH:
					
					if (downloadEnd) {
						// Moves focus from the negative button to the install button so a remote
						// or D-pad press lands on install.
						updateDialog.negativeButton.setFocusable(false);
						updateDialog.install.requestFocus();
						updateDialog.positiveButton.setText(mContext.getString(R.string.soft_update_updatebtn));// 去安装
						installApk();
					}
					if (null != mNotificationManager)
						mNotificationManager.cancelAll();
					break;
				case NOT_NEW:
					showNoticeDialog();
					break;
				case -101:
					if (progressDialog != null) {
						progressDialog.dismiss();
						showToast(msg.obj.toString());
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Performs a click on the positive button, which runs positiveListen with the current
			// label; the error text is also saved through CrashHandler.
			case -1:
				showToast(msg.obj + "");
				if (updateDialog != null) {
					updateDialog.positiveButton.performClick();
				}
				if (msg.obj != null) {
					CrashHandler.saveCrashInfoFile(msg.obj.toString());
				}
				break;

			// Clears the seek bar, then passes DOWNLOAD_FINISH to mHandler, which installs only if
			// downloadEnd is set.
			case 200:
				showToast("下载成功");
				if (updateDialog != null) {
					updateDialog.setSeekBar(0, 0);
				}
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				break;
			case 203:
				if (msg.obj instanceof Integer) {
					updateDialog.setMax(100);
				}
				break;
			default:
				try {
					if (updateDialog != null) {
						updateDialog.setSeekBar(msg.what, (int) msg.obj);
						updateDialog.negativeButton.setFocusable(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * Takes the inner dialog from the wrapper and appends vid and the installed versionCode to the
	 * check URL. It reports to the caller's handler: 5 on a network error, 7 when an update is
	 * available, 8 otherwise. A null or empty response sends nothing.
	 */
	public void checkUpdate(ProgressDialog dialog ,final Handler _handler) {
		this.progressDialog = dialog.progressDialog;
		String url = ConfigInfo.CHECK_UPDATE_URL;
		url += "&vid=59&version=" + getVersionCode(mContext);
		OkHttpUtils
		.get()
		.url(url)
		.build()
		.execute(new StringCallback()
		{
		    @Override
		    public void onError(Call call, Exception e, int id)
		    {
		        e.printStackTrace();
				_handler.sendEmptyMessage(5);
		    }

		    @Override
		    public void onResponse(String response, int id)
		    {
		     	if(response != null && !response.equals("")) {
		     		if (isUpdate(response)) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Must run after isUpdate, which sets update_url. For example,
						// ".../files/app.apk" saves to external storage under
						// "/meiriq-download/app.apk".
						mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
								"/meiriq-download/" + update_url.substring(update_url.lastIndexOf("/") + 1, update_url.length());
						mHandler.sendEmptyMessage(NOT_NEW);
						_handler.sendEmptyMessage(7);
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
							if (is_new) {
								mHandler.sendEmptyMessage(IS_NEW);
							}
						}
						_handler.sendEmptyMessage(8);
					}
				}
		    }

		});
	}

	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns true only when data is a JSON object whose version is greater than the installed
	 * one; for example, installed 12 and server 13 gives true. If data is missing or not an
	 * object, serviceVCode stays 0 and the result is false. After a JSONException, any version
	 * already read is still compared.
	 */
	private boolean isUpdate(String json) {
		int versionCode = getVersionCode(mContext);
		int serviceVCode = 0;
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if(!jsonObject.isNull("data")) {
					Object obj = jsonObject.get("data");
					if (obj instanceof JSONObject) {
						JSONObject dataJson = jsonObject.getJSONObject("data");
						serviceVCode = dataJson.getInt("version");
						update_url = "http://media.example/" + dataJson.getString("fileurl");
						update_content = dataJson.getString("content");
					}
				}
			} catch (JSONException e) {
				CrashHandler.saveCrashInfoFile(e.getMessage());
				showToast("数据异常");
				e.printStackTrace();
			}
			if (serviceVCode > versionCode) {
				return true;
			}
		}
		return false;
	}

	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			String packageName = context.getPackageName();
			// Yields 0 when the package is not found, so any positive server version then counts
			// as newer.
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}


	/**
	 * The positive button acts on its current label. "Update" clears any previous file or .tmp and
	 * its download record, resets progress, starts the download and relabels the button as cancel.
	 * "Cancel" pauses the download and restores the update label. The negative button resumes the
	 * download.
	 */
	private void showNoticeDialog() {
		DialogInterface.OnClickListener positiveListen = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog == null) {
					return;
				}
				updateDialog = (UpdateDialog) dialog;
				String text = updateDialog.positiveButton.getText().toString();

				if (text.equals(mContext.getString(R.string.soft_update_updatebtn))) {
					// Checks the finished file first, then the partial .tmp file, and clears
					// DownloadUtil's record for the URL only when one of them is deleted.
					File apkfile = new File(mSavePath);
					if (apkfile.exists()) {
						apkfile.delete();
						downloadUtil.pause(update_url);
						downloadUtil.delete(update_url);
					} else {
						File apkFile = new File(mSavePath + ".tmp");
						if (apkFile.exists()) {
							apkFile.delete();
							downloadUtil.pause(update_url);
							downloadUtil.delete(update_url);
						}
					}

					// Reset so the first progress report of the new download passes the percent
					// comparison.
					mProgress = 0;
					downloadUtil.prepare(update_url);
					updateDialog.setMax(100);
					updateDialog.positiveButton.setText(mContext.getString(R.string.cancel_download));
				} else if (text.equals(mContext.getString(R.string.cancel_download))) {
					downloadUtil.pause(update_url);
					updateDialog.positiveButton.setText(mContext.getString(R.string.soft_update_updatebtn));
				}
				updateDialog.progress.setVisibility(View.VISIBLE);
				// The install listener is set again on each positive click and acts only after
				// downloadEnd is set.
				updateDialog.install.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (downloadEnd) {
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						} else {
							showToast("还没下载完");
						}
					}
				});
			}
		};

		DialogInterface.OnClickListener negativeListen = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog == null) {
					return;
				}
				updateDialog = (UpdateDialog) dialog;
				downloadUtil.resume(update_url);
				updateDialog.positiveButton.setText(mContext.getString(R.string.cancel_download));
			}
		};
		UpdateDialog.showAlertDialogWithTwo(mContext, update_content, mContext.getString(R.string.soft_update_info), "", "",
				positiveListen, negativeListen);
	}

	private void installApk() {
		// Returns unless a file already exists at mSavePath; when one does, the .tmp sibling is
		// renamed onto that path before the installer starts.
		File apkfile = new File(mSavePath);
		if (!apkfile.exists()) {
			return;
		} else {
			File file = new File(mSavePath + ".tmp");
			file.renameTo(new File(mSavePath));
		}

		if (apkfile.exists()) {
			SharedPreferences preferences = mContext.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Marks the guide page to be shown again the next time the app starts.
			editor.putBoolean("isFirstEnter", true); // 设置引导页可用
			editor.commit();

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			mContext.startActivity(i);
		}
	}

	// 卸载方法
	public void uninstall() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DELETE);
		// Targets this fixed package name rather than the running app's own package.
		intent.setData(Uri.parse("package:com.superstar.zhibo"));
		mContext.startActivity(intent);
	}

	/**
	 * Last whole percent posted to handler; the dialog's update button resets it to 0.
	 */
	private int mProgress = 0;
	int notifyId = 102;
}
