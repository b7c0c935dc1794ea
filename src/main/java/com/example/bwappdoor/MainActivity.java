/*
 * Runs the main screen of a root-based app manager: a paged grid of stored apps and folders read
 * from the blackdoor and blackdoordir tables, plus a strip of apps recorded in blackdooropen.
 * Taps, long-press menus and broadcasts all funnel into do_e, openpage and the two grid refresh
 * methods, which rebuild the shared lists blacklists and blackenabledlists behind the adapters.
 * Horizontal swipes step through folders by changing lsinfo's openfloder key, where "" means the
 * top level. Single-thread executors preload icons and titles, and a separate thread fetches an ad
 * descriptor. The buttonkilltimes counter and lsinfo's wantclose key together decide when
 * exitbwappdoor may end the process.
 */
package com.example.bwappdoor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The activity is both the touch listener of the page grid and the listener of its own
 * GestureDetector, so swipes and item clicks are seen by one object.
 */
public class MainActivity extends Activity     implements View.OnTouchListener, GestureDetector.OnGestureListener {
	
	

	/**
	 * djsx is true when a tap on the page grid may open its item. onFling sets it to false after a
	 * drag longer than twice new_size on either axis, so the click that follows the drag is
	 * swallowed. onDown and that swallowed click set it back to true.
	 */
	boolean djsx=true;
	
	static boolean lsboolean;
	static Bitmap noicon;
	Context mcontext;
	public DownloadInfo newgg;
	public DownloadInfo newversion;
	int lasttimeclick= 0;
	AllInfo lsinfo ;
	AllInfo allinfo;
	int mDisplayWidth, mDisplayHeight;
	Bitmap nullbitmap;
	public int itemheight;
	long startTime, endTime; // 起始、结束时间
	private static final int FLING_MIN_DISTANCE = 200;// 移动最小距离
	private static final int FLING_MIN_VELOCITY = 200;// 移动最小速度
	private Handler handler = null;
	int oneclicktime = 150;
	int twoclicktime = 250;

	String thetop = "";
	private boolean isAdded = false;
	private boolean ljisadded = false;
	public static int mywidth = 0;

	/**
	 * blackenabledgridview shows the apps recorded in the blackdooropen table, backed by
	 * blackenabledlists. Its items get a red dot overlay and a tap sends them to be closed.
	 */
	GridView blackenabledgridview;
	private CommonAdapter<ApplicationInfo2> blackenabledgridviewAdapter;
	public List<ApplicationInfo2> blackenabledlists;
	/**
	 * blackgridview is the main page, backed by blacklists, which openpage refills for the top
	 * level or for one open folder.
	 */
	GridView blackgridview;
	private CommonAdapter<ApplicationInfo2> blackgridviewAdapter;
	public List<ApplicationInfo2> blacklists;
	public GridView gridView;
	public DatabaseHelper mydate;
	private PopupWindow popupWindow;
	public List<ApplicationInfo2> useruserlists;

