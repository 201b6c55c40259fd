/*
 * Lists the subcategories of one category inside NavigationDrawer. The category id and title come
 * in through the constructor, which is why the lint check on fragment constructors is suppressed.
 * onCreateView inflates the list, switches the host to its back icon and posts cat_id to the
 * subcategory endpoint. GetCategory parses the reply into Subitem rows, which are shown through
 * SubItemView; when parsing returns null, an empty-state text is shown instead.
 */
package com.galdenix.careline;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.careline.adapter.SubItemView;
import com.galdenix.careline.bean.Subitem;
import com.galdenix.careline.jsonparsing.GetCategory;
import com.galdenix.careline.utils.AppController;
import com.galdenix.careline.utils.Config;
import com.galdenix.careline.utils.Temp;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SingleItemView extends Fragment {
    ArrayList<Subitem> rowItems;
    private static String TAG = "SingleItemView";
    private Typeface typeface;
    /**
     * The category id sent as cat_id; it is fixed when the fragment is constructed.
     */
    private int cid;
    private ProgressDialog pDialog;
    private NavigationDrawer context;
    private ListView listView;
    private String Title;
    private TextView tv_empty;

    public SingleItemView(NavigationDrawer context, int cid, String title) {
        this.context = context;
        this.cid = cid;
        this.Title = title;
        Temp.print("cid is :" + this.cid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = null;
        convertView = mInflater.inflate(R.layout.layout_single_layout, container, false);
        context.naviIcon(View.GONE);
        context.setBackIcon(View.VISIBLE);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/Chalkboard Bold.ttf");
        // Built before getSubitemList runs, so the request's onStart callback can show it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCancelable(false);
        listView = (ListView) convertView.findViewById(R.id.list_sub_item);
        tv_empty = (TextView) convertView.findViewById(R.id.text_empty);
        getSubitemList(cid);
        return convertView;
    }

    private void getSubitemList(int cid) {
        RequestParams params = new RequestParams();
        params.put("cat_id", cid);
        // onStart and onFinish show and dismiss the loading dialog around the request. After a
        // network error onFailure shows the empty text.
        AppController.getInstance().client.post(Config.SUB_CATEGORY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                Temp.print("responce :" + response);
                getSublist(response);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Temp.print("OnFailer call...");
                tv_empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pDialog.dismiss();

            }
        });
    }

    private void getSublist(String response) {
        GetCategory gc = new GetCategory();
        rowItems = gc.getSubitem(response);
        // Only a null result counts as empty; a non-null list with no entries gets an adapter with
        // no rows and no empty-state text.
        if ((rowItems != null)) {
            listView.setAdapter(new SubItemView(context, rowItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                }
            });
        } else {
            // Drops any earlier adapter before showing the empty-state text.
            listView.setAdapter(null);
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setTypeface(typeface);
        }

    }
    /**
     * The host's icons are set again on start and resume, not only when the view is built, so they
     * are restored each time this fragment becomes visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        context.naviIcon(View.GONE);
        context.setBackIcon(View.VISIBLE);
    }
    @Override
    public void onResume() {
        super.onResume();
        context.naviIcon(View.GONE);
        context.setBackIcon(View.VISIBLE);

    }

}
