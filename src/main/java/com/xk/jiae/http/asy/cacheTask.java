/*
 * Serves a URL's JSON product list from an on-disk cache first and then from the network. run
 * picks a cache file under external storage, named by the MD5 of the URL. If that file exists,
 * saveTask parses it, reports it through SaveBack and only then starts ShowTask. Otherwise
 * ShowTask runs alone and SaveBack is never called. ShowTask downloads the URL, rewrites the cache
 * file and reports the fresh list through ShowBack; both tasks share the cacheFile, url and linked
 * fields.
 */
package com.xk.jiae.http.asy;

import android.os.AsyncTask;
import android.os.Environment;

import com.xk.jiae.JsonPrase.loginJsonPrase;
import com.xk.jiae.entity.Contants;
import com.xk.jiae.http.util.MD5;
import com.xk.jiae.jsonBean.Product;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class cacheTask {
	private cacheListener calis;
	private saveTask save;
	private ShowTask show;
	private String url;
	File cacheFile;
	private ArrayList<Product> linked;
	public cacheTask(cacheListener calis, String url) {
		this.calis = calis;
		this.url = url;
	}

	// If a cached copy exists, deliver it first and then refresh from the network.
	public void run() {
		cacheFile = new File(Environment.getExternalStorageDirectory()
				+ Contants.DIRECTORY + Contants.CACHE, MD5.getMD5(url));
		// Fresh task objects are made on each run because an AsyncTask instance can be executed
		// only once.
		save = new saveTask();
		show = new ShowTask();
		if (cacheFile.exists()) {
			save.execute(url);
		} else {
			System.out.println("pppppppppoooooogggggggggggggggg");
			show.execute(url);
		}
	}

	private class saveTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			linked = null;
			linked = loginJsonPrase.GetloginJsonPrase(getFileJson());
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			calis.SaveBack(linked);
			// Starting ShowTask here, after SaveBack, keeps the cached list ahead of the network
			// one. ShowTask reads the url field, so it needs no parameters.
			show.execute();
		}

	}

	private class ShowTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String json = FileWriterjson(url);
			linked = loginJsonPrase.GetloginJsonPrase(json);
			// onPostExecute ignores this flag and hands linked to ShowBack whatever it holds.
			return linked != null ? true : false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			calis.ShowBack(linked);
		}
	}

	public interface dataListener {

	}

	/**
	 * SaveBack receives the list parsed from the cache file and ShowBack the one parsed from the
	 * download, both on the UI thread.
	 */
	public interface cacheListener {
		void SaveBack(Object products);

		void ShowBack(Object products);
	}
	// Downloads the url into the cache file and returns the downloaded text.
	private String FileWriterjson(String url) {
		// json stays null when external storage is not mounted or the download throws, and
		// ShowTask then parses that null.
		String json = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			DataInputStream in = null;
			FileOutputStream out = null;
			try {
				URL urlObj = new URL(url);
				InputStream urlStream = (InputStream) urlObj.getContent();
				in = new DataInputStream(urlStream);
				// The whole download is read before the cache file is replaced, so a dropped
				// connection keeps the last good copy.
				ByteArrayOutputStream download = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int byteread = 0;
				while ((byteread = in.read(buffer)) != -1) {
					download.write(buffer, 0, byteread);
				}
				out = new FileOutputStream(cacheFile);
				download.writeTo(out);
				json = download.toString("UTF-8");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return json;
	}

	/**
	 * Reads the whole cache file in 10 KB chunks and decodes it as UTF-8, returning null if the
	 * file cannot be opened or read. cacheFile must already have been set by run.
	 */
	public String getFileJson() {
		FileInputStream fis = null;
		String json = null;
		try {
			fis = new FileInputStream(cacheFile);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] data = new byte[1024 * 10];
			int count = -1;
			while ((count = fis.read(data, 0, 1024 * 10)) != -1)
				outStream.write(data, 0, count);
			data = null;
			json = new String(outStream.toByteArray(), "UTF-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}

}
