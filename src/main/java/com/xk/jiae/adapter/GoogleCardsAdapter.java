/*
 * Binds Product items to card rows and chooses, per item, between an image card and a text card
 * inside one inflated layout. Items whose __type equals Contants.S_Product show name, desc and the
 * cover_path image, loaded with the options held in MainActivity. All other items show desc, name
 * and date_begin as text. The constructor also builds a bitmap LruCache keyed by integer, which is
 * reached only through two private helpers.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.xk.jiae.R;
import com.xk.jiae.entity.Contants;
import com.xk.jiae.jsonBean.Product;
import com.xk.jiae.listener.AnimateFirstDisplayListener;
import com.xk.jiae.ui.MainActivity;

public class GoogleCardsAdapter extends ArrayAdapter<Product> {

    private Context mContext;
    private LruCache<Integer, Bitmap> mMemoryCache;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
    
    @SuppressLint("NewApi")
	public GoogleCardsAdapter(Context context) {
        mContext = context;

        //set application memory pool
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Capacity and entry sizes are both in kilobytes, so the cache may hold up to the whole
        // maximum heap. For example, a 200x100 ARGB_8888 bitmap has 800 row bytes and counts as
        // 800*100/1024 = 78 KB.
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

        // Views are looked up once per inflated row and kept in the tag-held ViewHolder for reuse
        // when rows are recycled.
        if(row==null){
            row = LayoutInflater.from(mContext).inflate(R.layout.activity_googlecards_card, parent,false);
            holder = new ViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.activity_googlecards_card_textview);
			holder.textviewtime = (TextView) row
					.findViewById(R.id.activity_googlecard_card_time);
			holder.llimage = (LinearLayout) row
					.findViewById(R.id.googlecard_image);

			holder.lltext = (LinearLayout) row.findViewById(R.id.google_card_text);
			
            holder.imageView = (ImageView) row.findViewById(R.id.activity_googlecards_card_imageview);
            
            holder.text_g_c=(TextView) row.findViewById(R.id.googlecard_text_content);
            holder.text_g_t=(TextView) row.findViewById(R.id.googlecard_text_time);
            holder.text_g_x=(TextView) row.findViewById(R.id.googlecard_text_title);
            row.setTag(holder);
        }else{
            holder = (ViewHolder) row.getTag();
        }
        // A recycled row may show either card, so each branch sets the visibility of both layouts
        // before filling text. __type must be non-null here, because equals is called on it.
        if(getItem(position).__type.equals(Contants.S_Product)){
        	holder.lltext.setVisibility(View.GONE);
        	holder.llimage.setVisibility(View.VISIBLE);
            holder.textView.setText(getItem(position).name);
            holder.textviewtime.setText(getItem(position).desc);
            setImageView(holder,position);
        } else{
        	holder.lltext.setVisibility(View.VISIBLE);
        	holder.llimage.setVisibility(View.GONE);
        	holder.text_g_c.setText(getItem(position).desc);
        	holder.text_g_x.setText(getItem(position).name);
        	holder.text_g_t.setText(getItem(position).date_begin);
        	System.out.println(getItem(position).date_begin);
        }
        

        return row;
    }

	private void setImageView(ViewHolder holder, int position) {
		// ImageLoader loads cover_path asynchronously into this row's ImageView, using the options
		// held in MainActivity.
		imageLoader.displayImage(getItem(position).cover_path,
				holder.imageView, MainActivity.options,
				animateFirstListener);
	}

    @SuppressLint("NewApi")
	private void addBitmapToMemoryCache(int key, Bitmap bitmap) {
        // Adds a bitmap only when its key is absent, so an existing entry is never replaced.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    @SuppressLint("NewApi")
	private Bitmap getBitmapFromMemCache(int key) {
        return mMemoryCache.get(key);
    }

    /**
     * Holds the views of both card variants: textView, textviewtime and imageView for the image
     * card, and text_g_x, text_g_c and text_g_t for the text card.
     */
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
