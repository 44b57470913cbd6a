/*
 * Shows one forum topic fetched from the server by the topic id passed in the launching intent.
 * onCreate reads the session values, posts one JSON request and blocks the screen with a progress
 * dialog until the response or error callback dismisses it. The response fills the header text,
 * feeds image and video URLs into two ViewPager sliders, and turns the optional comment array into
 * ForumComment objects for CustomAdapter. In each comment row, image and video previews are
 * downloaded by an AsyncTask that only writes its bitmap if the ImageView still belongs to it.
 * onResume reapplies a background chosen in shared preferences.
 */
package com.fenvolin.Forum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Util.Model.NonScroll.NonScrollListView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.IntroPageAdapter;
import com.nortenix.elar.scm_secure.app.IntroPageAdaptertwo;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Screen for a single topic; its view fields are bound once in inittview and written only on the
 * main thread by the Volley callbacks.
 */
public class ForumNotification extends AppCompatActivity {
	RelativeLayout back;
	ImageView img;
	NonScrollListView comment_list;
	TextView title, desc, date, taggedstudent;
	RelativeLayout imageview_slider, vedio_sliders;
	ViewPager introSlider,introSlidertwo;
	CirclePageIndicator indicator,indicatortwo;
	LinearLayout forum_comment,forum_back;
	SharedPreferences sprefs;
	/**
	 * Base_url, auth_key, lang, user_typ and user_id come from the session map; topics_id comes
	 * from the intent and is the only topic-specific request parameter.
	 */
	String user_typ, auth_key, lang, Base_url, topics_id, studentId, select_status,select_path;
	private MyCustomProgressDialog dialog;
	UserSessionManager session;
	String user_id;
	String Security = "YOUR_SECURITY_KEY";
	/**
	 * image_list collects image URLs, while video_url and video_list are always appended together
	 * so they stay the same length and index i pairs a video with its preview.
	 */
	private final ArrayList<String> image_list = new ArrayList<>();
	private final ArrayList<String> video_list = new ArrayList<>();
	private final ArrayList<String> video_url = new ArrayList<>();
	private final ArrayList<String> std = new ArrayList<>();
	private final ArrayList<String> randm_nme = new ArrayList<>();
	private final ArrayList<String> randm_id = new ArrayList<>();
	/**
	 * Defaults used until onCreate overwrites them from shared preferences.
	 */
	String currentBackgroundColor = "9f000000", currentAlpha = "0", currentAlpha_value = "1", cDate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forum_notification);
		// Views must be bound before getForum, because its callbacks and the alpha step below read
		// these fields.
		inittview();
		topics_id = getIntent().getStringExtra("topics_id");
		session = new UserSessionManager(this);
		HashMap<String, String> user = session.getUserDetails();
		lang = user.get("language");
		auth_key = user.get("token");
		Base_url = user.get("Base_url");
		user_typ = user.get("user_type");
		user_id = user.get("user_id");
		// The request is queued before the dialog is built, but the Volley callbacks run on the
		// main thread after onCreate returns, so dialog is already set when they dismiss it.
		getForum();
		dialog = new MyCustomProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		sprefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Only currentAlpha_value is applied here; it must parse as an integer, and Drawable alpha
		// runs from 0 (transparent) to 255 (opaque), so the default 225 leaves the comment panel
		// mostly opaque.
		currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
		currentAlpha = sprefs.getString("currentAlpha", "0");
		currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
		Drawable backgrounds = forum_comment.getBackground();
		int j = Integer.parseInt(currentAlpha_value);
		backgrounds.setAlpha(j);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		setAlphaandTextColor();
	}

	/**
	 * Runs from onResume, so a background picked on another screen appears when the user returns
	 * here.
	 */
	private void setAlphaandTextColor() {
		select_status = sprefs.getString("select_status", "");
		select_path = sprefs.getString("select_path", "");
		// Status "path" means select_path is a file path to decode into a bitmap; any other status
		// treats select_path as a drawable resource id stored as text.
		if (select_status.equalsIgnoreCase("path")) {
			Log.d("select_path",""+select_path);
			if(select_path!=null){
				if(!select_path.equalsIgnoreCase("")){
					Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
					BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
					forum_back.setBackground(ob);
				}
			}
		} else {
			Log.d("drawable_path",""+select_path);
			if(select_path!=null){
				if(!select_path.equalsIgnoreCase("")){
					// An empty path leaves the layout background unchanged; a non-numeric value
					// would throw NumberFormatException.
					forum_back.setBackgroundResource(Integer.parseInt(select_path));
				}
			}
		}
	}

	private void inittview() {
		title = (TextView) findViewById(R.id.title);
		desc = (TextView) findViewById(R.id.html_text_viewr);
		date = (TextView) findViewById(R.id.belowfirst);
		taggedstudent = (TextView) findViewById(R.id.catagry);
		img = (ImageView) findViewById(R.id.img);
		vedio_sliders = (RelativeLayout) findViewById(R.id.vedio_sliders);
		imageview_slider = (RelativeLayout) findViewById(R.id.imageview_slider);
		introSlider = (ViewPager) findViewById(R.id.intro_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		introSlidertwo = (ViewPager) findViewById(R.id.intro_pagertwo);
		indicatortwo = (CirclePageIndicator) findViewById(R.id.indicatortwo);
		comment_list = (NonScrollListView) findViewById(R.id.comment_list);
		forum_comment = (LinearLayout) findViewById(R.id.forum_comment);
		forum_back = (LinearLayout) findViewById(R.id.forum_back);
	}

	/**
	 * Sends securityKey and topics_id as a JSON POST body to Base_url + "mobile_api/get_forum", so
	 * Base_url must end with a slash.
	 */
	private void getForum() {
		final RequestQueue requestQueue;
		// A new queue is built for each call and stopped in either callback once this single
		// request finishes.
		requestQueue = Volley.newRequestQueue(this);
		String url_final = Base_url + "mobile_api/get_forum";
		Log.d("getForumn_url", "" + url_final);
		JSONObject json = new JSONObject();
		try {
			json.put("securityKey", Security);
			json.put("topics_id", topics_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("getForumn_param", "" + topics_id);
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {

				Log.d("getForumn_res", "" + jsonObject);
				requestQueue.stop();
				dialog.dismiss();
				try {
					String status = jsonObject.getString("status");
					// Any status other than "true" leaves the screen as laid out, with only the
					// dialog dismissed.
					if (status.equalsIgnoreCase("true")) {
						JSONObject details = jsonObject.getJSONObject("details");
						JSONObject ClfTopic = details.getJSONObject("ClfTopic");
						if (ClfTopic.has("topic")) {
							desc.setText(ClfTopic.getString("topic"));
						}
						// Keeps the first ten characters of created; a shorter string would throw.
						String input = ClfTopic.getString("created");
						String output = input.substring(0, 10);
						date.setText(output);
						JSONObject User = details.getJSONObject("User");
						title.setText(User.getString("USR_FirstName") + " " + User.getString("USR_LastName"));
						taggedstudent.setText("#" + ClfTopic.getString("Customer_name"));
						JSONArray ForumContent = details.getJSONArray("ForumContent");
						// Entries whose type is neither image nor video are ignored; type matching
						// ignores case.
						for (int i = 0; i < ForumContent.length(); i++) {
							JSONObject jsonObject1 = ForumContent.getJSONObject(i);
							String type = jsonObject1.getString("type");
							if (type.equalsIgnoreCase("image")) {
								String image_url = jsonObject1.getString("image_url");
								jsonObject1.getString("id");
								image_list.add(image_url);
							}
							if (type.equalsIgnoreCase("video")) {
								String v_url = jsonObject1.getString("video_url");
								String imagename = jsonObject1.getString("preview_url");
								video_url.add(v_url);
								video_list.add(imagename);
							}
						}

						// An empty list hides the whole image slider rather than showing an empty
						// pager.
						try {
							if (image_list.size() != 0) {
								String[] img = new String[image_list.size()];
								for (int i = 0; i < image_list.size(); i++) {
									img[i] = image_list.get(i);
								}
								introSlider.setAdapter(new  IntroPageAdapter(img,ForumNotification.this));
								introSlider.setCurrentItem(0);
								indicator.setViewPager(introSlider);
							} else {
								imageview_slider.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							// Both arrays are sized from lists that grow in step, so vid_url[i] is
							// the video for preview vid[i].
							String [] vid=new String[video_list.size()];
							String [] vid_url=new String[video_url.size()];
							if (video_list.size() != 0) {
								for (int i = 0; i < video_list.size(); i++) {
									vid[i] = video_list.get(i);
									vid_url[i] = video_url.get(i);

								}
								introSlidertwo.setAdapter(new IntroPageAdaptertwo(vid,vid_url,ForumNotification.this));
								introSlidertwo.setCurrentItem(0);
								indicatortwo.setViewPager(introSlidertwo);
							} else {
								vedio_sliders.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						// Comments are optional; Gson maps each element of the array onto a
						// ForumComment by field name.
						if (details.has("ClfMessage")) {
							JSONArray ClfMessage = details.getJSONArray("ClfMessage");
							GsonBuilder gsonBuilder = new GsonBuilder();
							gsonBuilder.serializeNulls();
							Gson gson = gsonBuilder.create();
							Type listType = new TypeToken<List<ForumComment>>() {
							}.getType();
							List<ForumComment> looksListNew = gson.fromJson(ClfMessage.toString(), listType);
							Log.d("Comment_size", "" + looksListNew.size());
							if (looksListNew.size() > 1) {
								Log.d("Comment_size", "" + looksListNew.get(1).getType());
							}
							// With no comments no adapter is set, so the list stays empty.
							if (looksListNew.size() > 0) {
								CustomAdapter customAdapter = new CustomAdapter(looksListNew, ForumNotification.this);
								comment_list.setAdapter(customAdapter);
							}
						}
					}
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("getForumn_res", "error");
				requestQueue.stop();
				dialog.dismiss();
			}
		});
		// Disables Volley's response cache so each opening of the screen fetches current data.
		jsonObjectRequest.setShouldCache(false);
		requestQueue.add(jsonObjectRequest);
	}


	/**
	 * Binds ForumComment items to forum_comment_row views; the layout passed to super is unused
	 * because getView inflates its own row.
	 */
	public class CustomAdapter extends ArrayAdapter<ForumComment> {
		List<ForumComment> forumComments;
		Context context;

		public CustomAdapter(List<ForumComment> data, Context context) {
			super(context, R.layout.child_conatct_row, data);
			this.forumComments = data;
			this.context = context;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Get the data item for this position
			ForumComment dataModel = getItem(position);
			// Check if an existing view is being reused, otherwise inflate the view
			ViewHolder viewHolder; // view lookup cache stored in tag
			// A fresh row is inflated and its child views cached in a ViewHolder tag; recycled
			// rows reuse that holder and skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.forum_comment_row, parent, false);
				viewHolder.html_text_viewr = (HtmlTextView) convertView.findViewById(R.id.html_text_viewr);
				viewHolder.imgae = (ImageView) convertView.findViewById(R.id.row_forum_img);
				viewHolder.video = (ImageView) convertView.findViewById(R.id.row_forum_video);
				viewHolder.vedio_sliders = (RelativeLayout) convertView.findViewById(R.id.vedio_sliders);
				viewHolder.imageview_slider = (RelativeLayout) convertView.findViewById(R.id.imageview_slider);
				viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.circleImageView);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}


			if (dataModel.getMessage() != null) {
				viewHolder.html_text_viewr.setHtml(dataModel.getMessage(), new HtmlHttpImageGetter(viewHolder.html_text_viewr));
			}

			// Both media areas start hidden for an empty type; the two checks below then show at
			// most one of them, since a type cannot equal both "image" and "video".
			if(dataModel.getType().equalsIgnoreCase("")){
				viewHolder.imageview_slider.setVisibility(View.GONE);
				viewHolder.vedio_sliders.setVisibility(View.GONE);
			}

			Log.d("dataModel.getType()","pos"+position+"    "+dataModel.getType());
			// Each bind of an image or video row starts a new download, even if the same row was
			// bound before.
			if (dataModel.getType().equalsIgnoreCase("image")) {
				Log.d("Image","true");
				viewHolder.imageview_slider.setVisibility(View.VISIBLE);
				new ImageLoadTaskclip(dataModel.getImagename(), viewHolder.imgae).execute();
			} else {
				viewHolder.imageview_slider.setVisibility(View.GONE);
			}

			if (dataModel.getType().equalsIgnoreCase("video")) {
				Log.d("video","true");
				viewHolder.vedio_sliders.setVisibility(View.VISIBLE);
				new ImageLoadTaskclip(dataModel.getPreview_url(), viewHolder.video).execute();
			} else {
				viewHolder.vedio_sliders.setVisibility(View.GONE);
			}

			// Glide shows the user placeholder until the avatar loads, first at half resolution
			// via thumbnail, and caches it on disk for later binds.
			Glide
					.with(context)
					.load(dataModel.getComment_userimage())
					.thumbnail(0.5f)
					.crossFade()
					.placeholder(R.drawable.user)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(viewHolder.circleImageView);
			viewHolder.tv_username.setText(dataModel.getComment_username());
			viewHolder.tv_time.setText(dataModel.getCreated());
			return convertView;
		}


		/**
		 * Downloads one bitmap for a row ImageView off the main thread.
		 */
		class ImageLoadTaskclip extends AsyncTask<Void, Void, Bitmap> {
			private String url;
			private ImageView imageView;
			ProgressDialog pDialog;

			public ImageLoadTaskclip(String url, ImageView imageView) {
				this.url = url;
				this.imageView = imageView;
				// Tagging the view with this task marks it as the latest owner; when the row is
				// recycled and rebound, a newer task replaces the tag.
				this.imageView.setTag(this);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			/**
			 * Any failure in the URL, connection or decoding is logged and yields null; the stream
			 * and connection are closed on both paths.
			 */
			@Override
			protected Bitmap doInBackground(Void... params) {
				HttpURLConnection connection = null;
				try {
					URL urlConnection = new URL(url);
					connection = (HttpURLConnection) urlConnection.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					try {
						Bitmap myBitmap = BitmapFactory.decodeStream(input);
						return myBitmap;
					} finally {
						input.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}


			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// A task whose view has since been claimed by a newer task drops its result, so a
				// slow download cannot overwrite a recycled row with the wrong picture.
				if (imageView.getTag() != this) {
					return;
				}
				// Set the bitmap into ImageView
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// A null result from a failed download clears the image.
				imageView.setImageBitmap(result);
			}
		}


		/**
		 * Cached child views of one row, stored as the row's tag.
		 */
		private class ViewHolder {
			HtmlTextView html_text_viewr;
			ImageView imgae, video;
			RelativeLayout vedio_sliders, imageview_slider;
			TextView tv_time, tv_username;
			CircleImageView circleImageView;
		}

	}

}
