/*
 * An activity that lists the user's past orders fetched from the server and lets the user switch
 * the list with a popup menu. onCreate shows a progress dialog, reads the user name and session id
 * from the "text" preferences, wires the views, then requests with shortcut "3". Each of the popup
 * callbacks shows the dialog again and asks again with shortcut "1", "2" or "3". The worker thread
 * parses the reply into LiShi objects and hands the list to the handler. The handler installs the
 * list in the field the adapter reads and hides the dialog, and on failure it shows the message
 * kept in remsg.
 */
package com.alviren.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.LiShiMapActivity;
import com.alviren.activity.R;
import com.alviren.activity.utils.CommonTools;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.entity.LiShi;
import com.alviren.activity.view.MyMenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiShiActivity extends Activity implements MyMenuPopupWindow.onPopupMenuItemClickListener{
	private LinearLayout finish;
	private ImageView suoyou_btn;//所有按钮
	private ListView listview;
	/**
	 * Null until the first successful reply; the handler replaces it with each new result, and the
	 * adapter and item clicks read it.
	 */
	private List<LiShi> list;
	private MyAdapter adapter;
	/**
	 * Endpoint for the history query that Http posts to.
	 */
	private String url=Urls.HY_CS_URL+"get_historyOrder";
	private String username,id;
	String TAG="LiShiFragment";
	/**
	 * Error text shared between threads: the worker writes it before sending message 1, and the
	 * handler then shows it in a toast.
	 */
	String remsg;
	private MyMenuPopupWindow  mPopupMenu = null;
	private RelativeLayout top_layout = null;
	/**
	 * Shown before every request and dismissed by the handler on both success and failure.
	 */
	private ProgressDialog dialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消顶部标题栏
		setContentView(R.layout.lishi_fragment);		
		 dialog = new ProgressDialog(this);
		 // Cancelable, so the user can close it with back while a request is running.
		 dialog.setCancelable(true);
		 dialog.show();
		SharedPreferences sharedPreferences=getSharedPreferences("text",Context.MODE_PRIVATE);
		username=sharedPreferences.getString("username","");
		id=sharedPreferences.getString("session_id","");
		setView();
		Http("3");
		
	}
	
	private void setView() {
		finish=(LinearLayout) findViewById(R.id.finish);
		suoyou_btn=(ImageView) findViewById(R.id.suoyou_btn);
		top_layout = (RelativeLayout)findViewById(R.id.top_layout);
		listview=(ListView) findViewById(R.id.listview);
		
		//--------------------------popuwindow-----------------------------------------------------
			mPopupMenu = new MyMenuPopupWindow(this,280, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupMenu.setOnPopupMenuItemClickListener(this);
			suoyou_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						// The offset adds the status bar height to the title bar height, so the
						// menu is placed below the bar and not over it.
						int yOffset = top_layout.getHeight()+ CommonTools.getStatusBarHeight(LiShiActivity.this);     // add status bar height
						int xOffset =top_layout.getWidth();
						mPopupMenu.showAtLocation(top_layout, Gravity.TOP, xOffset,yOffset);
					
						
				}
			});
			finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			/**
			 * 实例化适配器 Adapter
			 */
			adapter = new MyAdapter(this);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.i("LISTITEM", ""+position);
					Intent intent=new Intent();
					intent.setClass(LiShiActivity.this, LiShiMapActivity.class);
					// Twelve fields of the tapped order are copied as string extras for
					// LiShiMapActivity; the position indexes the same list the adapter shows.
					intent.putExtra("name", list.get(position).getName());
					intent.putExtra("order_status", list.get(position).getOrder_status());
					intent.putExtra("pick_time", list.get(position).getPick_time());
					intent.putExtra("on_car_address", list.get(position).getOn_car_address());
					intent.putExtra("leave_car_address", list.get(position).getLeave_car_address());
					intent.putExtra("driver_royalties", list.get(position).getDriver_royalties());
					intent.putExtra("mileage", list.get(position).getMileage());
					intent.putExtra("travel", list.get(position).getTravel());
					intent.putExtra("route_line", list.get(position).getRoute_line());
					intent.putExtra("speed_cost", list.get(position).getSpeed_cost());
					intent.putExtra("card_lvl", list.get(position).getCard_lvl());
					intent.putExtra("toll_charge", list.get(position).getToll_charge());
					startActivity(intent);
				}
			});
	}
	
	//-----------------------显示界面-----------------------------------------------------------
		private void Http(final String leixing) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestBody formBody;
					 formBody = new FormBody.Builder().add("username",username).
																add("shortcut",leixing).
																add("session_id",id).
															     build();
					Log.i("参数值", username+"/"+leixing);
					OkHttpClient client = new OkHttpClient();
				    Request request = new Request.Builder()
				      .url(url)
				      .addHeader("content-type", "application/x-www-form-urlencoded")
				      .post(formBody)
				      .build();
				    try {
						// This call blocks, which is why it runs on its own thread; any exception
						// below, including a missing JSON key, leads to the catch.
						Response response = client.newCall(request).execute();
						 String datd=response.body().string();
						 Log.i(TAG, "HTTP JSONObject1 datd/datd/"+datd);
						JSONObject jsonObject=new JSONObject(datd);
						String recode=jsonObject.getString("recode");
						// The server's message is kept even on success; on a non-200 code it is
						// the text the toast shows.
						remsg=jsonObject.getString("remsg");
						Log.i(TAG, "链接状态为:/"+recode+"/"+remsg);
						if(recode.equals("200")){
							//成功
							JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
							JSONArray jsonArray=new JSONArray(jsonObject1.getString("orderArray"));
							// A new local list per request, so an older result held by the handler
							// is never changed while it is being shown.
							List<LiShi> list=new ArrayList<LiShi>();
							for(int i=0;i<jsonArray.length();i++){
									LiShi lishi=new LiShi();
									JSONObject jsonObject2 = new JSONObject();
									// The fresh object made on the line above is replaced right
									// away by the array element.
									jsonObject2=(JSONObject) jsonArray.get(i);
									// Nineteen fields are copied with getString, so an order
									// missing any of these keys aborts the whole request as a
									// failure.
									lishi.setCard_lvl(jsonObject2.getString("card_lvl"));
									lishi.setCity(jsonObject2.getString("city"));
									lishi.setDispatch_id(jsonObject2.getString("dispatch_id"));
									lishi.setDriver_royalties(jsonObject2.getString("driver_royalties"));
									lishi.setLeave_car_address(jsonObject2.getString("leave_car_address"));
									lishi.setLuggage_num(jsonObject2.getString("luggage_num"));
									lishi.setMileage(jsonObject2.getString("mileage"));
									lishi.setOn_car_address(jsonObject2.getString("on_car_address"));
									lishi.setOrder_id(jsonObject2.getString("order_id"));
									lishi.setOrder_status(jsonObject2.getString("order_status"));
									lishi.setPeople_num(jsonObject2.getString("people_num"));
									lishi.setPick_time(jsonObject2.getString("pick_time"));
									lishi.setPlane_time(jsonObject2.getString("plane_time"));
									lishi.setPick_type(jsonObject2.getString("pick_type"));
									lishi.setToll_charge(jsonObject2.getString("toll_charge"));
									lishi.setTravel(jsonObject2.getString("travel"));
									lishi.setName(jsonObject2.getString("name"));
									lishi.setRoute_line(jsonObject2.getString("route_line"));
									lishi.setSpeed_cost(jsonObject2.getString("speed_cost"));
									list.add(lishi);
									Log.i("历史数据", jsonArray.get(i).toString());
								}
									// The list travels as the message object, so the UI thread
									// takes it over without sharing it with this thread.
									handler.obtainMessage(0, list).sendToTarget();
									Log.i(TAG, "LIST<LiShi> :/"+list.size()+"/"+list.get(0).getPick_time());

								}else{
									handler.sendEmptyMessage(1);
								}
						} catch (Exception e) {
						e.printStackTrace();
						// A network or parse error replaces the server text with a fixed
						// connection failure message before notifying the handler.
						remsg="网络连接失败";
						handler.sendEmptyMessage(1);
					}
			}}).start();
		}
		//---------------popuwindow接口回调方法--------------------------------------------
		@Override
		public void onMyFavoritesButtunClick() {
			Log.i(TAG, "onMyFavoritesButtunClick");
			dialog.show();
			Http("1");
		}

		@Override
		public void onMyOrderButtunClick() {
			Log.i(TAG, "onMyOrderButtunClick");
			dialog.show();
			Http("2");
		}

		@Override
		public void onMyresetPasswdButtunClick() {
			Log.i(TAG, "onMyresetPasswdButtunClick");
			dialog.show();
			Http("3");
		}
		private class MyAdapter extends BaseAdapter {
		    private LayoutInflater flater;
		    public MyAdapter(Context context) {
		        flater = LayoutInflater.from(context);
		    }

		    public int getCount() {
		        // Reads the activity's list field, so a new result shows only after the handler
		        // swaps the field and calls notifyDataSetChanged.
		        return list.size();
		    }

		    public Object getItem(int position) {
		        return list.get(position);
		    }

		    public long getItemId(int position) {
		        return position;
		    }

		    public View getView(int position, View convertView, ViewGroup parent) {
		        ViewHolder viewHolder;
		        // A row is inflated only when no recycled view is offered; its child views are
		        // looked up once and cached in the tag.
		        if (convertView == null) {
		            convertView = flater.inflate(R.layout.lishi_fragment_item, null);
		            viewHolder = new ViewHolder();
		            viewHolder.travel=(TextView) convertView.findViewById(R.id.travel);//行程
		            viewHolder.pick_time=(TextView) convertView.findViewById(R.id.pick_time);//时间
		            viewHolder.pick_type=(TextView) convertView.findViewById(R.id.pick_type);//类型
		            viewHolder.on_car_address=(TextView) convertView.findViewById(R.id.on_car_address);//出发地点
		            viewHolder.leave_car_address=(TextView) convertView.findViewById(R.id.leave_car_address);//到达地点
		            viewHolder.order_status=(TextView) convertView.findViewById(R.id.order_status);//状态
		           
		            convertView.setTag(viewHolder);
		        } else {
		        	// A recycled row already carries its holder, so only the texts below are
		        	// rewritten for the new position.
		        	viewHolder =  (ViewHolder) convertView.getTag();           
		        }
		        viewHolder.travel.setText(list.get(position).getTravel());
		        viewHolder.pick_time.setText(list.get(position).getPick_time());
		        viewHolder.pick_type.setText(list.get(position).getPick_type());
		        viewHolder.on_car_address.setText(list.get(position).getOn_car_address());
		        viewHolder.leave_car_address.setText(list.get(position).getLeave_car_address());
		        viewHolder.order_status.setText(list.get(position).getOrder_status());
		        return convertView;
		    }
		}
		/**
		 * ViewHolder类
		 *
		 */
		class ViewHolder{
		    private TextView travel;//行程
		    private TextView pick_time;//时间
		    private TextView  pick_type;//类型
		    private TextView  on_car_address;//出发地点
		    private TextView leave_car_address;//到达地点
		    private TextView order_status;//状态
		}	
		//---------------消息机制----------------------------
		Handler handler=new Handler(){
			public void handleMessage(Message msg) {
			
				switch(handler.getMessageName(msg)){
				case "0x0"://获取数据
					list=(List<LiShi>) msg.obj;
					// Setting the adapter again on every result also makes the list show data
					// after the first load, when no adapter was attached yet.
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					break;
				case "0x1":
					dialog.dismiss();
					// remsg holds either the server's message or the fixed network error text,
					// whichever the worker set last.
					Toast.makeText(LiShiActivity.this, remsg, Toast.LENGTH_LONG).show();
					break;
			}
			}
		};
	}