	public List<String> allpages = null;
	List<ApplicationInfo2> appslsits = new ArrayList<ApplicationInfo2>();
	List<String> appslitsstring = new ArrayList<String>();
	/**
	 * This constructor takes the activity as its OnGestureListener, so onFling and the other
	 * callbacks below receive the events that onTouch forwards.
	 */
	GestureDetector mygesture = new GestureDetector(this);
	/**
	 * The receiver is registered in onCreate for three actions and unregistered in onDestroy; each
	 * action carries its payload in the "message" extra.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Shows the sent text as a long toast on this activity.
			if (intent.getAction().equals("bwappdoor.showmessage")) {
				String msg;
				Bundle bundle = intent.getExtras();
				msg = bundle.getCharSequence("message").toString();
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
			}
			// For this action the message text selects a refresh: blackdoor rebuilds the page,
			// allenable reloads the strip from the database, enable only re-lays out the strip,
			// havedosome decrements the pending-work counter, and hideself sends the task to the
			// back.
			if (intent.getAction().equals("bwappdoor.refffffffff")) {
				String msg;
				Bundle bundle = intent.getExtras();
				msg = (String) bundle.getCharSequence("message");
				
				if (msg.equals("blackdoor")) {
					openpage();
				}
				if (msg.equals("allenable")) {
					firstreblackenabldgridview();
				}

				if (msg.equals("enable")) {
					reblackenabldgridview();
				}
				// havedosome is the decrement half of buttonkilltimes; when the count reaches zero
				// and an exit was requested, buttonkilltimesdel ends the app.
				if (msg.equals("havedosome")) {
					buttonkilltimesdel();
				}
				if (msg.equals("hideself")) {
					moveTaskToBack(false);
				}

			}
			// Launches the named package through openanapp2, which reports failure only by
			// returning false.
			if (intent.getAction().equals("bwappdoor.openpackagename")) {
				String openpackagename;
				Bundle bundle = intent.getExtras();
				openpackagename = (String) bundle.getCharSequence("message");
				Log.v("能到么？", "zhengzaiyunxing");
				Log.v(openpackagename, "zhengzaiyunxing");
				openanapp2(openpackagename);

			}

		}

	};
	String msg = "msgwelcome";

	/**
	 * foldermemory holds composed folder icons keyed by the joined names of a folder's first four
	 * packages (see geticonfromflodername), while memoryCache is the cache passed to
	 * A.getbitmapfrommemory for single app icons.
	 */
	MemoryCache foldermemory = new MemoryCache();
	MemoryCache memoryCache = new MemoryCache();
	/**
	 * packagetitle is the store handed to A.gettitlefrommemory for app labels.
	 */
	AllInfo packagetitle = new AllInfo();
	/**
	 * new_size stays 0 until the page adapter first measures a nonzero icon width. It then holds
	 * that width in pixels and is used as the icon size, as the swipe threshold and as the folder
	 * icon scale.
	 */
	int new_size = 0;
	/**
	 * buttonkilltimes counts outstanding enable or disable work: free_app, the close action in
	 * do_e and buttonkill add one, and buttonkilltimesdel subtracts one. exitbwappdoor only
	 * destroys the process while it is zero or below.
	 */
	int buttonkilltimes = 0;
	/**
	 * shortcut is a running number appended to each shortcut name so repeated installs get
	 * distinct labels.
	 */
	int shortcut=0;
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The gesture callbacks below return false, so the grid still handles the touch itself and
		// item clicks keep working alongside swipe detection.
		return mygesture.onTouchEvent(event);
	}

	/**
	 * Moves to the next folder in indexid order. Example with folder ids [3,7,9]: at the top level
	 * indexOf("") is -1, so folder 3 opens; from 3 it moves to 7. From 9, the last one, either
	 * openfloder is cleared back to the top level or a last-page message is shown, depending on
	 * the always setting.
	 */
	public void showNextImage() {

		List<String> mllist = mydate.getfilelist("blackdoordir", "id", null,
				"indexid");
		// With no folders nothing changes and the page is not reloaded.
		if (mllist.size() > 0) {
			String oldmlid = lsinfo.Getvalue("openfloder");
			int i = mllist.indexOf(oldmlid);
			if (i == mllist.size() - 1) {
				if (allinfo.Getvalue("always")!=""){
					//循环
					lsinfo.Setvalue("openfloder", "");
				} else {
					W.Myshowmessage(this, "已经到最后一页！");
				}
			} else {
				if (i < 0) {
					lsinfo.Setvalue("openfloder", mllist.get(0));
				} else {
					lsinfo.Setvalue("openfloder", mllist.get(i + 1));
				}
			}
			openpage();
		}

	}

	/**
	 * Mirror of showNextImage. With ids [3,7,9]: from 7 it goes to 3, and from 3 (index 0) to the
	 * top level. From the top level (index -1) it either wraps to 9 or shows a first-page message,
	 * depending on always.
	 */
	public void showLastImage() {
		List<String> mllist = mydate.getfilelist("blackdoordir", "id", null,
				"indexid");
		if (mllist.size() > 0) {
			String oldmlid = lsinfo.Getvalue("openfloder");
			int i = mllist.indexOf(oldmlid);
			if (i == 0) {
				lsinfo.Setvalue("openfloder", "");
			} else {
				if (i < 0) {
					if (allinfo.Getvalue("always")!=""){
						//循环
						lsinfo.Setvalue("openfloder", mllist.get(mllist.size() - 1));
					} else {
						W.Myshowmessage(this, "已经到第一页！");
					}
						
				} else {
					lsinfo.Setvalue("openfloder", mllist.get(i - 1));
				}
			}
			openpage();
		}
	}

	/**
	 * Only a horizontal swipe counts: the horizontal distance must exceed both the threshold and
	 * the vertical distance, and the horizontal speed must exceed the threshold.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		djsx=true;
		
		// Example with new_size 120: a drag of 250 px on either axis exceeds 240, so djsx turns
		// false and the click that follows is not treated as a tap.
		if (new_size>0){
			if ((Math.abs(e1.getX() - e2.getX()) > (new_size*2) )|(Math.abs(e1.getY() - e2.getY()) > (new_size*2))){
				djsx=false;
			}
		}
		
		// The threshold is new_size capped at 200, since both constants are 200. Example: new_size
		// 150 gives 150, new_size 300 gives 200, and before any icon is measured it is 0, so any
		// horizontal-dominant move counts.
		int tzsize=0;
		if (new_size>0){
			tzsize=new_size;
			if (tzsize>FLING_MIN_DISTANCE){
				tzsize=FLING_MIN_DISTANCE;
			}
			if (tzsize>FLING_MIN_VELOCITY){
				tzsize=FLING_MIN_VELOCITY;
			}
		}
		

		// 向左滑动
		if (e1.getX() - e2.getX() >tzsize && Math.abs(velocityX) > tzsize
				&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
			// The finger moved left (start x larger than end x), so the next folder opens.
			showNextImage();
		}
		// 向右滑动
		if (e2.getX() - e1.getX() > tzsize && Math.abs(velocityX) > tzsize
				&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
			// The finger moved right, so the previous folder or the top level opens.
			showLastImage();
		}
		// Returning false leaves the event unconsumed, so the grid keeps its own handling.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Each new touch starts as a possible tap, clearing any false left from an earlier drag.
		djsx=true;
		return false;
	}

	/**
	 * PullLoader warms the title and icon caches for the current page off the UI thread, so later
	 * getView calls find the entries ready.
	 */
	class PullLoader implements Runnable {
		int new_size;
		// Taken on the UI thread, which clears and refills blacklists when a page opens.
		List<ApplicationInfo2> apps;

		PullLoader(int new_size) {

			this.new_size = new_size;
			apps = new ArrayList<ApplicationInfo2>(blacklists);
		}

		@Override
		public void run() {
			// Only package-type entries have icons to fetch; folder and back entries are skipped.
			// Each entry is also skipped once memoryCache reports hasfull.
			for (int i = 0; i < apps.size(); i++) {
				String pname = apps.get(i).packagename;
				if (apps.get(i).type=="package"){
					if (!memoryCache.hasfull){
						A.gettitlefrommemory(pname, MainActivity.this, packagetitle);
						A.getbitmapfrommemory(pname, MainActivity.this, memoryCache, new_size);
					}
				}
			}
		}
	}

	/**
	 * Each call makes its own one-thread executor and shuts it down right after submitting, so the
	 * thread ends when the single task finishes. The page adapter calls this once, when new_size
	 * is first set.
	 */
	public void full_memory(int new_size) {

		PullLoader p = new PullLoader(new_size);
		ExecutorService executorService = Executors.newFixedThreadPool(1);
		executorService.submit(p);
		executorService.shutdown();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: defaults are filled first, the theme is chosen before super.onCreate,
		// and the views are inflated before adapters, listeners and the first openpage. Background
		// work and the popup menu are set up after that.
		Myapp fatherapp = (Myapp) getApplicationContext();

		allinfo = fatherapp.getappinfo();
		lsinfo = fatherapp.getlsinfo();
		// Fservice is started on every creation of the activity.
		Intent fservice = new Intent(fatherapp, Fservice.class);
		startService(fservice);

		// Missing settings get defaults. linenumber must stay numeric because openpage parses it
		// with Integer.valueOf to set the page column count.
		if (allinfo.Getvalue("float1click").equals("")) {
			allinfo.Setvalue("float1click", "2");
		}
		if (allinfo.Getvalue("float2click").equals("")) {
			allinfo.Setvalue("float2click", "1");
		}
		if (allinfo.Getvalue("linenumber").equals("")) {
			allinfo.Setvalue("linenumber", "4");
		}
		if (allinfo.Getvalue("linenumber_zj").equals("")) {
			allinfo.Setvalue("linenumber_zj", "4");
		}
		// setTheme only takes effect if called before super.onCreate and setContentView, which is
		// why both branches repeat the same two calls.
		if (allinfo.Getvalue("wall")=="") {
			this.setTheme(R.style.add_dialog);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
		} else {
			this.setTheme(R.style.Wall);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
		}
		// The handler is bound to the UI thread, so any message posted to it re-lays out the
		// enabled strip there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				reblackenabldgridview();
			}
		};

		// The receiver is registered before the lists it touches are created a few lines below.
		IntentFilter filter = new IntentFilter();
		filter.addAction("bwappdoor.showmessage");
		filter.addAction("bwappdoor.refffffffff");
		filter.addAction("bwappdoor.openpackagename");
		this.registerReceiver(receiver, filter);
		mcontext = this;
		blackenabledlists = new ArrayList<ApplicationInfo2>();
		blacklists = new ArrayList<ApplicationInfo2>();
		allpages = new ArrayList<String>();

		// When C.isRootSystem returns false, a non-cancelable dialog is shown whose only button
		// finishes the activity; setup below still runs while it is showing.
		if (!C.isRootSystem()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("你的手机没有root权限");
			builder.setMessage("谢谢您的支持，黑白门软件必须在root后才能运行。给您带来的不便，深感抱歉。");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.create().show();
		}
		C.execRootCmdSilent("");

		mydate = new DatabaseHelper(this);
		
		boolean isfirstrun = false;
		// An empty user table marks a first run: the app list is rebuilt through ShowRound, and
		// isfirstrun later opens the help dialog.
		if (mydate.getallusercount()==0){
			//第一次运行
			isfirstrun=true;
			
			 ShowRound sr = new ShowRound(MainActivity.this, "请稍候", "正在更新应用列表...") {
				 
				 @Override
				 public void do_showd_round() {
					 A.reallapplist(MainActivity.this.getApplicationContext());
					 
				 }
			 };
			 sr.showR();
		}
		
		nullbitmap = DrawBitmap.getnull();
		
		blackgridview = (GridView) findViewById(R.id.doorview);
		blackenabledgridview = (GridView) findViewById(R.id.blackenabled);
		// The strip adapter copies each icon and marks the copy with a badge.
		blackenabledgridviewAdapter = new CommonAdapter<ApplicationInfo2>(

		this, blackenabledlists, R.layout.blackenabed_apps_list) {

			@Override
			public void convert(ViewHolder helper, ApplicationInfo2 mypackage) {
				ImageView iv = (ImageView) helper.getView(R.id.lv_icon);
				DrawBitmap.convertDrawable2BitmapSimple(iv.getDrawable());
				
				// Before the first measurement new_size is 0, so this first lookup passes size 0.
				Bitmap old1=A.getbitmapfrommemory(mypackage.packagename,MainActivity.this,memoryCache, new_size);
				// Drawing goes onto a fresh bitmap of the same size and config, so old1 itself is
				// never painted on.
				Bitmap bitmapAltered = Bitmap.createBitmap(old1.getWidth(), old1.getHeight(),old1.getConfig() ); 
				Canvas canvas = new Canvas(bitmapAltered); 

				
				Paint paint = new Paint(); 
				canvas.drawBitmap(old1, 0, 0, paint);


				Paint paint1 = new Paint(); 
				paint1.setColor(Color.BLACK);
				// The badge is a black circle with a red circle three quarters its radius, both
				// centred one eighth of the height in from the top-right corner. Example: a 96 px
				// icon gives Circlein 12, centre (84,12), radii 12 and 9.
				int Circlein= old1.getHeight()/8;
				canvas.drawCircle(old1.getWidth()-Circlein,  Circlein,  Circlein, paint1);
				Paint paint2 = new Paint(); 
				paint2.setColor(Color.RED);
				canvas.drawCircle(old1.getWidth()-Circlein,  Circlein,  Circlein*3/4, paint2);
				
				
				
				iv.setImageBitmap(bitmapAltered);
			}

		};
		blackenabledgridview.setAdapter(blackenabledgridviewAdapter);
		// The page adapter renders three entry types: package (icon and label), floder (composed
		// folder icon) and back (fixed drawable).
		blackgridviewAdapter = new CommonAdapter<ApplicationInfo2>(

		this, blacklists, R.layout.alluser_apps_list) {

			@Override
			public void convert(ViewHolder helper, ApplicationInfo2 mypackage) {
				ImageView iv = (ImageView) helper.getView(R.id.lv_icon);
				TextView tv = (TextView) helper.getView(R.id.lv_item_appname);
				// The first nonzero measured icon width is recorded once in lsinfo as iconwidth.
				if (lsinfo.Getvalue("iconwidth").equals("") && iv.getMeasuredWidth()!=0) {
					lsinfo.Setvalue("iconwidth", String.valueOf(iv.getMeasuredWidth()));
				}
				if (mypackage.type==null){
					mypackage.type="package";
				}
				if (mypackage.type.equals("package")) {
						// The unresize setting decides whether icons are requested at new_size or
						// at size 0.
						if (allinfo.Getvalue("unresize").equals("")) {
							iv.setImageBitmap(A.getbitmapfrommemory(mypackage.packagename, MainActivity.this, memoryCache, new_size));			
						} else {
							iv.setImageBitmap(A.getbitmapfrommemory(mypackage.packagename, MainActivity.this, memoryCache, 0));	
						}
	
					tv.setText(A.gettitlefrommemory(mypackage.packagename, MainActivity.this, packagetitle));	
					// new_size changes from 0 only here, so the background preload starts once per
					// activity, on the first row whose icon already has a measured width.
					if (new_size == 0 && iv.getMeasuredWidth()>0) {
						new_size = iv.getMeasuredWidth();
						if (allinfo.Getvalue("unresize").equals("")){
							full_memory(new_size);
						} else {
							full_memory(0);
						}
		
					}
				}
				// Folder entries store the folder name in packagename.
				if (mypackage.type.equals("floder")) {
					tv.setText(mypackage.packagename.toString());
					Bitmap appls=geticonfromflodername(mypackage.packagename,MainActivity.this);
					iv.setImageBitmap(appls);
				}
				if (mypackage.type.equals("back")) {
					tv.setText(mypackage.packagename.toString());
					iv.setImageResource(R.drawable.back);
				}
				// The textsee setting decides whether labels are shown in white or hidden;
				// INVISIBLE keeps the label's space, so cell heights do not change.
				if (allinfo.Getvalue("textsee")==""){
					tv.setVisibility(View.VISIBLE);
					int color_int = Color.WHITE; 
					tv.setTextColor(color_int);
					
				} else {
					tv.setVisibility(View.INVISIBLE);
				}
				
				
			}

		};
		blackgridview.setAdapter(blackgridviewAdapter);
		// Both calls go through getAdapter, so they must come after the setAdapter calls above.
		openpage();

		firstreblackenabldgridview();

		// Folders and the back entry offer only open; packages also offer release and delete. The
		// chosen label is passed unchanged to do_e, which dispatches on the same text.
		blackgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				final ApplicationInfo2 app = (ApplicationInfo2) parent.getItemAtPosition(position);
				final List<String> menulist = new ArrayList<String>();
				if (app.type==null){
					app.type="package";
				}
				if (app.type.equals("floder")) {
					menulist.add("打开");
				}
				if (app.type.equals("package")) {
					menulist.add("打开");
					menulist.add("释放");
					menulist.add("删除");
				}
				if (app.type.equals("back")) {
					menulist.add("打开");
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setCancelable(true);
				builder.setTitle("选择");
				final String[] provinces = menulist.toArray(new String[menulist.size()]);
				builder.setItems(provinces, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (menulist.get(which).equals("打开")) {
							do_e(menulist.get(which), app);
						}
						if (menulist.get(which).equals("释放")) {
							do_e(menulist.get(which), app);
						}
						if (menulist.get(which).equals("删除")) {
							do_e(menulist.get(which), app);
						}
						if (menulist.get(which).equals("新建目录")) {
							do_e(menulist.get(which), app);
						}
						if (menulist.get(which).equals("删除目录")) {
							do_e(menulist.get(which), app);
						}
						if (menulist.get(which).equals(getString(R.string.blackdoor_floder_add))) {
							do_e(menulist.get(which), app);
						}
						if (menulist.get(which).equals(getString(R.string.blackdoor_floder_del))) {
							do_e(menulist.get(which), app);
						}

					}
				});
				builder.create().show();
				return true;

			}
		});
		// A tap opens the item only when djsx is still true; after a long drag the click is
		// dropped and the flag reset for the next touch.
		blackgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ApplicationInfo2 app = (ApplicationInfo2) parent.getItemAtPosition(position);
			
				if (djsx){
					do_e("打开", app);
				} else {
					djsx=true;
				}
			}
		});
		// A long press on a strip item launches it instead of closing it.
		blackenabledgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				ApplicationInfo2 app = (ApplicationInfo2) parent.getItemAtPosition(position);
				do_e("打开", app);
				djsx=true;
				return true;

			}
		});
			
		// The item leaves the strip at once for immediate feedback; the close action runs on a
		// one-task worker, where do_e increments buttonkilltimes and asks OpenService to disable
		// the package.
		blackenabledgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApplicationInfo2 app = (ApplicationInfo2) parent.getItemAtPosition(position);
				blackenabledlists.remove(app);
				reblackenabldgridview();
				class MyThreadopen implements Runnable {
					ApplicationInfo2 app;

					public MyThreadopen(ApplicationInfo2 app) {
						this.app = app;
					}

					public void run() {
						do_e("关闭", app);
					}
				}
				MyThreadopen downgg = new MyThreadopen(app);
				ExecutorService executorService = Executors.newFixedThreadPool(1);
				executorService.submit(downgg);
				executorService.shutdown();

			}
		});
		// Routes raw touches on the page grid through onTouch to the gesture detector.
		blackgridview.setOnTouchListener(this);
		blackgridview.setLongClickable(true);

		// 声明手势，双加或者长按，等
		new GestureDetector(this);

		// The ad descriptor download runs on a plain thread; an exception while starting it is
		// ignored.
		try {
			MyThreadDownGG downgg = new MyThreadDownGG("down");
			new Thread(downgg).start();

		} catch (Exception e) {
		}

		// The popup menu has four entries; ItemClickListener sends the first three to openadd_del
		// by name and the last to showOtherDialog.
		final View contentView = this.getLayoutInflater().inflate(R.layout.popwindow, null);
		gridView = (GridView) contentView.findViewById(R.id.gridView);
		newpop = new ArrayList<Popitems>();
		newpop.add(Popitems.mynew(getString(R.string.blackadd), R.drawable.blackjia));
		newpop.add(Popitems.mynew(getString(R.string.blackdel), R.drawable.blackcha));
		newpop.add(Popitems.mynew(getString(R.string.zlml), R.drawable.zl));
		newpop.add(Popitems.mynew(getString(R.string.others), R.drawable.i3));
		gridView.setAdapter(new PopAdapter(newpop, this));
		gridView.setFocusableInTouchMode(true);
		// While the grid has focus, the menu key closes an open popup and is always consumed, so
		// it does not reopen the menu.
		gridView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					boolean k = popupWindow.isShowing();
					if (event.getAction() == KeyEvent.ACTION_DOWN & k) {
						popupWindow.dismiss();
					}
					ret = true;
				}
				return ret;
			}
		});
		gridView.setOnItemClickListener(new ItemClickListener());
		// 获取屏幕宽和高

		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayWidth = mDisplay.getWidth();
		mDisplayHeight = mDisplay.getHeight();

		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的width（这里可不能写MATCH_PARENT哟）
		// 参数3：height 指定PopupWindow的height
		int count = gridView.getCount();
		// Width is three 40dp cells; height is one 40dp cell per item plus 30 px. Example: if
		// dip2px(40) gives 80, four items give 240 by 350 px.
		popupWindow = new PopupWindow(contentView, DensityUtil.dip2px(this, 40) * 3, DensityUtil.dip2px(this, 40)
				* count + 30);

		// 设置PopupWindow的背景
		popupWindow.setFocusable(true);
		// On older platform versions a non-null background is what lets a focusable PopupWindow
		// close on outside touches and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Window attributes are changed after show(), once the dialog's window exists, to stretch
		// the help screen to the full display size.
		if (isfirstrun) {
			Myhelp newFragment = new Myhelp(MainActivity.this);
			newFragment.show();
			WindowManager.LayoutParams params = newFragment.getWindow().getAttributes();
			params.width = mDisplayWidth;
			params.height = mDisplayHeight;
			newFragment.getWindow().setAttributes(params);
		}
	}

	/**
	 * Each list label maps to one action; the click handler matches the chosen label against the
	 * same text, so a label edited in one place must be edited in the other.
	 */
	private void showOtherDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setCancelable(true);
		builder.setTitle("其他设置：");
		final List<String> menulist = new ArrayList<String>();
		menulist.add(getString(R.string.allsetting));
		menulist.add(getString(R.string.whiteadd));
		menulist.add(getString(R.string.whitedel));
		menulist.add("刷新应用列表");
		menulist.add("帮助");
		menulist.add("分享黑白门");
		menulist.add("检查新版本");
		menulist.add("关于广告");
		menulist.add("要看广告");
		menulist.add("关于黑白门");
		final String[] provinces = menulist.toArray(new String[menulist.size()]);
		builder.setItems(provinces, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (menulist.get(which).equals(getString(R.string.allsetting))) {
					// The size of 1dp in pixels is stored as onepoint for the settings dialog
					// before it opens.
					lsinfo.Setvalue("onepoint", String.valueOf(DensityUtil.dip2px(MainActivity.this, 1)));
					Allsetting newFragment = new Allsetting(MainActivity.this);
					newFragment.show();
					WindowManager.LayoutParams params = newFragment.getWindow().getAttributes();
					params.width = mDisplayWidth;
					params.height = mDisplayHeight;
					params.x = 0;
					params.y = 0;
					newFragment.getWindow().setAttributes(params);
				}
				if (menulist.get(which).equals(getString(R.string.whiteadd))) {
					openadd_del(menulist.get(which));
				}
				if (menulist.get(which).equals(getString(R.string.whitedel))) {
					openadd_del(menulist.get(which));
				}
				if (menulist.get(which).equals("刷新应用列表")) {
					 ShowRound sr2 = new ShowRound(mcontext, "请稍候", "正在更新应用列表...") {
						 @Override
						 public void do_showd_round() {
							 A.reallapplist(mcontext.getApplicationContext());
						 }
					 };
					 sr2.showR();
				}
				if (menulist.get(which).equals("关于广告")) {
					AboutGuanggao newFragment = new AboutGuanggao(MainActivity.this);
					newFragment.show();
					WindowManager.LayoutParams params = newFragment.getWindow()
							.getAttributes();
					params.width = mDisplayWidth;
					params.height = mDisplayHeight;
					params.x = 0;
					params.y = 0;
					newFragment.getWindow().setAttributes(params);
				}
				if (menulist.get(which).equals("要看广告")) {
					Guanggao newFragment = new Guanggao(MainActivity.this);
					newFragment.show();
					WindowManager.LayoutParams params = newFragment.getWindow()
							.getAttributes();
					params.width = mDisplayWidth;
					params.height = mDisplayHeight;
					params.x = 0;
					params.y = 0;
					newFragment.getWindow().setAttributes(params);
				}
				if (menulist.get(which).equals("关于黑白门")) {
					About newFragment = new About(MainActivity.this);
					newFragment.show();
					WindowManager.LayoutParams params = newFragment.getWindow()
							.getAttributes();
					params.width = mDisplayWidth;
					params.height = mDisplayHeight;
					params.x = 0;
					params.y = 0;
					newFragment.getWindow().setAttributes(params);
				}
				if (menulist.get(which).equals("检查新版本")) {
					
					// Downloads version.xml into the local file newversion.xml, then parses it
					// with ReadversionXML; a failed download shows the cannot-connect dialog.
					if (MyDownLoad.mydownloadsl(MainActivity.this, "version.xml", "","newversion.xml")) {
						newversion = ReadversionXML("newversion.xml");

						// Versions compare as floats via stringtofloat. Example: remote "1.3"
						// gives 1.3 and installed "1.2.5" gives 1.25, so the update prompt
						// appears, with different text when not on Wi-Fi.
						if (stringtofloat(newversion.version) <= stringtofloat(Getversionname())) {
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setTitle("软件版本更新");
							builder.setMessage("你用的是最新版本，不需要更新。");
							builder.setPositiveButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							AlertDialog noticeDialog = builder.create();
							noticeDialog.show();
						} else {
							UpdateManager mUpdateManager = new UpdateManager(MainActivity.this);
							String msg = "有最新的软件包(" + newversion.version + ")哦，需要更新么？~";
							if (!MyDownLoad.isWifi(MainActivity.this)) {
								msg = "有最新的软件包(" + newversion.version + ")哦，但现在并非wifi环境，继续下载么？~";
							}
							mUpdateManager.Set(newversion.url, newversion.name, msg);
							mUpdateManager.checkUpdateInfo();
						}
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle("软件版本更新");
						builder.setMessage("不能连接更新服务器，请检查您的网络配置。");
						builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog noticeDialog = builder.create();
						noticeDialog.show();
					}
				}
				if (menulist.get(which).equals("帮助")) {
					Myhelp newFragment = new Myhelp(MainActivity.this);
					newFragment.show();
					WindowManager.LayoutParams params = newFragment.getWindow()
							.getAttributes();
					params.width = mDisplayWidth;
					params.height = mDisplayHeight;
					newFragment.getWindow().setAttributes(params);
				}
				if (menulist.get(which).equals("分享黑白门")) {
					// Sharing needs the download url from the same descriptor, so it fetches
					// version.xml first and builds the text from the version, the blackdoor row
					// count and the url.
					if (MyDownLoad.mydownloadsl(MainActivity.this, "version.xml", "","newversion.xml")) {
						newversion = ReadversionXML("newversion.xml");

						String text = "黑白门(" + newversion.version + ")帮我优化了" + mydate.getcount("blackdoor", "") + "个应用，现在手机快多啦！你也试试看吧：）\n"
								+ newversion.url;
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
						intent.putExtra(Intent.EXTRA_TEXT, text);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(Intent.createChooser(intent, getTitle()));
					} else {
						Toast.makeText(MainActivity.this, "万分感谢您的支持，可是从服务器获取不了下载地址~>_<~", Toast.LENGTH_LONG)
								.show();
					}
				}

			}
		});
		builder.create().show();

	}

	public void openPopWindow(View v) {
	}

	/**
	 * Returns "" if the package lookup fails; stringtofloat("") then gives 1.
	 */
	private String Getversionname() {
		String versionname = "";
		try {
			versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionname;
	}

	/**
	 * Keeps the first dot, drops later ones and parses the text built so far after each character.
	 * Example: "1.2.3" builds "1.23" and returns 1.23. Empty input skips the loop and returns 1. A
	 * letter as in "1.2b" makes Float.valueOf throw NumberFormatException.
	 */
	public float stringtofloat(String s) {
		float res = 1;
		String ls = "";
		boolean xsd = false;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '.') {
				if (xsd == false) {
					ls = ls + ch;
					xsd = true;
				}
			} else {
				ls = ls + ch;
			}
			res = Float.valueOf(ls);

		}
		return res;
	}

	/**
	 * Reads the version, name and url children of the root element, each from its first child's
	 * text. Fields stay "" when an element is absent. Any exception, including an element without
	 * text, resets all three to "". The add_log2 calls record how far the parse got.
	 */
	public DownloadInfo ReadversionXML(String filename) {
		mydate.add_log2("ReadversionXML", "0");
		DownloadInfo res = new DownloadInfo();
		res.version = "";
		res.url = "";
		res.name = "";
		try {
			mydate.add_log2("ReadversionXML", "1");
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			mydate.add_log2("ReadversionXML", "2");
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			mydate.add_log2("ReadversionXML", "3");
			Document doc = docBuilder.parse(this.openFileInput(filename));
			mydate.add_log2("ReadversionXML", "4");
			Element root = doc.getDocumentElement();
			mydate.add_log2("ReadversionXML", "5");
			NodeList childNodes = root.getChildNodes();
			mydate.add_log2("ReadversionXML", "6");
			for (int j = 0; j < childNodes.getLength(); j++) {
				Node childNode = childNodes.item(j);
				mydate.add_log2("ReadversionXML", "7");
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element) childNode;
					mydate.add_log2("ReadversionXML", "8");
					if ("version".equals(childElement.getNodeName())) {
						mydate.add_log2("ReadversionXML", "9");
						res.version = childElement.getFirstChild().getNodeValue();
						mydate.add_log2("ReadversionXML", "10");
					} else if ("name".equals(childElement.getNodeName())) {
						mydate.add_log2("ReadversionXML", "11");
						res.name = childElement.getFirstChild().getNodeValue();
						mydate.add_log2("ReadversionXML", "12");
					} else if ("url".equals(childElement.getNodeName())) {
						mydate.add_log2("ReadversionXML", "13");
						res.url = childElement.getFirstChild().getNodeValue();
						mydate.add_log2("ReadversionXML", "14");
					}
				}
			}
		} catch (Exception e) {
			res = new DownloadInfo();
			mydate.add_log2("ReadversionXML", "15");
			res.version = "";
			res.url = "";
			res.name = "";
			mydate.add_log2("ReadversionXML", "16");
		}
		return res;

	}

	/**
	 * Actions are matched by label and checked one after another; the method always returns false.
	 */
	public boolean do_e(String whatdo, ApplicationInfo2 app) {

		// A folder is deleted only when no blackdoor row has it as parentdir; otherwise a
		// not-empty toast is shown.
		if (whatdo.equals("删除目录")) {
			List<String> lslists = mydate.getfilelist("blackdoordir", "id",
					"dirname=?", null, app.packagename);
			if (lslists.size() > 0) {
				String dirid = lslists.get(0);
				List<String> applists = mydate.getfilelist("blackdoor", "packagename",
						"parentdir=" + dirid, null);
				if (applists.size() == 0) {
					mydate.do_execsql("delete from blackdoordir where id=" + dirid);
					openpage();
				} else {
					Toast.makeText(MainActivity.this, "目录非空，不能删除！", Toast.LENGTH_LONG)
							.show();
				}
			}

		}

		// If C.havepackagename returns false the record is simply removed; otherwise it is removed
		// only when C.enablepackagename returns true, else W.Showno_root is called. Both grids are
		// rebuilt afterwards.
		if (whatdo.equals("删除")) {

			if (C.havepackagename(app.packagename, this)) {
				if (C.enablepackagename(app.packagename, this)) {
					mydate.delblackdoor(app.packagename);
				} else {
					W.Showno_root(mcontext);
				}
			} else {
				mydate.delblackdoor(app.packagename);
			}
			openpage();
			firstreblackenabldgridview();
		}

		if (whatdo.equals("打开")) {

			if (app.type.equals("package")) {

				// The package name reaches the Do_inthread task through lsinfo's nowdoing key,
				// which the task reads back when it runs; the app is launched only if free_app
				// returns true.
				lsinfo.Setvalue("nowdoing", app.packagename);
				Do_inthread mydo = new Do_inthread() {
					@Override
					public void do_showd_round() {
						if (free_app(lsinfo.Getvalue("nowdoing"))) {
							openanapp2(lsinfo.Getvalue("nowdoing"));
						}

					}
				};
				mydo.Run();

			}
			if (app.type.equals("floder")) {
				List<String> lslists = mydate.getfilelist("blackdoordir", "id",
						"dirname=?", null, app.packagename);
				if (lslists.size() > 0) {
					lsinfo.Setvalue("openfloder", lslists.get(0));
					openpage();
				}
			}
			if (app.type.equals("back")) {
				lsinfo.Setvalue("openfloder", "");
				openpage();
			}
		}
		// Release does the same free_app step without launching, and also records the package as
		// lastopen.
		if (whatdo.equals("释放")) {
			if (app.type.equals("package")) {
				lsinfo.Setvalue("lastopen", app.packagename);
				lsinfo.Setvalue("nowdoing", app.packagename);
				Do_inthread mydo = new Do_inthread() {
					@Override
					public void do_showd_round() {
						free_app(lsinfo.Getvalue("nowdoing"));
					}
				};
				mydo.Run();
			}
		}
		// Close increments buttonkilltimes and asks OpenService, with action "disable", to handle
		// the package.
		if (whatdo.equals("关闭")) {
			if (app.type.equals("package")) {
				buttonkilltimes++;
				Intent intent = new Intent(this, OpenService.class);
				intent.setAction("disable");
				intent.putExtra("packagename", app.packagename);
				startService(intent);
			}
		}
		return false;
	}

	/**
	 * Increments buttonkilltimes, then checks the package with C.havepackagename and
	 * C.enablepackagename. Only the first successful enable of a package inserts a blackdooropen
	 * row and adds it to the strip. Every path ends with W.havedosomeover.
	 */
	public boolean free_app(String packagename) {
		buttonkilltimes++;
		boolean res = false;
		if (C.havepackagename(packagename, this)) {
			if (C.enablepackagename(packagename, this)) {
				// A package already recorded in blackdooropen is neither inserted again nor
				// re-added to the strip, but still counts as success.
				if (mydate.getcount("blackdooropen", "packagename='" + packagename + "'") == 0) {
					mydate.addblackdooropen(packagename);
					boolean enablehave = false;
					for (int i = 0; i < blackenabledlists.size(); i++) {
						if (packagename.equals(blackenabledlists.get(i).packagename)) {
							enablehave = true;
						}
					}
					if (!enablehave) {
						ApplicationInfo2 app2 = new ApplicationInfo2();
						app2.packagename = packagename;
						app2.type = "package";
						blackenabledlists.add(app2);
						W.reenable(mcontext);
					}
				}
				// res is true whenever C.enablepackagename succeeded, even if the package was
				// already recorded.
				res = true;
			} else {
				W.Showno_root(mcontext);
			}
		} else {
			W.Showno_app(mcontext);
		}
		// Reached on every branch, whether or not the package existed or could be enabled.
		W.havedosomeover(this);
		return res;
	}

	/**
	 * getLaunchIntentForPackage returns null for a package with no launcher activity; the
	 * resulting exception is caught and the method returns false.
	 */
	public boolean openanapp2(String packagename) {
		boolean res = false;
		try {
			PackageManager packageManager = getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(packageManager.getLaunchIntentForPackage(packagename).getComponent());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			if (intent != null) {
				// Myopenapp.run is called directly, not on a new thread, so the launch happens on
				// the caller's thread before res is set.
				Myopenapp nopen = new Myopenapp(this, packagename);
				nopen.run();
				res = true;
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Collects one entry per app element, taking the value of that element's second child node as
	 * the package name. A missing file or a parse error returns an empty list.
	 */
	public List<ApplicationInfo2> ReadXML(String filename) {
		List<ApplicationInfo2> res = new ArrayList<ApplicationInfo2>();
		try {
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			NodeList nodeList = docBuilder.parse(mcontext.openFileInput(filename)).getDocumentElement()
					.getElementsByTagName("app");
			res.clear();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node nd = nodeList.item(i);
				Node snd = nd.getFirstChild();
				Node snd1 = snd.getNextSibling();
				String packagename = snd1.getNodeValue();
				ApplicationInfo2 application = new ApplicationInfo2();
				application.packagename = packagename;
				res.add(application);
			}
		} catch (IOException | SAXException | ParserConfigurationException e) {
		}
		return res;
	}

	/**
	 * An inner class, so startActivity below is the enclosing activity's; FLAG_ACTIVITY_NEW_TASK
	 * starts the target app in its own task.
	 */
	class Myopenapp implements Runnable {
		Context mcontext;
		String packagename;

		public Myopenapp(Context mcontext, String packagename) {
			this.mcontext = mcontext;
			this.packagename = packagename;
		}

		public void run() {
			PackageManager packageManager = mcontext.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(packageManager.getLaunchIntentForPackage(packagename).getComponent());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
	}

	/**
	 * Runs only on Wi-Fi: it downloads guanggao.xml as newguanggao.xml and reads it with
	 * ReadversionXML. A new file is fetched only when the version is non-empty and differs from
	 * the stored guanggaoversion.
	 */
	class MyThreadDownGG implements Runnable {

		public MyThreadDownGG(String name) {
		}

		public void run() {
			mydate.add_log2("MyThreadDownGG", "1");
			if (MyDownLoad.isWifi(MainActivity.this)) {
				mydate.add_log2("MyThreadDownGG", "2");
				if (MyDownLoad.mydownloadsl(MainActivity.this, "guanggao.xml", "", "newguanggao.xml")) {
					mydate.add_log2("MyThreadDownGG", "3");
					mydate.add_log2("MyThreadDownGG", "4");
					newgg = ReadversionXML("newguanggao.xml");
					mydate.add_log2("MyThreadDownGG", "5");
					boolean newd;
					// Matching the stored guanggaoversion means the ad file is already current, so
					// nothing more is downloaded.
					newd = newgg.version.equals(allinfo.Getvalue("guanggaoversion"));
					if ((newgg.version == "") | newd) {
						mydate.add_log2("MyThreadDownGG", "6");
					} else {
						// The settings are updated and saved only after the download succeeds, so
						// a failed download is retried on the next start.
						if (MyDownLoad.downloadsl(MainActivity.this, newgg.url, "", newgg.name)) {
							mydate.add_log2("MyThreadDownGG", "7");
							allinfo.Setvalue("guanggaoname", newgg.name);
							mydate.add_log2("MyThreadDownGG", "8");
							allinfo.Setvalue("guanggaoversion", newgg.version);
							mydate.add_log2("MyThreadDownGG", "9");
							allinfo.save(MainActivity.this);
							mydate.add_log2("MyThreadDownGG", "10");
						}
					}
				}
			}
		}
	}

	/**
	 * Opens LsActivity in its own task without animation.
	 */
	public void closescreen(View V) {

		Intent intent = new Intent(this, LsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	/**
	 * The activity stays alive in the background; nothing is finished.
	 */
	public void backtohome(View V) {
		this.moveTaskToBack(false);		
	}
	
	/**
	 * The back key handled here never finishes the activity: inside a folder it returns to the top
	 * level unless backonly is set, and otherwise the task goes to the background.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// openfloder is "" at the top level and holds a folder id inside a folder.
			if (lsinfo.Getvalue("openfloder")!="") {
				if (allinfo.Getvalue("backonly")=="") {
					lsinfo.Setvalue("openfloder","");
					openpage();
				} else {
					backtohome(null);	
				}
			} else {
				backtohome(null);						
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key drops the popup below the view with id button2.
			openmeun(findViewById(R.id.button2));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back is turned into a home intent, so the launcher comes forward and this activity is not
	 * finished.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * The popup appears under the given view, 10 px lower.
	 */
	public void openmeun(View V) {

		popupWindow.showAsDropDown(V, 0, 10);
	}

	/**
	 * The popup is dismissed before acting. With four items, positions 0 to 2 go to openadd_del by
	 * name and position 3 opens the other-settings dialog.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (position < newpop.size() - 1) {

				openadd_del(newpop.get(position).name);
			}
			if (position == (newpop.size() - 1)) {
				showOtherDialog();

			}

		}
	}

	/**
	 * newpop is filled in onCreate, and its order fixes which popup position opens
	 * showOtherDialog.
	 */
	List<Popitems> newpop;

	// 自定义适配器
	class PopAdapter extends BaseAdapter {
		/**
		 * poplists is the same list object as newpop, so ItemClickListener's positions match the
		 * rows shown.
		 */
		List<Popitems> poplists;
		Context mcontext;

		private LayoutInflater inflater = null;

		public PopAdapter(List<Popitems> popInfos, Context context) {

			this.poplists = popInfos;
			this.mcontext = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return poplists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return poplists.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// Each row is inflated fresh from pop_item; recycled views are not reused.
			View view = inflater.inflate(R.layout.pop_item, null);
			TextView tv = (TextView) view.findViewById(R.id.pop_textView);
			ImageView iv = (ImageView) view.findViewById(R.id.pop_imageView);
			tv.setText(poplists.get(position).name);
			iv.setImageResource(poplists.get(position).image);
			return view;
		}

	}

	/**
	 * MainActivitystate reads "show" while the activity is visible and "" once it is paused,
	 * stopped or destroyed; each change calls W.reopenclosefloatview.
	 */
	protected void onStart() {
		// Clearing wantclose when the screen comes back cancels an exit request that was waiting
		// on buttonkilltimes.
		lsinfo.Setvalue("wantclose", "");
		lsinfo.Setvalue("MainActivitystate", "show");
		W.reopenclosefloatview(this);
		super.onStart();
	}

	protected void onRestart() {
		super.onRestart();
		lsinfo.Setvalue("MainActivitystate", "show");
		W.reopenclosefloatview(this);
	}

	protected void onResume() {
		super.onResume();
		lsinfo.Setvalue("MainActivitystate", "show");
		W.reopenclosefloatview(this);

	}

	protected void onPause() {

		super.onPause();
		lsinfo.Setvalue("MainActivitystate", "");
		W.reopenclosefloatview(this);
	}

	protected void onStop() {
		super.onStop();
		lsinfo.Setvalue("MainActivitystate", "");
		W.reopenclosefloatview(this);

	}

	/**
	 * Saves settings, closes the database and unregisters the receiver; exitbwappdoor also calls
	 * this directly just before System.exit.
	 */
	protected void onDestroy() {
		super.onDestroy();
		allinfo.save(this);
		mydate.close();
		this.unregisterReceiver(receiver);
		lsinfo.Setvalue("MainActivitystate", "");

	}
	/**
	 * Example: with two operations pending and wantclose set to "yes", the first call leaves 1 and
	 * nothing happens; the second reaches 0 and exits the app.
	 */
	public void buttonkilltimesdel(){
		buttonkilltimes --;
		if (buttonkilltimes<=0){
			if (lsinfo.Getvalue("wantclose").equals("yes")){
				MainActivity.exitbwappdoor(MainActivity.this);
			}
		}
	}
	/**
	 * Disables every app in the strip as one batch, holding one buttonkilltimes count until
	 * C.bat_disable returns.
	 */
	public void buttonkill(View V) {

		buttonkilltimes++;
		final List<String> all_d_list = new ArrayList<String>();

		// Names are copied from last to first, so the most recently added app comes first in the
		// batch.
		for (int i = blackenabledlists.size() - 1; i >= 0; i--) {
			all_d_list.add(blackenabledlists.get(i).packagename);
		}
		// The strip is emptied before the batch runs, so the screen updates at once.
		blackenabledlists.clear();
		reblackenabldgridview();

		Do_inthread mydo = new Do_inthread() {
			@Override
			public void do_showd_round() {
				C.bat_disable(all_d_list, MainActivity.this);
				buttonkilltimesdel();
			}
		};
		mydo.Run();

	}@SuppressWarnings("unused")
	private void installShortCut() {

        // The shortcut is requested by broadcast to the launcher, pointing at this package's
        // Welcome component.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut ++;
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name)+String.valueOf(shortcut));
        // duplicate=true allows another shortcut with the same target to be added.
        shortcutIntent.putExtra("duplicate", true);
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setComponent(new ComponentName(this.getPackageName(), this.getPackageName()+".Welcome"));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, DrawBitmap.getcoloricon(this,Color.rgb(1000, 100, 100)));

        this.sendBroadcast(shortcutIntent); }
	
	/**
	 * With afterclose unset, all strip apps are disabled first. buttonkill adds to
	 * buttonkilltimes, so if that work is still pending, exitbwappdoor only sends the task back
	 * and the later buttonkilltimesdel finishes the exit.
	 */
	public void closeall(View V) {

		if (allinfo.Getvalue("afterclose") == "") {
			// 注销
			buttonkill(null);
			MainActivity.exitbwappdoor(MainActivity.this);
		} else {

			// 休眠
			MainActivity.exitbwappdoor(MainActivity.this);
		}

	}

	/**
	 * Always marks wantclose "yes". With no pending work it destroys the activity and stops the
	 * process right away; otherwise it only moves the task back and waits for buttonkilltimesdel.
	 */
	public static void exitbwappdoor(MainActivity mainactivity) {
		mainactivity.lsinfo.Setvalue("wantclose", "yes");
		if (mainactivity.buttonkilltimes<=0){
			mainactivity.onDestroy();
			System.exit(0);
		} else {
			mainactivity.moveTaskToBack(false);
		}
	}

	/**
	 * Builds an entry with a drawable icon and a title for one package from the activity's caches.
	 */
	public static ApplicationInfo2 geticonandtitlefrompackagename(String packagename, MainActivity fatheractivity, int new_size) {
		ApplicationInfo2 res = new ApplicationInfo2();
		res.packagename = packagename;
		res.icon = DrawBitmap.convertBitmap2Drawable(A.getbitmapfrommemory(packagename, fatheractivity, fatheractivity.memoryCache, new_size));
		res.title = A.gettitlefrommemory(packagename, fatheractivity, fatheractivity.packagetitle);
		return res;
	}

	/**
	 * The folder editor opens as a full-screen dialog. Any other label is stored as iwant in both
	 * lsinfo and allinfo, then AllUsers is brought to front to act on it.
	 */
	public void openadd_del(String do_what) {

		if (do_what.equals(getString(R.string.zlml))) {
			Editfloder newFragment = new Editfloder(MainActivity.this);
			newFragment.show();
			WindowManager.LayoutParams params = newFragment.getWindow().getAttributes();
			params.width = mDisplayWidth;
			params.height = mDisplayHeight;
			params.x = 0;
			params.y = 0;
			newFragment.getWindow().setAttributes(params);

			return;
		}
		// Inside a folder the add and delete labels become their folder variants, so AllUsers can
		// tell folder edits from top-level edits.
		String lsstr = do_what;
		if (lsinfo.Getvalue("openfloder") == "") {
			lsinfo.Setvalue("iwant", lsstr);
			allinfo.Setvalue("iwant", lsstr);
		} else {
			if (lsstr.equals(getString(R.string.blackadd))) {
				lsstr = getString(R.string.blackdoor_floder_add);
			}
			if (lsstr.equals(getString(R.string.blackdel))) {
				lsstr = getString(R.string.blackdoor_floder_del);
			}
			lsinfo.Setvalue("iwant", lsstr);
			allinfo.Setvalue("iwant", lsstr);
		}
		Intent it = new Intent(getApplicationContext(), AllUsers.class);
		it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(it);
	}

	/**
	 * Rebuilds blacklists from the database for the current openfloder value, then notifies the
	 * adapter; the column count is re-read from linenumber each time.
	 */
	public void openpage() {

		blackgridview.setNumColumns(Integer.valueOf(allinfo.Getvalue("linenumber")));
		TextView maintext = (TextView) findViewById(R.id.maintext);
		List<String> lsstrs = new ArrayList<String>();
		// At the top level, every folder comes first, then packages with no parentdir, each group
		// in indexid order.
		if (lsinfo.Getvalue("openfloder") == "") {
			maintext.setText(getString(R.string.blackdoor));
			blacklists.clear();
			lsstrs = mydate.getfilelist("blackdoordir", "dirname", null, "indexid");
			for (int i = 0; i < lsstrs.size(); i++) {
				ApplicationInfo2 lsapp = new ApplicationInfo2();
				lsapp.packagename = lsstrs.get(i);
				lsapp.type = "floder";
				blacklists.add(lsapp);
			}
			lsstrs.clear();
			lsstrs = mydate.getfilelist("blackdoor", "packagename", "(parentdir is null)", "indexid");
			for (int i = 0; i < lsstrs.size(); i++) {
				ApplicationInfo2 lsapp = new ApplicationInfo2();
				lsapp.packagename = lsstrs.get(i);
				lsapp.type = "package";
				blacklists.add(lsapp);
			}

		} else {
			// Inside a folder the title is the folder's name, or empty if the id no longer exists.
			blacklists.clear();
			lsstrs = mydate.getfilelist("blackdoordir", "dirname", "(id=" + lsinfo.Getvalue("openfloder") + ")", "indexid");
			if (lsstrs.size() > 0) {
				maintext.setText(lsstrs.get(0).toString());
			} else {
				maintext.setText("");
			}
			// The back entry goes first unless unseeback is set; its packagename holds the label
			// text.
			if (allinfo.Getvalue("unseeback")==""){
				ApplicationInfo2 lsapp = new ApplicationInfo2();
				lsapp.packagename = "上一层";
				lsapp.type = "back";
				blacklists.add(lsapp);
			}
			lsstrs.clear();
			lsstrs = mydate.getfilelist("blackdoor", "packagename", "(parentdir=" + lsinfo.Getvalue("openfloder") + ")",
					"indexid");
			for (int i = 0; i < lsstrs.size(); i++) {
				ApplicationInfo2 lsapp = new ApplicationInfo2();
				lsapp.packagename = lsstrs.get(i);
				lsapp.type = "package";
				blacklists.add(lsapp);
			}
		}
		((BaseAdapter) blackgridview.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Reloads the strip from blackdooropen in id order, replacing any entries added only in
	 * memory.
	 */
	public void firstreblackenabldgridview() {
		List<String> lsstrs = new ArrayList<String>();
		blackenabledlists.clear();
		lsstrs.clear();
		lsstrs = mydate.getfilelist("blackdooropen", "packagename", null, "id");
		for (int i = 0; i < lsstrs.size(); i++) {
			ApplicationInfo2 lsapp = new ApplicationInfo2();
			lsapp.packagename = lsstrs.get(i);
			lsapp.type = "package";
			blackenabledlists.add(lsapp);
		}
		reblackenabldgridview();
	}

	/**
	 * The strip is sized to its content: half of 80dp per item plus 10dp wide, 40dp plus 10dp
	 * high. Example: if dip2px(80) gives 160 and dip2px(10) gives 20, three items give 260 px by
	 * 100 px.
	 */
	public void reblackenabldgridview() {
		ViewGroup.LayoutParams params = blackenabledgridview.getLayoutParams();
		params.width = DensityUtil.dip2px(this, 80) / 2 * blackenabledlists.size() + DensityUtil.dip2px(this, 10);
		params.height = DensityUtil.dip2px(this, 80) / 2 + DensityUtil.dip2px(this, 10);
		blackenabledgridview.setLayoutParams(params);
		blackenabledgridview.setNumColumns(blackenabledlists.size());

		((BaseAdapter) blackenabledgridview.getAdapter()).notifyDataSetChanged();
	}
	
	public static Bitmap geticonfromflodername(String flodername, MainActivity fatheractivity) {
		String floderkey = "";
		List<String> appstrs =new ArrayList<String> ();
		
		// Only a known folder name yields packages for the key; the list stays empty otherwise.
		if (fatheractivity.mydate.getcount("blackdoordir", "dirname=?", flodername)>0) {
			appstrs = fatheractivity.mydate.getfilelist("blackdoordir", "id", "dirname=?", null, flodername);
			
			String appstr=appstrs.get(0);
			appstrs.clear();
			// The order text ends in "limit 0,4", so at most the first four packages by indexid
			// are used.
			appstrs = fatheractivity.mydate.getfilelist("blackdoor", "packagename", "parentdir="+appstr, "indexid limit 0,4");
			for (int i=0;i<appstrs.size();i++){
				floderkey=floderkey+appstrs.get(i)+";";
			}
		}
 		// The cache key lists a folder's first packages, so changing its members produces a new
 		// key and a newly drawn icon, while old entries stay in foldermemory.
 		Bitmap floderbitmap = fatheractivity.foldermemory.get(floderkey);
		if (floderbitmap==null){
			ApplicationInfo2 app = new ApplicationInfo2();
			int mapsize=128;
	        // old1 only supplies the size and config for the canvas bitmap and is recycled at
	        // once.
	        Bitmap old1 = Bitmap.createBitmap(mapsize, mapsize,Bitmap.Config.RGB_565);
	        Bitmap bitmapAltered = Bitmap.createBitmap(old1.getWidth(), old1.getHeight(),old1.getConfig() ); 
	        old1.recycle();
	        Canvas canvas = new Canvas(bitmapAltered); 
	        Paint paint = new Paint(); 
	        paint.setColor(Color.WHITE);
	        canvas.drawRect(7, 7, 131, 131, paint);
	        Paint paint1 = new Paint(); 
	        paint1.setColor(Color.BLACK);
	        int bj=2;
	        canvas.drawRect(bj, bj, 126, 126, paint1);
	        Paint paint2 = new Paint(); 
	        paint2.setColor(Color.rgb(255, 254, 206));
	        canvas.drawRect(3, 3, 125, 125, paint2);
	        
	        // The canvas is 128 px with a black frame from 2 to 126 and a pale fill from 3 to 125.
	        // With i = 60 and ts = 64, icons go into a 2x2 grid: (3,3)-(63,63), (64,3)-(124,63),
	        // (3,64)-(63,124) and (64,64)-(124,124).
	        int i=mapsize/2-4;
			int ts=mapsize/2;
			// 最多四个应用图标，按 2x2 排列
			if (appstrs.size()>0){
		        Paint paint3 = new Paint(); 
		        paint3.setColor(Color.BLACK);
		        Bitmap  newbitmap= A.getbitmapfrommemory(appstrs.get(0),fatheractivity,fatheractivity.memoryCache, 0);
		        
				int mleft=1+bj;
				int mtop=1+bj;
				canvas.drawBitmap(newbitmap, new Rect(0,0, newbitmap.getHeight(),newbitmap.getWidth()),new Rect(mleft,mtop, 63,63), paint3);
			}
			if (appstrs.size()>1){
		        Paint paint3 = new Paint(); 
		        paint3.setColor(Color.BLACK);
		        Bitmap  newbitmap=A.getbitmapfrommemory(appstrs.get(1),fatheractivity,fatheractivity.memoryCache, 0); 
				int mleft=mapsize/2;
				int mtop=1+bj;
				canvas.drawBitmap(newbitmap, new Rect(0,0, newbitmap.getHeight(),newbitmap.getWidth()),new Rect(mleft,mtop, i+mapsize/2,63), paint3);
			}
			if (appstrs.size()>2){
		        Paint paint3 = new Paint(); 
		        paint3.setColor(Color.BLACK);
		        Bitmap  newbitmap=A.getbitmapfrommemory(appstrs.get(2),fatheractivity,fatheractivity.memoryCache, 0); 
				int mleft=1+bj;
				int mtop=mapsize/2;
				canvas.drawBitmap(newbitmap, new Rect(0,0, newbitmap.getHeight(),newbitmap.getWidth()),new Rect(mleft,mtop, 63,ts+i), paint3);
			}
			if (appstrs.size()>3){
		        Paint paint3 = new Paint(); 
		        paint3.setColor(Color.BLACK);
		        Bitmap  newbitmap=A.getbitmapfrommemory(appstrs.get(3),fatheractivity,fatheractivity.memoryCache, 0); 
				int mleft=mapsize/2;
				int mtop=mapsize/2;
				canvas.drawBitmap(newbitmap, new Rect(0,0, newbitmap.getHeight(),newbitmap.getWidth()),new Rect(mleft,mtop, i+mapsize/2,ts+i), paint3);
			}
			// The composed 128 px image is resized to the activity's new_size before caching, so
			// later lookups with the same key reuse this scaled bitmap.
			Bitmap endbitmap=DrawBitmap.getnewBitmap2(bitmapAltered,fatheractivity.new_size);
			fatheractivity.foldermemory.put(floderkey, endbitmap);
			floderbitmap=endbitmap;
		}
		
		
		return floderbitmap;
	}

}
