/*
 * Binds FindBean items to the same card layout used for products, but always as an image card. The
 * title text is hidden, desc goes to the time text view, and src is loaded as the image with
 * rounded-corner options. The constructor builds those options into a static field shared by every
 * instance. It also sets up a bitmap LruCache sized in kilobytes that only the private cache
 * helpers touch.
 */
package com.xk.jiae.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xk.jiae.R;
import com.xk.jiae.jsonBean.FindBean;
import com.xk.jiae.listener.AnimateFirstDisplayListener;

public class GoogleCardsfindAdapter extends ArrayAdapter<FindBean> {

    private Context mContext;
    private LruCache<Integer, Bitmap> mMemoryCache;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions options;

    @SuppressLint("NewApi")
	public GoogleCardsfindAdapter(Context context) {
        mContext = context;
        
        
        
		// Each new adapter rebuilds the static options, so all instances use the most recently
		// built set. The write_back drawable is shown while loading, for an empty URI and on
		// failure, with corners of radius 6.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.write_back)
				.showImageForEmptyUri(R.drawable.write_back)
				.showImageOnFail(R.drawable.write_back).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(6))
				.build();
        //set application memory pool
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Capacity equals the maximum heap in KB, and sizeOf counts each bitmap as
        // rowBytes*height/1024; for example, 1024 row bytes by 512 rows counts as 512 KB.
        mMemoryCache = new LruCache<Integer, Bitmap>(maxMemory) {

			@Override
			protected int sizeOf(Integer key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
           }
        };


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if(row==null){
            row = LayoutInflater.from(mContext).inflate(R.layout.activity_googlecards_card, parent,false);
            holder = new ViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.activity_googlecards_card_textview);
			holder.textviewtime = (TextView) row
					.findViewById(R.id.activity_googlecard_card_time);
			// Tagging the holder before its remaining fields are set still works, because the tag
			// refers to the same object that the following lines fill.
			row.setTag(holder);
			holder.llimage = (LinearLayout) row
					.findViewById(R.id.googlecard_image);

			holder.lltext = (LinearLayout) row.findViewById(R.id.google_card_text);
			
            holder.imageView = (ImageView) row.findViewById(R.id.activity_googlecards_card_imageview);
            holder.text_g_c=(TextView) row.findViewById(R.id.googlecard_text_content);
            holder.text_g_t=(TextView) row.findViewById(R.id.googlecard_text_time);
            holder.text_g_x=(TextView) row.findViewById(R.id.googlecard_text_title);
        }else{
            holder = (ViewHolder) row.getTag();
        }
           	// Unlike the product adapter there is no per-item choice, yet both visibilities are
           	// still set on every bind, so a recycled row always shows the image card.
           	holder.lltext.setVisibility(View.GONE);
        	holder.llimage.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            holder.textviewtime.setText(getItem(position).desc);
            setImageView(holder,position);
      

        return row;
    }

    

	private void setImageView(ViewHolder holder, int position) {
		// Uses this adapter's own static options rather than options held by another class.
		imageLoader.displayImage(getItem(position).src,
				holder.imageView, options,
				animateFirstListener);
		
	}

    @SuppressLint("NewApi")
	private void addBitmapToMemoryCache(int key, Bitmap bitmap) {
        // Puts the bitmap only when its key is absent, so the first bitmap stored for a key stays.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    @SuppressLint("NewApi")
	private Bitmap getBitmapFromMemCache(int key) {
        return mMemoryCache.get(key);
    }

    private class ViewHolder{
        TextView textView;
        TextView textviewtime;
        ImageView imageView;
        TextView text_g_x;
        TextView text_g_c;
        TextView text_g_t;
    	LinearLayout lltext,llimage;

    }
}
