/*
 * Shows one idea's details as a fixed list of four rows built from a single Detail_Idea_bean. Row
 * 0 is the large image with its description. Rows 1 to 3 each show a header text and up to four
 * thumbnails, taken from board_ideas, more_ideas and source_site_ideas in turn. One inflated
 * layout holds both row styles, and getView toggles which half is visible. Thumbnail ids are
 * stored as tags on their parent views, and a click passes that id to the listener set through
 * setBack.
 */
package com.xk.jiae.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xk.jiae.R;
import com.xk.jiae.inface.TaskCallback;
import com.xk.jiae.jsonBean.Detail_Idea_bean;
import com.xk.jiae.ui.RoundAngleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DetailsAdappter extends BaseAdapter implements OnClickListener
{

	private Detail_Idea_bean bean;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Receives the clicked thumbnail's idea id. It must be set before any thumbnail is clicked,
	 * because onClick calls it directly.
	 */
	private TaskCallback.fragmentListener back;

	public TaskCallback.fragmentListener getBack()
	{
		return back;
	}

	public void setBack(TaskCallback.fragmentListener back)
	{
		this.back = back;
	}

/** * 构造方法
	 * @param bean
	 */
	public DetailsAdappter(Detail_Idea_bean bean)
	{

		this.bean = bean;

		// The write_back drawable is shown while loading, for an empty URI and on failure. Bitmaps
		// are cached in memory and on disk and drawn with rounded corners of radius 6.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.write_back)
				.showImageForEmptyUri(R.drawable.write_back)
				.showImageOnFail(R.drawable.write_back).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();

	}

	/**
	 * There are always four rows, one per section, no matter how many ideas the bean holds;
	 * getItem and getItemId carry no data.
	 */
	@Override
	public int getCount()
	{
		return 4;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	
	
	/** * 具体绘制UI
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder viewHolder = null;
		// The holder is built once per inflated view and kept as its tag, so recycled views skip
		// the lookups.
		if (convertView == null)
		{

			viewHolder = new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext())
					.inflate(R.layout.details_count, parent, false);

			viewHolder.layout1 = (LinearLayout) convertView
					.findViewById(R.id.details_layout_image);

			viewHolder.layout2 = (LinearLayout) convertView
					.findViewById(R.id.details_layout_item);

			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.detial_item_text);

			viewHolder.image0 = (ImageView) convertView
					.findViewById(R.id.detial_image_id);

			viewHolder.image1[0] = (RoundAngleImageView) convertView
					.findViewById(R.id.detial_item_image_01);
			viewHolder.image1[1] = (RoundAngleImageView) convertView
					.findViewById(R.id.detial_item_image_02);
			viewHolder.image1[2] = (RoundAngleImageView) convertView
					.findViewById(R.id.detial_item_image_03);
			viewHolder.image1[3] = (RoundAngleImageView) convertView
					.findViewById(R.id.detial_item_image_04);

			// This adapter handles every thumbnail click; onClick tells them apart by the tag on
			// each thumbnail's parent.
			viewHolder.image1[0].setOnClickListener(this);
			viewHolder.image1[1].setOnClickListener(this);
			viewHolder.image1[2].setOnClickListener(this);
			viewHolder.image1[3].setOnClickListener(this);

			viewHolder.textview_image = (TextView) convertView
					.findViewById(R.id.detial_image_text);
			
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position == 0)
		{
			viewHolder.layout1.setVisibility(View.VISIBLE);
			viewHolder.layout2.setVisibility(View.GONE);
			System.out.println(parent.getWidth() + "pp");
			/**
			 * 需要设置围绕图像大小的问题
			 */
			if (bean.data.idea.media.width < parent.getWidth())
			{
				// When the image is narrower than the list, the height becomes h plus h scaled by
				// the missing width, roughly h times parentWidth over w. For example, w=400, h=300
				// and a parent of 800 give iw=400, ih=300 and a height of 600.
				int iw = parent.getWidth() - bean.data.idea.media.width;
				int ih = iw
						* bean.data.idea.media.height / bean.data.idea.media.width;

				viewHolder.image0
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								ih + bean.data.idea.media.height));

			} else if (bean.data.idea.media.width == bean.data.idea.media.height)
			{
				// This branch is reached only when the media is square and at least as wide as the
				// list, giving a square box as tall as the list is wide.
				viewHolder.image0
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, parent.getWidth()));
			} else
			{
				// A wider image shrinks its height by the same ratio: w=1000, h=500 and a parent
				// of 800 give iw=200, ih=100 and a height of 400. When the width equals the list
				// width and the image is not square, no branch runs and the view keeps its current
				// layout params.
				if (bean.data.idea.media.width > parent.getWidth())
				{
					int iw = bean.data.idea.media.width - parent.getWidth();
					int ih = iw
							* bean.data.idea.media.height / bean.data.idea.media.width;

					viewHolder.image0
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									bean.data.idea.media.height - ih));
				}

			}

			imageLoader.displayImage(bean.data.idea.media.url,
					viewHolder.image0, options, animateFirstListener);
			
			viewHolder.textview_image.setText(bean.data.idea.desc);
		} else if (position == 1)
		{

			viewHolder.layout2.setVisibility(View.VISIBLE);
			viewHolder.layout1.setVisibility(View.GONE);
			viewHolder.textView.setText("  "+bean.data.idea.boardName);
			 ImageLoder(viewHolder.image1,bean.data.board_ideas);
		} else if (position == 2)
		{
			viewHolder.layout2.setVisibility(View.VISIBLE);
			viewHolder.layout1.setVisibility(View.GONE);
			viewHolder.textView.setText("  "+bean.data.idea.ownerName);
			System.out.println( bean.data.more_ideas.size()+"oooo");
			ImageLoder(viewHolder.image1,bean.data.more_ideas);
		} else if (position == 3)
		{
			viewHolder.layout2.setVisibility(View.VISIBLE);
			viewHolder.layout1.setVisibility(View.GONE);
			viewHolder.textView.setText("  "+bean.data.idea.media.host);
			ImageLoder(viewHolder.image1,bean.data.source_site_ideas);
		}

		return convertView;
	}

	/**
	 * 
	 * @param imView需要更新的数组控件上限4
	 * @param list扩展类
	 */
	private <E> void ImageLoder(ImageView[] imView, ArrayList<E> list)
	{
		// Fills exactly four slots, and slots past the end of the list are hidden, so an empty
		// list hides them all. Each element must expose public fields named src and ideaId,
		// because getField finds only public fields.
		for (int i = 0; i < 4; i++)
		{
			if (i < list.size())
			{
				imView[i].setVisibility(View.VISIBLE);
				Class cl;
				try
				{
					cl = list.get(i).getClass();

					// If either field is missing, the exception is only printed, and the visible
					// thumbnail keeps whatever image and tag it had before.
					Field srcField = cl.getField("src");
					Field idField = cl.getField("ideaId");
					Object src = srcField.get(list.get(i));
					Object id = idField.get(list.get(i));
					
					// The id is stored on the thumbnail's parent view, which is where onClick
					// reads it back.
					imageLoader.displayImage(src.toString(),
							imView[i], options, animateFirstListener);
				

					((View)imView[i].getParent()).setTag(id.toString());
				
				} catch (NoSuchFieldException e)
				{
					e.printStackTrace();
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			} else
			{
				imView[i].setVisibility(View.GONE);
			}
		}

	}

	/**
	 * OnclikListener
	 */
	@Override
	public void onClick(View v)
	{
		// Reads the idea id that ImageLoder stored on the clicked view's parent and passes it on
		// as a string.
		back.fragmentListenerBack(((View)v.getParent()).getTag().toString());
	
	}

	public class ViewHolder
	{
		public LinearLayout layout1, layout2;
		public TextView textView;
		public TextView textview_image;
		public ImageView image0;
		public RoundAngleImageView[] image1 = new RoundAngleImageView[4];
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading in this adapter;
	 * later loads of the same URI appear without animation.
	 */
	public class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		/**
		 * Grows by one entry per distinct URI and is never cleared during the adapter's lifetime.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				if (view instanceof RoundAngleImageView)
				{
					RoundAngleImageView imageView = (RoundAngleImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay)
					{
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				} else
				{
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay)
					{
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}

			}
		}
	}
}
