/*
 * Loads product details for a chat message link in the background and renders them as a product
 * card bitmap. doInBackground resolves the message URL through the shared TaobaoItemUrlMatch, and
 * createGoodsImg fetches the product JSON. It then either reads a card already written to storage
 * or downloads the product picture and draws a goods layout or a trade layout, saving the result
 * as a PNG. onPostExecute stores the bitmap in IMBitmapCache under the original URL, then notifies
 * the adapter or the GetTaobaoImage callback. Callers pair isPathInLoading before execution with
 * the flag removal in onPostExecute so one URL is not loaded twice at once.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.chat.task.item.Container;
import com.alibaba.mobileim.kit.chat.task.item.Image;
import com.alibaba.mobileim.kit.chat.task.item.PriceText;
import com.alibaba.mobileim.kit.chat.task.item.Text;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.https.CreateHttpOrHtppsUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncLoadMessageTaobaoItemTask extends AsyncTask<String ,Void, Bitmap> {


	private static final String TAG = "AsyncLoadMessageTaobaoItemTask";
	
	static {
		ReportUtil.addClassCallTime(-305866881);
	}
	
	/**
	 * Held weakly so a pending task does not keep the cache or adapter alive; if either has been
	 * collected, onPostExecute simply skips that step.
	 */
	private WeakReference<IMBitmapCache> mWeakRefIMBitmapCache;
	private WeakReference<IWwAsyncBaseAdapter> mWeakRefAdapter;
	/**
	 * Appended to every cache file name, so changing it makes earlier PNG files on storage no
	 * longer match and cards get redrawn.
	 */
	public final static String VERSION = "v0";
	/**
	 * Message URLs starting with this marker get the trade layout; the marker is stripped before
	 * matching but kept in mUrl, so the two layouts are cached under different keys.
	 */
	public static final String TRADEFOUCSPREFIX = "trade:";
	/**
	 * URLs with a load in flight: added by isPathInLoading, removed in onPostExecute. If a task is
	 * cancelled, AsyncTask calls onCancelled instead of onPostExecute, so its entry stays.
	 */
	private static final Set<String> inLoadPaths = new HashSet<String>(8);
	/*加载项，交易界面*/
	private static final int Type_Item = 1; //加载商品
	private static final int Type_TradeFoucs = 2; //加载后的交易界面
	/**
	 * Shared by all tasks; init is called with the task's context in both constructors and again
	 * in doInBackground before each match.
	 */
	public static final TaobaoItemUrlMatch mMatcher = new TaobaoItemUrlMatch();
	private GetTaobaoImage mGetImage;
	private String mUrl;
	private Context context;
	private String md5Name;
	private UserContext mUserContext;
	
	/**
	 * Receives the final bitmap on the main thread, including null when loading failed.
	 */
	public interface GetTaobaoImage{
		void setBitmap(Bitmap bitmap);
	}
	
	/**
	 * Adapter variant: mGetImage stays null, so only the cache save and notifyDataSetChanged
	 * report the result.
	 */
	public AsyncLoadMessageTaobaoItemTask(UserContext userContext, IMBitmapCache IMBitmapCache, IWwAsyncBaseAdapter adapter, Context context) {
		mMatcher.init(context);
		mWeakRefIMBitmapCache = new WeakReference<IMBitmapCache>(IMBitmapCache);
		mWeakRefAdapter = new WeakReference<IWwAsyncBaseAdapter>(adapter);
		mUserContext = userContext;
		this.context = context;
	}
	
	
	/**
	 * Callback variant: mWeakRefAdapter stays null, which onPostExecute checks before
	 * dereferencing.
	 */
	public AsyncLoadMessageTaobaoItemTask(UserContext userContext,
			IMBitmapCache IMBitmapCache, GetTaobaoImage getImage, Context context) {
		mMatcher.init(context);
		mWeakRefIMBitmapCache = new WeakReference<IMBitmapCache>(IMBitmapCache);
		mGetImage = getImage;
		mUserContext = userContext;
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		mMatcher.init(context);
		Bitmap bitmap = null;
		// Only a single URL argument is handled; no argument or several give a null result.
		if(params!=null&&params.length==1){
			mUrl = params[0];
			WxLog.i(TAG, "url=" + mUrl + " isloading");
			// For example "trade:abc" hands "abc" to the matcher and draws the trade layout, while
			// "abc" alone draws the goods layout.
			if(mUrl.startsWith(TRADEFOUCSPREFIX)){
				String finalUrl = mMatcher.matchItemUrl(mUserContext, mUrl.substring(TRADEFOUCSPREFIX.length()));
				if(TextUtils.isEmpty(finalUrl))
					return null;
				// Without external storage no request is made and the result stays null, because
				// the card is always written to and read from storage.
				if(WXFileTools.isSdCardAvailable())
					bitmap = createGoodsImg(finalUrl, Type_TradeFoucs);
			}else{
				String finalUrl = mMatcher.matchItemUrl(mUserContext, mUrl);
				if(TextUtils.isEmpty(finalUrl))
					return null;
				if(WXFileTools.isSdCardAvailable())
					bitmap = createGoodsImg(finalUrl, Type_Item);
			}
		}
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed load skips caching and adapter refresh, but the callback below still runs with
		// null.
		if(bitmap!=null){
			WxLog.i(TAG, "url=" + mUrl + " load success");
			IMBitmapCache IMBitmapCache = mWeakRefIMBitmapCache.get();
			if(IMBitmapCache!=null)
				IMBitmapCache.save(mUrl, bitmap);
			IWwAsyncBaseAdapter adapter = mWeakRefAdapter != null ? mWeakRefAdapter.get() : null;
			if(adapter != null)
				adapter.notifyDataSetChanged();
		}
		if(mGetImage!=null)
			mGetImage.setBitmap(bitmap);
		super.onPostExecute(bitmap);
		// Cleared on success and on failure alike, so a failed URL can be requested again.
		inLoadPaths.remove(mUrl); //移除标志，可以继续加载
	}
	
	
	
 	/**
 	 * Check-and-mark in one call: the first caller for a path gets false and the path is recorded,
 	 * and later callers get true until onPostExecute removes it. A caller that gets false is
 	 * expected to run the task, or the path stays blocked.
 	 */
 	public static boolean isPathInLoading(String path) {
		if(inLoadPaths.contains(path))
			return true;
		inLoadPaths.add(path);
		return false;
	}


 	//请求商品信息并生成商品图片，已缓存到文件时直接读取
	private Bitmap createGoodsImg(String requestUrl,int type) {
		if (TextUtils.isEmpty(requestUrl)) {
			return null;
		}
		long firstTime = SystemClock.elapsedRealtime(); 
		// The product JSON is fetched on every call, even when a rendered card exists, because the
		// cache name is derived from this response.
		String json = httpRequest(requestUrl);
		if (TextUtils.isEmpty(json)) {
			WxLog.i(TAG, "get goods info fail url:" + requestUrl);
			return null;
		}
		
		// E.g. MD5 name "h" gives "hv0" for goods or "hv0_trade" for trade, so any change in the
		// response text yields a new file.
		md5Name = WXUtil.getMD5FileName(json) + VERSION + (type == Type_TradeFoucs ? "_trade" : ""); //加入版本号
		if (WXFileTools.isSdCardAvailable()) {
			Bitmap bg = IMFileTools.readBitmap(StorageConstant.getFilePath() + File.separator + md5Name);
			if (bg != null) //存在图片
				return bg;
		}
		
		JSONObject respJson = null;
		try {
			respJson = new JSONObject(json);
		} catch (JSONException e) {
			// Unparseable JSON ends the load with null.
			firstTime = SystemClock.elapsedRealtime();
			return null;
		}
		
		Bitmap topImg = null;
		String key = "picUrl";
		// optString gives "" when the key is missing, which downResImages turns into null,
		// aborting the card.
		String iconUrl = respJson.optString(key);

		topImg = downResImages(iconUrl);

		if (topImg == null) {
			return null;
		}
		if(type == Type_TradeFoucs)
			return createTradeFoucsBitmap(topImg, respJson, md5Name);
		else
			return createGoodBitamp(topImg, respJson, md5Name);
	}
	
	/**
	 * 根据Url下载图片
	 * 
	 * @param url
	 * @return
	 */
	private static Bitmap downResImages(String url) {
		// Returns null for an empty URL and on any failure, including running out of memory while
		// decoding.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		URL uri = null;
		String tempUrl = url;

		// 处理淘宝CDN图片地址
		if (url.contains("taobaocdn.com") || url.contains("taobaocdn.net")) {
			// lastPart is the text after the last underscore. For "a_60x60.png" it is "60x60.png",
			// which matches the first pattern, so the URL becomes "a_60x60.jpg" and the second
			// check (which also accepts jpg) leaves it unchanged.
			int xIndex = url.lastIndexOf("_");
			String lastPart = url.substring(xIndex + 1); //判断是否缩放后的格式，下载原图
			if (xIndex != -1
					&& Pattern.compile("^\\d+x\\d+.(png|gif)$").matcher(lastPart).find())
				tempUrl = url.substring(0, url.lastIndexOf(".")) + ".jpg"; //下载原图jpg
			// A suffix that is not in size form is extended: "a_b.jpg" becomes
			// "a_b.jpg_130x130q90.jpg". A URL with no underscore, or ending in "sum.jpg", is
			// fetched as given.
			if (xIndex != -1 && !Pattern.compile("^\\d+x\\d+.(png|gif|jpg)$").matcher(lastPart).find() && !url.endsWith("sum.jpg")) 
				tempUrl = url + "_130x130q90.jpg";
		}

		HttpURLConnection conn = null;
		Bitmap bmp = null;

		try {
			uri = new URL(tempUrl);
			conn = CreateHttpOrHtppsUtil.create(uri);
			// Only the connect timeout is set here; reading the stream is not bounded by it.
			conn.setConnectTimeout(5000);
			bmp = BitmapFactory.decodeStream(conn.getInputStream());
		} catch (MalformedURLException e) {
			WxLog.w(TAG, "downResImages", e);
		} catch (OutOfMemoryError e) {
			// 内存不足时放弃解码
		} catch (Exception e) {
			WxLog.w(TAG, "downResImages", e);
		} finally {
			// Runs on every path, so the connection is released whether decoding succeeded or not.
			if (null != conn)
				conn.disconnect();
		}
		return bmp;
	}

	/**
	 * http请求，返回：商品json
	 * @param url
	 * @return
	 */
	private static String httpRequest(String url) {

		HttpURLConnection conn = null;
		BufferedReader reader = null;
		// Stays "" when the status is not 200 and becomes null on an exception; createGoodsImg
		// treats both as failure through isEmpty.
		String lines = "";
		InputStream inStream = null;
		try {
			URL uri = new URL(url);
			conn = CreateHttpOrHtppsUtil.create(uri);
			conn.setConnectTimeout(5000);
			if (200 == conn.getResponseCode()) {
				inStream = conn.getInputStream();
				// The response body is decoded as GBK.
				reader = new BufferedReader(new InputStreamReader(inStream,"GBK"));
				String line = "";
				while (null != (line = reader.readLine())) {
					// Lines are joined without separators, which the JSON parser tolerates since
					// newlines are only whitespace there.
					lines += line;
				}
			}
		} catch (Exception e) {
			lines = null;
			e.printStackTrace();
		} finally {
			if (null != conn) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
			if (null != inStream) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	/**
	 * 生成商品框
	 * @param bit
	 * @param json
	 */
	public Bitmap createGoodBitamp(Bitmap bit, JSONObject json, String md5Name) {
		// Draws the chat-list card through the Container/Image/Text/PriceText helpers and writes
		// it to storage under md5Name.
		if (bit == null) {
			return null;
		}		
		float scale = Resources.getSystem().getDisplayMetrics().density;

		int goodPic = 60; //商品图标大小
		int iconMarginLeft = 10;
		int iconMarginRight = 12;
		int padding = 10;
		int width,height;
		// Screens narrower than 500px get a fixed 150dp card. Wider ones use screen width minus
		// 112dp minus dip2px(16); at density 3 and 1080px that is 1080 - 336 - dip2px(16).
		if (Resources.getSystem().getDisplayMetrics().widthPixels < 500) 
			width = (int) (150 * scale);
		else 
			width = (int) (context.getResources().getDisplayMetrics().widthPixels - 112*scale - DensityUtil.dip2px(context, 16.0f));
		height = (int) (84 * scale);
		Bitmap bmp = null;	
		try {
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			// Returns null when the bitmap cannot be allocated.
			return bmp;
	   	} 
		Canvas canvas = new Canvas(bmp);
		Paint mPaint = new Paint();
		
		Container con = new Container(width, height, Color.argb(255, 255, 255, 255), 0.0f, 0.0f, 4 * scale);
		int goods = (int) (goodPic * scale);
		Bitmap temp = ThumbnailUtils.extractThumbnail(bit, goods, goods);
		Image goodsImg =new Image(goods, goods, temp, padding * scale, iconMarginRight * scale);
		String goodsName = json.optString("name");
		float margin = iconMarginRight * scale;
		// The title starts right of the 60dp thumbnail plus a 12dp gap, and may use the remaining
		// container width less the 10dp right padding.
		Text txt = new Text(ContextCompat.getColor(context, R.color.aliwx_common_text_color), goodsImg.x + goodsImg.width + margin,
				goodsImg.y + 14 * scale, goodsName, 14 * scale, 0.0f, con.width - (goodsImg.x + goodsImg.width + margin
						+ padding * scale));
		String goodsPrice = json.optString("pricingAsString");
		// Price fallback: a missing pricingAsString is treated as "0.00", and "0.00" is then
		// replaced by priceAsString, which may itself be empty.
		if (TextUtils.isEmpty(goodsPrice)) {
			goodsPrice = "0.00";
		}
		if ("0.00".equals(goodsPrice)) {
			goodsPrice = json.optString("priceAsString");
		}
		PriceText priceText =new PriceText(Color.argb(255, 255, 80, 0), txt.x, goodsImg.y
				+ goodsImg.height, goodsPrice, 16 * scale, 0.0f, txt.maxLineWidth,
				iconMarginLeft * scale, iconMarginLeft * scale);
		con.addWeight(goodsImg);
		con.addWeight(txt);
		con.addWeight(priceText);
		con.onDraw(canvas, mPaint);

		// Written under the same name that createGoodsImg reads, so the next load of identical
		// JSON skips downloading and drawing.
		IMFileTools.writeBitmap(StorageConstant.getFilePath(), md5Name, bmp, "PNG");
		return bmp;
	}

	/**
	 * 转换得到一个物品bitmap
	 * @param bit
	 * @param json
	 * @param md5Name
	 * @return
	 */
	public Bitmap createItemBitmap(Bitmap bit, JSONObject json, String md5Name, int charge) {
		// Draws a fixed-size item card (150dp or 190dp wide, 115dp high) with a header line, a
		// rounded thumbnail, a title of up to two lines and a whole-unit price, and saves it as
		// PNG.
		if (bit == null) {
			return null;
		}

		float scale = Resources.getSystem().getDisplayMetrics().density;

		int width;
		if (Resources.getSystem().getDisplayMetrics().widthPixels < 500) 
			width = (int) (150 * scale);
		else
			width = (int) (190 * scale);

		int height = (int) (115 * scale);
		int margin = (int) (10 * scale);
		Bitmap tran;		
		try {
			tran = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			return null;
		}
		
		Canvas canvas = new Canvas(tran);
		canvas.drawColor(Color.argb(255, 255, 255, 255));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		paint.setColor(Color.argb(255, 46, 46, 46));
		paint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem()
						.getDisplayMetrics()));
		paint.setStyle(Paint.Style.FILL);
		String posInfo = context.getString(R.string.aliwx_good_info);

		// Header text baseline sits at 2*margin, above the divider drawn at 30dp.
		canvas.drawText(posInfo, margin, margin * 2, paint);

		int infoHeight = (int) (30 * scale);
		paint.setColor(Color.argb(255, 221, 221, 221));
		paint.setStrokeWidth(1);
		canvas.drawLine(margin, infoHeight, width - margin, infoHeight, paint);

		paint.setColor(Color.argb(255, 46, 46, 46));
		paint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem()
						.getDisplayMetrics()));
		paint.setStyle(Paint.Style.FILL);

		Paint.FontMetrics fm = paint.getFontMetrics();

		int goodPic = 65;
		int tempGoodPic = (int) (goodPic * scale);
		Bitmap temp = ThumbnailUtils.extractThumbnail(bit, tempGoodPic,
				tempGoodPic);
		Rect src = new Rect(0, 0, temp.getWidth(), temp.getHeight());
		Rect area = new Rect(margin, infoHeight + margin, tempGoodPic + margin,
				tempGoodPic + infoHeight + margin);
		float roundPx = 7.0f;
		RectF rectF = new RectF(area);
		// The rounded rectangle is painted first so that SRC_IN then draws the thumbnail only
		// inside it, rounding its corners; clearing the xfermode afterwards keeps later text drawn
		// normally.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(temp, src, area, paint);
		paint.setXfermode(null);

		int height_start = 0;
		String goodsName = json.optString("name");

		float temp_width = 75 * scale;
		int rightPadding = 2 * margin;
		// breakText counts how many characters fit between the 75dp image column and the right
		// padding; fewer than the full length means the title wraps.
		int iLen = paint.breakText(goodsName, true, width - rightPadding
				- temp_width, null);
		int line = 1;

		if (iLen < goodsName.length()) {
			height_start = margin * 2 + infoHeight + 8;
			drawItemTitle(scale, width, margin, canvas, paint, fm, goodsName, iLen,
					height_start);
			line = 2;
		} else {
			height_start = margin * 2 + infoHeight + 8;
			canvas.drawText(goodsName, margin + temp_width, height_start, paint);
		}
 
		String goodsPrice = json.optString("pricingAsString");
		if (TextUtils.isEmpty(goodsPrice)) {
			goodsPrice = "0.00";
		}
		float retMargin = 85 * scale;
		// The price baseline moves down 14dp for each title line drawn, so a two-line title pushes
		// the price lower.
		float priceTop = margin * 2 + 4 * scale + line * (14) * scale + 6 * scale + infoHeight;
		int goodsNum = 0;

		if ("0.00".equals(goodsPrice)) {
			goodsPrice = json.optString("priceAsString");
		}
		int temp_len = goodsPrice.length();
		paint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, Resources.getSystem()
						.getDisplayMetrics()));

		// Long prices with a decimal point lose their fraction: "12345.678" (9 chars) is cut at
		// index 5 and shown as "¥12345", while "12.50" is shown whole.
		if (temp_len <= 8 || goodsPrice.indexOf(".") == -1
				|| goodsPrice.indexOf(".") > temp_len) {
			goodsNum = temp_len;
		} else {
			goodsNum = goodsPrice.indexOf(".");
		}

		paint.setColor(Color.argb(255, 241, 77, 42));
		
		canvas.drawText("¥" + goodsPrice.substring(0, goodsNum), retMargin, priceTop, paint);
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		IMFileTools.writeBitmap(StorageConstant.getFilePath(), md5Name, tran, "PNG");
		return tran;
	}
	
	/**
	 * Draws a title over two lines; the first line holds the iLen characters that fitted, and the
	 * rest is trimmed and measured again.
	 */
	private void drawItemTitle(float scale, int width, int margin,
			Canvas canvas, Paint paint, Paint.FontMetrics fm, String goodsName,
			int iLen, int height_start) {
		WxLog.d("drawItemTitle", "y:"+height_start);
		
		String tempStr = goodsName.substring(0, iLen);
		float temp_width = 75 * scale;
		float startWidth = margin + temp_width;
		canvas.drawText(tempStr, startWidth, height_start, paint);
		// The second baseline is one font height (descent minus ascent, rounded up) below the
		// first.
		height_start += Math.ceil(fm.descent - fm.ascent);
		tempStr = goodsName.substring(iLen).trim();
		iLen = paint.breakText(tempStr, true, width - margin * 2 - temp_width,
				null);
		if (iLen < tempStr.length()) {
			// An overflowing second line keeps one character fewer than fits and adds "...": with
			// iLen 10 it shows 9 characters plus the ellipsis.
			tempStr = tempStr.substring(0, iLen - 1) + "...";
		}
		canvas.drawText(tempStr, startWidth, height_start, paint);
	}
	
	
	/**
	 * Draws the 293dp by 76dp trade card: the product picture as a square on the left, then the
	 * title, price and freight lines at x = 87dp.
	 */
	private Bitmap createTradeFoucsBitmap(Bitmap bit, JSONObject json, String md5Name){
		if (bit == null) { //下载图片失败
			return null;
		}
		float scale = Resources.getSystem().getDisplayMetrics().density;
		int width = (int) (293 * scale);
		int height = (int) (76 * scale);
		Bitmap tran;

		try {
			tran = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			// On the first allocation failure the shared bitmap cache is cleared and allocation
			// retried once; a second failure is not caught here.
			IMBitmapCache.clearCache(); //内存溢出,清空缓存
			tran = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} 
		
		Canvas canvas = new Canvas(tran);
		canvas.drawColor(Color.TRANSPARENT);
		
		Rect src = new Rect(0, 0, bit.getWidth(), bit.getHeight());
		// The picture is scaled into a height-by-height square, filling the left 76dp column.
		Rect area = new Rect(0, 0, height, height);
		canvas.drawBitmap(bit, src, area, null);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 13, Resources.getSystem()
						.getDisplayMetrics()));
		paint.setStyle(Paint.Style.FILL);		
		
		Paint.FontMetrics fm = paint.getFontMetrics();
		
		String goodsName = json.optString("name");
		
		// The title wraps at 205dp, which with the 87dp offset keeps it within the 293dp width.
		int iLen = paint.breakText(goodsName, true, (int) (205 * scale), null);
		
		float height_start;
		if (iLen < goodsName.length()) {
			String tempStr = goodsName.substring(0, iLen);
			float margin = 87 * scale;
			height_start = 15 * scale;
			canvas.drawText(tempStr, margin, height_start, paint);
			height_start += Math.ceil(fm.descent - fm.ascent);
			tempStr = goodsName.substring(iLen).trim();
			iLen = paint.breakText(tempStr, true, (int) (205 * scale), null);
			if (iLen < tempStr.length()) {
				tempStr = tempStr.substring(0, iLen - 1) + "...";
			}
			canvas.drawText(tempStr, margin, height_start, paint);
		} else {
			float margin = 87 * scale;
			height_start = (int) (15 * scale);
			canvas.drawText(goodsName, margin, height_start, paint);
		}
		
		
		// This layout shows priceAsString directly, without the pricingAsString fallback used by
		// the goods card.
		String goodsPrice = json.optString("priceAsString");
		String tempStr = context.getString(R.string.aliwx_origin_price);

		float left = 87 * scale;
		float top = 55 * scale;
		canvas.drawText(tempStr, left, top, paint);
		// The price is drawn right after the label by advancing x by the label's measured width;
		// the freight line below repeats this at 72dp.
		left += paint.measureText(tempStr);

		paint.setColor(Color.argb(255, 255, 128, 0));
		canvas.drawText("¥ " + goodsPrice, left, top, paint);

		paint.setColor(Color.BLACK);
		goodsPrice = json.optString("postFeeAsString");
		tempStr = context.getString(R.string.aliwx_freight);
		left = 87 * scale;
		top = 72 * scale;
		canvas.drawText(tempStr, left, top, paint);
		left += paint.measureText(tempStr);

		paint.setColor(Color.argb(255, 255, 128, 0));
		canvas.drawText("¥ " + goodsPrice, left, top, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		// Saved under the "_trade" name built in createGoodsImg, so it never overwrites the goods
		// layout for the same JSON.
		IMFileTools.writeBitmap(StorageConstant.getFilePath(), md5Name, tran, "PNG");
		return tran;
	}
}
