/*
 * Wraps Picasso to load network images into ImageViews. Each load decodes as RGB_565, can resize
 * and center-crop, and can set one drawable as both placeholder and error image; the NoCache
 * variants bypass both the memory and the network cache. updateImage uses the view's tag to avoid
 * reloading the same URL, then picks the sized or unsized loader. download fetches a bitmap into a
 * Target, keeps that Target in the static set until a load callback fires, and writes the image as
 * a PNG under the app's files directory.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

public class PicassoUtils {
	// Picasso holds a Target only weakly, so each download's target is kept here until it ends.
	private static final Set<Target> targets = new HashSet<Target>();

	/**
	 * 加载网络图片
	 */
	public static void loadingNetImage(Context mContext, String url, int w, int h,ImageView imageView,int loading) {
		// A loading id of 0 or less sets no placeholder or error drawable; a positive id is used
		// for both.
		if(loading > 0) {
			// RGB_565 stores two bytes per pixel and drops alpha, which halves memory compared
			// with ARGB_8888.
			Picasso.with(mContext).load(url).resize(w, h).centerCrop().placeholder(loading).error(loading).config(Bitmap.Config.RGB_565).into(imageView);
		}else {
			Picasso.with(mContext).load(url).resize(w, h).centerCrop().config(Bitmap.Config.RGB_565).into(imageView);
		}
	}
	
	
	/**
	 * 加载网络图片
	 */
	public static void loadingNetImage(Context mContext, String url, int w, int h,int imageId,ImageView imageView) {
		Picasso.with(mContext).load(url).resize(w, h).centerCrop().placeholder(imageId).error(imageId).config(Bitmap.Config.RGB_565).into(imageView);
	}
	
	/**
	 * 加载网络图片 无缓存
	 */
	public static void loadingNetImageNoCache(Context mContext, String url, int w, int h,ImageView imageView,int loading) {
		// Unlike the other overloads, this one passes loading to placeholder and error without
		// checking that it is positive.
		Picasso.with(mContext).load(url).resize(w, h).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(loading).error(loading).config(Bitmap.Config.RGB_565).into(imageView);
	}
	/**
	 * 加载网络图片
	 */
	public static void loadingNetImage(Context mContext, String url, ImageView imageView,int loading) {
		if(loading > 0) {
			Picasso.with(mContext).load(url).placeholder(loading).error(loading).config(Bitmap.Config.RGB_565).into(imageView);
		}else {
			Picasso.with(mContext).load(url).config(Bitmap.Config.RGB_565).into(imageView);
		}
	}
	
	/**
	 * 加载网络图片
	 */
	public static void loadingNetImage(Context mContext, String url, int imageId,ImageView imageView) {
		if(imageId > 0) {
			Picasso.with(mContext).load(url).placeholder(imageId).error(imageId).config(Bitmap.Config.RGB_565).into(imageView);
		}else {
			Picasso.with(mContext).load(url).config(Bitmap.Config.RGB_565).into(imageView);
		}
	}
	
	/**
	 * 加载网络图片 无缓存
	 */
	public static void loadingNetImageNoCache(Context mContext, String url, ImageView imageView,int loading) {
		Picasso.with(mContext).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(loading).error(loading).config(Bitmap.Config.RGB_565).into(imageView);
	}
	
	public static ImageView updateImage(Context context,String iconUrl, ImageView imageView,int w, int h,int loading) {
		// Skips an empty URL, the bare media prefix with no file part, and a URL equal to the
		// view's current tag, so a reused view already showing that image is not reloaded.
		if (iconUrl.equals("") || iconUrl.equals("http://media.example/") || iconUrl.equals(imageView.getTag())) {
			//如果前后两个url相同，并且当前imageview tag中存在url，则不覆盖
		} else {
			// The tag is set before the load starts, so a repeated call with the same URL returns
			// early even while the first load is still running.
			imageView.setTag(iconUrl);
			// A width of 0 selects the unsized loader, and h is then ignored.
			if (w == 0) {
				PicassoUtils.loadingNetImage(context, iconUrl, imageView, loading);
			} else {
				PicassoUtils.loadingNetImage(context, iconUrl, w, h, imageView, loading);
			}
		}
		return imageView;
	}


	@SuppressWarnings("deprecation")
	public static void download(Context mContext, String url, final String imageName) {
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				String _imageName;
				// Keeps only the text after the last slash, e.g. "a/b/c.png" becomes "c.png".
				if(imageName.indexOf("/") > -1){
					_imageName = imageName.substring(imageName.lastIndexOf("/") + 1,imageName.length());
				}else{
					_imageName = imageName;
				}
				// Dropping the target from the set once it has fired lets it be garbage collected.
				targets.remove(this);
				File dcimFile = FileUtil.getDCIMFile(mContext.getApplicationContext().getFilesDir().getAbsolutePath() + FileUtil.PATH_PHOTOGRAPH,_imageName);
				try (FileOutputStream os = new FileOutputStream(dcimFile)) {
					// PNG is lossless, so Android ignores the quality value for this format.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os); // 第二个参数数值是压缩率的比值
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				targets.remove(this);
			}
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {}
		};
		// The target must be in the set before the load starts so that it stays reachable until
		// onBitmapLoaded or onBitmapFailed runs.
		targets.add(target);
		Picasso.with(mContext).load(url).into(target);
	}

}
