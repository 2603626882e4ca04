/*
 * An activity that lists the exchange's apps. onCreate checks the network and asks Command.getApps
 * for the list. The reply arrives as a MSG_APPS message on the main-looper handler, which stores
 * the array, switches the visible view and requests one icon per row. Each icon returns as a
 * MSG_ICON message carrying its row index. The adapter reads apps and icons on every redraw, and
 * both are changed only on the main thread. Tapping a row opens the store page for that row's
 * "package".
 */
package com.dornelio.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.command.Command;
import com.dornelio.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The catalog of the exchange's apps: the progress bar while loading, then the list, the
 * connection-lost view or the no-ads view. Tapping an app opens its store page.
 */
public class AppCatalog extends Activity {
	private static final int MSG_APPS = 0;
	private static final int MSG_ICON = 1;
	/**
	 * The array starts empty, so the list has no rows until the reply arrives. The reply replaces
	 * the whole array; it is never merged.
	 */
	private JSONArray apps = new JSONArray();
	/**
	 * Icons are keyed by row position. A row whose icon has not arrived, or failed to load, gets a
	 * null bitmap and so shows no image.
	 */
	private final SparseArray<Bitmap> icons = new SparseArray<>();

	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return apps.length();
		}

		public Object getItem(int position) {
			return apps.optJSONObject(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null)
				view = getLayoutInflater().inflate(R.layout.more_listitem, parent, false);
			JSONObject app = apps.optJSONObject(position);
			((ImageView) view.findViewById(R.id.dorneLioListitemAppIcon)).setImageBitmap(icons.get(position));
			((TextView) view.findViewById(R.id.dorneLioListitemAppName)).setText(app.optString("name"));
			((TextView) view.findViewById(R.id.dorneLioListitemAppVendor)).setText(app.optString("vendor"));
			((TextView) view.findViewById(R.id.dorneLioListitemAppPrice)).setText(app.optString("price"));
			return view;
		}
	};

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_APPS) {
				// Command sets obj to null when the request fails, and a reply that is not an
				// array is treated the same way: both end on the connection-lost view.
				if (!(msg.obj instanceof JSONArray)) {
					show(R.id.moreConnectionLost);
					return;
				}
				apps = (JSONArray) msg.obj;
				// An empty array shows the no-ads view instead of an empty list. A list with two
				// apps shows the list and starts two icon requests.
				show(apps.length() == 0 ? R.id.moreNoAds : R.id.moreList);
				// Each icon reply carries its row index in arg1, so icons that arrive out of order
				// still land on their own rows.
				for (int i = 0; i < apps.length(); i++)
					Command.getImage(apps.optJSONObject(i).optString("icon"), obtainMessage(MSG_ICON, i, 0));
			} else {
				icons.put(msg.arg1, (Bitmap) msg.obj);
			}
			// Every message, whether the list or a single icon, refreshes the adapter, so each
			// icon appears as soon as it is handled.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		ListView list = findViewById(R.id.moreList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Util.openMarket(AppCatalog.this, apps.optJSONObject(position).optString("package"));
			}
		});
		// When offline, onCreate shows the connection-lost view at once and makes no request, so
		// no handler message ever follows.
		if (!Util.isNetworkReady(this)) {
			show(R.id.moreConnectionLost);
			return;
		}
		show(R.id.moreProcessProgressBar);
		try {
			// The reply Message comes from this handler, so Command's worker thread delivers the
			// result back to the main looper.
			Command.getApps(handler.obtainMessage(MSG_APPS));
		} catch (Exception e) {
			e.printStackTrace();
			show(R.id.moreConnectionLost);
		}
	}

	/**
	 * Exactly one of the four views is left VISIBLE and the other three are set to GONE, so they
	 * never overlap.
	 */
	private void show(int id) {
		for (int view : new int[] { R.id.moreProcessProgressBar, R.id.moreList, R.id.moreConnectionLost, R.id.moreNoAds })
			findViewById(view).setVisibility(view == id ? View.VISIBLE : View.GONE);
	}
}
